/*
 * Drives ValueMapperAdapter inside a Robolectric test and prints what each operation gives. The
 * adapter chooses its behaviour from the case id given at construction. apply with one and with
 * two arguments is tried case by case, then map, fromName, fromCode, parse, create and accept. A
 * fresh adapter is built for every call, so no state carries from one call to the next.
 */
package unnamed;

import android.util.JsonReader;

import com.librelink.app.database.NoteEntity;
import com.librelink.app.database.TimerEntity;
import com.renrorix.flashglucose.sensorabstractionservice.RealTimeGlucose;
import com.renrorix.flashglucose.sensorabstractionservice.TrendArrow;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.StringReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.TimeZone;

/**
 * Runs the jobs of ValueMapperAdapter, with Robolectric as the Android host, and prints what each
 * gives.
 */
@RunWith(RobolectricTestRunner.class)
public class ValueMapperAdapterExample {
    /**
     * A new adapter per call, so the case id is the only input besides value.
     */
    static Object apply(int caseId, Object value) {
        return new ValueMapperAdapter(caseId).apply(value);
    }

    static Object apply(int caseId, Object first, Object second) {
        return new ValueMapperAdapter(caseId).apply(first, second);
    }

    @Test
    public void run() throws Exception {
        // apply(x), case by case.
        System.out.println("apply case 3: FOOD " + apply(3, NoteOption.FOOD) + ", NONE " + apply(3, NoteOption.NONE));
        System.out.println("apply case 4: \"12.5\" " + apply(4, new NoteEntryItem("12.5")) + ", \"1x\" "
                + apply(4, new NoteEntryItem("1x")));
        System.out.println("apply case 5: \"7.25\" " + apply(5, "7.25") + ", \"abc\" " + apply(5, "abc"));
        // An e followed by U+0301, the combining acute accent, is two chars, and its composed form
        // is one, so the printed length shows whether case 8 composed it.
        System.out.println("apply case 8: \"e\\u0301\" gives \"" + apply(8, "e\u0301") + "\" of length "
                + ((String) apply(8, "e\u0301")).length());
        // An empty list and null go in beside a two-element one.
        System.out.println("apply case 9: [1, 2] " + apply(9, Arrays.asList(1, 2)) + ", [] " + apply(9, Collections.emptyList())
                + ", null " + apply(9, null));
        // Tokyo is nine hours ahead of UTC, so 23:30 UTC is 08:30 the next day there; a day taken
        // in UTC and a day taken in the reading's zone differ.
        DateTimeZone tokyo = DateTimeZone.forID("Asia/Tokyo");
        DateTime local = new DateTime(2024, 3, 1, 23, 30, DateTimeZone.UTC);
        // The reading has no sensor, both timestamps are the same instant, and its zone is Tokyo.
        RealTimeGlucose<DateTime> reading = new RealTimeGlucose<>(1, null, local, local, tokyo.toTimeZone(), 110.0, 0.0,
                TrendArrow.STABLE, null, true, 60_000L, true);
        System.out.println("apply default: reading at " + local + " in Asia/Tokyo falls on " + apply(0, reading));

        // apply(a, b).
        TimerEntity timer = (TimerEntity) apply(6, local, "Check glucose");
        System.out.println("apply(a, b) case 6: " + timer.type + " timer of " + timer.duration.getStandardMinutes() + " min from "
                + timer.startTime + ": " + timer.text);
        java.util.List<Integer> list = Arrays.asList(1, 2, 3);
        // == tests identity, so true means the very same list came back.
        System.out.println("apply(a, b) case 10: list unchanged " + (apply(10, new ListEvent(), list) == list));
        ChartState state = new ChartState();
        // Here too, == checks that the same chart state object came back.
        System.out.println("apply(a, b) default: chart state unchanged " + (apply(0, Boolean.TRUE, state) == state));
        // The same 180 is converted to each unit so the two results can be compared.
        System.out.println("apply(a, b) case 2: 180 mg/dL is " + apply(2, 180, UnitType.MMOL_PER_L) + " mmol/L, "
                + apply(2, 180, UnitType.MG_PER_DL) + " mg/dL");

        // A note's local wall-clock millis.
        NoteEntity note = new NoteEntity(1_700_000_000_000L, "Europe/Berlin", "lunch");
        // At 1_700_000_000_000 ms Berlin is one hour ahead of UTC, so the local wall-clock millis
        // would be 1_700_003_600_000.
        System.out.println("map: note at UTC " + note.timestampUTC + " in Europe/Berlin: local millis " + new ValueMapperAdapter(0).map(note));

        // Enum lookups.
        System.out.println("fromName(\"INSULIN\") " + new ValueMapperAdapter(0).fromName("INSULIN")
                + ", fromName(\"NOPE\") " + new ValueMapperAdapter(0).fromName("NOPE"));
        System.out.println("fromCode(1) " + new ValueMapperAdapter(0).fromCode(1) + ", fromCode(0) "
                + new ValueMapperAdapter(0).fromCode(0));

        // A thread report from JSON; a malformed one surfaces as the reader's own exception.
        String json = "{\"name\":\"main\",\"extra\":[1,{\"a\":2}],\"importance\":3,\"frames\":["
                + "{\"class\":\"a.B\",\"method\":\"run\",\"file\":\"B.java\",\"line\":42},"
                + "{\"class\":\"a.C\",\"method\":\"call\",\"file\":\"C.java\",\"line\":7,\"pc\":1}]}";
        // The JSON carries keys the report does not print, extra with nested values and pc in the
        // second frame, so the parse must skip over them.
        ThreadReport report = (ThreadReport) new ValueMapperAdapter(0).parse(new JsonReader(new StringReader(json)));
        System.out.println("parse: thread " + report.name + ", importance " + report.importance + ", frames " + report.frames);
        try {
            // A comma before the closing brace is not valid JSON.
            new ValueMapperAdapter(0).parse(new JsonReader(new StringReader("{\"name\":\"main\",}")));
        } catch (Exception e) {
            System.out.println("parse, malformed: " + e.getClass().getName() + ": " + e.getMessage());
        }

        // A byte sequence over an array.
        ByteSequence bytes = new ValueMapperAdapter(0).create(new byte[]{4, 5, 6});
        System.out.println("create: " + bytes.getClass().getSimpleName() + " of length " + bytes.length() + ", byte 2 is " + bytes.byteAt(2));

        // Errors logged at debug.
        ShadowLog.clear();
        new ValueMapperAdapter(0).accept(new IllegalStateException("no tag"));
        new ValueMapperAdapter(1).accept(new RuntimeException("boom"));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // A priority other than DEBUG prints as its number.
            System.out.println("accept logged at " + (item.type == android.util.Log.DEBUG ? "debug" : item.type) + ": "
                    + item.msg + " (" + item.throwable + ")");
        }
    }
}
