package com.renrorix.flashglucose.sensorabstractionservice;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Represents a sensor.
 */
@Copyright("Copyright (c) 2015 Example Health Ltd.  All rights reserved.  STRICTLY CONFIDENTIAL.  Unauthorized reuse of this code is strictly prohibited.")
public final class Sensor<T> implements Parcelable
{
    /**
     * The record number of the sensor.
     */
    private int recordNumber;

    /**
     * The unique ID of the sensor.
     */
    private long uniqueId;

    /**
     * The user to which the sensor is associated.
     */
    private User user;

    /**
     * The serial number of the sensor.
     */
    private String serialNumber;

    /**
     * The bluetooth address of the sensor.
     */
    private byte bleAddress[];

    /**
     * The sensor start time in UTC.
     * Note: this is UTC time, not local time.
     */
    private T sensorStartTimestampUTC;

    /**
     * The sensor start time in local time.
     * Note: this is local time, not UTC time.
     */
    private T sensorStartTimestampLocal;

    /**
     * The local time zone for the sensor.
     */
    private TimeZone sensorStartTimeZone;

    /**
     * The time the sensor was activated.
     */
    private Date activationTime;

    /**
     * Whether the sensor supports streaming.
     */
    private boolean streamingAvailable;

    /**
     * The length of the warm-up period in minutes, counted from activation.
     */
    private int warmupPeriodInMinutes;

    /**
     * The length of time in minutes the sensor is wearable.
     */
    private int wearDurationInMinutes;

    /**
     * Whether the sensor ended before its predetermined time.
     */
    private boolean endedEarly;

    /**
     * The security generation for this sensor.
     */
    private int securityGeneration;

    /**
     * Whether the sensor is operating in streaming mode.
     */
    private boolean isOperatingInStreamingMode;

    /**
     * Indicates that the sensor has no security generation.
     */
    public static int SECURITY_GENERATION_NONE = 0;

    /**
     * Indicates that the sensor is of the first security generation.
     */
    public static int SECURITY_GENERATION_1 = 1;

    /**
     * Indicates that the sensor is of the second security generation.
     */
    public static int SECURITY_GENERATION_2 = 2;

    /**
     * The BLE address array is stored as given, not copied, and getBleAddress returns that same
     * array, so changes by either side are visible to the other.
     */
    public Sensor(int recordNumber, long uniqueId, User user, String serialNumber, byte[] bleAddress,
                  T sensorStartTimestampUTC, T sensorStartTimestampLocal, TimeZone sensorStartTimeZone,
                  Date activationTime, boolean streamingAvailable, int warmupPeriodInMinutes,
                  int wearDurationInMinutes, boolean endedEarly, int securityGeneration,
                  boolean isOperatingInStreamingMode)
    {
        this.recordNumber = recordNumber;
        this.uniqueId = uniqueId;
        this.user = user;
        this.serialNumber = serialNumber;
        this.bleAddress = bleAddress;
        this.sensorStartTimestampUTC = sensorStartTimestampUTC;
        this.sensorStartTimestampLocal = sensorStartTimestampLocal;
        this.sensorStartTimeZone = sensorStartTimeZone;
        this.activationTime = activationTime;
        this.streamingAvailable = streamingAvailable;
        this.warmupPeriodInMinutes = warmupPeriodInMinutes;
        this.wearDurationInMinutes = wearDurationInMinutes;
        this.endedEarly = endedEarly;
        this.securityGeneration = securityGeneration;
        this.isOperatingInStreamingMode = isOperatingInStreamingMode;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any change to one side must be
     * mirrored in the other.
     */
    private Sensor(Parcel source)
    {
        recordNumber = source.readInt();
        uniqueId = source.readLong();
        user = source.readParcelable(User.class.getClassLoader());
        serialNumber = source.readString();
        // A null array written by writeByteArray reads back as null.
        bleAddress = source.createByteArray();
        sensorStartTimestampUTC = (T) source.readValue(Sensor.class.getClassLoader());
        sensorStartTimestampLocal = (T) source.readValue(Sensor.class.getClassLoader());
        sensorStartTimeZone = (TimeZone) source.readSerializable();
        // Rebuilt from epoch milliseconds, so the result is always a new non-null Date.
        activationTime = new Date(source.readLong());
        // Booleans travel as ints, 1 or 0; any nonzero value reads back as true.
        streamingAvailable = (source.readInt() != 0);
        warmupPeriodInMinutes = source.readInt();
        wearDurationInMinutes = source.readInt();
        endedEarly = (source.readInt() != 0);
        securityGeneration = source.readInt();
        isOperatingInStreamingMode = (source.readInt() != 0);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Equality and hashing use only the serial number; record number, unique ID and all other
     * fields are ignored, and two sensors with null serial numbers are equal.
     */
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
        if (getClass() != obj.getClass())
        {
            return false;
        }
        Sensor<?> other = (Sensor<?>) obj;
        if (serialNumber == null)
        {
            if (other.serialNumber != null)
            {
                return false;
            }
        }
        else if (!this.serialNumber.equals(other.serialNumber))
        {
            return false;
        }
        return true;
    }

	public byte[] getBleAddress()
    {
		return bleAddress;
	}

	public boolean getEndedEarly()
    {
		return endedEarly;
	}

    /**
     * Returns the time this sensor is scheduled to expire, calculated as the sensor's activation time
     * plus its wear duration.
     *
     * @return The time this sensor is scheduled to expire.
     */
    public Date getExpireTime()
    {
        // Needs a non-null activation time. A wear duration of 1440 minutes adds 86,400,000 ms to
        // the activation time.
        long sensorExpiresAt = activationTime.getTime() + TimeUnit.MINUTES.toMillis(wearDurationInMinutes);
        return new Date(sensorExpiresAt);
    }

    public boolean getIsOperatingInStreamingMode() {
        return isOperatingInStreamingMode;
    }

    /**
     * Returns the record number of this sensor.
     *
     * @return The record number of this sensor.
     */
    public int getRecordNumber()
    {
        return recordNumber;
    }

    /**
     * Returns the security generation of this sensor.
     *
     * @return The security generation of the sensor.
     */
    public int getSecurityGeneration()
    {
        return this.securityGeneration;
    }

    /**
     * Returns the time this sensor was activated.
     *
     * @return The time this sensor was activated.
     */
    public Date getSensorStartTime()
    {
        // Returns the activation Date itself, not the generic start timestamps, and not a copy.
        return activationTime;
    }

    /**
     * Returns the time zone within which the activation of this sensor occurred.
     *
     * @return The time zone within which the activation of this sensor occurred.
     */
    public TimeZone getSensorStartTimeZone()
    {
        return sensorStartTimeZone;
    }

    /**
     * Returns the local time of this sensor's activation timestamp.
     *
     * @return The local time of this sensor's activation timestamp.
     */
    public T getSensorStartTimestampLocal()
    {
        return sensorStartTimestampLocal;
    }

    /**
     * Returns the UTC time of this sensor's activation timestamp.
     *
     * @return The UTC time of this sensor's activation timestamp.
     */
    public T getSensorStartTimestampUTC()
    {
        return sensorStartTimestampUTC;
    }

    /**
     * Returns the serial number of this sensor.
     *
     * @return The serial number of this sensor.
     */
    public String getSerialNumber()
    {
        return serialNumber;
    }

	public boolean getStreamingAvailable()
    {
        return streamingAvailable;
    }

    /**
     * Returns the unique identifier for this sensor.
     *
     * @return The unique identifier for this sensor.
     */
    public long getUniqueId()
    {
        return uniqueId;
    }

    /**
     * Returns the user associated with this sensor.
     *
     * @return The user associated with this sensor.
     */
    public User getUser()
    {
        return user;
    }

    /**
     * Returns the time warm-up will end. This is calculated as the sensor's activation time plus the
     * length of the warm-up period.
     * @return The time warm-up will end.
     */
    public Date getWarmupEndTime()
    {
        // Counted from activation, like the expiry time; 60 warm-up minutes adds 3,600,000 ms.
        // Nothing orders warm-up end before expiry.
        long warmupEndTime = activationTime.getTime() + TimeUnit.MINUTES.toMillis(warmupPeriodInMinutes);
        return new Date(warmupEndTime);
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Consistent with equals; a null serial number hashes to 31.
        result = prime * result + ((serialNumber == null) ? 0 : serialNumber.hashCode());
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(recordNumber);
        dest.writeLong(uniqueId);
        dest.writeParcelable(user, flags);
        dest.writeString(serialNumber);
		dest.writeByteArray(bleAddress);
        dest.writeValue(sensorStartTimestampUTC);
        dest.writeValue(sensorStartTimestampLocal);
        dest.writeSerializable(sensorStartTimeZone);
        // The activation time must be non-null here, since getTime is called on it directly.
        dest.writeLong(activationTime.getTime());
		dest.writeInt(this.streamingAvailable ? 1 : 0);
        dest.writeInt(warmupPeriodInMinutes);
        dest.writeInt(wearDurationInMinutes);
        dest.writeInt(this.endedEarly ? 1 : 0);
        dest.writeInt(this.securityGeneration);
        dest.writeInt(this.isOperatingInStreamingMode ? 1 : 0);
    }

    /**
     * Raw type: the T of an unparcelled sensor is whatever type the parcel held, and it is not
     * checked.
     */
    public static Parcelable.Creator<Sensor> CREATOR = new Parcelable.Creator<Sensor>()
    {

        @Override
        public Sensor<?> createFromParcel(Parcel source)
        {
            return new Sensor<>(source);
        }

        @Override
        public Sensor[] newArray(int size)
        {
            return new Sensor[size];
        }

    };

}
