package com.renrorix.flashglucose.sensorabstractionservice;

/**
 * A historic glucose reading.
 */
@Copyright("Copyright (c) 2015 Example Health Ltd.  All rights reserved.  STRICTLY CONFIDENTIAL.  Unauthorized reuse of this code is strictly prohibited.")
public interface HistoricGlucose<T> extends SensorGlucose<T>
{
}
