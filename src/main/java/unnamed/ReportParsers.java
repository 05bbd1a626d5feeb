/*
 * Parses parts of a crash report from a JsonReader. Only case 2, a stack frame, is handled; any
 * other caseId throws on each parse call, not when the object is built.
 */
package unnamed;

import android.util.JsonReader;

import java.io.IOException;

/**
 * The parsers of crash report parts; caseId selects one. Case 2 reads a stack frame
 * ({"class", "method", "file", "line"}; unknown keys are skipped).
 */
public final class ReportParsers implements ReportJsonTransform.ObjectParser {
    public final int caseId;

    public ReportParsers(int caseId) {
        this.caseId = caseId;
    }

    @Override
    public Object parse(JsonReader reader) throws IOException {
        if (caseId != 2) {
            throw new IllegalStateException("No parser " + caseId);
        }
        String className = null;
        String method = null;
        String file = null;
        // If "line" is absent, -1 stays; missing strings stay null.
        int line = -1;
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "class":
                    className = reader.nextString();
                    // continue moves to the next key of the while loop, past the default branch. A
                    // repeated key overwrites the earlier value.
                    continue;
                case "method":
                    method = reader.nextString();
                    continue;
                case "file":
                    file = reader.nextString();
                    continue;
                case "line":
                    line = reader.nextInt();
                    continue;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();
        return new StackTraceElement(className, method, file, line);
    }
}
