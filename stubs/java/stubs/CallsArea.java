/*
 * Part of the stand-in for the company's REST server (see SimCallingServer): the endpoints of the
 * in-call jobs. It keeps the calls in memory: a phone call logged by the incoming-call screen
 * (calls/log) gets a row whose status, duration and recording the end of the call update; a SIM
 * call started through the server (calls/initiate) gets a row that calls/status and calls/{id}/end
 * move on, and queue/pending lists the SIM calls still waiting to be dialled.
 */
package stubs;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class CallsArea implements SimCallingServer.Area {
    /** Phone calls logged by the app (mobile call-log rows), by id. */
    final Map<Long, Map<String, Object>> callLogs = new ConcurrentHashMap<>();
    /** SIM calls started through the server, by id. */
    final Map<Long, Map<String, Object>> simCalls = new ConcurrentHashMap<>();

    @Override
    public Object handle(SimCallingServer server, HttpExchange exchange, String route, JsonObject body, SimCallingServer.Agent agent) {
        String[] parts = route.split(" ", 2)[1].split("/");
        String method = route.substring(0, route.indexOf(' '));
        if (route.equals("POST calls/log")) {
            Map<String, Object> row = new LinkedHashMap<>();
            long id = server.ids.incrementAndGet();
            row.put("id", id);
            row.put("agent_id", agent.agentId);
            row.put("phone_number", SimCallingServer.string(body, "phone_number"));
            row.put("call_type", SimCallingServer.string(body, "call_type"));
            row.put("source", SimCallingServer.string(body, "source"));
            row.put("started_at", SimCallingServer.orElse(SimCallingServer.string(body, "started_at"), SimCallingServer.now()));
            row.put("status", "initiated");
            row.put("duration", 0);
            row.put("recording_url", null);
            callLogs.put(id, row);
            return Map.of("id", id);
        }
        // PUT calls/log/{id}/status and POST calls/log/{id}/recording/upload
        if (parts.length >= 4 && parts[0].equals("calls") && parts[1].equals("log")) {
            Map<String, Object> row = callLogs.get(Long.parseLong(parts[2]));
            if (row == null) return SimCallingServer.NOT_FOUND;
            String rest = route.substring(route.indexOf(parts[2]) + parts[2].length());
            if (method.equals("PUT") && rest.equals("/status")) {
                row.put("status", SimCallingServer.orElse(SimCallingServer.string(body, "status"), (String) row.get("status")));
                if (body.has("duration") && !body.get("duration").isJsonNull()) row.put("duration", body.get("duration").getAsInt());
                row.put("ended_at", SimCallingServer.orElse(SimCallingServer.string(body, "ended_at"), SimCallingServer.now()));
                return null;
            }
            if (method.equals("POST") && rest.equals("/recording/upload")) {
                String url = "recordings/call_log_" + row.get("id") + ".audio";
                row.put("recording_url", url);
                Map<String, Object> ack = new LinkedHashMap<>();
                ack.put("recording_url", url);
                ack.put("upload_confirmed", true);
                ack.put("confirmed_mobile_call_log_id", row.get("id"));
                return ack;
            }
            return SimCallingServer.NOT_FOUND;
        }
        if (route.equals("POST calls/initiate")) {
            Map<String, Object> call = new LinkedHashMap<>();
            long id = server.ids.incrementAndGet();
            call.put("id", id);
            call.put("agent_id", agent.agentId);
            call.put("phone_number", SimCallingServer.orElse(SimCallingServer.string(body, "to_number"), SimCallingServer.string(body, "phone_number")));
            call.put("lead_id", body.has("lead_id") && !body.get("lead_id").isJsonNull() ? body.get("lead_id").getAsLong() : null);
            call.put("campaign_id", body.has("campaign_id") && !body.get("campaign_id").isJsonNull() ? body.get("campaign_id").getAsLong() : null);
            call.put("status", "initiated");
            call.put("duration", 0);
            call.put("created_at", SimCallingServer.now());
            simCalls.put(id, call);
            return call;
        }
        if (route.equals("POST calls/status")) {
            Map<String, Object> call = body.has("call_id") ? simCalls.get(body.get("call_id").getAsLong()) : null;
            if (call == null) return SimCallingServer.NOT_FOUND;
            call.put("status", SimCallingServer.orElse(SimCallingServer.string(body, "status"), (String) call.get("status")));
            if (body.has("duration") && !body.get("duration").isJsonNull()) call.put("duration", body.get("duration").getAsInt());
            return call;
        }
        if (method.equals("POST") && parts.length == 3 && parts[0].equals("calls") && parts[2].equals("end")) {
            Map<String, Object> call = simCalls.get(Long.parseLong(parts[1]));
            if (call == null) return SimCallingServer.NOT_FOUND;
            call.put("status", "completed");
            call.put("ended_at", SimCallingServer.now());
            return call;
        }
        if (route.equals("POST calls/recording/upload")) {
            // The multipart body is not parsed; the upload is acknowledged as the server does.
            return Map.of("upload_confirmed", true);
        }
        if (route.equals("GET queue/pending")) {
            List<Map<String, Object>> pending = new ArrayList<>();
            for (Map<String, Object> call : simCalls.values()) {
                if ("initiated".equals(call.get("status")) || "pending".equals(call.get("status"))) pending.add(call);
            }
            return pending;
        }
        return SimCallingServer.NOT_FOUND;
    }
}
