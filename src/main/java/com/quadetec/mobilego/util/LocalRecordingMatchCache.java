/*
 * Caches which local recording file matched a call. Entries are kept in the in-process MEMORY map
 * and persisted as one JSON object in private SharedPreferences, keyed by buildCacheKey. Lookups
 * try memory first and then parse the stored JSON. Every save rewrites the whole object, capped at
 * MAX_ENTRIES in EntryComparator order, and then replaces MEMORY with the trimmed set so both
 * stores agree.
 */
package com.quadetec.mobilego.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import app.di2.Utils;
import app.auth.ui.CloseableUtils;
import app.common.AppLogger;

import com.quadetec.mobilego.data.remote.models.response.CallLogResponse;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

/** Persists remote-call → local file mapping so matches survive app restarts. */
public abstract class LocalRecordingMatchCache {
    private static final String PREFS = "call_recording_local_match_cache";
    private static final String KEY_MAP = "entries_v1";
    /**
     * Upper bound applied by saveEntries; surplus entries beyond this count are dropped in
     * comparator order.
     */
    private static final int MAX_ENTRIES = 400;

    /**
     * Filled lazily by getCachedMatch and replaced wholesale by saveEntries, so it can hold fewer
     * entries than the stored JSON.
     */
    public static final ConcurrentHashMap<String, CachedRecordingMatch> MEMORY = new ConcurrentHashMap<>();

   public LocalRecordingMatchCache() {}

    public static String buildCacheKey(CallLogResponse call) {
        final StringBuilder sBuilder;
        String tail;
        long sessionStart;
        // SIM calls are keyed by effectiveCallId under "s:", calls with a positive server id by
        // that id under "m:", and everything else by the fallback below. The three prefixes keep
        // the key spaces from colliding.
        if (RecordingMatcher.isSimCall(call)) {
            return Utils.concatLongString(RecordingMatcher.effectiveCallId(call), "s:");
        }
        if (call.getId() > 0L) {
            return Utils.concatLongString(call.getId(), "m:");
        }
        // Fallback key: device call log id, last 10 digits of the number and call start time.
        String phoneNumber = call.getPhoneNumber();
        sBuilder = new StringBuilder();
        int length = phoneNumber.length();
        // Only digits are kept, so "+91 98-765" becomes "9198765" before the tail is taken.
        for (int i = 0; i < length; i++) {
            char charAt = phoneNumber.charAt(i);
            if (Character.isDigit(charAt)) {
                sBuilder.append(charAt);
            }
        }
        tail = StringsKt.takeLast(sBuilder.toString(), 10);
        sessionStart = CallerIdUtils.startedAtMillis(call);
        Long deviceCallLogId = call.getDeviceCallLogId();
        // A null device call-log id is written as 0, so calls lacking one are told apart only by
        // the number tail and the start time.
        return AppLogger.keyBuilder(deviceCallLogId != null ? deviceCallLogId.longValue() : 0L,
                "m0:", ":", tail).append(":").append(sessionStart).toString();
    }

    public static void clearCache(Context context) {
        MEMORY.clear();
        // Mode 0 is MODE_PRIVATE; apply writes the removal asynchronously after memory is already
        // cleared.
        context.getApplicationContext().getSharedPreferences(PREFS, 0).edit().remove(KEY_MAP).apply();
    }

    public static void removeEntry(Context context, CallLogResponse call) {
        String key = buildCacheKey(call);
        MEMORY.remove(key);
        Context appContext = context.getApplicationContext();
        Map<String, CachedRecordingMatch> all = loadAllEntries(appContext);
        // Copies the stored entries into a LinkedHashMap so the key can be removed without
        // touching the loaded map.
        LinkedHashMap<String, CachedRecordingMatch> mutable = (LinkedHashMap<String, CachedRecordingMatch>) MapsKt.toMutableMap(all);
        if (mutable.remove(key) != null) {
            // Only rewrites storage when the key was stored; saveEntries then also rebuilds MEMORY
            // from the remaining entries.
            saveEntries(appContext, mutable);
        }
    }

    public static CachedRecordingMatch getCachedMatch(Context context, CallLogResponse call) {
        final String key;
        CachedRecordingMatch inMemory = MEMORY.get(key = buildCacheKey(call));
        if (inMemory != null) {
            return inMemory;
        }

        Context appCtx = context.getApplicationContext();
        SharedPreferences prefs = appCtx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String raw = prefs.getString(KEY_MAP, null);
        if (raw != null) {

            try {
                JSONObject q = new JSONObject(raw);
                final JSONObject entUri;
                // Parses the whole stored object but reads only this key, then caches the hit in
                // MEMORY so the next lookup skips parsing.
                entUri = q.optJSONObject(key);
                if (entUri != null) {
                    CachedRecordingMatch entry;
                    String playUri = entUri.optString("playUri");
                    // Missing fields read as an empty string or 0, following org.json's opt
                    // methods.
                    entry = new CachedRecordingMatch(playUri, entUri.optString("fileName"), entUri.optLong("fileLastModified"), entUri.optLong("fileSize"), entUri.optLong("matchedAtMs"));
                    MEMORY.put(key, entry);
                    return entry;
                }
            } catch (Exception unused) {
            }
        }
        return null;
    }

    public static boolean isEntryFileAvailable(Context context, CachedRecordingMatch entry) {
        String uri = StringsKt.trim(entry.playUri).toString();
        if (uri.length() >= 1) {
            try {
                if (StringsKt.startsWith(uri, "content://", false)) {
                    if (!CloseableUtils.isUriReadable(context.getApplicationContext(), Uri.parse(uri))) {
                        return false;
                    }
                } else if (StringsKt.startsWith(uri, "file://", false)) {
                    String path = StringsKt.removePrefix(uri, "file://");
                    File file = new File(path);
                    if (!file.exists() || !file.isFile()) {
                        return false;
                    }
                } else {
                    File f = new File(uri);
                    if (!f.exists()) {
                        return false;
                    }
                    if (!f.isFile()) {
                        return false;
                    }
                }
                return true;
            } catch (Exception unused) {
            }
        }
        return false;
    }

    public static Map<String, CachedRecordingMatch> loadAllEntries(Context context) {
        String raw = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_MAP, null);
        if (raw != null) {

            try {
                JSONObject q = new JSONObject(raw);
                kotlin.collections.builders.MapBuilder out = new kotlin.collections.builders.MapBuilder();
                Iterator<String> keys = q.keys();

                while (keys.hasNext()) {
                    String key = keys.next();
                    JSONObject entUri = q.optJSONObject(key);

                    if (entUri != null) {
                        String playUri = entUri.optString("playUri");
                        // Entries for which StringsKt.isBlank holds on playUri are skipped, so they are
                        // dropped at the next save.
                        if (StringsKt.isBlank(playUri)) {
                            continue;
                        }
                        out.put(key, new CachedRecordingMatch(playUri, entUri.optString("fileName"), entUri.optLong("fileLastModified"), entUri.optLong("fileSize"), entUri.optLong("matchedAtMs")));
                    }
                }
                return out.build();
            } catch (Exception unused) {
            }
        }
        // Missing or unparsable storage falls back to an empty map rather than throwing.
        return (Map) MapsKt.emptyMap();
    }

    public static void saveEntries(Context context, LinkedHashMap<String, CachedRecordingMatch> merged) {
        try {
            // Keep at most MAX_ENTRIES entries, in the comparator's order.
            Iterable iterable = CollectionsKt.take(CollectionsKt.sortedWith(merged.entrySet(), new SortComparator(3)), MAX_ENTRIES);
            int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            // Sized from the trimmed count, with a floor of 16.
            LinkedHashMap<String, CachedRecordingMatch> trimmed = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
            for (Map.Entry entry : (Iterable<Map.Entry>) iterable) {
                trimmed.put((String) entry.getKey(), (CachedRecordingMatch) entry.getValue());
            }
            JSONObject obj = new JSONObject();
            for (Map.Entry<String, CachedRecordingMatch> entry : trimmed.entrySet()) {
                CachedRecordingMatch value = entry.getValue();
                obj.put(entry.getKey(), new JSONObject().put("playUri", value.playUri).put("fileName", value.fileName).put("fileLastModified", value.fileLastModified).put("fileSize", value.fileSize).put("matchedAtMs", value.matchedAtMs));
            }
            // MEMORY is replaced only after the write is queued, so it always mirrors exactly the
            // trimmed set that was stored.
            context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_MAP, obj.toString()).apply();
            MEMORY.clear();
            MEMORY.putAll(trimmed);
        } catch (Throwable thrown) {
            // Any failure, including a JSONException from put, escapes unwrapped through rethrow,
            // and MEMORY is then left as it was.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable is thrown as is; the
        // RuntimeException return type exists only so callers can write throw.
        throw (T) thrown;
    }
}
