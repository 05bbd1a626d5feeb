package com.renrorix.flashglucose.sensorabstractionservice;

/**
 * Decides whether joining a previously started sensor is allowed.
 */
@Copyright("Copyright (c) 2015 Example Health Ltd.  All rights reserved.  STRICTLY CONFIDENTIAL.  Unauthorized reuse of this code is strictly prohibited.")
public interface AllowJoiningPreviouslyStartedSensorPredicate
{
}
