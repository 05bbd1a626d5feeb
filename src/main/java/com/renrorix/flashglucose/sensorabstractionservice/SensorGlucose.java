/*
 * Read-only view of one reading. T is the timestamp type for both the local and UTC stamps, the
 * zone is given separately, and the sensor shares the same T.
 */
package com.renrorix.flashglucose.sensorabstractionservice;

import java.util.TimeZone;

/**
 * A glucose reading produced by a sensor.
 */
@Copyright("Copyright (c) 2015 Example Health Ltd.  All rights reserved.  STRICTLY CONFIDENTIAL.  Unauthorized reuse of this code is strictly prohibited.")
public interface SensorGlucose<T>
{

    public double getGlucoseValue();

    public long getMillisecondsTimeChangeSincePrevious();

    public int getRecordNumber();

    public Sensor<T> getSensor();

    public TimeZone getTimeZone();

    public T getTimestampLocal();

    public T getTimestampUTC();

    public boolean isFromSelectedSensor();

}
