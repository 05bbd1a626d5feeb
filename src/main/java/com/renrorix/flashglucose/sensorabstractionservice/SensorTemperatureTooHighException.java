/*
 * Being a checked Exception, it must be caught or declared. Only the implicit constructor exists,
 * so it has no message.
 */
package com.renrorix.flashglucose.sensorabstractionservice;

@Copyright("Copyright (c) 2015 Example Health Ltd.  All rights reserved.  STRICTLY CONFIDENTIAL.  Unauthorized reuse of this code is strictly prohibited.")
public final class SensorTemperatureTooHighException extends Exception
{

    private static final long serialVersionUID = 1L;

}
