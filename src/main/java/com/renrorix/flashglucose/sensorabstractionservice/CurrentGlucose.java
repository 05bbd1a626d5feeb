package com.renrorix.flashglucose.sensorabstractionservice;

/**
 * A current glucose reading.
 */
@Copyright("Copyright (c) 2015 Example Health Ltd.  All rights reserved.  STRICTLY CONFIDENTIAL.  Unauthorized reuse of this code is strictly prohibited.")
public interface CurrentGlucose<T> extends SensorGlucose<T>
{
}
