/*
 * Part of the stand-in for the company's REST server (see SimCallingServer): the activities,
 * callbacks, reminders, follow-ups and alerts endpoints. It keeps the agent's call activities and
 * their follow-ups in memory and answers from them: each call the agent makes (calls/initiate or an
 * accepted request in QueueArea, calls/log or calls/log/sync in CallHistoryArea) becomes a call
 * activity; scheduling a callback on an activity (or after a mobile call log) adds a follow-up that
 * the callbacks, reminders and alerts lists then return; a reschedule or update moves it,
 * completing, deleting or rejecting it takes it off those lists. A follow-up time sent without an
 * offset is read in India Standard Time, as the app's own readers take it; times are kept and
 * answered in India Standard Time with the offset, days are India Standard Time days. The timeline
 * comes newest first; a due follow-up carries the time left until (or since) it is due.
 * Seed data: two call activities (Asha Rao today, Vikram Shah yesterday), a callback on Asha's call
 * due in two hours and an overdue lead follow-up for Vikram. The alert centre's campaign retries
 * are the campaign leads whose follow-up is set (LeadsArea), its sales tasks the agent's open tasks
 * of the task manager (TeamArea).
 */
package stubs;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ActivitiesArea implements SimCallingServer.Area {

    private static final DateTimeFormatter ISO = DateTimeFormatter.ISO_OFFSET_DATE_TIME;

    private final List<Map<String, Object>> activities = new ArrayList<>();
    /** The call behind each activity of a call the agent made, whose length and recording the activity shows. */
    private final Map<Map<String, Object>, Map<String, Object>> calls = new IdentityHashMap<>();
    /** Open, done and rejected follow-ups: type lead, campaign_lead or call_activity. */
    private final List<Map<String, Object>> followUps = new ArrayList<>();
    private boolean seeded;

    private static String at(long minutesFromNow) {
        return OffsetDateTime.now(SimCallingServer.IST).plusMinutes(minutesFromNow).withNano(0).format(ISO);
    }

    private void seed(SimCallingServer server) {
        if (seeded) return;
        seeded = true;
        Map<String, Object> asha = activity(server, "Asha Rao", "+919800000001", "outbound", "Interested, call back", at(-60));
        // Asha's call has a recording, kept on the stand-in's own host.
        asha.put("recording_url", server.baseUrl() + "recordings/asha_rao_call.m4a");
        asha.put("recording_file_name", "asha_rao_call.m4a");
        activity(server, "Vikram Shah", "+919800000002", "inbound", "Asked for a quote", at(-24 * 60));
        // Due in two hours, but today (India Standard Time) still, so that it is among today's due follow-ups at any hour.
        String inTwoHours = at(120);
        String endOfToday = LocalDate.now(SimCallingServer.IST).atTime(23, 59, 59).atZone(SimCallingServer.IST).format(ISO);
        Map<String, Object> callback = followUp(server, "call_activity", "Asha Rao", "+919800000001",
                inTwoHours.compareTo(endOfToday) < 0 ? inTwoHours : endOfToday, "Discuss pricing");
        callback.put("call_activity_id", asha.get("id"));
        asha.put("followup_date", callback.get("due_at"));
        Map<String, Object> lead = followUp(server, "lead", "Vikram Shah", "+919800000002", at(-180), "Send the quote");
        lead.put("lead_id", server.ids.incrementAndGet());
    }

    private Map<String, Object> activity(SimCallingServer server, String name, String phone, String direction, String notes, String createdAt) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("id", server.ids.incrementAndGet());
        a.put("activity_type", "call");
        a.put("lead_name", name);
        a.put("lead_phone", phone);
        a.put("direction", direction);
        a.put("call_display_type", direction);
        a.put("notes", notes);
        a.put("followup_date", null);
        a.put("created_at", createdAt);
        a.put("duration_seconds", 95);
        activities.add(0, a);
        return a;
    }

    /**
     * A call the agent made (a SIM call from calls/initiate or an accepted request, or a phone call
     * from calls/log or calls/log/sync): the timeline lists it as a call activity with the call's
     * number, name and start, under idKey (sim_call_id or mobile_call_log_id).
     */
    synchronized void addCall(SimCallingServer server, Map<String, Object> call, String idKey, String direction) {
        seed(server);
        Map<String, Object> a = activity(server, (String) (call.get("lead_name") != null ? call.get("lead_name") : call.get("contact_name")),
                (String) call.get("phone_number"), direction, null, instant((String) call.get("started_at")));
        a.put(idKey, call.get("id"));
        calls.put(a, call);
    }

    /** A call deleted from the call history (DELETE calls/log/{id}): its activity leaves the timeline. */
    synchronized void removeCall(Map<String, Object> call) {
        activities.removeIf(a -> calls.get(a) == call);
        calls.values().remove(call);
    }

    /** A time the app sent (with an offset, or without one in India Standard Time) in India Standard Time with its offset. */
    private static String instant(String text) {
        if (text == null || text.isBlank()) return text;
        String iso = text.trim().replace(' ', 'T');
        try {
            return OffsetDateTime.parse(iso).atZoneSameInstant(SimCallingServer.IST).format(ISO);
        } catch (DateTimeParseException e) {
            return LocalDateTime.parse(iso).atZone(SimCallingServer.IST).format(ISO);
        }
    }

    private Map<String, Object> followUp(SimCallingServer server, String type, String name, String phone, String dueAt, String notes) {
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("id", String.valueOf(server.ids.incrementAndGet()));
        f.put("type", type);
        f.put("name", name);
        f.put("phone", phone);
        f.put("due_at", dueAt);
        f.put("notes", notes);
        f.put("status", "open");
        followUps.add(f);
        return f;
    }

    @Override
    public synchronized Object handle(SimCallingServer server, HttpExchange exchange, String route, JsonObject body,
            SimCallingServer.Agent agent) {
        seed(server);
        String method = route.substring(0, route.indexOf(' '));
        String[] parts = route.substring(route.indexOf(' ') + 1).split("/");
        switch (route) {
            case "GET activities": {
                String start = SimCallingServer.query(exchange, "start_date");
                String end = SimCallingServer.query(exchange, "end_date");
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> a : activities) {
                    Map<String, Object> call = calls.get(a);
                    if (call != null) a.put("duration_seconds", call.get("duration"));
                    // Once the call's recording is uploaded its activity carries it.
                    if (call != null && call.get("recording_url") != null) {
                        String url = (String) call.get("recording_url");
                        a.put("recording_url", url);
                        a.put("recording_file_name", url.substring(url.lastIndexOf('/') + 1));
                    }
                    String day = String.valueOf(a.get("created_at")).substring(0, 10);
                    if ((start == null || day.compareTo(start) >= 0) && (end == null || day.compareTo(end) <= 0)) out.add(a);
                }
                out.sort((a, b) -> String.valueOf(b.get("created_at")).compareTo(String.valueOf(a.get("created_at"))));
                return out;
            }
            case "GET callbacks": {
                boolean today = "today".equals(SimCallingServer.query(exchange, "scope"));
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> f : open()) {
                    if (!today || bucket(f).equals("present")) out.add(f);
                }
                return out;
            }
            case "GET reminders": {
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> f : open()) {
                    Map<String, Object> r = new LinkedHashMap<>(f);
                    r.put("title", "Follow up with " + f.get("name"));
                    r.put("time_bucket", bucket(f));
                    out.add(r);
                }
                return out;
            }
            case "POST reminders/complete": {
                Map<String, Object> f = byId(SimCallingServer.string(body, "reminder_id"));
                if (f == null) throw new SimCallingServer.Reply(404, Map.of("success", false, "message", "Reminder not found"));
                f.put("status", "done");
                return null;
            }
            case "GET alerts": {
                List<Map<String, Object>> due = new ArrayList<>();
                for (Map<String, Object> f : open()) {
                    if (!bucket(f).equals("future")) due.add(dueItem(f));
                }
                List<Map<String, Object>> alerts = new ArrayList<>();
                if (!due.isEmpty()) {
                    alerts.add(Map.of("type", "follow_ups_due", "title", "Follow-ups due",
                            "message", due.size() + " follow-up(s) due", "count", due.size(), "priority", "high"));
                }
                List<Map<String, Object>> retries = new ArrayList<>();
                for (Map<String, Object> cl : server.area(LeadsArea.class).followUps(server, agent)) {
                    Map<String, Object> retry = new LinkedHashMap<>();
                    retry.put("type", "campaign_lead");
                    for (String key : new String[] {"campaign_lead_id", "campaign_id", "lead_id", "lead_name", "lead_phone"}) retry.put(key, cl.get(key));
                    retry.put("due_at", instant((String) cl.get("next_followup_at")));
                    retry.put("minutes_until_due", Math.round(java.time.Duration.between(OffsetDateTime.now(), OffsetDateTime.parse((String) retry.get("due_at"))).getSeconds() / 60.0));
                    retries.add(retry);
                }
                List<Map<String, Object>> salesTasks = new ArrayList<>();
                for (Map<String, Object> t : server.area(TeamArea.class).tasks) {
                    if (!TeamArea.inQueue(t, "my_tasks", agent)) continue;
                    Map<String, Object> task = new LinkedHashMap<>();
                    String type = String.valueOf(t.get("task_type")).replace('_', ' ');
                    task.put("type", "sales_task");
                    task.put("sales_task_id", t.get("id"));
                    task.put("item_id", "sales_task_" + t.get("id"));
                    for (String key : new String[] {"lead_id", "lead_name", "lead_phone", "task_type", "status", "due_at"}) task.put(key, t.get(key));
                    task.put("task_type_label", Character.toUpperCase(type.charAt(0)) + type.substring(1));
                    task.put("urgency", bucket(t).equals("past") ? "overdue" : bucket(t).equals("present") ? "today" : null);
                    task.put("time_left", timeLeft(String.valueOf(t.get("due_at"))));
                    task.put("display_title", task.get("task_type_label") + " with " + t.get("lead_name"));
                    task.put("can_call", true);
                    task.put("task_queue", "my_tasks");
                    salesTasks.add(task);
                }
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("success", true);
                out.put("message", null);
                out.put("data", alerts);
                out.put("upcoming_retries", retries);
                out.put("follow_ups_due_items", due);
                out.put("next_follow_up", due.isEmpty() ? null : due.get(0));
                out.put("sales_tasks_items", salesTasks);
                throw new SimCallingServer.Reply(200, out);
            }
            default:
                break;
        }
        if (parts.length >= 3 && parts[0].equals("follow-ups")) {
            Map<String, Object> f = byKind(parts[1], parts[2]);
            if (f == null) throw new SimCallingServer.Reply(404, Map.of("success", false, "message", "Follow-up not found"));
            if (parts.length == 3 && method.equals("PUT")) {
                f.put("due_at", instant(SimCallingServer.string(body, "follow_up_at")));
                if (body.has("notes")) f.put("notes", SimCallingServer.string(body, "notes"));
                return f;
            }
            if (parts.length == 3 && method.equals("DELETE")) {
                followUps.remove(f);
                return null;
            }
            if (parts.length == 4 && parts[3].equals("reject") && method.equals("POST")) {
                f.put("status", "rejected");
                f.put("reject_reason", SimCallingServer.string(body, "reason"));
                return null;
            }
        }
        if (parts.length == 3 && parts[0].equals("activities") && method.equals("POST")) {
            Map<String, Object> a = null;
            for (Map<String, Object> row : activities) {
                if (String.valueOf(row.get("id")).equals(parts[1])) a = row;
            }
            if (a == null) throw new SimCallingServer.Reply(404, Map.of("success", false, "message", "Activity not found"));
            Map<String, Object> f = byKind("call_activity", parts[1]);
            switch (parts[2]) {
                case "schedule-callback":
                case "reschedule-callback":
                    if (f == null || !"open".equals(f.get("status"))) {
                        f = followUp(server, "call_activity", String.valueOf(a.get("lead_name")), String.valueOf(a.get("lead_phone")), null, null);
                        f.put("call_activity_id", a.get("id"));
                    }
                    f.put("due_at", instant(SimCallingServer.string(body, "followup_date")));
                    f.put("notes", SimCallingServer.string(body, "notes"));
                    a.put("followup_date", f.get("due_at"));
                    return f;
                case "callback-call-initiated":
                    a.put("callback_call_initiated_at", SimCallingServer.now());
                    return null;
                default:
                    break;
            }
        }
        if (parts.length == 4 && parts[0].equals("calls") && parts[1].equals("log") && parts[3].equals("schedule-follow-up")) {
            String phone = SimCallingServer.string(body, "contact_phone");
            String name = SimCallingServer.orElse(SimCallingServer.string(body, "contact_name"), phone);
            // The activity of the logged call (calls/log), or a new one for a call the server has no activity of.
            Map<String, Object> a = null;
            for (Map<String, Object> row : activities) {
                if (parts[2].equals(String.valueOf(row.get("mobile_call_log_id")))) a = row;
            }
            if (a == null) {
                a = activity(server, name, phone, "outbound", null, SimCallingServer.now());
                a.put("mobile_call_log_id", Long.parseLong(parts[2]));
            }
            Map<String, Object> f = followUp(server, "call_activity", name, phone,
                    instant(SimCallingServer.string(body, "followup_date")), SimCallingServer.string(body, "notes"));
            f.put("call_activity_id", a.get("id"));
            a.put("followup_date", f.get("due_at"));
            return f;
        }
        return SimCallingServer.NOT_FOUND;
    }

    /** The alert centre's count: the open follow-ups due (overdue or due later today). */
    synchronized int dueCount(SimCallingServer server) {
        seed(server);
        return (int) open().stream().filter(f -> !bucket(f).equals("future")).count();
    }

    /** The dashboard's counts: the open follow-ups the callbacks list returns, or those of them due today (today's reminders). */
    synchronized int openCount(SimCallingServer server, boolean dueToday) {
        seed(server);
        String today = LocalDate.now(SimCallingServer.IST).toString();
        return (int) open().stream().filter(f -> !dueToday || String.valueOf(f.get("due_at")).startsWith(today)).count();
    }

    private List<Map<String, Object>> open() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : followUps) {
            if ("open".equals(f.get("status"))) out.add(f);
        }
        out.sort((a, b) -> String.valueOf(a.get("due_at")).compareTo(String.valueOf(b.get("due_at"))));
        return out;
    }

    /** past (overdue), present (due later today) or future, as the reminders screen groups them. */
    private static String bucket(Map<String, Object> f) {
        String due = String.valueOf(f.get("due_at"));
        String today = LocalDate.now(SimCallingServer.IST).toString();
        String day = due.length() >= 10 ? due.substring(0, 10) : due;
        if (due.replace(' ', 'T').compareTo(SimCallingServer.now()) < 0) return "past";
        return day.equals(today) ? "present" : "future";
    }

    private Map<String, Object> dueItem(Map<String, Object> f) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("type", f.get("type"));
        item.put("item_id", f.get("id"));
        item.put("call_activity_id", f.get("call_activity_id"));
        item.put("lead_id", f.get("lead_id") == null ? 0 : f.get("lead_id"));
        item.put("campaign_lead_id", f.get("campaign_lead_id") == null ? 0 : f.get("campaign_lead_id"));
        item.put("lead_name", f.get("name"));
        item.put("lead_phone", f.get("phone"));
        item.put("due_at", f.get("due_at"));
        item.put("time_bucket", bucket(f));
        item.put("time_left", f.get("due_at") == null ? null : timeLeft(String.valueOf(f.get("due_at"))));
        item.put("display_title", "Follow up with " + f.get("name"));
        item.put("can_call", true);
        item.put("can_edit_date", true);
        item.put("can_delete", true);
        item.put("can_reject", true);
        return item;
    }

    /** The time until the due time ("in 2h") or since it ("3h ago"), in the alert rows' units (m, h, d). */
    private static String timeLeft(String dueAt) {
        long minutes = Math.round(java.time.Duration.between(OffsetDateTime.now(), OffsetDateTime.parse(dueAt)).getSeconds() / 60.0);
        long m = Math.abs(minutes);
        String span = m < 60 ? m + "m" : m < 24 * 60 ? m / 60 + "h" : m / (24 * 60) + "d";
        return minutes > 0 ? "in " + span : span + " ago";
    }

    private Map<String, Object> byId(String id) {
        for (Map<String, Object> f : followUps) {
            if (f.get("id").equals(id)) return f;
        }
        return null;
    }

    /** The follow-up addressed as follow-ups/{kind}/{id}: the id of the field that kind names. */
    private Map<String, Object> byKind(String kind, String id) {
        String field = kind.equals("lead") ? "lead_id" : kind.equals("campaign_lead") ? "campaign_lead_id" : "call_activity_id";
        for (Map<String, Object> f : followUps) {
            if (kind.equals(f.get("type")) && String.valueOf(f.get(field)).equals(id)) return f;
        }
        return null;
    }
}
