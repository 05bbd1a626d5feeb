/*
 * NFC joins a base letter and its combining marks, so "e" plus a combining acute becomes a single
 * "é".
 */
package unnamed;

import java.text.Normalizer;

/**
 * Text helpers.
 */
public final class TextUtil {

    /** The text in Unicode's composed form (NFC), so equal texts compare equal. */
    public static String normalize(CharSequence text) {
        return Normalizer.normalize(text, Normalizer.Form.NFC);
    }
}
