package com.renrorix.flashglucose.sensorabstractionservice;

import com.renrorix.flashglucose.sensorabstractionservice.database.Database;
import com.renrorix.flashglucose.sensorabstractionservice.database.RecordCorruptException;
import com.renrorix.flashglucose.sensorabstractionservice.database.SensorEntity;
import com.renrorix.flashglucose.sensorabstractionservice.database.SensorSelectionRangeEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Caches one start-to-end range map per sensor, loaded on first lookup and never refreshed, so
 * ranges stored later are not seen by this instance.
 */
@Copyright("Copyright (c) 2015 Example Health Ltd.  All rights reserved.  STRICTLY CONFIDENTIAL.  Unauthorized reuse of this code is strictly prohibited.")
final class SelectedSensorLookup
{
    private Database database;
    private HashMap<SensorEntity, TreeMap<Long, Long>> lookupTable;

    public SelectedSensorLookup(Database database)
    {
        this.database = database;
        this.lookupTable = new HashMap<>();
    }

    private static TreeMap<Long, Long> buildRangeMap(List<SensorSelectionRangeEntity> ranges)
    {
        TreeMap<Long, Long> rangeMap = new TreeMap<>();
        for (SensorSelectionRangeEntity range : ranges)
        {
            // Keyed by start timestamp: two ranges with the same start keep only the end of the
            // last one listed.
            rangeMap.put(range.getStartTimestampUTC(), range.getEndTimestampUTC());
        }
        return rangeMap;
    }

    /**
     * Both range ends are inclusive. With a range 100 to 200, times 100 and 200 are selected,
     * while 201 is not. Time 99 has no floor entry and is not selected. Only the range with the
     * greatest start at or before the time is checked. An empty map always gives false.
     */
    private static boolean isTimeInRangeMap(TreeMap<Long, Long> rangeMap, long time)
    {
        // Find the range entry that has a start timestamp closest to the specified timestamp (and which may contain it).
        Map.Entry<Long, Long> rangeEntry = rangeMap.floorEntry(time);

        boolean selected = false;
        if (rangeEntry != null)
        {
            // Check to see if ending timestamp of the range contains the specified timestamp.
            // Since the range start timestamp was already confirmed by 'floorEntry', we only need to check if the end
            // timestamp is after (or equal to) the specified timestamp to ensure containment of the timestamp.
            selected = rangeEntry.getValue() >= time;
        }
        return selected;
    }

    /**
     * Queries the database on every call and caches nothing.
     */
    public static boolean wasSensorSelected(Database database, SensorEntity sensor, long timestamp)
            throws RecordCorruptException
    {
        List<SensorSelectionRangeEntity> ranges = database.getSelectionRanges(sensor);
        TreeMap<Long, Long> rangeMap = buildRangeMap(ranges);
        return isTimeInRangeMap(rangeMap, timestamp);
    }

    public boolean wasSensorSelected(SensorEntity sensor, long timestamp) throws RecordCorruptException
    {
        TreeMap<Long, Long> rangeMap = lookupTable.get(sensor);
        // An empty range list is cached as an empty map, so a sensor with no ranges is not queried
        // again. A RecordCorruptException leaves nothing cached.
        if (rangeMap == null)
        {
            List<SensorSelectionRangeEntity> ranges = database.getSelectionRanges(sensor);
            rangeMap = buildRangeMap(ranges);
            lookupTable.put(sensor, rangeMap);
        }
        return isTimeInRangeMap(rangeMap, timestamp);
    }
}
