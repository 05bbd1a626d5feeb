/*
 * Tests the sensor service's value types: a Sensor started at 1,000,000 ms, a RealTimeGlucose
 * reading, User, and two exceptions. Each round trip builds a copy with the type's CREATOR and
 * compares fields. The equality cases show which field decides equals.
 */
package com.renrorix.flashglucose.sensorabstractionservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SensorAbstractionServiceTest
{
    private final Sensor<Long> sensor = SensorAbstractionServiceExample.sensor(new User("bob"), new Date(1_000_000L));

    @Test
    public void sensorTimesCountFromActivationAndSurviveAParcel()
    {
        // Warmup ends 60 minutes after the start, and expiry comes 20160 minutes, or 14 days,
        // after it.
        assertEquals(1_000_000L + 60 * 60_000L, sensor.getWarmupEndTime().getTime());
        assertEquals(1_000_000L + 20160 * 60_000L, sensor.getExpireTime().getTime());
        Sensor<?> copy = SensorAbstractionServiceExample.roundTrip(sensor, Sensor.CREATOR);
        assertEquals(sensor.getExpireTime(), copy.getExpireTime());
        assertEquals(sensor.getWarmupEndTime(), copy.getWarmupEndTime());
        assertEquals(new User("bob"), copy.getUser());
        assertEquals(1_000_000L, copy.getSensorStartTimestampUTC());
        // The copy's local start is one hour, 3,600,000 ms, ahead of its UTC start.
        assertEquals(1_000_000L + 3_600_000L, copy.getSensorStartTimestampLocal());
        assertEquals(Sensor.SECURITY_GENERATION_2, copy.getSecurityGeneration());
        assertTrue(copy.getStreamingAvailable() && copy.getIsOperatingInStreamingMode());
    }

    @Test
    public void readingSurvivesAParcelAndIsEqualByRecordNumber()
    {
        RealTimeGlucose<Long> reading = new RealTimeGlucose<>(5, sensor, 10L, 20L, TimeZone.getTimeZone("Asia/Tokyo"),
                180.0, 2.5, TrendArrow.RISING, Alarm.HIGH_GLUCOSE, false, -3_600_000L, false);
        RealTimeGlucose<?> copy = SensorAbstractionServiceExample.roundTrip(reading, RealTimeGlucose.CREATOR);
        assertEquals(sensor, copy.getSensor());
        assertEquals(10L, copy.getTimestampUTC());
        assertEquals(20L, copy.getTimestampLocal());
        assertEquals("Asia/Tokyo", copy.getTimeZone().getID());
        assertEquals(180.0, copy.getGlucoseValue(), 0);
        assertEquals(2.5, copy.getRateOfChange(), 0);
        assertEquals(TrendArrow.RISING, copy.getTrendArrow());
        assertEquals(Alarm.HIGH_GLUCOSE, copy.getAlarm());
        // A negative change of minus one hour survives the copy.
        assertEquals(-3_600_000L, copy.getMillisecondsTimeChangeSincePrevious());
        assertTrue(!copy.isActionable() && !copy.isFromSelectedSensor());
        // The two are equal even though every other field is null, zero or flipped, because both
        // use 5 as the first argument.
        assertEquals(reading, new RealTimeGlucose<>(5, null, 0L, 0L, null, 0, 0, null, null, true, 0, true));
        // This one differs in its first argument, 6, and is unequal even though the value and
        // times match.
        assertNotEquals(reading, new RealTimeGlucose<>(6, sensor, 10L, 20L, null, 180.0, 2.5, null, null, false, 0, false));
    }

    @Test
    public void userSurvivesAParcelAndIsEqualByName()
    {
        assertEquals("carol", SensorAbstractionServiceExample.roundTrip(new User("carol"), User.CREATOR).getName());
        // A null name survives the copy, and two users with null names are equal.
        assertEquals(new User(null), SensorAbstractionServiceExample.roundTrip(new User(null), User.CREATOR));
        assertNotEquals(new User("carol"), new User("dave"));
    }

    @Test
    public void versionStringAndExceptionsCarryTheirValues()
    {
        // Checks the fixed version text that VersionInfo returns.
        assertEquals("2.3.1500 (761) [e15e2]", VersionInfo.getVersionString());
        assertEquals(5_000L, new SensorEarlyAttenuationException(5_000L).getTimeToWaitInMilliseconds());
        assertEquals(sensor, new SensorInWarmupException(sensor).getSensor());
    }
}
