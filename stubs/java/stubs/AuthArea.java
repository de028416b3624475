/*
 * Part of the stand-in for the company's REST server (see SimCallingServer): the host the app
 * downloads its updates from. The app's update screen takes the APK's address from the offer it
 * is given and fetches it with a plain GET; this serves the one update the stand-in publishes,
 * at DOWNLOAD_PATH, and counts the downloads.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public final class AuthArea {
    /** Where the published update lives on the stand-in, beside api/sim-calling/. */
    public static final String DOWNLOAD_PATH = "/downloads/mobilego-update.apk";
    /** The version the published update carries. */
    public static final String UPDATE_VERSION = "2.4.37";

    /** How many times the update has been downloaded. */
    public static final AtomicInteger downloads = new AtomicInteger();

    private static final byte[] PACKAGE = ("MobileGo " + UPDATE_VERSION + " update package\n").repeat(2048)
            .getBytes(StandardCharsets.UTF_8);

    private AuthArea() {
    }

    /** Serves the update for a GET of DOWNLOAD_PATH; returns false for any other request. */
    static boolean serveDownload(HttpExchange exchange) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod()) || !DOWNLOAD_PATH.equals(exchange.getRequestURI().getPath())) {
            return false;
        }
        downloads.incrementAndGet();
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(200, PACKAGE.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(PACKAGE);
        }
        return true;
    }
}
