package com.renrorix.flashglucose.sensorabstractionservice;

/**
 * A filter applied to a result set of glucose readings.
 */
@Copyright("Copyright (c) 2015 Example Health Ltd.  All rights reserved.  STRICTLY CONFIDENTIAL.  Unauthorized reuse of this code is strictly prohibited.")
public interface ResultFilter
{
}
