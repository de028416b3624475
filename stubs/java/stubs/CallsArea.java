/*
 * Part of the stand-in for the company's REST server (see SimCallingServer): the in-call jobs'
 * endpoint that no other area answers. The calls themselves are kept by CallHistoryArea
 * (calls/log), QueueArea (calls/initiate, calls/status, queue/pending) and RecordingsArea (a
 * call's recording upload); this area takes the plain recording upload of a SIM call and sets
 * that call's recording, as RecordingsArea does for a call log (and refuses it while the company has
 * paused recording uploads).
 */
package stubs;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.util.Map;

final class CallsArea implements SimCallingServer.Area {

    @Override
    public Object handle(SimCallingServer server, HttpExchange exchange, String route, JsonObject body, SimCallingServer.Agent agent) {
        if (route.equals("POST calls/recording/upload")) {
            // The multipart form: call_id and the file part, "recording_file" from the app's API or "recording" from the second API.
            String file = SimCallingServer.orElse(SimCallingServer.string(body, "recording_file"), SimCallingServer.string(body, "recording"));
            String callId = SimCallingServer.string(body, "call_id");
            // While the company has paused uploads the server takes no recording, as RecordingsArea refuses them.
            if (server.recordingUploadsPaused) throw new SimCallingServer.Reply(403, Map.of("success", false, "message", "Recording uploads are paused"));
            Map<String, Object> call = callId == null || !callId.matches("\\d+") ? null
                    : server.area(QueueArea.class).simCall(server, agent, Long.parseLong(callId));
            if (call == null || file == null) {
                throw new SimCallingServer.Reply(422, Map.of("success", false, "message", call == null ? "Call not found" : "No recording file"));
            }
            String url = server.baseUrl() + "recordings/sim_call_" + call.get("id") + "/" + file;
            call.put("recording_url", url);
            return Map.of("recording_url", url, "upload_confirmed", true, "confirmed_sim_call_id", call.get("id"));
        }
        return SimCallingServer.NOT_FOUND;
    }
}
