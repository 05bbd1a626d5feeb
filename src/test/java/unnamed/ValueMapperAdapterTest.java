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
    static ValueMapperAdapter a(int caseId) {
        return new ValueMapperAdapter(caseId);
    }

    static Object parse(String json) {
        return a(0).parse(new JsonReader(new StringReader(json)));
    }

    @Test
    public void applyCases() {
        assertEquals(true, a(3).apply(NoteOption.FOOD));
        assertEquals(false, a(3).apply(NoteOption.NONE));
        assertEquals(true, a(4).apply(new NoteEntryItem("12.5")));
        assertEquals(false, a(4).apply(new NoteEntryItem("1x")));
        assertEquals(7.25, a(5).apply("7.25"));
        assertEquals(-1.0, a(5).apply("abc"));
        assertEquals("\u00e9", a(8).apply("e\u0301"));
        assertEquals(true, a(9).apply(Arrays.asList(1)));
        assertEquals(false, a(9).apply(Collections.emptyList()));
        assertEquals(false, a(9).apply(null));
        DateTime time = new DateTime(2024, 3, 1, 23, 30, DateTimeZone.UTC);
        RealTimeGlucose<DateTime> reading = new RealTimeGlucose<>(1, null, time, time,
                DateTimeZone.forID("Asia/Tokyo").toTimeZone(), 110, 0, null, null, true, 0, true);
        assertEquals(new LocalDate(2024, 3, 2), a(0).apply(reading));
    }

    @Test
    public void applyPairCases() {
        DateTime time = new DateTime(0L);
        TimerEntity timer = (TimerEntity) a(6).apply(time, "check");
        assertEquals(TimerType.LOW_GLUCOSE, timer.type);
        assertEquals(15, timer.duration.getStandardMinutes());
        assertSame(time, timer.startTime);
        assertEquals("check", timer.text);
        List<Integer> list = Arrays.asList(1);
        assertSame(list, a(10).apply(new ListEvent(), list));
        ChartState state = new ChartState();
        assertSame(state, a(0).apply(true, state));
        assertEquals(10.0, (Double) a(2).apply(180.182, UnitType.MMOL_PER_L), 1e-9);
        assertEquals(180.0, a(2).apply(180, UnitType.MG_PER_DL));
    }

    @Test
    public void mapGivesLocalWallClockMillis() {
        assertEquals(3_600_000L, a(0).map(new NoteEntity(0L, "Europe/Berlin", null)));
    }

    @Test
    public void enumLookups() {
        assertEquals(LabelType.INSULIN, a(0).fromName("INSULIN"));
        assertNull(a(0).fromName("NOPE"));
        assertEquals(UnitType.MMOL_PER_L, a(0).fromCode(1));
        assertNull(a(0).fromCode(9));
    }

    @Test
    public void parseThreadReport() {
        ThreadReport report = (ThreadReport) parse("{\"x\":{\"y\":[1]},\"name\":\"main\",\"importance\":3,"
                + "\"frames\":[{\"class\":\"a.B\",\"method\":\"run\",\"file\":\"B.java\",\"line\":4,\"pc\":9}]}");
        assertEquals("main", report.name);
        assertEquals(3, report.importance);
        assertEquals(Arrays.asList(new StackTraceElement("a.B", "run", "B.java", 4)), report.frames);
    }

    @Test(expected = MalformedJsonException.class)
    public void parseRethrowsReadersException() {
        parse("{\"name\":\"main\",}");
    }

    @Test
    public void createAndAccept() {
        ByteSequence bytes = a(0).create(new byte[]{4, 5});
        assertEquals(2, bytes.length());
        assertEquals(5, bytes.byteAt(1));
        ShadowLog.clear();
        Throwable error = new RuntimeException();
        a(0).accept(error);
        a(1).accept(error);
        assertEquals(2, ShadowLog.getLogs().size());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertEquals(Log.DEBUG, item.type);
            assertSame(error, item.throwable);
        }
    }
}
