/*
 * Bundles several small functional objects into one class. Each implemented interface contributes
 * its method, and the methods shared by several uses branch on the caseId chosen at construction.
 * The one-argument apply, the two-argument apply and accept switch on caseId; map, fromName,
 * fromCode, parse and create ignore it. Each case casts its arguments to fixed types, so a caller
 * must pair a caseId with matching inputs or a ClassCastException results.
 */
package unnamed;

import android.util.JsonReader;

import com.renrorix.flashglucose.sensorabstractionservice.SensorGlucose;
import com.librelink.app.database.NoteEntity;
import com.librelink.app.database.TimerEntity;
import com.librelink.app.ui.notes.NotesEntryActivity;

import java.util.Collection;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Duration;

public final class ValueMapperAdapter implements ReportJsonTransform.ObjectParser, EnumCodec.NameLookup, ValueConsumer,
        PairFunction, EnumCodec.CodeLookup, ValueMapper, ValueFunction, ByteSequenceFactory {
    public final int caseId;

    public ValueMapperAdapter(int caseId) {
        this.caseId = caseId;
    }


    @Override
    public Object apply(Object obj) {
        switch (caseId) {
            case 3: {
                // Any option other than NONE maps to true.
                return Boolean.valueOf(((NoteOption) obj) != NoteOption.NONE);
            }
            case 5: {
                String text = (String) obj;
                // When the parse yields null, -1.0 is returned instead, so this case never returns
                // null.
                Double number = Numbers.parseDoubleOrNull(text);
                if (number != null) {
                    return number;
                }
                return Double.valueOf(-1.0d);
            }
            case 8:
                return TextUtil.normalize((CharSequence) obj);
            case 9: {
                Collection collection = (List) obj;
                // Null and empty lists both map to false; only a list with at least one element
                // gives true.
                return Boolean.valueOf(!(collection == null || collection.isEmpty()));
            }
            case 4:
                return NotesEntryActivity.Companion.isValid((NoteEntryItem) obj);
            // Any caseId not listed above takes this branch. The reading's local timestamp is
            // moved into the reading's own time zone, truncated to the start of the day and
            // returned as a LocalDate, which gives the calendar day of the reading.
            default: {
                SensorGlucose glucose = (SensorGlucose) obj;
                return ((DateTime) glucose.getTimestampLocal())
                        .withZone(DateTimeZone.forTimeZone(glucose.getTimeZone())).withTimeAtStartOfDay()
                        .toLocalDate();
            }
        }
    }


    @Override
    public Object map(Object value) {
        NoteEntity note = (NoteEntity) value;
        // The UTC timestamp is shifted by the offset of the note's stored zone, giving local
        // millis for the note's own zone rather than the device's.
        return DateTimeZone.forID(note.timeZoneLocal).convertUTCToLocal(note.timestampUTC);
    }


    @Override
    public Enum fromName(String name) {
        return EnumCodec.RESOLVER.byName(name, LabelType.values());
    }


    @Override
    public Object parse(JsonReader reader) {
        // Unknown keys are skipped, so extra fields don't break parsing; a key that never appears
        // leaves that builder field unset.
        try {
            ThreadReport.Builder builder = new ThreadReport.Builder();
            reader.beginObject();
            while (reader.hasNext()) {
                String key = reader.nextName();
                switch (key) {
                    case "frames":
                        builder.frames = ReportJsonTransform.parseArray(reader, new ReportParsers(2));
                        continue;
                    case "name": {
                        String name = reader.nextString();
                        if (name == null) {
                            throw new NullPointerException("Null name");
                        }
                        builder.name = name;
                        continue;
                    }
                    case "importance":
                        builder.importance = reader.nextInt();
                        continue;
                    default:
                        reader.skipValue();
                        continue;
                }
            }
            reader.endObject();
            return builder.build();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }


    @Override
    public Enum fromCode(Integer code) {
        return EnumCodec.RESOLVER.byCode(code, UnitType.values());
    }


    @Override
    public ByteSequence create(byte[] bytes) {
        return new ByteArraySequence(bytes);
    }

    @Override
    public void accept(Object obj) {
        // Both branches only log the throwable at debug level. Case 0 tags it as an NFC sensor
        // activation error; every other caseId uses a generic message.
        switch (caseId) {
            case 0:
                Throwable th = (Throwable) obj;
                AppLog.debug(th, "[NFC][Sensor] Error activating sensor if needed");
                return;
            default:
                Throwable th2 = (Throwable) obj;
                AppLog.debug(th2, "(2) We got an error");
        }
    }

    @Override
    public Object apply(Object obj, Object obj2) {
        switch (caseId) {
            case 6: {
                DateTime time = (DateTime) obj;
                String text = (String) obj2;
                // Builds a low-glucose timer lasting TimerSettings.LowGlucose.minutes, using the
                // given time and text.
                return new TimerEntity(TimerType.LOW_GLUCOSE,
                        Duration.standardMinutes(TimerSettings.LowGlucose.minutes), time, text);
            }
            case 10: {
                ListEvent event = (ListEvent) obj;
                List list = (List) obj2;
                return list;
            }
            case 2:
                return UnitConverter.convert((Number) obj, (UnitType) obj2);
            default: {
                Boolean flag = (Boolean) obj;
                ChartState state = (ChartState) obj2;
                return state;
            }
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates as it is. The
        // declared RuntimeException return type only lets callers write throw at the call site.
        throw (T) thrown;
    }
}
