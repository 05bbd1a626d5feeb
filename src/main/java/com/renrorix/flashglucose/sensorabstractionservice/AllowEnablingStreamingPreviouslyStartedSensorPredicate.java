package com.renrorix.flashglucose.sensorabstractionservice;

/**
 * Decides whether enabling streaming on a previously started sensor is allowed.
 */
@Copyright("Copyright (c) 2015 Example Health Ltd.  All rights reserved.  STRICTLY CONFIDENTIAL.  Unauthorized reuse of this code is strictly prohibited.")
public interface AllowEnablingStreamingPreviouslyStartedSensorPredicate
{
}
