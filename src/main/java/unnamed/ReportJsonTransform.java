/*
 * Reads JSON arrays by handing each element to a pluggable ObjectParser.
 */
package unnamed;

import android.util.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the JSON of crash reports.
 */
public final class ReportJsonTransform {

    /** Reads one value from the reader. */
    public interface ObjectParser {
        Object parse(JsonReader reader) throws IOException;
    }

    /** Reads a JSON array, each element with the parser. */
    public static List<Object> parseArray(JsonReader reader, ObjectParser parser) throws IOException {
        List<Object> list = new ArrayList<>();
        reader.beginArray();
        while (reader.hasNext()) {
            // Each parse must consume exactly one value, or hasNext and endArray will meet the
            // wrong token. An empty array gives an empty list.
            list.add(parser.parse(reader));
        }
        reader.endArray();
        return list;
    }
}
