/*
 * Part of the stand-in for the company's REST server (SimCallingServer): the call-analysis (PCA)
 * endpoints. It keeps the analysed calls in memory, seeded with three analyses of the agent's
 * calls (two done, one still pending; one of today, two of yesterday), and answers the hub's paged
 * list, its stats (the figures of today's analyses) and the detail of one analysis by result id or
 * by call-log id.
 */
package stubs;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PcaArea implements SimCallingServer.Area {

    /** Newest first, as the hub lists them. */
    final List<Map<String, Object>> results = new ArrayList<>();

    PcaArea() {
        LocalDate today = LocalDate.now(SimCallingServer.IST);
        results.add(result(3, 503, "Ravi Kumar", "+91 98450 00003", today.atTime(10, 20), "Today, 10:20", "4m 10s", "completed", "positive", 86,
                "Customer agreed to a demo on Friday.",
                "Agent: Hello Ravi. Customer: Yes, Friday works.",
                List.of("Confirm the demo time in writing.")));
        results.add(result(2, 502, "Meera Shah", "+91 98450 00002", today.minusDays(1).atTime(16, 5), "Yesterday, 16:05", "2m 30s", "completed", "neutral", 64,
                "Customer asked for a price list by email.",
                "Agent: Good afternoon. Customer: Please email the prices.",
                List.of("Ask about the budget before sending prices.")));
        results.add(result(1, 501, "Arjun Rao", "+91 98450 00001", today.minusDays(1).atTime(11, 40), "Yesterday, 11:40", "1m 05s", "pending", null, null,
                null, null, null));
    }

    /** Adds a finished analysis of the call-log row callLogId, newest first (SimCallingServer.addPcaResult). */
    long add(long id, long callLogId, String contact, String phone) {
        results.add(0, result(id, callLogId, contact, phone, LocalDateTime.now(SimCallingServer.IST), "Today", "0m 30s", "completed", "neutral", 70,
                "Customer asked to be called back.", "Agent: Hello. Customer: Please call back later.",
                List.of("Agree a time for the call back.")));
        return id;
    }

    private static Map<String, Object> result(long id, long callLogId, String contact, String phone, LocalDateTime at, String date,
            String duration, String status, String sentiment, Integer qa, String summary, String transcript,
            List<String> coaching) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", id);
        r.put("mobile_call_log_id", callLogId);
        r.put("contact_name", contact);
        r.put("customer_name", contact);
        r.put("phone_number", phone);
        r.put("customer_phone_display", phone);
        r.put("agent_name", "Demo Agent");
        r.put("analysed_at", at.atZone(SimCallingServer.IST).toOffsetDateTime().withNano(0).toString());
        r.put("date_label", date);
        r.put("duration_label", duration);
        r.put("source_label", "SIM call");
        r.put("channel_label", "SIM call");
        r.put("status", status);
        r.put("sentiment", sentiment);
        r.put("qa_score", qa);
        r.put("summary", summary);
        r.put("transcript", transcript);
        r.put("coaching", coaching);
        r.put("has_recording", false);
        return r;
    }

    @Override
    public Object handle(SimCallingServer server, HttpExchange exchange, String route, JsonObject body, SimCallingServer.Agent agent) {
        if (route.equals("GET pca/results")) {
            int page = Integer.parseInt(SimCallingServer.orElse(SimCallingServer.query(exchange, "page"), "1"));
            int perPage = Integer.parseInt(SimCallingServer.orElse(SimCallingServer.query(exchange, "per_page"), "20"));
            int from = Math.min((page - 1) * perPage, results.size());
            int to = Math.min(from + perPage, results.size());
            Map<String, Object> pagination = new LinkedHashMap<>();
            pagination.put("current_page", page);
            pagination.put("last_page", Math.max(1, (results.size() + perPage - 1) / perPage));
            pagination.put("per_page", perPage);
            pagination.put("total", results.size());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("items", new ArrayList<>(results.subList(from, to)));
            data.put("stats", stats());
            data.put("pagination", pagination);
            return data;
        }
        if (route.equals("GET pca/stats")) {
            return stats();
        }
        if (route.startsWith("GET pca/results/")) {
            return find("id", route.substring("GET pca/results/".length()));
        }
        if (route.startsWith("GET pca/by-call-log/")) {
            return find("mobile_call_log_id", route.substring("GET pca/by-call-log/".length()));
        }
        return SimCallingServer.NOT_FOUND;
    }

    /** The day's figures: the analyses of today (IST), their QA average and their calls' total duration. */
    private Map<String, Object> stats() {
        int total = 0, completed = 0, pending = 0, qaSum = 0, seconds = 0;
        for (Map<String, Object> r : results) {
            if (!String.valueOf(r.get("analysed_at")).startsWith(LocalDate.now(SimCallingServer.IST).toString())) continue;
            total++;
            String[] ms = ((String) r.get("duration_label")).replaceAll("[ms]", "").split(" ");
            seconds += Integer.parseInt(ms[0]) * 60 + Integer.parseInt(ms[1]);
            if ("completed".equals(r.get("status"))) {
                completed++;
                qaSum += ((Number) r.get("qa_score")).intValue();
            } else if ("pending".equals(r.get("status"))) {
                pending++;
            }
        }
        Map<String, Object> stats = new LinkedHashMap<>();
        stats.put("total_today", total);
        stats.put("completed", completed);
        stats.put("pending", pending);
        stats.put("failed", 0);
        stats.put("avg_qa", completed == 0 ? null : qaSum / completed);
        stats.put("duration_label", String.format("%dm %02ds", seconds / 60, seconds % 60));
        return stats;
    }

    /** The analysis whose key matches, or an error (no such analysis) the app shows. */
    private Map<String, Object> find(String key, String id) {
        for (Map<String, Object> r : results) {
            if (String.valueOf(r.get(key)).equals(id)) return r;
        }
        throw new IllegalArgumentException("Call analysis not found");
    }
}
