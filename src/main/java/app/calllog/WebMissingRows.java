/*
 * Turns the server's missing-recording answer and the locally kept retry-limit list into the rows
 * of the missing-recording queue (ZalraNorWebRow). fromMissingData gives one row per call the
 * server still lists as missing: the mobile call logs first, then the SIM calls, each newest
 * first, without the ids the server has revoked; the local-match fields stay empty until the
 * enrichment pass fills them. fromRetryItem gives the row of one upload that was dropped after too
 * many retries, filling what the queue record lacks (number, name, start, duration) from the
 * device call-log snapshot and pointing at the recording file that failed to upload.
 */
package app.calllog;

import com.quadetec.mobilego.data.remote.models.response.CallLogResponse;
import com.quadetec.mobilego.data.remote.models.response.MissingRecordingMobileDetail;
import com.quadetec.mobilego.data.remote.models.response.MissingRecordingSimDetail;
import com.quadetec.mobilego.util.CallerIdUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.zalranor.ZalraNorWebRow;

public final class WebMissingRows {
    /** Status and source of a row whose upload was given up after the retry limit. */
    public static final String RETRY_LIMIT_REMOVED = "retry_limit_removed";

    private WebMissingRows() {
    }

    /**
     * The queue rows for the calls the server lists as missing a recording. A null id list means
     * the server sent no filter for that side, so every detail of that side is kept.
     */
    public static List<ZalraNorWebRow> fromMissingData(MissingRecordingsData data) {
        Set<Long> mobileIds = idSet(data.mobileIds);
        Set<Long> simIds = idSet(data.simIds);
        Set<Long> revokedMobile = idSet(data.revokedMobileIds);
        Set<Long> revokedSim = idSet(data.revokedSimIds);

        List<ZalraNorWebRow> mobileRows = new ArrayList<>();
        Set<Long> seenMobile = new HashSet<>();
        for (Object o : data.mobileDetails) {
            if (!(o instanceof MissingRecordingMobileDetail)) {
                continue;
            }
            MissingRecordingMobileDetail d = (MissingRecordingMobileDetail) o;
            long id = d.getId();
            if ((mobileIds != null && !mobileIds.contains(id)) || (revokedMobile != null && revokedMobile.contains(id)) || !seenMobile.add(id)) {
                continue;
            }
            mobileRows.add(new ZalraNorWebRow(true, id, d.getPhoneNumber(), nameOf(d.getContactName(), d.getCallLogCachedName()),
                    d.getStartedAt() != null ? d.getStartedAt() : d.getCreatedAt(), d.getDuration(), d.getStatus(),
                    d.getSource() != null ? d.getSource() : "mobile", null, null, null, null));
        }

        List<ZalraNorWebRow> simRows = new ArrayList<>();
        Set<Long> seenSim = new HashSet<>();
        for (Object o : data.simDetails) {
            if (!(o instanceof MissingRecordingSimDetail)) {
                continue;
            }
            MissingRecordingSimDetail d = (MissingRecordingSimDetail) o;
            long id = d.getId();
            if ((simIds != null && !simIds.contains(id)) || (revokedSim != null && revokedSim.contains(id)) || !seenSim.add(id)) {
                continue;
            }
            simRows.add(new ZalraNorWebRow(false, id, d.getPhoneNumber(), nameOf(d.getContactName(), d.getCallLogCachedName()),
                    d.getStartedAt() != null ? d.getStartedAt() : d.getCreatedAt(), d.getDuration(), d.getStatus(),
                    "sim", null, null, null, null));
        }

        Collections.sort(mobileRows, (a, b) -> Long.compare(startMillis(b.startedAt), startMillis(a.startedAt)));
        Collections.sort(simRows, (a, b) -> Long.compare(startMillis(b.startedAt), startMillis(a.startedAt)));
        List<ZalraNorWebRow> rows = new ArrayList<>(mobileRows.size() + simRows.size());
        rows.addAll(mobileRows);
        rows.addAll(simRows);
        return rows;
    }

    /**
     * The queue row of an upload removed after the retry limit. deviceCallLogs is the device
     * call-log snapshot (CallLogResponse or RecentDeviceCall rows); the call is found in it by its
     * id, else by number and a start within two minutes.
     */
    public static ZalraNorWebRow fromRetryItem(RecordingRetryItem item, List<?> deviceCallLogs) {
        boolean isMobileCallLog = !"sim_call".equals(item.uploadType);
        String phone = blankToNull(item.phoneNumber);
        String name = blankToNull(item.contactName);
        String startedAt = blankToNull(item.startedAt);
        Integer duration = null;

        Object match = findDeviceCall(item, deviceCallLogs);
        if (match instanceof CallLogResponse) {
            CallLogResponse c = (CallLogResponse) match;
            if (phone == null) phone = blankToNull(c.getPhoneNumber());
            if (name == null) name = nameOf(c.getContactName(), c.getCallLogCachedName());
            if (startedAt == null) startedAt = c.getStartedAt();
            duration = c.getDuration();
        } else if (match instanceof RecentDeviceCall) {
            RecentDeviceCall c = (RecentDeviceCall) match;
            if (phone == null) phone = blankToNull(c.phoneNumber);
            if (startedAt == null && c.startedAtMs > 0L) startedAt = isoTime(c.startedAtMs);
            duration = c.durationSec;
        }

        String fileName = null;
        String pathDisplay = null;
        String playUri = null;
        String path = blankToNull(item.filePath);
        if (path != null) {
            if (path.startsWith("content://")) {
                playUri = path;
                fileName = android.net.Uri.parse(path).getLastPathSegment();
            } else {
                File file = new File(path);
                fileName = file.getName();
                pathDisplay = file.getParent();
                // Only a file that is still on disk can be played or uploaded again from the row.
                if (file.exists()) {
                    playUri = file.getAbsolutePath();
                }
            }
        }
        String summary = item.retryCount > 0 ? "Upload failed " + item.retryCount + "×" + (item.error != null && !item.error.trim().isEmpty() ? ": " + item.error.trim() : "") : item.error;
        return new ZalraNorWebRow(isMobileCallLog, item.callId, phone != null ? phone : "", name, startedAt, duration,
                RETRY_LIMIT_REMOVED, RETRY_LIMIT_REMOVED, fileName, pathDisplay, playUri, summary);
    }

    private static Object findDeviceCall(RecordingRetryItem item, List<?> deviceCallLogs) {
        if (deviceCallLogs == null || deviceCallLogs.isEmpty()) {
            return null;
        }
        long itemStart = startMillis(item.startedAt);
        Object byNumber = null;
        for (Object o : deviceCallLogs) {
            long id;
            Long deviceId;
            String number;
            long start;
            if (o instanceof CallLogResponse) {
                CallLogResponse c = (CallLogResponse) o;
                id = c.getId();
                deviceId = c.getDeviceCallLogId();
                number = c.getPhoneNumber();
                start = CallerIdUtils.startedAtMillis(c);
            } else if (o instanceof RecentDeviceCall) {
                RecentDeviceCall c = (RecentDeviceCall) o;
                id = -1L;
                deviceId = c.deviceCallLogId;
                number = c.phoneNumber;
                start = c.startedAtMs;
            } else {
                continue;
            }
            if (id == item.callId || (deviceId != null && deviceId == item.callId)) {
                return o;
            }
            if (byNumber == null && item.phoneNumber != null && number != null && CallerIdUtils.isSamePhoneNumber(item.phoneNumber, number)
                    && (itemStart <= 0L || Math.abs(start - itemStart) <= 120_000L)) {
                byNumber = o;
            }
        }
        return byNumber;
    }

    private static Set<Long> idSet(Collection<?> ids) {
        if (ids == null) {
            return null;
        }
        Set<Long> set = new HashSet<>();
        for (Object id : ids) {
            if (id instanceof Number) {
                set.add(((Number) id).longValue());
            }
        }
        return set;
    }

    private static long startMillis(String text) {
        Long millis = text == null ? null : CallerIdUtils.parseEpochMillis(text);
        return millis == null ? 0L : millis;
    }

    /** UTC "yyyy-MM-dd'T'HH:mm:ss'Z'", the form the server sends start times in. */
    private static String isoTime(long millis) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", java.util.Locale.US);
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return format.format(new java.util.Date(millis));
    }

    private static String nameOf(String contactName, String cachedName) {
        String name = blankToNull(contactName);
        return name != null ? name : blankToNull(cachedName);
    }

    private static String blankToNull(String s) {
        return s == null || s.trim().isEmpty() ? null : s.trim();
    }
}
