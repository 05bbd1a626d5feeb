/*
 * Drives the sensor abstraction service library inside a Robolectric test and prints each outcome.
 * Sensor, RealTimeGlucose and User objects are copied through an Android Parcel by roundTrip and
 * compared with their originals. SensorEntity rows and their selection ranges are written through
 * the DAOs of one Database, then queried by both the static and the instance forms of
 * SelectedSensorLookup. A range row is then altered with raw SQL to show the check refusing it.
 * The database is closed before the version string and the two exceptions are printed, and every
 * step runs in order on the test thread, sharing one user, sensor and database.
 */
package com.renrorix.flashglucose.sensorabstractionservice;

import android.os.Parcel;
import android.os.Parcelable;

import com.renrorix.flashglucose.sensorabstractionservice.database.Database;
import com.renrorix.flashglucose.sensorabstractionservice.database.RecordCorruptException;
import com.renrorix.flashglucose.sensorabstractionservice.database.SensorEntity;
import com.renrorix.flashglucose.sensorabstractionservice.database.SensorSelectionRangeEntity;
import com.renrorix.flashglucose.sensorabstractionservice.database.UserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.TimeZone;

/**
 * Runs the jobs of the sensor abstraction service library, with Robolectric as the Android host,
 * and prints what each gives.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorAbstractionServiceExample
{
    /**
     * Writes value into a freshly obtained Parcel and builds a new object from it with the given
     * creator. The cast is unchecked because the creator is a wildcard, so a creator of another
     * type fails only where the copy is used as P.
     */
    static <P extends Parcelable> P roundTrip(P value, Parcelable.Creator<?> creator)
    {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Rewinds to the start: after writing, the position sits at the end of the data, and
        // reading from there would find nothing to build the copy from.
        parcel.setDataPosition(0);
        @SuppressWarnings("unchecked")
        P copy = (P) creator.createFromParcel(parcel);
        // The copy is complete before the parcel goes back to the pool, since a recycled parcel
        // must not be read.
        parcel.recycle();
        return copy;
    }

    /**
     * The two epoch-millisecond arguments are activation's time and that time plus 3_600_000 ms,
     * one hour later; every other argument is fixed.
     */
    static Sensor<Long> sensor(User user, Date activation)
    {
        return new Sensor<>(7, 1234L, user, "0M0001ABCD", new byte[]{1, 2, 3, 4, 5, 6},
                activation.getTime(), activation.getTime() + 3_600_000L, TimeZone.getTimeZone("Europe/Berlin"),
                activation, true, 60, 20160, false, Sensor.SECURITY_GENERATION_2, true);
    }

    /**
     * The entities built here differ only in serial number, so any difference in their lookups
     * below comes from the selection ranges stored for them.
     */
    static SensorEntity sensorEntity(UserEntity user, String serialNumber)
    {
        return new SensorEntity(user, serialNumber, new byte[]{9, 8, 7}, 1, new byte[]{0x70, 0x00},
                0, 1_000L, 4_600_000L, TimeZone.getTimeZone("UTC"), 1_000L, 4_600_000L, 0, null, 60, 20160);
    }

    @Test
    public void run() throws Exception
    {
        // Warm-up end and expiry, counted from activation; parcel round trip with its user.
        User user = new User("alice");
        // 1_700_000_000_000 ms since the epoch; the printed warm-up and expiry times are on the
        // same millisecond scale.
        Date activation = new Date(1_700_000_000_000L);
        Sensor<Long> sensor = sensor(user, activation);
        System.out.println("Sensor activated " + activation.getTime() + ", warm-up ends " + sensor.getWarmupEndTime().getTime()
                + ", expires " + sensor.getExpireTime().getTime());
        // The copy is compared with the original through equals, so the printout shows whether
        // every field that equals checks survived the parcel.
        Sensor<?> sensorCopy = roundTrip(sensor, Sensor.CREATOR);
        System.out.println("Sensor parcelled: serial " + sensorCopy.getSerialNumber() + ", user " + sensorCopy.getUser().getName()
                + ", start UTC " + sensorCopy.getSensorStartTimestampUTC() + ", zone " + sensorCopy.getSensorStartTimeZone().getID()
                + ", equal " + sensor.equals(sensorCopy));

        // A reading's parcel round trip, its timestamps Longs that Parcel carries.
        RealTimeGlucose<Long> reading = new RealTimeGlucose<>(42, sensor, 1_700_000_600_000L, 1_700_004_200_000L,
                TimeZone.getTimeZone("Europe/Berlin"), 123.5, -1.25, TrendArrow.FALLING, Alarm.PROJECTED_LOW_GLUCOSE,
                true, 60_000L, true);
        // The copy's sensor serial number is printed, which shows whether the nested sensor
        // travels with the reading.
        RealTimeGlucose<?> readingCopy = roundTrip(reading, RealTimeGlucose.CREATOR);
        System.out.println("Reading parcelled: record " + readingCopy.getRecordNumber() + ", sensor " + readingCopy.getSensor().getSerialNumber()
                + ", UTC " + readingCopy.getTimestampUTC() + ", local " + readingCopy.getTimestampLocal()
                + ", zone " + readingCopy.getTimeZone().getID() + ", value " + readingCopy.getGlucoseValue()
                + ", rate " + readingCopy.getRateOfChange() + ", " + readingCopy.getTrendArrow() + ", " + readingCopy.getAlarm()
                + ", actionable " + readingCopy.isActionable() + ", time change " + readingCopy.getMillisecondsTimeChangeSincePrevious()
                + ", selected " + readingCopy.isFromSelectedSensor() + ", equal " + reading.equals(readingCopy));

        // A user's parcel round trip.
        User userCopy = roundTrip(user, User.CREATOR);
        System.out.println("User parcelled: " + userCopy.getName() + ", equal " + user.equals(userCopy));

        // Selection ranges stored through the database, looked up statically and cached.
        Database database = new Database(RuntimeEnvironment.getApplication());
        UserEntity userEntity = new UserEntity("alice");
        // The user row goes in first so that it has its generated id when the sensor rows below
        // store their reference to it.
        database.getRuntimeExceptionDao(UserEntity.class).create(userEntity);
        SensorEntity first = sensorEntity(userEntity, "0M0001ABCD");
        SensorEntity second = sensorEntity(userEntity, "0M0002EFGH");
        SensorEntity unused = sensorEntity(userEntity, "0M0003IJKL");
        // Each create fills in the entity's generated id; the raw SQL further down finds the
        // second sensor's rows through second.getId().
        database.getRuntimeExceptionDao(SensorEntity.class).create(first);
        database.getRuntimeExceptionDao(SensorEntity.class).create(second);
        database.getRuntimeExceptionDao(SensorEntity.class).create(unused);
        // first gets two ranges, 100 to 200 and 300 to 400. second gets 200 to 300, touching
        // first's ranges at 200 and 300. The third sensor gets none.
        database.getRuntimeExceptionDao(SensorSelectionRangeEntity.class).create(new SensorSelectionRangeEntity(first, 100, 200));
        database.getRuntimeExceptionDao(SensorSelectionRangeEntity.class).create(new SensorSelectionRangeEntity(first, 300, 400));
        database.getRuntimeExceptionDao(SensorSelectionRangeEntity.class).create(new SensorSelectionRangeEntity(second, 200, 300));
        // This instance keeps the database and caches what it reads, unlike the static form, which
        // is handed the database on every call.
        SelectedSensorLookup lookup = new SelectedSensorLookup(database);
        // 99 and 401 lie outside every range, 150 and 250 lie inside, and 100, 200, 300 and 400
        // are range ends, so the printout shows whether the ends count.
        for (long time : new long[]{99, 100, 150, 200, 250, 300, 400, 401})
        {
            // Each time prints the static and the cached answer side by side for the same sensor,
            // so any disagreement between the two paths shows on one line.
            System.out.println("Selected at " + time + ": first " + SelectedSensorLookup.wasSensorSelected(database, first, time)
                    + " (cached " + lookup.wasSensorSelected(first, time) + "), second "
                    + SelectedSensorLookup.wasSensorSelected(database, second, time) + " (cached "
                    + lookup.wasSensorSelected(second, time) + "), no ranges "
                    + SelectedSensorLookup.wasSensorSelected(database, unused, time));
        }

        // A range row altered after it was written fails its CRC check.
        database.getWritableDatabase().execSQL("UPDATE sensorSelectionRanges SET endTimestampUTC = ? WHERE sensorId = ?",
                new Object[]{999, second.getId()});
        try
        {
            // The static form is given the database again, so it reads the row as it now stands
            // rather than anything the lookup instance already holds; 250 lay inside second's
            // range as first stored.
            SelectedSensorLookup.wasSensorSelected(database, second, 250);
            System.out.println("Altered range row accepted");
        }
        catch (RecordCorruptException e)
        {
            System.out.println("Altered range row refused: " + e.getMessage());
        }
        // Closed only after the corruption check, which still needs the open database.
        database.close();

        // The version string.
        System.out.println("Version " + VersionInfo.getVersionString());

        // The two exceptions carry their wait time and sensor.
        System.out.println("Early attenuation, wait " + new SensorEarlyAttenuationException(900_000L).getTimeToWaitInMilliseconds()
                + " ms; in warm-up, sensor " + new SensorInWarmupException(sensor).getSensor().getSerialNumber());
    }
}
