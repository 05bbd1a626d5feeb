/*
 * Tests SelectedSensorLookup against a real Database. Setup stores a user, sensors A and B, and
 * selection ranges 100–200 and 150–160 for A and 500–600 for B. The cases check that both range
 * ends count and that lookups filter by sensor. They also check that an instance keeps what it
 * first read while new lookups see later rows, and that a row changed outside the entity is
 * refused.
 */
package com.renrorix.flashglucose.sensorabstractionservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.renrorix.flashglucose.sensorabstractionservice.database.Database;
import com.renrorix.flashglucose.sensorabstractionservice.database.RecordCorruptException;
import com.renrorix.flashglucose.sensorabstractionservice.database.SensorEntity;
import com.renrorix.flashglucose.sensorabstractionservice.database.SensorSelectionRangeEntity;
import com.renrorix.flashglucose.sensorabstractionservice.database.UserEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectedSensorLookupTest
{
    private Database database;
    private RuntimeExceptionDao<SensorSelectionRangeEntity, Object> ranges;
    private SensorEntity first;
    private SensorEntity second;

    @Before
    public void storeRanges()
    {
        database = new Database(RuntimeEnvironment.getApplication());
        UserEntity user = new UserEntity("erin");
        database.getRuntimeExceptionDao(UserEntity.class).create(user);
        first = SensorAbstractionServiceExample.sensorEntity(user, "A");
        second = SensorAbstractionServiceExample.sensorEntity(user, "B");
        database.getRuntimeExceptionDao(SensorEntity.class).create(first);
        database.getRuntimeExceptionDao(SensorEntity.class).create(second);
        ranges = database.getRuntimeExceptionDao(SensorSelectionRangeEntity.class);
        ranges.create(new SensorSelectionRangeEntity(first, 100, 200));
        ranges.create(new SensorSelectionRangeEntity(first, 150, 160));
        ranges.create(new SensorSelectionRangeEntity(second, 500, 600));
    }

    @After
    public void close()
    {
        database.close();
    }

    @Test
    public void bothEndsAreInclusiveAndOnlyTheFloorRangeCounts() throws RecordCorruptException
    {
        // 99 is below every range of A, while 100 and 160 fall on range ends, so both ends count.
        assertFalse(SelectedSensorLookup.wasSensorSelected(database, first, 99));
        assertTrue(SelectedSensorLookup.wasSensorSelected(database, first, 100));
        assertTrue(SelectedSensorLookup.wasSensorSelected(database, first, 160));
        // 170 lies in 100-200, but the floor range starts at 150 and ends at 160.
        assertFalse(SelectedSensorLookup.wasSensorSelected(database, first, 170));
        // 550 lies only in B's range, so A's lookup ignores other sensors' rows.
        assertFalse(SelectedSensorLookup.wasSensorSelected(database, first, 550));
        assertTrue(SelectedSensorLookup.wasSensorSelected(database, second, 600));
        // 601 is one past B's end of 600.
        assertFalse(SelectedSensorLookup.wasSensorSelected(database, second, 601));
    }

    @Test
    public void instanceKeepsItsCacheAfterALaterInsert() throws RecordCorruptException
    {
        SelectedSensorLookup lookup = new SelectedSensorLookup(database);
        // This is the first query on this instance, made before the 300–400 range exists.
        assertFalse(lookup.wasSensorSelected(first, 300));
        ranges.create(new SensorSelectionRangeEntity(first, 300, 400));
        // Still false, because this instance does not see the row inserted after its first query.
        assertFalse(lookup.wasSensorSelected(first, 300));
        // A new instance and the static call both see the new row.
        assertTrue(new SelectedSensorLookup(database).wasSensorSelected(first, 300));
        assertTrue(SelectedSensorLookup.wasSensorSelected(database, first, 300));
    }

    @Test
    public void alteredRowIsRefusedAndAChangedEntityKeepsItsCrc() throws RecordCorruptException
    {
        SensorSelectionRangeEntity range = database.getSelectionRanges(second).get(0);
        range.setEndTimestampUTC(700);
        // An update through the DAO leaves the row accepted, so the lookup takes the new end of
        // 700.
        ranges.update(range);
        assertTrue(SelectedSensorLookup.wasSensorSelected(database, second, 700));

        // Raw SQL changes startTimestampUTC without going through the entity, and the lookup then
        // refuses that row with RecordCorruptException.
        database.getWritableDatabase().execSQL("UPDATE sensorSelectionRanges SET startTimestampUTC = ? WHERE rangeId = ?",
                new Object[]{400, range.getId()});
        assertThrows(RecordCorruptException.class, () -> new SelectedSensorLookup(database).wasSensorSelected(second, 450));
        // A's two rows still read back after B's row has been altered.
        assertEquals(2, database.getSelectionRanges(first).size());
    }
}
