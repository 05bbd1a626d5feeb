/*
 * Checked exception with a fixed warm-up message. It keeps the sensor concerned so a catcher can
 * retrieve it.
 */
package com.renrorix.flashglucose.sensorabstractionservice;

@Copyright("Copyright (c) 2015 Example Health Ltd.  All rights reserved.  STRICTLY CONFIDENTIAL.  Unauthorized reuse of this code is strictly prohibited.")
public final class SensorInWarmupException extends Exception
{

    private static final long serialVersionUID = 1L;

    private Sensor<?> sensor;

    public SensorInWarmupException(Sensor<?> sensor)
    {
        super("The sensor is not producing readings yet.");
        this.sensor = sensor;
    }

    /**
     * T is chosen by the caller and the cast is unchecked, so any Sensor<X> assignment compiles
     * whatever the stored sensor's type.
     */
    @SuppressWarnings("unchecked")
    public <T> Sensor<T> getSensor()
    {
        return (Sensor<T>) sensor;
    }

}
