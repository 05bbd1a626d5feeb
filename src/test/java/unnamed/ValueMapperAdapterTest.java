/*
 * ValueMapperAdapter takes a case number in its constructor, and that number picks what its apply,
 * map, parse, create and accept methods do. Each test builds an adapter for the case under test
 * and checks one result. Robolectric supplies working android.util.JsonReader and Log. ShadowLog
 * captures the log calls so they can be counted and inspected.
 */
package unnamed;

import static org.junit.Assert.*;

import android.util.JsonReader;
import android.util.Log;
import android.util.MalformedJsonException;

import com.librelink.app.database.NoteEntity;
import com.librelink.app.database.TimerEntity;
import com.renrorix.flashglucose.sensorabstractionservice.RealTimeGlucose;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.StringReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ValueMapperAdapterTest {
    /**
     * A fresh adapter for every call, so no state can carry between assertions.
     */
    static ValueMapperAdapter adapter(int caseId) {
        return new ValueMapperAdapter(caseId);
    }

    static Object parse(String json) {
        return adapter(0).parse(new JsonReader(new StringReader(json)));
    }

    @Test
    public void applyCases() {
        // Case 3: FOOD gives true and NONE gives false.
        assertEquals(true, adapter(3).apply(NoteOption.FOOD));
        assertEquals(false, adapter(3).apply(NoteOption.NONE));
        // Case 4 checks whether an entry's text reads as a number: 12.5 does, 1x does not.
        assertEquals(true, adapter(4).apply(new NoteEntryItem("12.5")));
        assertEquals(false, adapter(4).apply(new NoteEntryItem("1x")));
        // Case 5 parses a double and gives -1.0 for text that is not a number.
        assertEquals(7.25, adapter(5).apply("7.25"));
        assertEquals(-1.0, adapter(5).apply("abc"));
        // Case 8 turns e followed by a combining acute accent into the single precomposed
        // character, as Unicode NFC normalization does.
        assertEquals("\u00e9", adapter(8).apply("e\u0301"));
        // Case 9 is true only for a non-empty list, and null counts as false.
        assertEquals(true, adapter(9).apply(Arrays.asList(1)));
        assertEquals(false, adapter(9).apply(Collections.emptyList()));
        assertEquals(false, adapter(9).apply(null));
        // 23:30 UTC is 08:30 the next day in Tokyo (UTC+9), so the expected local date one day
        // later proves the reading's own time zone is used.
        DateTime time = new DateTime(2024, 3, 1, 23, 30, DateTimeZone.UTC);
        RealTimeGlucose<DateTime> reading = new RealTimeGlucose<>(1, null, time, time,
                DateTimeZone.forID("Asia/Tokyo").toTimeZone(), 110, 0, null, null, true, 0, true);
        assertEquals(new LocalDate(2024, 3, 2), adapter(0).apply(reading));
    }

    @Test
    public void applyPairCases() {
        DateTime time = new DateTime(0L);
        // Case 6 builds a 15-minute LOW_GLUCOSE timer that keeps the same DateTime instance and
        // the given text.
        TimerEntity timer = (TimerEntity) adapter(6).apply(time, "check");
        assertEquals(TimerType.LOW_GLUCOSE, timer.type);
        assertEquals(15, timer.duration.getStandardMinutes());
        assertSame(time, timer.startTime);
        assertEquals("check", timer.text);
        List<Integer> list = Arrays.asList(1);
        // Case 10 returns the list unchanged whatever the event, and case 0 returns the chart
        // state unchanged.
        assertSame(list, adapter(10).apply(new ListEvent(), list));
        ChartState state = new ChartState();
        assertSame(state, adapter(0).apply(true, state));
        // Case 2 converts mg/dL to the given unit: 180.182 / 18.0182 = 10.0 mmol/L, while
        // MG_PER_DL keeps 180, returned as a double.
        assertEquals(10.0, (Double) adapter(2).apply(180.182, UnitType.MMOL_PER_L), 1e-9);
        assertEquals(180.0, adapter(2).apply(180, UnitType.MG_PER_DL));
    }

    @Test
    public void mapGivesLocalWallClockMillis() {
        // Instant 0 on a Berlin wall clock reads 01:00 (UTC+1 then), so map gives 3,600,000 ms,
        // one hour.
        assertEquals(3_600_000L, adapter(0).map(new NoteEntity(0L, "Europe/Berlin", null)));
    }

    @Test
    public void enumLookups() {
        // Unknown names and codes must give null rather than throw.
        assertEquals(LabelType.INSULIN, adapter(0).fromName("INSULIN"));
        assertNull(adapter(0).fromName("NOPE"));
        assertEquals(UnitType.MMOL_PER_L, adapter(0).fromCode(1));
        assertNull(adapter(0).fromCode(9));
    }

    @Test
    public void parseThreadReport() {
        // The unknown key x, with its nested object and array, must be skipped; pc has no
        // counterpart in StackTraceElement, so it leaves no trace in the frames.
        ThreadReport report = (ThreadReport) parse("{\"x\":{\"y\":[1]},\"name\":\"main\",\"importance\":3,"
                + "\"frames\":[{\"class\":\"a.B\",\"method\":\"run\",\"file\":\"B.java\",\"line\":4,\"pc\":9}]}");
        assertEquals("main", report.name);
        assertEquals(3, report.importance);
        assertEquals(Arrays.asList(new StackTraceElement("a.B", "run", "B.java", 4)), report.frames);
    }

    @Test(expected = MalformedJsonException.class)
    public void parseRethrowsReadersException() {
        // The trailing comma makes JsonReader throw MalformedJsonException, and parse must let
        // that exact type through.
        parse("{\"name\":\"main\",}");
    }

    @Test
    public void createAndAccept() {
        // The two given bytes must come back in order, with index 1 holding 5.
        ByteSequence bytes = adapter(0).create(new byte[]{4, 5});
        assertEquals(2, bytes.length());
        assertEquals(5, bytes.byteAt(1));
        // The log is cleared first so only the two accept calls are counted; cases 0 and 1 must
        // each log at DEBUG with the same throwable attached.
        ShadowLog.clear();
        Throwable error = new RuntimeException();
        adapter(0).accept(error);
        adapter(1).accept(error);
        assertEquals(2, ShadowLog.getLogs().size());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertEquals(Log.DEBUG, item.type);
            assertSame(error, item.throwable);
        }
    }
}
