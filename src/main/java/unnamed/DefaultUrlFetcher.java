/*
 * Opens an HTTP GET and hands it back unread in a FetchResult; the status is not checked here, and
 * closing that result disconnects.
 */
package unnamed;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens an HTTP GET for a URL.
 */
public final class DefaultUrlFetcher {

    public static FetchResult fetchSync(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("GET");
        connection.connect();
        return new FetchResult(connection);
    }
}
