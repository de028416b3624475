/*
 * Part of the stand-in for the company's REST server (see SimCallingServer): the location area.
 * Agents' location pings arrive with session start and end (SimCallingServer hands each ping
 * body to record, as with the heartbeat's fix); one teammate, "Field Agent" (agent 12), is
 * seeded with two pings of today, a call at 11:00 with its recording link and a ping two days back.
 * The live map lists every agent with a ping, an agent's trail and events are its pings between
 * from and to (the trail with its length along them), and map loads are counted.
 */
package stubs;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LocationArea implements SimCallingServer.Area {
    int mapLoads;
    private final SimCallingServer.Agent teammate = new SimCallingServer.Agent(2, 12, "Field Agent", "field@example.com", "");

    LocationArea() {
        teammate.pings.add(seedPing(1, "session_start", 19.0760, 72.8777, 9));
        teammate.pings.add(seedPing(2, "ping", 19.0820, 72.8810, 10));
        Map<String, Object> call = seedPing(3, "call", 19.0831, 72.8822, 11);
        call.put("phone", "+919800011111");
        call.put("duration", 95);
        call.put("recording_url", "https://recordings.example.com/calls/3.m4a");
        teammate.pings.add(call);
        // A ping two days back, for a history over several days.
        Map<String, Object> earlier = seedPing(4, "ping", 19.0700, 72.8700, 0);
        earlier.put("recorded_at", java.time.OffsetDateTime.now(SimCallingServer.IST).minusDays(2).withNano(0).format(java.time.format.DateTimeFormatter.ISO_OFFSET_DATE_TIME));
        teammate.pings.add(0, earlier);
    }

    private static Map<String, Object> seedPing(long id, String kind, double lat, double lng, int hour) {
        Map<String, Object> ping = new LinkedHashMap<>();
        ping.put("id", id);
        ping.put("event_type", kind);
        ping.put("latitude", lat);
        ping.put("longitude", lng);
        ping.put("accuracy", 12.0f);
        ping.put("recorded_at", java.time.LocalDate.now(SimCallingServer.IST) + String.format("T%02d:00:00+05:30", hour));
        return ping;
    }

    /** Keeps a ping the app sent with a session transition (kind "session_start" or "session_end"). */
    static void record(SimCallingServer server, SimCallingServer.Agent agent, JsonObject body, String kind) {
        if (!body.has("latitude") || body.get("latitude").isJsonNull()) return;
        Map<String, Object> ping = new LinkedHashMap<>();
        ping.put("id", server.ids.incrementAndGet());
        ping.put("event_type", kind);
        ping.put("latitude", body.get("latitude").getAsDouble());
        ping.put("longitude", body.get("longitude").getAsDouble());
        ping.put("accuracy", body.has("accuracy") && !body.get("accuracy").isJsonNull() ? body.get("accuracy").getAsFloat() : null);
        ping.put("recorded_at", SimCallingServer.now());
        agent.pings.add(ping);
    }

    @Override
    public Object handle(SimCallingServer server, HttpExchange exchange, String route, JsonObject body, SimCallingServer.Agent agent) {
        if (route.equals("GET location/live")) {
            List<Map<String, Object>> agents = new ArrayList<>();
            for (SimCallingServer.Agent known : List.of(agent, teammate)) {
                if (known.pings.isEmpty()) continue;
                Map<String, Object> last = known.pings.get(known.pings.size() - 1);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("agent_id", known.agentId);
                row.put("user_id", known.userId);
                row.put("name", known.name);
                row.put("latitude", last.get("latitude"));
                row.put("longitude", last.get("longitude"));
                row.put("accuracy", last.get("accuracy"));
                row.put("recorded_at", last.get("recorded_at"));
                row.put("status", known == teammate || known.openSession != null ? "active" : "offline");
                row.put("checked_in", known == teammate || known.openSession != null);
                row.put("on_call", false);
                agents.add(row);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("agents", agents);
            data.put("interval", 30);
            return data;
        }
        if (route.equals("POST location/map-load")) {
            mapLoads++;
            return null;
        }
        for (SimCallingServer.Agent known : List.of(agent, teammate)) {
            String prefix = "GET location/agents/" + known.agentId + "/";
            if (route.equals(prefix + "events") || route.equals(prefix + "trail")) return history(exchange, route, known);
        }
        return SimCallingServer.NOT_FOUND;
    }

    /** A time as the app sends it: ISO with an offset or Z, or "yyyy-MM-dd HH:mm:ss" in India Standard Time. */
    private static java.time.Instant instant(String text) {
        String iso = text.trim().replace(' ', 'T');
        try {
            return java.time.OffsetDateTime.parse(iso).toInstant();
        } catch (java.time.format.DateTimeParseException e) {
            return java.time.LocalDateTime.parse(iso).atZone(SimCallingServer.IST).toInstant();
        }
    }

    /** The great-circle distance between two trail points, in metres. */
    private static double metres(Map<String, Object> a, Map<String, Object> b) {
        double lat1 = Math.toRadians((Double) a.get("lat"));
        double lat2 = Math.toRadians((Double) b.get("lat"));
        double lng = Math.toRadians((Double) b.get("lng") - (Double) a.get("lng"));
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(lng / 2), 2);
        return 2 * 6_371_000 * Math.asin(Math.sqrt(h));
    }

    private static Object history(HttpExchange exchange, String route, SimCallingServer.Agent agent) {
        {
            String from = SimCallingServer.query(exchange, "from");
            String to = SimCallingServer.query(exchange, "to");
            List<Map<String, Object>> events = new ArrayList<>();
            List<Map<String, Object>> points = new ArrayList<>();
            for (Map<String, Object> ping : agent.pings) {
                java.time.Instant at = instant(String.valueOf(ping.get("recorded_at")));
                if (from != null && at.isBefore(instant(from))) continue;
                if (to != null && at.isAfter(instant(to))) continue;
                Map<String, Object> event = new LinkedHashMap<>(ping);
                event.put("agent_name", agent.name);
                event.put("label", ping.get("event_type"));
                events.add(event);
                Map<String, Object> point = new LinkedHashMap<>();
                point.put("lat", ping.get("latitude"));
                point.put("lng", ping.get("longitude"));
                point.put("at", ping.get("recorded_at"));
                point.put("accuracy", ping.get("accuracy"));
                point.put("source", ping.get("event_type"));
                points.add(point);
            }
            if (route.endsWith("events")) return events;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("points", points);
            double distance = 0;
            for (int i = 1; i < points.size(); i++) distance += metres(points.get(i - 1), points.get(i));
            data.put("distance_m", distance);
            return data;
        }
    }
}
