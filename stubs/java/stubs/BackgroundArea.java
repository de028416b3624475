/*
 * Part of the stand-in for the company's REST server (see SimCallingServer): the endpoints of the
 * background jobs. calls/log/sync takes the device calls the app pushes after a call or a call-log
 * change; a call not seen before (same phone_number and started_at) is created, one seen before
 * (synced earlier, or held in the call history, as a call the app logged when it was placed) is
 * matched, and both lists come back. A created call becomes a row of the call history that
 * CallHistoryArea keeps (calls/history lists it).
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class BackgroundArea implements SimCallingServer.Area {
    /** Device calls synced so far, keyed by phone number and start time. */
    final Map<String, Map<String, Object>> syncedCalls = new ConcurrentHashMap<>();

    @Override
    public Object handle(SimCallingServer server, HttpExchange exchange, String route, JsonObject body, SimCallingServer.Agent agent) {
        if (route.equals("POST calls/log/sync")) {
            List<Object> created = new ArrayList<>();
            List<Object> matched = new ArrayList<>();
            JsonArray calls = body != null && body.has("calls") && body.get("calls").isJsonArray() ? body.getAsJsonArray("calls") : new JsonArray();
            for (JsonElement element : calls) {
                JsonObject call = element.getAsJsonObject();
                String phone = SimCallingServer.string(call, "phone_number");
                String startedAt = SimCallingServer.string(call, "started_at");
                Map<String, Object> row = Map.of("phone_number", String.valueOf(phone), "started_at", String.valueOf(startedAt),
                        "call_type", String.valueOf(SimCallingServer.string(call, "call_type")), "agent_id", agent.agentId);
                synchronized (syncedCalls) {
                    Map<String, Object> seen = syncedCalls.get(phone + "@" + startedAt);
                    Map<String, Object> held = seen == null ? server.area(CallHistoryArea.class).held(phone, startedAt) : null;
                    if (held != null) {
                        // A call the history already holds (the app logged it with calls/log when it was placed).
                        seen = new LinkedHashMap<>(row);
                        seen.put("id", held.get("id"));
                        syncedCalls.put(phone + "@" + startedAt, seen);
                    }
                    if (seen == null) {
                        // The server keeps a synced call as a row of the agent's call history
                        // (calls/history); that row's id is the one the reply carries.
                        Map<String, Object> logged = new LinkedHashMap<>(row);
                        logged.put("id", server.area(CallHistoryArea.class).addSyncedCall(server, call).get("id"));
                        syncedCalls.put(phone + "@" + startedAt, logged);
                        created.add(logged);
                    } else {
                        matched.add(seen);
                    }
                }
            }
            return Map.of("created", created, "matched", matched);
        }
        return SimCallingServer.NOT_FOUND;
    }
}
