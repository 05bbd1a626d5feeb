package com.renrorix.flashglucose.sensorabstractionservice.database;

import com.renrorix.flashglucose.sensorabstractionservice.Copyright;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Entity used for saving and loading a sensor selection range to SQLite.
 */
@Copyright("Copyright (c) 2015 Example Corp.  All rights reserved.  STRICTLY CONFIDENTIAL.  Unauthorized reuse of this code is strictly prohibited.")
@DatabaseTable(tableName = "sensorSelectionRanges")
public class SensorSelectionRangeEntity extends IntegrityCheckedEntity {
    /**
     * These names repeat the annotation columnName values. SENSOR_COLUMN is the foreign key
     * holding the owning sensor's sensorId.
     */
    public static String ID_COLUMN = "rangeId";
    public static String SENSOR_COLUMN = "sensorId";
    public static String START_TIMESTAMP_UTC_COLUMN = "startTimestampUTC";
    public static String END_TIMESTAMP_UTC_COLUMN = "endTimestampUTC";

    /**
     * The identifier generated when this entity is saved to the database.
     */
    @DatabaseField(generatedId=true, columnName="rangeId")
    private int rangeId;

    /**
     * Reference to the {@link SensorEntity} that owns this sensor selection range.
     */
    @DatabaseField(foreign=true, index=true, canBeNull=false, columnName="sensorId")
    private SensorEntity sensor;

    /**
     * The start timestamp of the range, in UTC.
     */
    @DatabaseField(canBeNull=false, columnName="startTimestampUTC")
    private long startTimestampUTC;

    /**
     * The end timestamp of the range, in UTC.
     */
    @DatabaseField(index=true, canBeNull=false, columnName="endTimestampUTC")
    private long endTimestampUTC;

    /**
     * Default constructor for ORMLite.
     */
    @Deprecated
    public SensorSelectionRangeEntity() {

    }

    /**
     * Constructor used for creating a {@link SensorSelectionRangeEntity} instance for persisting to the database.
     *
     * @param sensor The {@link SensorEntity} instance associated with this {@link SensorSelectionRangeEntity} instance.
     * @param startTimestampUTC The start timestamp of the range, in UTC.
     * @param endTimestampUTC The end timestamp of the range, in UTC.
     */
    public SensorSelectionRangeEntity(final SensorEntity sensor,
                                      final long startTimestampUTC,
                                      final long endTimestampUTC) {
        // assign properties from constructor params
        this.sensor = sensor;
        // No order between start and end is checked; both are stored as given. The sensor must be
        // non-null because getBytes reads its ID.
        this.startTimestampUTC = startTimestampUTC;
        this.endTimestampUTC = endTimestampUTC;

        // generate CRC for new entity
        updateCrc();
    }

    /**
     * Equality and hashCode use only rangeId; the sensor and timestamps are not compared.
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
        final SensorSelectionRangeEntity other = (SensorSelectionRangeEntity) o;
        return this.rangeId == other.rangeId;
    }

    @Override
    public final void getBytes(final DataOutputStream out) throws IOException {
        // Writes the referenced sensor's ID in 4 bytes, then each timestamp in 8, 20 bytes in all.
        // A sensor not yet saved contributes its default ID 0.
        out.writeInt(sensor.getId());
        out.writeLong(startTimestampUTC);
        out.writeLong(endTimestampUTC);
    }

    /**
     * Gets the UTC end timestamp of the sensor selection range.
     * @return The UTC end timestamp of the sensor selection range.
     */
    public long getEndTimestampUTC() {
        return endTimestampUTC;
    }

    /**
     * Gets the ID for this entity.
     * @return The ID for this entity.
     */
    public int getId() {
        return rangeId;
    }

    /**
     * Gets the {@link SensorEntity} that is associated with this sensor selection range.
     * @return The {@link SensorEntity} that is associated with this sensor selection range.
     */
    public SensorEntity getSensor() {
        return sensor;
    }

    /**
     * Gets the UTC start timestamp of the sensor selection range.
     * @return The UTC start timestamp of the sensor selection range.
     */
    public long getStartTimestampUTC() {
        return startTimestampUTC;
    }

    /**
     * This is 31 plus rangeId, e.g. 12 gives 43.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        return prime + rangeId;
    }

    /**
     * Sets the end timestamp (UTC) for this sensor selection range.
     * @param endTimestampUTC The end timestamp (UTC) for this sensor selection range.
     */
    public void setEndTimestampUTC(final long endTimestampUTC) {
        // Only the end can change after construction; the start and the sensor stay fixed.
        this.endTimestampUTC = endTimestampUTC;

        // update CRC for modified entity
        updateCrc();
    }
}
