/*
 * Part of the stand-in for the company's REST server (see SimCallingServer): the outbound call
 * queue, the calls placed from it and the disposition form filled after each call. State is kept
 * in memory per agent. Seed data: two call requests from the web queue (Asha Rao, Vikram Shah)
 * and two ended calls (Ravi Kumar, Meera Iyer) that still wait for their disposition; one form
 * ("Call outcome": outcome select, required, and notes).
 * A queued request is acknowledged (queue/acknowledge), reported ringing, rejected or missed
 * (calls/status; the last two take it off the queue; an acknowledged request keeps taking its
 * status) or accepted: calls/initiate makes a SIM call and takes the request off the queue; the
 * call keeps the request's caller (queued or acknowledged), else the name of its lead (LeadsArea),
 * and its campaign's entry for the lead (campaign_lead_id, which its pending disposition carries).
 * A request that the phone dials itself (calls/status "accepted", a plain SIM dial) becomes a SIM
 * call under the request's id, with its caller, lead and campaign. calls/status moves a SIM call
 * on, and an ended call waits for its disposition until disposition/submit records one; its end
 * is shown (ended_at_display) in India Standard Time, as the app's own displays read.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class QueueArea implements SimCallingServer.Area {

    static final long FORM_ID = 1;
    private static final ZoneId IST = ZoneId.of("Asia/Kolkata");

    /** One agent's queue and SIM calls. */
    private static final class Queue {
        final List<Map<String, Object>> pending = new ArrayList<>();
        final Map<Long, Map<String, Object>> simCalls = new LinkedHashMap<>();
        /** Requests taken off the queue by an acknowledge, whose later status (ringing, a plain dial) is still recorded. */
        final List<Map<String, Object>> answered = new ArrayList<>();
        final List<Map<String, Object>> dispositions = new ArrayList<>();
    }

    private final Map<Long, Queue> queues = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();

    private Queue queueOf(SimCallingServer server, SimCallingServer.Agent agent) {
        return queues.computeIfAbsent(agent.agentId, k -> {
            Queue q = new Queue();
            q.pending.add(queueCall(server.ids.incrementAndGet(), "+919876543210", "Asha Rao", 41L, "web"));
            q.pending.add(queueCall(server.ids.incrementAndGet(), "+919811122233", "Vikram Shah", 42L, "web"));
            for (String[] lead : new String[][] {{"+919812345678", "Ravi Kumar", "43"}, {"+919845012345", "Meera Iyer", "44"}}) {
                Map<String, Object> ended = simCall(server.ids.incrementAndGet(), lead[0], lead[1], Long.parseLong(lead[2]), "completed");
                ended.put("started_at", SimCallingServer.now());
                ended.put("ended_at", SimCallingServer.now());
                ended.put("duration", 95);
                q.simCalls.put((Long) ended.get("id"), ended);
            }
            return q;
        });
    }

    private static Map<String, Object> queueCall(long id, String phone, String leadName, Long leadId, String source) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", id);
        c.put("phone_number", phone);
        c.put("phone_display", phone);
        c.put("number_masked", false);
        c.put("caller_id", null);
        c.put("lead_id", leadId);
        c.put("lead_name", leadName);
        c.put("priority", "normal");
        c.put("source", source);
        c.put("created_at", SimCallingServer.now());
        return c;
    }

    private static Map<String, Object> simCall(long id, String phone, String leadName, Long leadId, String status) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", id);
        c.put("phone_number", phone);
        c.put("phone_display", phone);
        c.put("number_masked", false);
        c.put("caller_id", null);
        c.put("lead_id", leadId);
        c.put("lead_name", leadName);
        c.put("campaign_id", null);
        c.put("campaign_lead_id", null);
        c.put("status", status);
        c.put("duration", null);
        c.put("started_at", null);
        c.put("answered_at", null);
        c.put("ended_at", null);
        c.put("lead", null);
        c.put("call_log_id", null);
        c.put("disposed", false);
        return c;
    }

    @Override
    public Object handle(SimCallingServer server, HttpExchange exchange, String route, JsonObject body, SimCallingServer.Agent agent) {
        Queue q = queueOf(server, agent);
        synchronized (q) {
            if (route.equals("GET queue/pending")) return pending(q);
            if (route.equals("POST queue/acknowledge")) {
                long id = body.has("call_id") ? body.get("call_id").getAsLong() : -1;
                q.pending.stream().filter(c -> ((Number) c.get("id")).longValue() == id).findFirst().ifPresent(q.answered::add);
                q.pending.removeIf(c -> ((Number) c.get("id")).longValue() == id);
                return null;
            }
            if (route.equals("POST calls/initiate")) return initiate(server, q, body, agent);
            if (route.equals("POST calls/status")) {
                long callId = body.has("call_id") ? body.get("call_id").getAsLong() : -1;
                String status = SimCallingServer.string(body, "status");
                Map<String, Object> call = q.simCalls.get(callId);
                if (call == null) {
                    // A queued request answered on the phone: a decline or a miss takes it off the queue.
                    Map<String, Object> queued = java.util.stream.Stream.concat(q.pending.stream(), q.answered.stream()).filter(c -> ((Number) c.get("id")).longValue() == callId).findFirst().orElse(null);
                    if (queued == null) throw new IllegalArgumentException("Call not found");
                    queued.put("status", status);
                    if ("rejected".equals(status) || "missed".equals(status)) q.pending.remove(queued);
                    if (!"accepted".equals(status)) return null;
                    // The phone dials the request itself: from now on it is a SIM call under the request's id.
                    q.pending.remove(queued);
                    q.answered.remove(queued);
                    Long leadId = (Long) queued.get("lead_id"), campaignId = (Long) queued.get("campaign_id");
                    call = simCall(callId, (String) queued.get("phone_number"), (String) queued.get("lead_name"), leadId, status);
                    call.put("campaign_id", campaignId);
                    call.put("campaign_lead_id", campaignId == null || leadId == null ? null : server.area(LeadsArea.class).campaignLeadId(server, agent, campaignId, leadId));
                    call.put("started_at", SimCallingServer.now());
                    q.simCalls.put(callId, call);
                    server.area(ActivitiesArea.class).addCall(server, call, "sim_call_id", "outbound");
                    return null;
                }
                call.put("status", status);
                if (body.has("duration") && !body.get("duration").isJsonNull()) call.put("duration", body.get("duration").getAsInt());
                if ("answered".equals(status) || "in_progress".equals(status)) call.put("answered_at", SimCallingServer.now());
                if (isEnded(status)) call.put("ended_at", SimCallingServer.orElse(SimCallingServer.string(body, "ended_at"), SimCallingServer.now()));
                return null;
            }
            if (route.startsWith("GET disposition/form-for-sim-call/")) {
                Map<String, Object> call = q.simCalls.get(Long.parseLong(route.substring(route.lastIndexOf('/') + 1)));
                return new SimCallingServer.Raw(formReply(call));
            }
            if (route.startsWith("GET disposition/form-for-mobile-call/") || route.equals("GET disposition/form")) {
                String simId = SimCallingServer.query(exchange, "sim_call_id");
                Map<String, Object> call = simId == null ? null : q.simCalls.get(Long.parseLong(simId));
                return new SimCallingServer.Raw(formReply(call));
            }
            if (route.equals("POST disposition/submit")) {
                long simCallId = body.has("sim_call_id") && !body.get("sim_call_id").isJsonNull() ? body.get("sim_call_id").getAsLong() : -1;
                Map<String, Object> call = q.simCalls.get(simCallId);
                if (call == null) throw new IllegalArgumentException("Invalid call: not found");
                if (body.has("disposition_form_id") && body.get("disposition_form_id").getAsLong() != FORM_ID) {
                    throw new IllegalArgumentException("Form not found");
                }
                Map<String, Object> answers = gson.fromJson(body.getAsJsonObject("form_data"), Map.class);
                if (answers == null || String.valueOf(answers.getOrDefault("primary_disposition", "")).isBlank()) {
                    throw new IllegalArgumentException("Outcome is required");
                }
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("sim_call_id", simCallId);
                entry.put("form_data", answers);
                entry.put("submitted_at", SimCallingServer.now());
                q.dispositions.add(entry);
                call.put("disposed", true);
                call.put("disposition", answers.get("primary_disposition"));
                return null;
            }
            return SimCallingServer.NOT_FOUND;
        }
    }

    /** The number of call requests waiting in the agent's queue (the dashboard's pending-queue count). */
    int pendingCount(SimCallingServer server, SimCallingServer.Agent agent) {
        Queue q = queueOf(server, agent);
        synchronized (q) {
            return q.pending.size();
        }
    }

    /** The agent's SIM call with the given id, or null. */
    Map<String, Object> simCall(SimCallingServer server, SimCallingServer.Agent agent, long id) {
        Queue q = queueOf(server, agent);
        synchronized (q) {
            return q.simCalls.get(id);
        }
    }

    private static boolean isEnded(String status) {
        return "completed".equals(status) || "ended".equals(status) || "failed".equals(status)
                || "no_answer".equals(status) || "busy".equals(status);
    }

    private Map<String, Object> pending(Queue q) {
        List<Map<String, Object>> waiting = new ArrayList<>();
        for (Map<String, Object> call : q.simCalls.values()) {
            if (call.get("ended_at") == null || Boolean.TRUE.equals(call.get("disposed"))) continue;
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("sim_call_id", call.get("id"));
            d.put("mobile_call_log_id", null);
            d.put("message", "Disposition pending for " + call.get("lead_name"));
            d.put("ended_at", call.get("ended_at"));
            d.put("ended_at_display", display((String) call.get("ended_at")));
            d.put("lead_name", call.get("lead_name"));
            d.put("call_source", "sim");
            d.put("campaign_id", call.get("campaign_id"));
            d.put("campaign_lead_id", call.get("campaign_lead_id"));
            d.put("phone_number", call.get("phone_number"));
            d.put("phone_display", call.get("phone_display"));
            d.put("number_masked", false);
            d.put("can_dismiss", true);
            waiting.add(d);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("calls", new ArrayList<>(q.pending));
        data.put("total", q.pending.size());
        data.put("pending_disposition", waiting.isEmpty() ? null : waiting.get(0));
        data.put("pending_disposition_count", waiting.size());
        data.put("pending_dispositions", waiting);
        return data;
    }

    private Map<String, Object> initiate(SimCallingServer server, Queue q, JsonObject body, SimCallingServer.Agent agent) {
        String to = SimCallingServer.string(body, "to_number");
        if (to == null || to.isBlank()) throw new IllegalArgumentException("to_number is required");
        Long leadId = body.has("lead_id") && !body.get("lead_id").isJsonNull() ? body.get("lead_id").getAsLong() : null;
        String leadName = null;
        Long queueId = body.has("queue_id") && !body.get("queue_id").isJsonNull() ? body.get("queue_id").getAsLong() : null;
        // The request may still wait in the queue or have been acknowledged by the phone's prompt.
        for (Map<String, Object> c : java.util.stream.Stream.concat(q.pending.stream(), q.answered.stream()).toList()) {
            boolean same = queueId != null ? queueId == ((Number) c.get("id")).longValue()
                    : String.valueOf(c.get("phone_number")).endsWith(last10(to));
            if (same) {
                leadName = (String) c.get("lead_name");
                if (leadId == null) leadId = (Long) c.get("lead_id");
                q.pending.remove(c);
                break;
            }
        }
        LeadsArea leads = server.area(LeadsArea.class);
        if (leadName == null && leadId != null) leadName = leads.leadName(server, agent, leadId);
        Long campaignId = body.has("campaign_id") && !body.get("campaign_id").isJsonNull() ? body.get("campaign_id").getAsLong() : null;
        Map<String, Object> call = simCall(server.ids.incrementAndGet(), to, leadName, leadId, "initiated");
        call.put("campaign_id", campaignId);
        call.put("campaign_lead_id", campaignId == null || leadId == null ? null : leads.campaignLeadId(server, agent, campaignId, leadId));
        call.put("started_at", SimCallingServer.now());
        q.simCalls.put((Long) call.get("id"), call);
        server.area(ActivitiesArea.class).addCall(server, call, "sim_call_id", "outbound");
        Map<String, Object> reply = new LinkedHashMap<>(call);
        reply.remove("disposed");
        return reply;
    }

    /** An end time as the app's displays read it, in India Standard Time (a time sent without an offset is IST already). */
    private static String display(String endedAt) {
        if (endedAt == null) return null;
        String iso = endedAt.trim().replace(' ', 'T');
        DateTimeFormatter pattern = DateTimeFormatter.ofPattern("MMM d, yyyy h:mm a", Locale.ENGLISH);
        try {
            return OffsetDateTime.parse(iso).atZoneSameInstant(IST).format(pattern);
        } catch (DateTimeParseException e) {
            return LocalDateTime.parse(iso).atZone(IST).format(pattern);
        }
    }

    private static String last10(String phone) {
        String digits = phone.replaceAll("[^0-9]", "");
        return digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
    }

    /** The form reply the app decodes as it is (DispositionFormApiResponse), not in the envelope. */
    private static Map<String, Object> formReply(Map<String, Object> call) {
        Map<String, Object> out = new LinkedHashMap<>();
        if (call == null) {
            out.put("success", false);
            out.put("message", "Call not found");
            return out;
        }
        out.put("success", true);
        out.put("form", form());
        out.put("display_on", "mobile");
        out.put("can_dismiss", true);
        out.put("call_source", "sim");
        out.put("sim_call_id", call.get("id"));
        out.put("phone_number", call.get("phone_number"));
        out.put("phone_display", call.get("phone_display"));
        out.put("lead_name", call.get("lead_name"));
        out.put("started_at", call.get("started_at"));
        out.put("ended_at", call.get("ended_at"));
        out.put("ended_at_display", display((String) call.get("ended_at")));
        out.put("call_active", call.get("ended_at") == null);
        out.put("allow_submit", true);
        return out;
    }

    private static Map<String, Object> form() {
        Map<String, Object> outcome = new LinkedHashMap<>();
        outcome.put("id", 1);
        outcome.put("field_key", "primary_disposition");
        outcome.put("label", "Outcome");
        outcome.put("field_type", "select");
        outcome.put("is_required", true);
        outcome.put("options", List.of("Interested", "Not interested", "Call back later"));
        Map<String, Object> notes = new LinkedHashMap<>();
        notes.put("id", 2);
        notes.put("field_key", "notes");
        notes.put("label", "Notes");
        notes.put("field_type", "textarea");
        notes.put("is_required", false);
        notes.put("placeholder", "What was said");
        Map<String, Object> form = new LinkedHashMap<>();
        form.put("id", FORM_ID);
        form.put("name", "Call outcome");
        form.put("description", "Fill after each call");
        form.put("fields", List.of(outcome, notes));
        return form;
    }
}
