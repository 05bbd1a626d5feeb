/*
 * Turns a byte stream into a Composition by reading all of it as UTF-8 text and building a
 * JSONObject from that text. The zip path walks the entries and parses the first non-directory
 * entry whose name ends in ".json". Both entry points close the stream they are given. Every
 * failure comes back inside a TaskResult and is never thrown.
 */
package unnamed;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Parses compositions from a JSON stream, or from the .json entry of a zip. The stream is closed
 * once read; a failure comes back in the TaskResult.
 */
public final class CompositionFactory {

    public static TaskResult<Composition> fromJsonInputStreamSync(InputStream stream, String url) {
        try (InputStream in = stream) {
            return new TaskResult<>(parse(in));
        } catch (Exception e) {
            return new TaskResult<>(new IllegalStateException("Unable to parse composition from " + url, e));
        }
    }

    public static TaskResult<Composition> fromZipStreamSync(ZipInputStream stream, String url) {
        try (ZipInputStream in = stream) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                if (!entry.isDirectory() && entry.getName().endsWith(".json")) {
                    // readAllBytes on a ZipInputStream stops at the end of the current entry, so
                    // only this entry is parsed.
                    return new TaskResult<>(parse(in));
                }
            }
            return new TaskResult<>(new IllegalArgumentException("No .json entry in the zip from " + url));
        } catch (Exception e) {
            return new TaskResult<>(new IllegalStateException("Unable to parse composition from " + url, e));
        }
    }

    private static Composition parse(InputStream in) throws Exception {
        return new Composition(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
    }
}
