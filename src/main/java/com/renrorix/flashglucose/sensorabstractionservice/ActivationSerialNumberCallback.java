package com.renrorix.flashglucose.sensorabstractionservice;

/**
 * Receives the serial number of a sensor being activated.
 */
@Copyright("Copyright (c) 2015 Example Health Ltd.  All rights reserved.  STRICTLY CONFIDENTIAL.  Unauthorized reuse of this code is strictly prohibited.")
public interface ActivationSerialNumberCallback
{
}
