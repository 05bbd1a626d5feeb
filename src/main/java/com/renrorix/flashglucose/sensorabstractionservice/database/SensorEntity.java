package com.renrorix.flashglucose.sensorabstractionservice.database;

import com.renrorix.flashglucose.sensorabstractionservice.Copyright;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.TimeZone;

/**
 * Entity used for saving and loading a sensor to SQLite.
 */
@Copyright("Copyright (c) 2015 Example Corp.  All rights reserved.  STRICTLY CONFIDENTIAL.  Unauthorized reuse of this code is strictly prohibited.")
@DatabaseTable(tableName = "sensors")
public class SensorEntity extends IntegrityCheckedEntity {
    /**
     * Each constant repeats the columnName given in the matching annotation below. A rename must
     * change both, or queries built from the constant stop matching the column.
     */
    public static String ID_COLUMN = "sensorId";
    public static String USER_COLUMN = "userId";
    public static String SERIAL_NUMBER_COLUMN = "serialNumber";
    public static String UNIQUE_IDENTIFIER_COLUMN = "uniqueIdentifier";
    public static String PERSONALIZATION_INDEX_COLUMN = "personalizationIndex";
    public static String INITIAL_PATCH_INFORMATION_COLUMN = "initialPatchInformation";
    public static String ENABLE_STREAMING_TIMESTAMP_COLUMN = "enableStreamingTimestamp";
    public static String STREAMING_UNLOCK_COUNT_COLUMN = "streamingUnlockCount";
    public static String SENSOR_START_TIMESTAMP_UTC_COLUMN = "sensorStartTimestampUTC";
    public static String SENSOR_START_TIMESTAMP_LOCAL_COLUMN = "sensorStartTimestampLocal";
    public static String SENSOR_START_TIMEZONE_COLUMN = "sensorStartTimeZone";
    public static String LAST_SCAN_TIMESTAMP_UTC_COLUMN = "lastScanTimestampUTC";
    public static String LAST_SCAN_TIMESTAMP_LOCAL_COLUMN = "lastScanTimestampLocal";
    public static String LAST_SCAN_TIMEZONE_COLUMN = "lastScanTimeZone";
    public static String LAST_SCAN_SAMPLE_NUMBER_COLUMN = "lastScanSampleNumber";
    public static String COMPOSITE_STATE_COLUMN = "compositeState";
    public static String ATTENUATION_STATE_COLUMN = "attenuationState";
    public static String MEASUREMENT_STATE_COLUMN = "measurementState";
    public static String ENDED_EARLY_COLUMN = "endedEarly";
    public static String LSA_DETECTED_COLUMN = "lsaDetected";
    public static String UNRECORDED_HISTORIC_TIME_CHANGE_COLUMN = "unrecordedHistoricTimeChange";
    public static String UNRECORDED_REAL_TIME_TIME_CHANGE_COLUMN = "unrecordedRealTimeTimeChange";
    public static String WARMUP_PERIOD_IN_MINUTES_COLUMN = "warmupPeriodInMinutes";
    public static String WEAR_DURATION_IN_MINUTES_COLUMN = "wearDurationInMinutes";
    public static String STREAMING_AUTHENTICATION_DATA = "streamingAuthenticationData";
    public static String BLE_ADDRESS_COLUMN = "bleAddress";
    public static String IS_OPERATING_IN_STREAMING_MODE_COLUMN = "isOperatingInStreamingMode";

    /**
     * The identifier generated when this entity is saved to the database.
     */
    @DatabaseField(generatedId=true, columnName="sensorId")
    private int sensorId;

    /**
     * Reference to the {@link UserEntity} that owns this sensor.
     */
    @DatabaseField(canBeNull=false, foreign=true, columnName="userId")
    private UserEntity user;

    /**
     * Serial number for the sensor.
     */
    @DatabaseField(unique=true, index=true, canBeNull=false, columnName="serialNumber")
    private String serialNumber;

    /**
     * Unique identifier for the sensor.
     */
    @DatabaseField(dataType=DataType.BYTE_ARRAY, canBeNull=false, columnName="uniqueIdentifier")
    private byte[] uniqueIdentifier;

    /**
     * Personalization index of the sensor.
     */
    @DatabaseField(canBeNull=false, columnName="personalizationIndex")
    private int personalizationIndex;

    /**
     * Initial patch information for the sensor.
     */
    @DatabaseField(dataType=DataType.BYTE_ARRAY, canBeNull=false, columnName="initialPatchInformation")
    private byte[] initialPatchInformation;

    /**
     * Timestamp to be used for enabling streaming.
     */
    @DatabaseField(canBeNull=false, columnName="enableStreamingTimestamp")
    private int enableStreamingTimestamp;

    /**
     * Number of times the sensor has been unlocked to enable streaming.
     */
    @DatabaseField(canBeNull=false, columnName="streamingUnlockCount")
    private int streamingUnlockCount;

    /**
     * Timestamp (in UTC milliseconds) when the sensor was started.
     */
    @DatabaseField(index=true, canBeNull=false, columnName="sensorStartTimestampUTC")
    private long sensorStartTimestampUTC;

    /**
     * Timestamp (in local milliseconds) when the sensor was started.
     */
    @DatabaseField(canBeNull=false, columnName="sensorStartTimestampLocal")
    private long sensorStartTimestampLocal;

    /**
     * Timezone ID for when the sensor was started.
     */
    @DatabaseField(canBeNull=false, columnName="sensorStartTimeZone")
    private String sensorStartTimeZone;

    /**
     * Timestamp (in UTC milliseconds) when the sensor was last scanned.
     */
    @DatabaseField(canBeNull=false, columnName="lastScanTimestampUTC")
    private long lastScanTimestampUTC;

    /**
     * Timestamp (in local milliseconds) when the sensor was last scanned.
     */
    @DatabaseField(canBeNull=false, columnName="lastScanTimestampLocal")
    private long lastScanTimestampLocal;

    /**
     * Timezone ID for when the sensor was last scanned.
     */
    @DatabaseField(canBeNull=false, columnName="lastScanTimeZone")
    private String lastScanTimeZone;

    /**
     * Sample number of the last acquired scan.
     */
    @DatabaseField(canBeNull=false, columnName="lastScanSampleNumber")
    private int lastScanSampleNumber;

    /**
     * Sensor's composite packet.
     */
    @DatabaseField(dataType=DataType.BYTE_ARRAY, canBeNull=true, columnName="compositeState")
    private byte[] compositeState;

    /**
     * Sensor's attenuation packet.
     */
    @DatabaseField(dataType=DataType.BYTE_ARRAY, canBeNull=true, columnName="attenuationState")
    private byte[] attenuationState;

    /**
     * Sensor's measurement packet.
     */
    @DatabaseField(dataType=DataType.BYTE_ARRAY, canBeNull=true, columnName="measurementState")
    private byte[] measurementState;

    /**
     * Flag indicating whether this sensor has ended early.
     */
    @DatabaseField(canBeNull=false, columnName="endedEarly")
    private boolean endedEarly;

    /**
     * Flag indicating whether LSA was detected for this sensor.
     */
    @DatabaseField(canBeNull=false, columnName="lsaDetected")
    private boolean lsaDetected;

    /**
     * The total amount of unrecorded time change (in milliseconds) for historic samples.
     */
    @DatabaseField(canBeNull=false, columnName="unrecordedHistoricTimeChange")
    private long unrecordedHistoricTimeChange;

    /**
     * The total amount of unrecorded time change (in milliseconds) for real time samples.
     */
    @DatabaseField(canBeNull=false, columnName="unrecordedRealTimeTimeChange")
    private long unrecordedRealTimeTimeChange;

    /**
     * Sensor's warmup period, in minutes.
     */
    @DatabaseField(canBeNull=false, columnName="warmupPeriodInMinutes")
    private int warmupPeriodInMinutes;

    /**
     * Sensor's wear duration, in minutes.
     */
    @DatabaseField(canBeNull=false, columnName="wearDurationInMinutes")
    private int wearDurationInMinutes;

    /**
     * Authentication data used to unlock streaming on the sensor.
     */
    @DatabaseField(dataType=DataType.BYTE_ARRAY, canBeNull=true, columnName="streamingAuthenticationData")
    private byte[] streamingAuthenticationData;

    /**
     * The BLE address of the sensor.
     */
    @DatabaseField(dataType=DataType.BYTE_ARRAY, canBeNull=true, columnName="bleAddress")
    private byte[] bleAddress;

    /**
     * Indicates whether the sensor is operating in Streaming Mode.
     */
    @DatabaseField(dataType=DataType.BOOLEAN, canBeNull=false, columnName="isOperatingInStreamingMode")
    private boolean isOperatingInStreamingMode;

    /**
     * Default empty constructor for ORMLite.
     */
    @Deprecated
    public SensorEntity() {

    }

    /**
     * Constructor which uses default values for the streaming authentication data, BLE address and streaming mode.
     * @see #SensorEntity(UserEntity, String, byte[], int, byte[], int, long, long, TimeZone, long, long, int, byte[],
     * int, int, byte[], byte[], boolean)
     */
    public SensorEntity(final UserEntity user,
                        final String serialNumber,
                        final byte[] uniqueIdentifier,
                        final int personalizationIndex,
                        final byte[] initialPatchInformation,
                        final int enableStreamingTimestamp,
                        final long sensorStartTimestampUTC,
                        final long sensorStartTimestampLocal,
                        final TimeZone sensorStartTimeZone,
                        final long lastScanTimestampUTC,
                        final long lastScanTimestampLocal,
                        final int lastScanSampleNumber,
                        final byte[] measurementState,
                        final int warmupPeriodInMinutes,
                        final int wearDurationInMinutes) {
        // The streaming fields get their empty defaults: no authentication data, no BLE address
        // and streaming mode off. The two arrays go to nullable columns.
        this(user, serialNumber, uniqueIdentifier, personalizationIndex, initialPatchInformation,
                enableStreamingTimestamp, sensorStartTimestampUTC, sensorStartTimestampLocal, sensorStartTimeZone,
                lastScanTimestampUTC, lastScanTimestampLocal, lastScanSampleNumber, measurementState,
                warmupPeriodInMinutes, wearDurationInMinutes, null, null, false);
    }

    /**
     * Constructor used for creating a {@link SensorEntity} instance for persisting to the database.
     *
     * @param user The {@link UserEntity} that owns the {@link SensorEntity}.
     * @param serialNumber The serial number for the {@link SensorEntity}.
     * @param uniqueIdentifier The unique identifier of the sensor.
     * @param personalizationIndex The personalization index sensor information.
     * @param initialPatchInformation The initial patch information sensor information.
     * @param enableStreamingTimestamp The timestamp to be used for enabling streaming.
     * @param sensorStartTimestampUTC The sensor start time (UTC).
     * @param sensorStartTimestampLocal The sensor start time (local).
     * @param sensorStartTimeZone The time zone used for both the sensor start and the last scan.
     * @param lastScanTimestampUTC The last sensor scan time (UTC).
     * @param lastScanTimestampLocal The last sensor scan time (local).
     * @param lastScanSampleNumber The sample number of the last acquired scan.
     * @param measurementState The sensor's measurement packet.
     * @param warmupPeriodInMinutes The sensor's warmup period, in minutes.
     * @param wearDurationInMinutes The sensor's wear duration, in minutes.
     * @param streamingAuthenticationData The sensor's streaming authentication data.
     * @param bleAddress The BLE address of the sensor.
     * @param isOperatingInStreamingMode Indicates whether the sensor is operating in streaming mode.
     */
    public SensorEntity(final UserEntity user,
                        final String serialNumber,
                        final byte[] uniqueIdentifier,
                        final int personalizationIndex,
                        final byte[] initialPatchInformation,
                        final int enableStreamingTimestamp,
                        final long sensorStartTimestampUTC,
                        final long sensorStartTimestampLocal,
                        final TimeZone sensorStartTimeZone,
                        final long lastScanTimestampUTC,
                        final long lastScanTimestampLocal,
                        final int lastScanSampleNumber,
                        final byte[] measurementState,
                        final int warmupPeriodInMinutes,
                        final int wearDurationInMinutes,
                        final byte[] streamingAuthenticationData,
                        final byte[] bleAddress,
                        final boolean isOperatingInStreamingMode) {
        // assign properties from constructor params
        this.user = user;
        // Arrays are stored as given, not copied, so later writes by the caller into them change
        // this entity too.
        this.serialNumber = serialNumber;
        this.uniqueIdentifier = uniqueIdentifier;
        this.personalizationIndex = personalizationIndex;
        this.initialPatchInformation = initialPatchInformation;
        this.enableStreamingTimestamp = enableStreamingTimestamp;
        // A new sensor always starts with no streaming unlocks. This constructor and
        // setStreamingUnlockCount are the only places that assign the count.
        this.streamingUnlockCount = 0;
        this.sensorStartTimestampUTC = sensorStartTimestampUTC;
        this.sensorStartTimestampLocal = sensorStartTimestampLocal;
        // Only the zone ID string is kept, and a null zone throws NullPointerException here.
        // getSensorStartTimeZone rebuilds the TimeZone from this ID.
        this.sensorStartTimeZone = sensorStartTimeZone.getID();
        this.lastScanTimestampUTC = lastScanTimestampUTC;
        this.lastScanTimestampLocal = lastScanTimestampLocal;
        // The last scan zone starts as the start zone, since no separate zone is passed in.
        // setScanTimeInformation replaces it.
        this.lastScanTimeZone = sensorStartTimeZone.getID();
        this.lastScanSampleNumber = lastScanSampleNumber;
        // compositeState and attenuationState are left null here; only their setters fill them.
        this.measurementState = measurementState;
        // A new sensor has not ended early, has no LSA detected and no unrecorded time change.
        // Only the setters change these afterwards.
        this.endedEarly = false;
        this.lsaDetected = false;
        this.unrecordedHistoricTimeChange = 0;
        this.unrecordedRealTimeTimeChange = 0;
        this.warmupPeriodInMinutes = warmupPeriodInMinutes;
        this.wearDurationInMinutes = wearDurationInMinutes;
        this.streamingAuthenticationData = streamingAuthenticationData;
        this.bleAddress = bleAddress;
        this.isOperatingInStreamingMode = isOperatingInStreamingMode;

        // generate CRC for new entity
        updateCrc();
    }

    /**
     * Equality rests on the generated sensorId alone, as does hashCode. Two instances loaded for
     * the same row are equal even if their other fields differ.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        final SensorEntity other = (SensorEntity) o;
        return this.sensorId == other.sensorId;
    }

    /**
     * Gets the attenuation state.
     * @return The attenuation state.
     */
    public byte[] getAttenuationState() {
        // Returns the stored array itself, so writing into it changes the entity without going
        // through updateCrc. It stays null until setAttenuationState is called.
        return attenuationState;
    }

    /**
     * Gets the BLE address of the sensor.
     * @return The BLE address of the sensor.
     */
    public byte[] getBleAddress() {
        return bleAddress;
    }

    /**
     * Writes every persisted field except sensorId, in a fixed order. The order and encodings
     * define the bytes, so reordering, adding or dropping a write changes the output for the same
     * field values. Because sensorId is left out, the bytes are the same before and after the
     * database assigns it.
     */
    @Override
    public final void getBytes(final DataOutputStream out) throws IOException {
        // The owning user's ID goes out as 4 big-endian bytes, e.g. ID 7 gives 00 00 00 07. The
        // user must not be null.
        out.writeInt(user.getId());
        // writeUTF puts a 2-byte length before modified UTF-8 text. A null string throws
        // NullPointerException, and text over 65535 encoded bytes throws UTFDataFormatException.
        out.writeUTF(serialNumber);
        // Raw bytes with no length prefix. This array must not be null, which its non-null column
        // also requires.
        out.write(uniqueIdentifier);
        out.writeInt(personalizationIndex);
        out.write(initialPatchInformation);
        out.writeInt(enableStreamingTimestamp);
        out.writeInt(streamingUnlockCount);
        out.writeLong(sensorStartTimestampUTC);
        out.writeLong(sensorStartTimestampLocal);
        out.writeUTF(sensorStartTimeZone);
        out.writeLong(lastScanTimestampUTC);
        out.writeLong(lastScanTimestampLocal);
        out.writeUTF(lastScanTimeZone);
        out.writeInt(lastScanSampleNumber);
        // A boolean takes one byte: 1 for true, 0 for false.
        out.writeBoolean(endedEarly);
        // Nullable packets are skipped when null, so a null array and an empty one give the same
        // bytes. No lengths are written, so only the concatenated contents count.
        if( compositeState != null ) {
            out.write(compositeState);
        }
        if( attenuationState != null ) {
            out.write(attenuationState);
        }
        if( measurementState != null ) {
            out.write(measurementState);
        }
        out.writeBoolean(lsaDetected);
        out.writeLong(unrecordedHistoricTimeChange);
        out.writeLong(unrecordedRealTimeTimeChange);
        out.writeInt(warmupPeriodInMinutes);
        out.writeInt(wearDurationInMinutes);
        // Same rule as the packets above: null writes nothing.
        if( streamingAuthenticationData != null ) {
            out.write(streamingAuthenticationData);
        }
        if( bleAddress != null ) {
            out.write(bleAddress);
        }
        out.writeBoolean(isOperatingInStreamingMode);
    }

    /**
     * Gets the sensor's composite packet.
     * @return The sensor's composite packet.
     */
    public byte[] getCompositeState() {
        return compositeState;
    }

    /**
     * Gets the timestamp to be used for enabling streaming.
     * @return The timestamp to be used for enabling streaming.
     */
    public int getEnableStreamingTimestamp() {
        return enableStreamingTimestamp;
    }

    /**
     * Indicates if the sensor has ended early.
     * @return Indicates if the sensor has ended early.
     */
    public boolean getEndedEarly() {
        return endedEarly;
    }

    /**
     * Gets the ID for this entity.
     * @return The ID for this entity.
     */
    public int getId() {
        return sensorId;
    }

    /**
     * Gets the initial patch information for the sensor.
     * @return The initial patch information for the sensor.
     */
    public byte[] getInitialPatchInformation() {
        return initialPatchInformation;
    }

    /**
     * Indicates whether the sensor is operating in Streaming Mode.
     * @return True if the sensor is operating in Streaming Mode, false otherwise.
     */
    public boolean getIsOperatingInStreamingMode() {
        return isOperatingInStreamingMode;
    }

    /**
     * Gets the sample number of the last acquired scan.
     * @return The sample number of the last acquired scan.
     */
    public int getLastScanSampleNumber() {
        return lastScanSampleNumber;
    }

    /**
     * Gets the last scan time zone (local).
     * @return The last scan time zone (local).
     */
    public TimeZone getLastScanTimeZone() {
        // TimeZone.getTimeZone falls back to GMT for an ID it does not recognise, so this never
        // returns null.
        return TimeZone.getTimeZone(lastScanTimeZone);
    }

    /**
     * Gets the last scan timestamp (local).
     * @return The last scan timestamp (local).
     */
    public long getLastScanTimestampLocal() {
        return lastScanTimestampLocal;
    }

    /**
     * Gets the last scan timestamp (UTC).
     * @return The last scan timestamp (UTC).
     */
    public long getLastScanTimestampUTC() {
        return lastScanTimestampUTC;
    }

    /**
     * Indicates if LSA was detected for the sensor.
     * @return True if LSA was detected for the sensor.
     */
    public boolean getLsaDetected() {
        return lsaDetected;
    }

    /**
     * Gets the sensor's measurement packet.
     * @return The sensor's measurement packet.
     */
    public byte[] getMeasurementState() {
        return measurementState;
    }

    /**
     * Gets the personalization index.
     * @return The personalization index sensor information.
     */
    public int getPersonalizationIndex() {
        return personalizationIndex;
    }

    /**
     * Gets the sensor's start time zone (local).
     * @return The sensor's start time zone (local).
     */
    public TimeZone getSensorStartTimeZone() {
        // Rebuilt from the stored ID string; an unknown ID yields GMT, as in getLastScanTimeZone.
        return TimeZone.getTimeZone(sensorStartTimeZone);
    }

    /**
     * Gets the sensor's local start timestamp.
     * @return The sensor's local start timestamp.
     */
    public long getSensorStartTimestampLocal() {
        return sensorStartTimestampLocal;
    }

    /**
     * Gets the sensor's UTC start timestamp.
     * @return The sensor's UTC start timestamp.
     */
    public long getSensorStartTimestampUTC() {
        return sensorStartTimestampUTC;
    }

    /**
     * Gets the sensor's serial number.
     * @return  The sensor's serial number.
     */
    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * Gets the authentication data used to unlock streaming on the sensor.
     * @return The authentication data used to unlock streaming on the sensor.
     */
    public byte[] getStreamingAuthenticationData() {
        return streamingAuthenticationData;
    }

    /**
     * Gets the number of times the sensor has been unlocked for streaming.
     * @return The number of times the sensor has been unlocked for streaming.
     */
    public int getStreamingUnlockCount() {
        return streamingUnlockCount;
    }

    /**
     * Gets the sensors unique identifier.
     * @return The sensors unique identifier.
     */
    public byte[] getUniqueIdentifier() {
        return uniqueIdentifier;
    }

    /**
     * Gets the amount of unrecorded historic time change.
     * @return The amount of unrecorded historic time change.
     */
    public long getUnrecordedHistoricTimeChange() {
        return unrecordedHistoricTimeChange;
    }

    /**
     * Gets the amount of unrecorded real time change.
     * @return The amount of unrecorded real time change.
     */
    public long getUnrecordedRealTimeTimeChange() {
        return unrecordedRealTimeTimeChange;
    }

    /**
     * Gets the {@link UserEntity} that is associated with this sensor.
     * @return The {@link UserEntity} that is associated with this sensor.
     */
    public UserEntity getUser() {
        return user;
    }

    /**
     * Gets the sensor's warmup period, in minutes.
     * @return The sensor's warmup period, in minutes.
     */
    public int getWarmupPeriodInMinutes() {
        return warmupPeriodInMinutes;
    }

    /**
     * Gets the sensor's wear duration, in minutes.
     * @return The sensor's wear duration, in minutes.
     */
    public int getWearDurationInMinutes() {
        return wearDurationInMinutes;
    }

    /**
     * This is 31 plus the ID, e.g. sensorId 5 gives 36. It agrees with equals because both use
     * only sensorId.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        return prime + sensorId;
    }

    /**
     * Sets the attenuation state.
     * @param attenuationState The attenuation state.
     */
    public void setAttenuationState(final byte[] attenuationState) {
        // Stored by reference. Null is allowed since the column is nullable, and getBytes then
        // writes nothing for it. Every setter calls updateCrc after the assignment, so the update
        // runs against the new value.
        this.attenuationState = attenuationState;

        // update CRC for modified entity
        updateCrc();
    }

    /**
     * Sets the BLE address of the sensor.
     * @param bleAddress The BLE address of the sensor.
     */
    public void setBleAddress(final byte[] bleAddress) {
        this.bleAddress = bleAddress;

        // update CRC for modified entity
        updateCrc();
    }

    /**
     * Sets the sensor's composite packet.
     * @param compositeState The sensor's composite packet.
     */
    public void setCompositeState(final byte[] compositeState) {
        this.compositeState = compositeState;

        // update CRC for modified entity
        updateCrc();
    }

    /**
     * Sets the enable streaming timestamp.
     * @param enableStreamingTimestamp The enable streaming timestamp.
     */
    public void setEnableStreamingTimestamp(final int enableStreamingTimestamp) {
        this.enableStreamingTimestamp = enableStreamingTimestamp;

        // update CRC for modified entity
        updateCrc();
    }

    /**
     * Sets the indication of whether the sensor has ended early.
     * @param endedEarly The indication of whether the sensor has ended early.
     */
    public void setEndedEarly(final boolean endedEarly) {
        this.endedEarly = endedEarly;

        // update CRC for modified entity
        updateCrc();
    }

    /**
     * Sets the initial patch information.
     * @param initialPatchInformation The initial patch information.
     */
    public void setInitialPatchInformation(final byte[] initialPatchInformation) {
        // Must not be null: getBytes writes this array unconditionally and the column is non-null.
        this.initialPatchInformation = initialPatchInformation;

        // update CRC for modified entity
        updateCrc();
    }

    /**
     * Sets the indication as to whether LSA was detected for the sensor.
     * @param lsaDetected The indication as to whether LSA was detected for the sensor.
     */
    public void setLsaDetected(final boolean lsaDetected) {
        this.lsaDetected = lsaDetected;

        // update CRC for modified entity
        updateCrc();
    }

    /**
     * Sets the sensor's measurement packet.
     * @param measurementState The sensor's measurement packet.
     */
    public void setMeasurementState(final byte[] measurementState) {
        this.measurementState = measurementState;

        // update CRC for modified entity
        updateCrc();
    }

    /**
     * Sets the scan time information for this sensor.
     * @param lastScanTimestampUTC The last scan time UTC.
     * @param lastScanTimestampLocal The last scan time local.
     * @param lastScanTimeZone The last scan time zone.
     * @param lastScanSampleNumber The last scan sample number.
     */
    public void setScanTimeInformation(final long lastScanTimestampUTC, final long lastScanTimestampLocal, final TimeZone lastScanTimeZone, final int lastScanSampleNumber) {
        // All four scan values change together under one updateCrc call, and the start time zone
        // is left untouched. A null zone throws at the zone line after both timestamps are already
        // assigned. The sample number then stays unchanged and updateCrc is not called.
        this.lastScanTimestampUTC = lastScanTimestampUTC;
        this.lastScanTimestampLocal = lastScanTimestampLocal;
        this.lastScanTimeZone = lastScanTimeZone.getID();
        this.lastScanSampleNumber = lastScanSampleNumber;

        // update CRC for modified entity
        updateCrc();
    }

    /**
     * Sets the authentication data used to unlock streaming on the sensor.
     * @param streamingAuthenticationData The authentication data used to unlock streaming on the sensor.
     */
    public void setStreamingAuthenticationData(final byte[] streamingAuthenticationData) {
        this.streamingAuthenticationData = streamingAuthenticationData;

        // update CRC for modified entity
        updateCrc();
    }

    /**
     * Sets the number of times the sensor has unlocked for streaming.
     * @param streamingUnlockCount The number of times the sensor has unlocked for streaming.
     */
    public void setStreamingUnlockCount(final int streamingUnlockCount) {
        // Stored as given, replacing the count set to zero at construction.
        this.streamingUnlockCount = streamingUnlockCount;

        // update CRC for modified entity
        updateCrc();
    }

    /**
     * Sets the unrecorded historic time change.
     * @param unrecordedHistoricTimeChange The unrecorded historic time change.
     */
    public void setUnrecordedHistoricTimeChange(final long unrecordedHistoricTimeChange) {
        // Replaces the stored total; nothing is added to the previous value.
        this.unrecordedHistoricTimeChange = unrecordedHistoricTimeChange;

        // update CRC for modified entity
        updateCrc();
    }

    /**
     * Sets the unrecorded real time change.
     * @param unrecordedRealTimeTimeChange The unrecorded real time change.
     */
    public void setUnrecordedRealTimeTimeChange(final long unrecordedRealTimeTimeChange) {
        // Replaces the stored total, as for the historic change.
        this.unrecordedRealTimeTimeChange = unrecordedRealTimeTimeChange;

        // update CRC for modified entity
        updateCrc();
    }
}
