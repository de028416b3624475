/*
 * Part of the stand-in for the company's REST server (see SimCallingServer): the dashboard's and
 * the agent profile's endpoints. The agent's profile (first and last name, e-mail, phone, whether a
 * photo is on file) lives here in memory; the profile screen's multipart save changes it and every
 * later load returns the change.
 */
package stubs;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class DashboardArea implements SimCallingServer.Area {

    /** Each agent's profile fields, by agent id, made from the account on first use. */
    private final Map<Long, Map<String, Object>> profiles = new ConcurrentHashMap<>();

    @Override
    public Object handle(SimCallingServer server, HttpExchange exchange, String route, JsonObject body,
            SimCallingServer.Agent agent) {
        switch (route) {
            case "GET agent/profile":
                return profileJson(profileOf(agent));
            case "POST agent/profile": {
                Map<String, Object> profile = profileOf(agent);
                for (String field : new String[] {"first_name", "last_name", "email", "phone"}) {
                    String value = SimCallingServer.string(body, field);
                    if (value != null) profile.put(field, value.trim());
                }
                if (body.has("profile_photo")) profile.put("has_custom_photo", true);
                if ("1".equals(SimCallingServer.string(body, "remove_profile_photo"))
                        || "true".equals(SimCallingServer.string(body, "remove_profile_photo"))) {
                    profile.put("has_custom_photo", false);
                }
                return profileJson(profile);
            }
            default:
                return SimCallingServer.NOT_FOUND;
        }
    }

    private Map<String, Object> profileOf(SimCallingServer.Agent agent) {
        return profiles.computeIfAbsent(agent.agentId, id -> {
            String[] names = agent.name.split(" ", 2);
            Map<String, Object> profile = new LinkedHashMap<>();
            profile.put("user_id", agent.userId);
            profile.put("agent_id", agent.agentId);
            profile.put("first_name", names[0]);
            profile.put("last_name", names.length > 1 ? names[1] : "");
            profile.put("email", agent.email);
            profile.put("phone", "");
            profile.put("has_custom_photo", false);
            return profile;
        });
    }

    private static Map<String, Object> profileJson(Map<String, Object> profile) {
        Map<String, Object> data = new LinkedHashMap<>(profile);
        String full = (profile.get("first_name") + " " + profile.get("last_name")).trim();
        data.put("full_name", full);
        StringBuilder initials = new StringBuilder();
        for (String part : full.split(" ")) {
            if (!part.isEmpty()) initials.append(Character.toUpperCase(part.charAt(0)));
        }
        data.put("initials", initials.length() == 0 ? "?" : initials.toString());
        boolean photo = Boolean.TRUE.equals(profile.get("has_custom_photo"));
        data.put("profile_photo_url", photo ? "/storage/agent-profiles/" + profile.get("agent_id") + ".jpg" : null);
        return data;
    }
}
