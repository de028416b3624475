/*
 * Decides from a status string, a retry count and a file path whether an item may be uploaded, and
 * tells whether a status means detecting. Both methods trim the status and compare it without
 * regard to letter case, and treat a null status as empty.
 */
package app.reminders.status;

import java.util.Locale;

import kotlin.text.StringsKt;

public final class ReminderStatusKt {
    /**
     * Tells whether an item with the given status may be uploaded: never while it is uploading,
     * being detected or done, a failed one only while {@code retryCount} has not passed
     * {@code maxRetries}, and a pending, ready or empty one whenever {@code path} is set.
     */
    public static boolean canUpload(long retryCount, long maxRetries, String status, String path) {
        // A null or blank path rules out upload for every status, so the status is only examined
        // once a path exists.
        if (path != null && !StringsKt.isBlank(path)) {
            String normalized;
            if (status != null) {
                // Locale.ROOT keeps upper-casing the same on every device, so " failed " becomes
                // FAILED before the switch.
                normalized = StringsKt.trim(status).toString().toUpperCase(Locale.ROOT);
            } else {
                normalized = null;
            }
            if (normalized == null) {
                normalized = "";
            }
            switch (normalized) {
                case "UPLOADING":
                    return false;
                case "DONE":
                    return false;
                case "DETECTING":
                    return false;
                case "FAILED":
                    // The check is inclusive: with maxRetries 3, a retryCount of 3 still allows
                    // upload and 4 does not.
                    return retryCount <= maxRetries;
                default:
                    break;
            }
            String upper = StringsKt.trim(normalized).toString().toUpperCase(Locale.ROOT);
            if (upper == null) {
                upper = "";
            }
            // Any status not named here, such as an unknown word, ends as false.
            return upper.equals("PENDING") || upper.equals("READY") || upper.equals("FAILED") || upper.length() == 0
                    || normalized.length() == 0;
        }
        return false;
    }

    /**
     * Null gives false, and spaces and case are ignored, so " detecting " counts.
     */
    public static boolean isDetecting(String status) {
        if (status == null) {
            return false;
        }
        String trimmed = StringsKt.trim(status).toString();
        return "DETECTING".equalsIgnoreCase(trimmed);
    }
}
