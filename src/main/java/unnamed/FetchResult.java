/*
 * Wraps one HttpURLConnection so it can be closed with try-with-resources and turned into an error
 * message.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * An open HTTP connection, its response and how it failed.
 */
public final class FetchResult implements Closeable {
    public final HttpURLConnection connection;

    public FetchResult(HttpURLConnection connection) {
        this.connection = connection;
    }

    public String error() throws IOException {
        // getResponseCode may wait for the response and throw IOException; a 404, for example,
        // gives "Failed with 404 Not Found".
        return "Unable to fetch " + connection.getURL() + ". Failed with " + connection.getResponseCode()
                + " " + connection.getResponseMessage();
    }

    @Override
    public void close() throws IOException {
        connection.disconnect();
    }
}
