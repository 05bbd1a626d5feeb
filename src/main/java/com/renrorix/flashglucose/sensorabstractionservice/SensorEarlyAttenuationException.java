/*
 * Checked exception with a fixed message that carries how many milliseconds to wait, as supplied
 * by whoever throws it.
 */
package com.renrorix.flashglucose.sensorabstractionservice;

@Copyright("Copyright (c) 2018 Example Health Ltd.  All rights reserved.  STRICTLY CONFIDENTIAL.  Unauthorized reuse of this code is strictly prohibited.")
public final class SensorEarlyAttenuationException extends Exception
{
    private static final long serialVersionUID = 1L;

    private long timeToWaitInMilliseconds;

    public SensorEarlyAttenuationException(long timeToWaitInMilliseconds)
    {
        super("The sensor is experiencing early attenuation.");
        // Stored exactly as given, with no range check, so zero or negative values pass through.
        this.timeToWaitInMilliseconds = timeToWaitInMilliseconds;
    }

    public long getTimeToWaitInMilliseconds() {
        return timeToWaitInMilliseconds;
    }

}
