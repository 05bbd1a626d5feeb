/*
 * Holds the parsed JSON object of one animation as a public field.
 */
package unnamed;

import org.json.JSONObject;

/**
 * A parsed animation document.
 */
public final class Composition {
    public final JSONObject document;

    public Composition(JSONObject document) {
        this.document = document;
    }
}
