/*
 * Part of the stand-in for the company's REST server (see SimCallingServer): the in-call jobs'
 * endpoint that no other area answers. The calls themselves are kept by CallHistoryArea
 * (calls/log), QueueArea (calls/initiate, calls/status, queue/pending) and RecordingsArea (a
 * call's recording upload); this area acknowledges the plain recording upload.
 */
package stubs;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.util.Map;

final class CallsArea implements SimCallingServer.Area {

    @Override
    public Object handle(SimCallingServer server, HttpExchange exchange, String route, JsonObject body, SimCallingServer.Agent agent) {
        if (route.equals("POST calls/recording/upload")) {
            // The multipart body is not parsed; the upload is acknowledged as the server does.
            return Map.of("upload_confirmed", true);
        }
        return SimCallingServer.NOT_FOUND;
    }
}
