/*
 * Part of the stand-in for the company's REST server (SimCallingServer): SIM registration. It keeps
 * each agent's registered SIM and SIM-change request in memory (none at start): registering
 * stores the SIM, verifying finds a registered number, the current SIM is the agent's last
 * registration, and a change request stays pending until the manager approves it on the company's web
 * app (not part of the app: approveSimChanges); the change-request status answers the latest request
 * with its status (an approved one until a new SIM is registered).
 */
package stubs;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class SimArea implements SimCallingServer.Area {

    /** Registered SIMs by agent id. */
    final Map<Long, Map<String, Object>> registrations = new ConcurrentHashMap<>();
    /** SIM-change requests by agent id. */
    final Map<Long, Map<String, Object>> changeRequests = new ConcurrentHashMap<>();

    @Override
    public Object handle(SimCallingServer server, HttpExchange exchange, String route, JsonObject body, SimCallingServer.Agent agent) {
        switch (route) {
            case "POST sim/register": {
                String number = SimCallingServer.string(body, "sim_number");
                if (number == null || number.isEmpty()) throw new IllegalArgumentException("SIM number is required");
                Map<String, Object> reg = new LinkedHashMap<>();
                reg.put("registration_id", server.ids.incrementAndGet());
                reg.put("sim_number", number);
                reg.put("sim_iccid", SimCallingServer.string(body, "sim_iccid"));
                reg.put("sim_imsi", SimCallingServer.string(body, "sim_imsi"));
                reg.put("carrier_name", SimCallingServer.string(body, "carrier_name"));
                reg.put("status", "active");
                reg.put("registered_at", SimCallingServer.now());
                reg.put("last_verified_at", SimCallingServer.now());
                reg.put("device_id", body.has("device_id") ? body.get("device_id").getAsLong() : null);
                registrations.put(agent.agentId, reg);
                Map<String, Object> request = changeRequests.get(agent.agentId);
                if (request != null && "approved".equals(request.get("status"))) changeRequests.remove(agent.agentId);
                return reg;
            }
            case "POST sim/verify": {
                String number = SimCallingServer.string(body, "sim_number");
                for (Map<String, Object> reg : registrations.values()) {
                    if (reg.get("sim_number").equals(number)) {
                        reg.put("last_verified_at", SimCallingServer.now());
                        Map<String, Object> data = new LinkedHashMap<>();
                        data.put("registration_id", reg.get("registration_id"));
                        data.put("sim_number", number);
                        data.put("status", reg.get("status"));
                        data.put("last_verified_at", reg.get("last_verified_at"));
                        return data;
                    }
                }
                throw new SimCallingServer.Reply(200, Map.of("success", false, "message", "SIM not registered"));
            }
            case "GET sim/current": {
                Map<String, Object> reg = registrations.get(agent.agentId);
                if (reg == null) throw new IllegalArgumentException("No SIM registered");
                return reg;
            }
            case "POST sim/request-change": {
                Map<String, Object> reg = registrations.get(agent.agentId);
                Map<String, Object> request = new LinkedHashMap<>();
                request.put("has_pending_request", true);
                request.put("request_id", server.ids.incrementAndGet());
                request.put("status", "pending");
                request.put("status_display", "Pending approval");
                request.put("reason", SimCallingServer.string(body, "reason"));
                request.put("created_at", SimCallingServer.now());
                request.put("current_sim_number", reg == null ? SimCallingServer.string(body, "current_sim_number") : reg.get("sim_number"));
                request.put("awaiting_final_approval", true);
                request.put("can_register_sim", false);
                changeRequests.put(agent.agentId, request);
                return null;
            }
            case "GET sim/change-request-status": {
                Map<String, Object> request = changeRequests.get(agent.agentId);
                Map<String, Object> reply = new LinkedHashMap<>();
                reply.put("success", true);
                reply.put("message", null);
                reply.put("has_pending_request", request != null);
                reply.put("data", request);
                return new SimCallingServer.Raw(reply);
            }
            default:
                return SimCallingServer.NOT_FOUND;
        }
    }

    /** The manager approves each pending change request: the agent may register a new SIM. */
    void approvePending() {
        for (Map<String, Object> request : changeRequests.values()) {
            if (!"pending".equals(request.get("status"))) continue;
            request.put("status", "approved");
            request.put("status_display", "Approved");
            request.put("approved_at", SimCallingServer.now());
            request.put("approved_by", "Manager");
            request.put("awaiting_final_approval", false);
            request.put("can_register_sim", true);
        }
    }
}
