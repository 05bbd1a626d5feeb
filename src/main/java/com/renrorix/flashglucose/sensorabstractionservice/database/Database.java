/*
 * Opens sas.db at version 1 through ORMLite, creating the user, sensor and sensor selection range
 * tables on first open. getSelectionRanges reads through a RuntimeExceptionDao, so database errors
 * surface unchecked. It returns a sensor's ranges only once every one passes its CRC check, and
 * reports corruption as the checked RecordCorruptException.
 */
package com.renrorix.flashglucose.sensorabstractionservice.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.renrorix.flashglucose.sensorabstractionservice.Copyright;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

/**
 * The Sensor Abstraction Service's SQLite database of users, sensors and sensor selection ranges.
 */
@Copyright("Copyright (c) 2015 Example Corp.  All rights reserved.  STRICTLY CONFIDENTIAL.  Unauthorized reuse of this code is strictly prohibited.")
public class Database extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "sas.db";
    private static final int DATABASE_VERSION = 1;

    public Database(final Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(final SQLiteDatabase database, final ConnectionSource connectionSource) {
        // The override cannot declare SQLException, so any such error is rethrown wrapped in a
        // RuntimeException.
        try {
            TableUtils.createTable(connectionSource, UserEntity.class);
            TableUtils.createTable(connectionSource, SensorEntity.class);
            TableUtils.createTable(connectionSource, SensorSelectionRangeEntity.class);
        } catch (final SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(final SQLiteDatabase database, final ConnectionSource connectionSource,
                          final int oldVersion, final int newVersion) {
    }

    /**
     * Gets the selection ranges of a sensor.
     * @param sensor The sensor whose ranges are returned.
     * @return The sensor's selection ranges.
     * @throws RecordCorruptException If a loaded range no longer matches its CRC.
     */
    public List<SensorSelectionRangeEntity> getSelectionRanges(final SensorEntity sensor) throws RecordCorruptException {
        // queryForFieldValuesArgs passes the sensor as a query parameter.
        final List<SensorSelectionRangeEntity> ranges = getRuntimeExceptionDao(SensorSelectionRangeEntity.class)
                .queryForFieldValuesArgs(Collections.singletonMap(SensorSelectionRangeEntity.SENSOR_COLUMN, sensor));
        // Every range is checked before any is returned, so one failing row fails the whole call.
        // For example, if the second of three ranges fails, none come back and the exception names
        // that range's id. An empty result passes the loop and is returned empty.
        for (final SensorSelectionRangeEntity range : ranges) {
            if (!range.isCrcValid()) {
                throw new RecordCorruptException("Sensor selection range " + range.getId() + " failed its CRC check.");
            }
        }
        return ranges;
    }
}
