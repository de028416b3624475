/*
 * Part of the stand-in for the company's REST server (see SimCallingServer): the dialer's
 * endpoints. Server contacts and favourites (two seed contacts, one a favourite), the agent's call
 * history (calls/log adds a row, calls/history lists them, status/personal/delete change them),
 * blocked numbers, and each call's recording link. State is in memory, per server. Seed data: one
 * answered call from Ravi Kumar yesterday (id 9001, 95 s) whose recording the server holds at
 * recordings/call_9001.m4a on its own host.
 */
package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class CallHistoryArea implements SimCallingServer.Area {

    private static final Pattern LOG_ID = Pattern.compile("(PUT|DELETE) calls/log/(\\d+)(/status)?");
    private static final Pattern PERSONAL = Pattern.compile("PUT calls/(\\d+)/personal");
    private static final Pattern BLOCKED_ID = Pattern.compile("DELETE blocked-numbers/(\\d+)");

    private final List<Map<String, Object>> contacts = new ArrayList<>();
    final List<Map<String, Object>> calls = new ArrayList<>();
    /** Rows a sync created or a synced call matched (held). */
    private final java.util.Set<Map<String, Object>> synced = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    private final List<Map<String, Object>> blocked = new ArrayList<>();
    /** Ids of calls whose recording the app reported missing when it tried to play it. */
    final List<Long> playMissing = new ArrayList<>();

    CallHistoryArea() {
        contacts.add(contact(1, "Asha Verma", "+919800000001", "asha@example.com", "Verma Traders", true));
        contacts.add(contact(2, "Ravi Kumar", "+919800000002", "ravi@example.com", "Kumar & Sons", false));
    }

    /** The seeded call with a recording. */
    static final long SEED_CALL_ID = 9001;
    private boolean seeded;

    /** Adds the seeded call once the server's address is known (its recording link is on that host). */
    private void seed(SimCallingServer server) {
        if (seeded) return;
        seeded = true;
        Map<String, Object> seed = new LinkedHashMap<>();
        String yesterday = java.time.OffsetDateTime.now(SimCallingServer.IST).minusDays(1).withNano(0).toString();
        seed.put("id", SEED_CALL_ID);
        seed.put("phone_number", "+919800000002");
        seed.put("call_type", "incoming");
        seed.put("source", "mobile");
        seed.put("status", "completed");
        seed.put("duration", 95);
        seed.put("started_at", yesterday);
        seed.put("ended_at", yesterday);
        seed.put("contact_name", "Ravi Kumar");
        seed.put("sim_slot", 0);
        seed.put("is_personal", false);
        seed.put("is_official", true);
        seed.put("created_at", yesterday);
        seed.put("recording_url", server.baseUrl() + "recordings/call_" + SEED_CALL_ID + ".m4a");
        seed.put("is_blocked", false);
        calls.add(seed);
    }

    private static Map<String, Object> contact(long id, String name, String phone, String email, String company, boolean favourite) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", id);
        c.put("name", name);
        c.put("phone", phone);
        c.put("email", email);
        c.put("company", company);
        c.put("status", "active");
        c.put("favourite", favourite);
        return c;
    }

    @Override
    public synchronized Object handle(SimCallingServer server, HttpExchange exchange, String route, JsonObject body, SimCallingServer.Agent agent) {
        seed(server);
        switch (route) {
            case "GET contacts": {
                String search = SimCallingServer.query(exchange, "search");
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> c : contacts) {
                    if (search == null || search.isEmpty()
                            || String.valueOf(c.get("name")).toLowerCase().contains(search.toLowerCase())
                            || String.valueOf(c.get("phone")).contains(search)) out.add(withBlockStatus(c));
                }
                return out;
            }
            case "GET contacts/favourites": {
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> c : contacts) if (Boolean.TRUE.equals(c.get("favourite"))) out.add(c);
                return out;
            }
            case "GET calls/history": {
                String date = SimCallingServer.query(exchange, "date");
                List<Map<String, Object>> out = new ArrayList<>();
                for (int i = calls.size() - 1; i >= 0; i--) {
                    Map<String, Object> call = calls.get(i);
                    if (date == null || String.valueOf(call.get("created_at")).startsWith(date)) out.add(call);
                }
                return out;
            }
            case "POST calls/log": {
                Map<String, Object> call = new LinkedHashMap<>();
                long id = server.ids.incrementAndGet();
                call.put("id", id);
                call.put("phone_number", SimCallingServer.string(body, "phone_number"));
                call.put("call_type", SimCallingServer.orElse(SimCallingServer.string(body, "call_type"), "outgoing"));
                call.put("source", SimCallingServer.orElse(SimCallingServer.string(body, "source"), "mobile"));
                call.put("status", "initiated");
                call.put("duration", body.has("duration") && !body.get("duration").isJsonNull() ? body.get("duration").getAsInt() : null);
                call.put("started_at", SimCallingServer.orElse(SimCallingServer.string(body, "started_at"), SimCallingServer.now()));
                call.put("ended_at", SimCallingServer.string(body, "ended_at"));
                call.put("contact_name", nameOf(SimCallingServer.string(body, "phone_number")));
                call.put("sim_slot", body.has("sim_slot") && !body.get("sim_slot").isJsonNull() ? body.get("sim_slot").getAsInt() : null);
                call.put("is_personal", false);
                call.put("is_official", true);
                call.put("created_at", SimCallingServer.now());
                call.put("recording_url", null);
                call.put("is_blocked", false);
                calls.add(call);
                server.area(ActivitiesArea.class).addCall(server, call, "mobile_call_log_id", "incoming".equals(call.get("call_type")) ? "inbound" : "outbound");
                return Map.of("id", id);
            }
            case "PUT calls/mark-personal": {
                boolean personal = body.has("is_personal") && body.get("is_personal").getAsBoolean();
                List<Long> ids = new ArrayList<>();
                if (body.has("call_log_ids")) for (JsonElement e : body.getAsJsonArray("call_log_ids")) ids.add(e.getAsLong());
                for (Map<String, Object> call : calls) {
                    if (ids.contains(((Number) call.get("id")).longValue())) markPersonal(call, personal);
                }
                return null;
            }
            case "GET calls/recording/for-history": {
                Map<String, Object> call = find(calls, Long.parseLong(SimCallingServer.orElse(SimCallingServer.query(exchange, "call_id"), "0")));
                if (call == null) throw new IllegalArgumentException("No such call");
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("recording_url", call.get("recording_url"));
                data.put("duration", call.get("duration"));
                return data;
            }
            case "POST calls/recording/play-missing":
                playMissing.add(body.has("call_id") ? body.get("call_id").getAsLong() : 0L);
                return null;
            case "GET blocked-numbers":
                return new ArrayList<>(blocked);
            case "POST blocked-numbers": {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", server.ids.incrementAndGet());
                item.put("phone_number", SimCallingServer.string(body, "phone_number"));
                item.put("label", SimCallingServer.string(body, "label"));
                item.put("created_at", SimCallingServer.now());
                blocked.add(item);
                return item;
            }
            default:
                break;
        }
        Matcher m = LOG_ID.matcher(route);
        if (m.matches()) {
            Map<String, Object> call = find(calls, Long.parseLong(m.group(2)));
            if (call == null) throw new IllegalArgumentException("No such call log");
            if (m.group(1).equals("DELETE") && m.group(3) == null) {
                calls.remove(call);
                server.area(ActivitiesArea.class).removeCall(call);
                return null;
            }
            if (m.group(3) != null && m.group(1).equals("PUT")) {
                call.put("status", SimCallingServer.orElse(SimCallingServer.string(body, "status"), String.valueOf(call.get("status"))));
                if (body.has("duration") && !body.get("duration").isJsonNull()) call.put("duration", body.get("duration").getAsInt());
                if (body.has("ended_at")) call.put("ended_at", SimCallingServer.string(body, "ended_at"));
                return null;
            }
            return SimCallingServer.NOT_FOUND;
        }
        m = PERSONAL.matcher(route);
        if (m.matches()) {
            Map<String, Object> call = find(calls, Long.parseLong(m.group(1)));
            if (call == null) throw new IllegalArgumentException("No such call log");
            markPersonal(call, body.has("is_personal") && body.get("is_personal").getAsBoolean());
            return null;
        }
        m = BLOCKED_ID.matcher(route);
        if (m.matches()) {
            Map<String, Object> item = find(blocked, Long.parseLong(m.group(1)));
            if (item == null) throw new IllegalArgumentException("No such blocked number");
            blocked.remove(item);
            return null;
        }
        return SimCallingServer.NOT_FOUND;
    }

    /**
     * A device call the app synced (calls/log/sync, BackgroundArea): the server keeps it as a row
     * of the agent's call history, as calls/log does, and calls/history lists it; the timeline
     * (ActivitiesArea) lists it as a call activity.
     */
    synchronized Map<String, Object> addSyncedCall(SimCallingServer server, JsonObject entry) {
        Map<String, Object> call = new LinkedHashMap<>();
        call.put("id", server.ids.incrementAndGet());
        call.put("phone_number", SimCallingServer.string(entry, "phone_number"));
        call.put("call_type", SimCallingServer.string(entry, "call_type"));
        call.put("source", SimCallingServer.orElse(SimCallingServer.string(entry, "source"), "mobile"));
        call.put("status", SimCallingServer.orElse(SimCallingServer.string(entry, "status"), "completed"));
        call.put("duration", entry.has("duration") && !entry.get("duration").isJsonNull() ? entry.get("duration").getAsInt() : null);
        call.put("started_at", SimCallingServer.string(entry, "started_at"));
        call.put("ended_at", SimCallingServer.string(entry, "ended_at"));
        call.put("contact_name", SimCallingServer.orElse(SimCallingServer.string(entry, "contact_name"), nameOf(SimCallingServer.string(entry, "phone_number"))));
        call.put("sim_slot", entry.has("sim_slot") && !entry.get("sim_slot").isJsonNull() ? entry.get("sim_slot").getAsInt() : null);
        call.put("is_personal", false);
        call.put("is_official", true);
        call.put("created_at", SimCallingServer.now());
        call.put("recording_url", null);
        call.put("is_blocked", false);
        calls.add(call);
        synced.add(call);
        server.area(ActivitiesArea.class).addCall(server, call, "mobile_call_log_id", "incoming".equals(call.get("call_type")) ? "inbound" : "outbound");
        return call;
    }

    /**
     * The row of the call history with this number that the app logged itself (calls/log) and that
     * no synced call has matched yet, the nearest that started within 5 s of startedAt (in whatever
     * offset), or null; the synced call takes it. The app logs a call's start when it builds the
     * payload, the phone's call log a moment apart.
     */
    synchronized Map<String, Object> held(String phone, String startedAt) {
        Map<String, Object> nearest = null;
        long best = 5_001;
        for (Map<String, Object> call : calls) {
            if (startedAt == null || call.get("started_at") == null || synced.contains(call) || !String.valueOf(phone).equals(call.get("phone_number"))) continue;
            long apart = Math.abs(java.time.Duration.between(java.time.OffsetDateTime.parse((String) call.get("started_at")), java.time.OffsetDateTime.parse(startedAt)).toMillis());
            if (apart < best) {
                best = apart;
                nearest = call;
            }
        }
        if (nearest != null) synced.add(nearest);
        return nearest;
    }

    private static void markPersonal(Map<String, Object> call, boolean personal) {
        call.put("is_personal", personal);
        call.put("is_official", !personal);
    }

    /** The contact as listed: its status is "blocked" while its number is on the blocked list. */
    private Map<String, Object> withBlockStatus(Map<String, Object> c) {
        Map<String, Object> row = new LinkedHashMap<>(c);
        for (Map<String, Object> b : blocked) if (String.valueOf(c.get("phone")).equals(b.get("phone_number"))) row.put("status", "blocked");
        return row;
    }

    private String nameOf(String phone) {
        for (Map<String, Object> c : contacts) if (String.valueOf(c.get("phone")).equals(phone)) return (String) c.get("name");
        return null;
    }

    private static Map<String, Object> find(List<Map<String, Object>> rows, long id) {
        for (Map<String, Object> row : rows) if (((Number) row.get("id")).longValue() == id) return row;
        return null;
    }
}
