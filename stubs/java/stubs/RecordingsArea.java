/*
 * Part of the stand-in for the company's REST server (see SimCallingServer): the recording-upload
 * endpoints. A phone call logged through calls/log (CallHistoryArea's rows) that has ended without a recording is
 * listed by calls/recordings/missing until a recording reaches it or the app removes it from the
 * list; a chunked upload (upload-chunk-init, upload-chunk, upload-chunk-complete) keeps each chunk by
 * its chunk_index and sets the call's recording once the chunks join into the total_bytes announced
 * at init, as a direct upload (calls/log/{id}/recording/upload) does at once. While the company has
 * paused recording uploads (recordingUploadsPaused) every upload is refused.
 */
package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class RecordingsArea implements SimCallingServer.Area {
    private static final int CHUNK_SIZE = 1024 * 1024;
    /** Call-log ids the app removed from the missing list. */
    final Set<Long> removed = ConcurrentHashMap.newKeySet();
    /** Chunked uploads in progress, by upload id. */
    final Map<String, Map<String, Object>> uploads = new ConcurrentHashMap<>();

    @Override
    public Object handle(SimCallingServer server, HttpExchange exchange, String route, JsonObject body, SimCallingServer.Agent agent) {
        Map<Long, Map<String, Object>> callLogs = new LinkedHashMap<>();
        for (Map<String, Object> row : server.area(CallHistoryArea.class).calls) callLogs.put(((Number) row.get("id")).longValue(), row);
        if (route.equals("GET calls/recordings/missing")) {
            List<Long> ids = new ArrayList<>();
            List<Map<String, Object>> details = new ArrayList<>();
            for (Map<String, Object> row : callLogs.values()) {
                long id = ((Number) row.get("id")).longValue();
                if (!"completed".equals(row.get("status")) || row.get("recording_url") != null || removed.contains(id)) continue;
                ids.add(id);
                Map<String, Object> detail = new LinkedHashMap<>();
                for (String key : new String[] {"id", "phone_number", "started_at", "duration", "status", "source"}) detail.put(key, row.get(key));
                details.add(detail);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("missing_mobile_call_log_ids", ids);
            out.put("missing_sim_call_ids", List.of());
            out.put("missing_mobile_call_details", details);
            out.put("recording_missing_count_total", ids.size());
            out.put("upload_paused", server.recordingUploadsPaused);
            return out;
        }
        if (route.equals("POST calls/recordings/missing/remove")) {
            int done = 0;
            int skipped = 0;
            if (body.has("items")) {
                for (JsonElement item : body.getAsJsonArray("items")) {
                    long id = item.getAsJsonObject().get("call_id").getAsLong();
                    if (callLogs.containsKey(id) && removed.add(id)) done++;
                    else skipped++;
                }
            }
            return Map.of("removed", done, "skipped", skipped);
        }
        String[] parts = route.split(" ", 2)[1].split("/");
        // POST calls/log/{id}/recording/upload-chunk-init, upload-chunk, upload-chunk-complete
        if (route.startsWith("POST calls/log/") && parts.length == 5 && parts[3].equals("recording")) {
            Map<String, Object> row = callLogs.get(Long.parseLong(parts[2]));
            if (row == null) return SimCallingServer.NOT_FOUND;
            // While the company has paused uploads the server takes no recording.
            if (server.recordingUploadsPaused) throw new SimCallingServer.Reply(403, Map.of("success", false, "message", "Recording uploads are paused"));
            switch (parts[4]) {
                case "upload": {
                    // A direct multipart upload of the whole file.
                    String url = server.baseUrl() + "recordings/call_log_" + row.get("id") + ".audio";
                    row.put("recording_url", url);
                    return Map.of("recording_url", url, "upload_confirmed", true, "confirmed_mobile_call_log_id", row.get("id"));
                }
                case "upload-chunk-init": {
                    long total = body.has("total_bytes") ? body.get("total_bytes").getAsLong() : 0;
                    Map<String, Object> upload = new LinkedHashMap<>();
                    upload.put("upload_id", "up" + server.ids.incrementAndGet());
                    upload.put("chunk_size", CHUNK_SIZE);
                    upload.put("total_chunks", (int) Math.max(1, (total + CHUNK_SIZE - 1) / CHUNK_SIZE));
                    upload.put("extension", SimCallingServer.string(body, "extension"));
                    upload.put("call_id", row.get("id"));
                    upload.put("total_bytes", total);
                    upload.put("chunks", new ConcurrentHashMap<Integer, byte[]>());
                    uploads.put((String) upload.get("upload_id"), upload);
                    return Map.of("upload_id", upload.get("upload_id"), "chunk_size", CHUNK_SIZE, "total_chunks", upload.get("total_chunks"));
                }
                case "upload-chunk": {
                    Map<String, Object> upload = uploads.get(SimCallingServer.string(body, "upload_id"));
                    if (upload == null) throw new SimCallingServer.Reply(422, Map.of("success", false, "message", "Unknown upload"));
                    @SuppressWarnings("unchecked")
                    Map<Integer, byte[]> chunks = (Map<Integer, byte[]>) upload.get("chunks");
                    String bytes = SimCallingServer.orElse(SimCallingServer.string(body, "chunk_bytes"), "");
                    chunks.put(Integer.parseInt(SimCallingServer.string(body, "chunk_index")), bytes.getBytes(StandardCharsets.ISO_8859_1));
                    return Map.of("received", chunks.size());
                }
                case "upload-chunk-complete": {
                    Map<String, Object> upload = uploads.get(SimCallingServer.string(body, "upload_id"));
                    // The chunks 0 to total_chunks - 1 joined in order must make total_bytes.
                    ByteArrayOutputStream joined = new ByteArrayOutputStream();
                    for (int i = 0; upload != null && i < (Integer) upload.get("total_chunks"); i++) {
                        @SuppressWarnings("unchecked")
                        byte[] chunk = ((Map<Integer, byte[]>) upload.get("chunks")).get(i);
                        if (chunk == null) throw new SimCallingServer.Reply(422, Map.of("success", false, "message", "Chunk " + i + " missing"));
                        joined.writeBytes(chunk);
                    }
                    if (upload == null || joined.size() != (Long) upload.get("total_bytes")) {
                        throw new SimCallingServer.Reply(422, Map.of("success", false, "message", "Upload incomplete"));
                    }
                    uploads.remove(SimCallingServer.string(body, "upload_id"));
                    String url = server.baseUrl() + "recordings/call_log_" + row.get("id") + "." + SimCallingServer.orElse((String) upload.get("extension"), "audio");
                    row.put("recording_url", url);
                    return Map.of("recording_url", url, "upload_confirmed", true, "confirmed_mobile_call_log_id", row.get("id"));
                }
                default:
                    return SimCallingServer.NOT_FOUND;
            }
        }
        return SimCallingServer.NOT_FOUND;
    }
}
