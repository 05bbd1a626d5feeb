/*
 * Holds one real-time glucose reading and moves it between Android components through a Parcel.
 * writeToParcel writes the fields in a fixed order, and CREATOR rebuilds a reading by having the
 * private Parcel constructor read them back in that same order. No method changes a field after
 * construction. Equality and the hash code depend on the record number alone, so two readings with
 * the same record number compare equal even if their other values differ.
 */
package com.renrorix.flashglucose.sensorabstractionservice;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.TimeZone;

/**
 * Represents a single real-time glucose reading.
 */
@Copyright("Copyright (c) 2015 Example Health Ltd.  All rights reserved.  STRICTLY CONFIDENTIAL.  Unauthorized reuse of this code is strictly prohibited.")
public final class RealTimeGlucose<T> implements SensorGlucose<T>, Parcelable
{

    /**
     * The record number of the reading.
     */
    private int recordNumber;

    /**
     * The sensor with which this reading is associated.
     */
    private Sensor<T> sensor;

    /**
     * The reading's timestamp in UTC.
     */
    private T timestampUTC;

    /**
     * The reading's timestamp in local time.
     */
    private T timestampLocal;

    /**
     * The time zone in which the timestamp was generated.
     */
    private TimeZone timeZone;

    /**
     * The glucose value represented by the reading.
     */
    private double glucoseValue;

    /**
     * The rate at which the glucose value is changing.
     */
    private double rateOfChange;

    /**
     * The trend arrow for the reading.
     */
    private TrendArrow trendArrow;

    /**
     * The alarm condition associated with the reading.
     */
    private Alarm alarm;

    /**
     * Whether the reading is actionable.
     */
    private boolean isActionable;

    /**
     * The number of milliseconds of time change between the previous reading and this reading.
     */
    private long millisecondsTimeChangeSincePrevious;

    /**
     * Whether the reading came from the selected sensor.
     */
    private boolean fromSelectedSensor;

    /**
     * Stores each argument directly, without checks or copies, so the sensor and timestamp objects
     * are shared with the caller.
     */
    public RealTimeGlucose(int recordNumber, Sensor<T> sensor,
        T timestampUTC, T timestampLocal, TimeZone timeZone,
        double glucoseValue, double rateOfChange, TrendArrow trendArrow, Alarm alarm, boolean isActionable,
        long millisecondsTimeChangeSincePrevious, boolean fromSelectedSensor)
    {
        super();
        this.recordNumber = recordNumber;
        this.sensor = sensor;
        this.timestampUTC = timestampUTC;
        this.timestampLocal = timestampLocal;
        this.timeZone = timeZone;
        this.glucoseValue = glucoseValue;
        this.rateOfChange = rateOfChange;
        this.trendArrow = trendArrow;
        this.alarm = alarm;
        this.isActionable = isActionable;
        this.millisecondsTimeChangeSincePrevious = millisecondsTimeChangeSincePrevious;
        this.fromSelectedSensor = fromSelectedSensor;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing the order on one
     * side without the other misreads every later field.
     */
    private RealTimeGlucose(Parcel source)
    {
        recordNumber = source.readInt();
        // The Sensor class loader lets readParcelable find Sensor's CREATOR.
        sensor = source.readParcelable(Sensor.class.getClassLoader());
        // The cast to T is not checked at runtime because of erasure, so a value of another type
        // only fails where a caller uses it as T.
        timestampUTC = (T) source.readValue(RealTimeGlucose.class.getClassLoader());
        timestampLocal = (T) source.readValue(RealTimeGlucose.class.getClassLoader());
        // TimeZone, TrendArrow and Alarm cross the parcel through Java serialization.
        timeZone = (TimeZone) source.readSerializable();
        glucoseValue = source.readDouble();
        rateOfChange = source.readDouble();
        trendArrow = (TrendArrow) source.readSerializable();
        alarm = (Alarm) source.readSerializable();
		// Booleans travel as ints, and any non-zero value reads back as true.
		isActionable = source.readInt() != 0;
        millisecondsTimeChangeSincePrevious = source.readLong();
        fromSelectedSensor = source.readInt() != 0;
    }

    @Override
    public int describeContents()
    {
        // Zero declares that the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        // getClass rather than instanceof means only an exact RealTimeGlucose can match, and the
        // type argument T is never compared.
        if (getClass() != obj.getClass())
        {
            return false;
        }
        RealTimeGlucose<?> other = (RealTimeGlucose<?>) obj;
        // Only the record number decides equality. For example, two readings numbered 42 with
        // glucose values 100 and 180 are equal.
        if (recordNumber != other.recordNumber)
        {
            return false;
        }
        return true;
    }

    public Alarm getAlarm()
    {
        return alarm;
    }

    @Override
    public double getGlucoseValue()
    {
        return glucoseValue;
    }

    @Override
    public long getMillisecondsTimeChangeSincePrevious()
    {
        return millisecondsTimeChangeSincePrevious;
    }

    public double getRateOfChange()
    {
        return rateOfChange;
    }

    @Override
    public int getRecordNumber()
    {
        return recordNumber;
    }

    @Override
    public Sensor<T> getSensor()
    {
        return sensor;
    }

    @Override
    public TimeZone getTimeZone()
    {
        return timeZone;
    }

    @Override
    public T getTimestampLocal()
    {
        return timestampLocal;
    }

    @Override
    public T getTimestampUTC()
    {
        return timestampUTC;
    }

    public TrendArrow getTrendArrow()
    {
        return trendArrow;
    }

    @Override
    public int hashCode()
    {
        // Gives 31 * 1 + recordNumber, so record 42 hashes to 73, which stays consistent with
        // equals.
        final int prime = 31;
        int result = 1;
        result = prime * result + recordNumber;
        return result;
    }

	public boolean isActionable()
    {
		return isActionable;
	}

    /**
     * @return the fromSelectedSensor
     */
    @Override
    public boolean isFromSelectedSensor()
    {
        return fromSelectedSensor;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The order here must match the private Parcel constructor field for field.
        dest.writeInt(recordNumber);
        dest.writeParcelable(sensor, flags);
        // writeValue tags each timestamp with its type so that readValue can rebuild it, so T must
        // be a type Parcel can write.
        dest.writeValue(timestampUTC);
        dest.writeValue(timestampLocal);
        dest.writeSerializable(timeZone);
        dest.writeDouble(glucoseValue);
        dest.writeDouble(rateOfChange);
        dest.writeSerializable(trendArrow);
        dest.writeSerializable(alarm);
		// Writes 1 for true and 0 for false, which the reader maps back with a non-zero test.
		dest.writeInt(isActionable ? 1 : 0);
        dest.writeLong(millisecondsTimeChangeSincePrevious);
        dest.writeInt(fromSelectedSensor ? 1 : 0);
    }

    /**
     * Android looks up this static field to recreate readings from a parcel and to allocate typed
     * arrays of them.
     */
    public static Parcelable.Creator<RealTimeGlucose> CREATOR = new Parcelable.Creator<RealTimeGlucose>()
    {

        @Override
        public RealTimeGlucose<?> createFromParcel(Parcel source)
        {
            return new RealTimeGlucose<>(source);
        }

        @Override
        public RealTimeGlucose[] newArray(int size)
        {
            return new RealTimeGlucose[size];
        }

    };

}
