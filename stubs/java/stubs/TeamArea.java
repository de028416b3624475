/*
 * Part of the stand-in for the company's REST server (SimCallingServer): the team and the task
 * manager. The agent's one team (seeded: a lead and two agents, the signed-in agent among them)
 * with each member's role and availability; the sales tasks per queue (seeded: three follow-ups of
 * the agent's leads and one of a team mate's), completing a task (it leaves the open queues), the
 * escalations and the task analytics counted from the same tasks. The task routes are the legacy
 * API's, whose replies carry their lists beside the envelope's keys, not in data.
 */
package stubs;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TeamArea implements SimCallingServer.Area {

    final List<Map<String, Object>> members = new ArrayList<>();
    final List<Map<String, Object>> tasks = new ArrayList<>();
    final List<Map<String, Object>> escalations = new ArrayList<>();

    TeamArea() {
        members.add(member(21, 2, "Priya Nair", "priya@example.com", "+919845011111", "team_lead", true, "available"));
        members.add(member(11, 1, "Demo Agent", "agent@example.com", "+919845022222", "agent", false, "available"));
        members.add(member(31, 3, "Kiran Das", "kiran@example.com", "+919845033333", "agent", false, "on_call"));
        String today = LocalDate.now(SimCallingServer.IST).toString();
        String yesterday = LocalDate.now(SimCallingServer.IST).minusDays(1).toString();
        tasks.add(task(701, "follow_up", "pending", 501, "Arjun Rao", "+919845000001", today + "T12:00:00+05:30", "Demo Agent"));
        tasks.add(task(702, "callback", "pending", 502, "Meera Shah", "+919845000002", yesterday + "T15:00:00+05:30", "Demo Agent"));
        tasks.add(task(703, "follow_up", "pending", 503, "Ravi Kumar", "+919845000003", today + "T17:30:00+05:30", "Demo Agent"));
        tasks.add(task(704, "callback", "pending", 504, "Sana Iqbal", "+919845000004", today + "T10:00:00+05:30", "Kiran Das"));
        Map<String, Object> escalation = new LinkedHashMap<>();
        escalation.put("id", 801);
        escalation.put("task_id", 702);
        escalation.put("lead_name", "Meera Shah");
        escalation.put("reason", "Callback overdue");
        escalation.put("status", "open");
        escalation.put("created_at", yesterday + "T16:00:00+05:30");
        escalations.add(escalation);
    }

    private static Map<String, Object> member(long id, long userId, String name, String email, String phone, String role,
            boolean lead, String availability) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("user_id", userId);
        m.put("name", name);
        m.put("email", email);
        m.put("phone", phone);
        m.put("role", role);
        m.put("status", "active");
        m.put("is_team_lead", lead);
        StringBuilder initials = new StringBuilder();
        for (String part : name.split(" ")) initials.append(part.charAt(0));
        m.put("initials", initials.toString());
        m.put("call_status", availability);
        Map<String, Object> live = new LinkedHashMap<>();
        live.put("availability_status", availability);
        live.put("is_on_call", availability.equals("on_call"));
        live.put("current_call_count", availability.equals("on_call") ? 1 : 0);
        live.put("is_available", availability.equals("available"));
        live.put("in_session", true);
        m.put("live_call_status", live);
        return m;
    }

    static Map<String, Object> task(long id, String type, String status, long leadId, String leadName,
            String phone, String dueAt, String agentName) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("id", id);
        t.put("task_type", type);
        t.put("status", status);
        t.put("lead_id", leadId);
        t.put("lead_name", leadName);
        t.put("lead_phone", phone);
        t.put("due_at", dueAt);
        t.put("agent_name", agentName);
        t.put("notes", null);
        return t;
    }

    @Override
    public Object handle(SimCallingServer server, HttpExchange exchange, String route, JsonObject body, SimCallingServer.Agent agent) {
        if (route.equals("GET team")) {
            Map<String, Object> team = new LinkedHashMap<>();
            team.put("id", 5);
            team.put("name", "North Sales");
            team.put("description", "Field sales, north region");
            team.put("team_lead_id", 21);
            team.put("team_lead_name", "Priya Nair");
            team.put("manager_id", 2);
            team.put("manager_name", "Priya Nair");
            team.put("members_count", members.size());
            team.put("members", members);
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("success", true);
            reply.put("message", null);
            reply.put("data", List.of(team));
            reply.put("can_view_agent_details", true);
            return new SimCallingServer.Raw(reply);
        }
        if (route.equals("GET tasks")) {
            String queue = SimCallingServer.orElse(SimCallingServer.query(exchange, "queue"), "my_tasks");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> t : tasks) {
                if (inQueue(t, queue, agent)) rows.add(t);
            }
            Map<String, Object> counts = new LinkedHashMap<>();
            counts.put("today", count("today", agent));
            counts.put("overdue", count("overdue", agent));
            counts.put("pending", count("pending", agent));
            counts.put("team", count("team", agent));
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("success", true);
            reply.put("tasks", rows);
            reply.put("counts", counts);
            reply.put("can_team_queue", true);
            return new SimCallingServer.Raw(reply);
        }
        if (route.equals("GET tasks/escalations")) {
            boolean unresolvedOnly = "1".equals(SimCallingServer.query(exchange, "unresolved_only"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> e : escalations) {
                if (!unresolvedOnly || !"resolved".equals(e.get("status"))) rows.add(e);
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("success", true);
            reply.put("escalations", rows);
            return new SimCallingServer.Raw(reply);
        }
        if (route.startsWith("POST tasks/") && route.endsWith("/complete")) {
            String id = route.substring("POST tasks/".length(), route.length() - "/complete".length());
            for (Map<String, Object> t : tasks) {
                if (String.valueOf(t.get("id")).equals(id)) {
                    t.put("status", "completed");
                    Map<String, Object> reply = new LinkedHashMap<>();
                    reply.put("success", true);
                    reply.put("message", "Task completed");
                    return new SimCallingServer.Raw(reply);
                }
            }
            throw new IllegalArgumentException("Task not found");
        }
        if (route.equals("GET tasks/analytics")) {
            Map<String, Object> byType = new LinkedHashMap<>();
            int completed = 0;
            for (Map<String, Object> t : tasks) {
                byType.merge(String.valueOf(t.get("task_type")), 1, (a, b) -> (Integer) a + (Integer) b);
                if ("completed".equals(t.get("status"))) completed++;
            }
            Map<String, Object> kpis = new LinkedHashMap<>();
            kpis.put("open", tasks.size() - completed);
            kpis.put("pending", tasks.size() - completed);
            kpis.put("overdue", count("overdue", agent));
            kpis.put("completed", completed);
            kpis.put("cancelled", 0);
            kpis.put("completion_rate_percent", tasks.isEmpty() ? 0.0 : completed * 100.0 / tasks.size());
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("success", true);
            reply.put("kpis", kpis);
            reply.put("breakdown", Map.of("task_type", byType));
            return new SimCallingServer.Raw(reply);
        }
        return SimCallingServer.NOT_FOUND;
    }

    private int count(String queue, SimCallingServer.Agent agent) {
        int n = 0;
        for (Map<String, Object> t : tasks) {
            if (inQueue(t, queue, agent)) n++;
        }
        return n;
    }

    /** Open tasks only: mine (my_tasks, pending), due today, overdue, or the whole team's. */
    static boolean inQueue(Map<String, Object> t, String queue, SimCallingServer.Agent agent) {
        if ("completed".equals(t.get("status"))) return false;
        boolean mine = agent.name.equals(t.get("agent_name"));
        String due = String.valueOf(t.get("due_at"));
        String today = LocalDate.now(SimCallingServer.IST).toString();
        switch (queue) {
            case "team":
                return true;
            case "today":
                return mine && due.startsWith(today);
            case "overdue":
                return mine && OffsetDateTime.parse(due).isBefore(OffsetDateTime.now(SimCallingServer.IST));
            default:
                return mine;
        }
    }
}
