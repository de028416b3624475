/*
 * Part of the stand-in for the company's REST server (see SimCallingServer): offline meetings.
 * A meeting upload (one multipart request, or chunk init, chunks and complete) adds a row that
 * the meetings list returns; delete and purge remove rows. Multipart form fields reach every area
 * as body keys through formFields (a file part as "<name>" and "<name>_filename" with its file name, "<name>_size",
 * and "<name>_bytes" with its content, one char a byte).
 */
package stubs;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class MeetingsArea implements SimCallingServer.Area {
    private final List<Map<String, Object>> meetings = new ArrayList<>();
    /** Chunked uploads in progress: upload id to bytes received. */
    private final Map<String, long[]> uploads = new LinkedHashMap<>();

    /** The parts of a multipart/form-data body: text parts as strings, file parts by size and name. */
    static JsonObject formFields(byte[] raw, String contentType) {
        JsonObject out = new JsonObject();
        int b = contentType.indexOf("boundary=");
        if (b < 0) return out;
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "").trim();
        // ISO-8859-1 keeps one char per byte, so part lengths are byte counts.
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (file.find()) {
                out.addProperty(name.group(1), file.group(1));
                out.addProperty(name.group(1) + "_size", content.length());
                out.addProperty(name.group(1) + "_filename", file.group(1));
                out.addProperty(name.group(1) + "_bytes", content);
            } else {
                out.addProperty(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    private Map<String, Object> add(SimCallingServer server, SimCallingServer.Agent agent, JsonObject body, long bytes) {
        if (bytes <= 0) throw new IllegalArgumentException("The recording is empty");
        int duration = 0;
        try {
            duration = Integer.parseInt(SimCallingServer.orElse(SimCallingServer.string(body, "duration"), "0"));
        } catch (NumberFormatException ignored) {
            // Left at 0.
        }
        long id = server.ids.incrementAndGet();
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", id);
        row.put("title", SimCallingServer.orElse(SimCallingServer.string(body, "title"), "Offline meeting"));
        row.put("notes", SimCallingServer.string(body, "notes"));
        row.put("phone_number", SimCallingServer.orElse(SimCallingServer.string(body, "phone_number"), SimCallingServer.string(body, "phone")));
        row.put("agent_name", agent.name);
        row.put("duration_seconds", duration);
        row.put("duration_label", String.format("%d:%02d", duration / 60, duration % 60));
        row.put("recording_url", null);
        row.put("status", "uploaded");
        row.put("started_at", SimCallingServer.orElse(SimCallingServer.string(body, "started_at"), SimCallingServer.now()));
        row.put("ended_at", SimCallingServer.string(body, "ended_at"));
        row.put("crm_push_status", "pending");
        row.put("mobile_call_log_id", SimCallingServer.string(body, "mobile_call_log_id"));
        row.put("size_bytes", bytes);
        meetings.add(0, row);
        return row;
    }

    @Override
    public Object handle(SimCallingServer server, HttpExchange exchange, String route, JsonObject body, SimCallingServer.Agent agent) {
        switch (route) {
            case "GET offline-meetings":
                return meetings;
            case "GET offline-meetings/call-logs":
                // The agent's calls as the call history holds them (calls/log), newest first.
                return server.area(CallHistoryArea.class).handle(server, exchange, "GET calls/history", body, agent);
            case "POST offline-meetings": {
                long bytes = 0;
                for (String key : body.keySet()) if (key.endsWith("_size")) bytes += body.get(key).getAsLong();
                return add(server, agent, body, bytes);
            }
            case "POST offline-meetings/upload-chunk-init": {
                long total = body.has("total_bytes") ? body.get("total_bytes").getAsLong() : 0;
                String uploadId = UUID.randomUUID().toString();
                uploads.put(uploadId, new long[] {0});
                int chunk = 1024 * 1024;
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("upload_id", uploadId);
                data.put("chunk_size", chunk);
                data.put("total_chunks", (int) Math.max(1, (total + chunk - 1) / chunk));
                return data;
            }
            case "POST offline-meetings/upload-chunk": {
                long[] received = uploads.get(SimCallingServer.string(body, "upload_id"));
                if (received == null) throw new IllegalArgumentException("Unknown upload");
                for (String key : body.keySet()) if (key.endsWith("_size")) received[0] += body.get(key).getAsLong();
                return null;
            }
            case "POST offline-meetings/upload-chunk-complete": {
                long[] received = uploads.remove(SimCallingServer.string(body, "upload_id"));
                if (received == null) throw new IllegalArgumentException("Unknown upload");
                return add(server, agent, body, received[0]);
            }
            case "POST offline-meetings/purge": {
                int days = Integer.parseInt(SimCallingServer.orElse(SimCallingServer.query(exchange, "older_than_days"), "0"));
                String cutoff = java.time.OffsetDateTime.now(SimCallingServer.IST).minusDays(days).toString();
                int before = meetings.size();
                meetings.removeIf(m -> String.valueOf(m.get("started_at")).compareTo(cutoff) < 0);
                return Map.of("deleted", before - meetings.size());
            }
            default:
                break;
        }
        if (route.startsWith("DELETE offline-meetings/")) {
            long id = Long.parseLong(route.substring("DELETE offline-meetings/".length()));
            if (!meetings.removeIf(m -> ((Number) m.get("id")).longValue() == id)) throw new IllegalArgumentException("Unknown meeting");
            return null;
        }
        return SimCallingServer.NOT_FOUND;
    }
}
