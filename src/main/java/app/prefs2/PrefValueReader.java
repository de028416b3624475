/*
 * Reads one stored setting of the owning AppPreferences, chosen by the kind fixed at construction,
 * and returns it boxed from invoke so it can be passed around as a Function0. Most kinds read the
 * main store from getPrefs and normalise the value by trimming, turning blanks into null, or
 * applying bounds and floors. When the main value is missing they fall back to getTokenBackupPrefs
 * or getInstallBackupPrefs, and some of these fallbacks write the recovered value back into the
 * main store. The instance holds no state beyond kind and owner, although the token case reads and
 * updates owner.apiToken as an in-memory cache. Kinds not matched by a case read saved_email.
 */
package app.prefs2;

import com.quadetec.mobilego.util.CallerIdAudience;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONObject;

import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import app.di2.Utils;

import kotlin.ranges.RangesKt;

public final class PrefValueReader implements Function0<Object> {
    /**
     * Selects which setting invoke reads and never changes after construction; any value not
     * matched by a case, including negatives, falls to the saved_email default.
     */
    public final int kind;
    /**
     * Supplies the preference stores and the apiToken cache field, and is the only shared state;
     * reads here go straight to the owner's stores each time.
     */
    public final AppPreferences owner;

    public PrefValueReader(AppPreferences appPreferences, int i) {
        this.kind = i;
        this.owner = appPreferences;
    }

    @Override
    public final Object invoke() {
        String trimmedCached;
        String trimmedFolder;
        // Locale.ROOT keeps lower-casing independent of the device language, so stored names
        // compare the same whatever language is set.
        Locale locale = Locale.ROOT;
        boolean hasBackupToken = false;
        switch (this.kind) {
            // Resolves the API token from four sources in order: the owner's apiToken field,
            // api_token, api_token_last_good, then the token backup store under
            // owner.apiTokenBackupKey. Each candidate is trimmed, and an empty result moves on to
            // the next source. A hit from any store is copied into owner.apiToken, so the next
            // invoke stops at the first step. Returns null only when all four are empty.
            case 0:
                String cachedToken = this.owner.apiToken;
                if (cachedToken != null && (trimmedCached = StringsKt.trim(cachedToken).toString()) != null) {
                    String nonEmptyCached = trimmedCached.length() > 0 ? trimmedCached : null;
                    if (nonEmptyCached != null) {
                        return nonEmptyCached;
                    }
                }
                String storedToken = this.owner.getPrefs().getString("api_token", null);
                String trimmedToken = storedToken != null ? StringsKt.trim(storedToken).toString() : null;
                if (trimmedToken == null) {
                    trimmedToken = "";
                }
                if (trimmedToken.length() > 0) {
                    // Caching here means the next invoke returns the field without touching the
                    // stores.
                    this.owner.apiToken = trimmedToken;
                    return trimmedToken;
                }
                String lastGoodToken = this.owner.getPrefs().getString("api_token_last_good", null);
                String trimmedLastGood = lastGoodToken != null ? StringsKt.trim(lastGoodToken).toString() : null;
                if (trimmedLastGood == null || trimmedLastGood.length() == 0) {
                    trimmedLastGood = null;
                }
                if (trimmedLastGood != null && trimmedLastGood.length() != 0) {
                    // The last-good value is cached but not written back, so api_token itself
                    // stays empty in the main store after this path.
                    this.owner.apiToken = trimmedLastGood;
                    return trimmedLastGood;
                }
                // The key in the backup store is taken from owner.apiTokenBackupKey rather than a
                // literal.
                String backupToken = this.owner.getTokenBackupPrefs().getString(this.owner.apiTokenBackupKey, null);
                String trimmedBackup = backupToken != null ? StringsKt.trim(backupToken).toString() : null;
                if (trimmedBackup != null && trimmedBackup.length() != 0) {
                    hasBackupToken = true;
                }
                if (!hasBackupToken) {
                    trimmedBackup = null;
                }
                if (trimmedBackup != null && trimmedBackup.length() != 0) {
                    // Both main keys are restored, so the next read that finds the cache empty is
                    // served by the api_token step instead of reaching the backup store again.
                    this.owner.apiToken = trimmedBackup;
                    // Restore the token from the backup store into the main preferences
                    this.owner.getPrefs().edit().putString("api_token", trimmedBackup).putString("api_token_last_good", trimmedBackup).apply();
                    return trimmedBackup;
                }
                return null;
            case 1:
                AppPreferences appPrefs = this.owner;
                // The stored score defaults to 65 when the key is missing and is passed to
                // CallHelpers.coerceInRange with the bounds 40 and 100.
                return Integer.valueOf(RangesKt.coerceIn(appPrefs.getPrefs().getInt("recording_action_auto_min_score", 65), 40, 100));
            case 2:
                return Boolean.valueOf(Utils.getBooleanPref(this.owner, "location_can_view", false));
            case 3:
                String folderName = this.owner.getPrefs().getString("recording_folder_name", "");
                // A null, empty or whitespace-only main value falls through to the install backup
                // store. The backup value is trimmed, but an empty backup is returned as "" rather
                // than treated as missing, so this kind never returns null.
                String nonEmptyFolder = (folderName == null || (trimmedFolder = StringsKt.trim(folderName).toString()) == null) ? null : (trimmedFolder.length() > 0 ? trimmedFolder : null);
                if (nonEmptyFolder != null) {
                    return nonEmptyFolder;
                }
                String backupFolderName = this.owner.getInstallBackupPrefs().getString("recording_folder_name", "");
                String trimmedBackupFolder = backupFolderName != null ? StringsKt.trim(backupFolderName).toString() : null;
                return trimmedBackupFolder == null ? "" : trimmedBackupFolder;
            case 4:
                return Boolean.valueOf(Utils.getBooleanPref(this.owner, "caller_id_features_enabled", true));
            case 5:
                // A missing key gives "unknown", which matches no branch and ends at UNKNOWN.
                String storedAudience = this.owner.getPrefs().getString("caller_id_audience", "unknown");
                String audience = storedAudience != null ? storedAudience.toLowerCase(locale) : null;
                if (audience != null) {
                    // The switch on hashCode only narrows the candidates; every branch still
                    // confirms with equals, so a different string with a colliding hash falls
                    // through to UNKNOWN. Because of the lower-casing above, "ALL" is treated like
                    // "all".
                    int hashCode = audience.hashCode();
                    if (hashCode != 96673) {
                        if (hashCode != 1141328460) {
                            if (hashCode == 1623939246 && audience.equals("non_contact")) {
                                return CallerIdAudience.NON_CONTACT;
                            }
                        } else if (audience.equals("lead_spam")) {
                            return CallerIdAudience.LEAD_SPAM;
                        }
                    } else if (audience.equals("all")) {
                        return CallerIdAudience.ALL;
                    }
                }
                return CallerIdAudience.UNKNOWN;
            case 6:
                String resumeStatus = this.owner.getPrefs().getString("campaign_auto_dial_resume_status", null);
                // A blank status is reported as null; a non-blank one is returned untrimmed,
                // surrounding spaces included.
                if (resumeStatus == null || StringsKt.isBlank(resumeStatus)) {
                    return null;
                }
                return resumeStatus;
            case 7:
                String photoUrl = this.owner.getPrefs().getString("profile_photo_url", null);
                String trimmedPhotoUrl = photoUrl != null ? StringsKt.trim(photoUrl).toString() : null;
                // A value that trims to empty counts as missing and gives null; otherwise the
                // trimmed URL is returned.
                if (trimmedPhotoUrl == null || trimmedPhotoUrl.length() <= 0) {
                    return null;
                }
                return trimmedPhotoUrl;
            case 8:
                String mapsKey = this.owner.getPrefs().getString("google_maps_android_api_key", null);
                String trimmedMapsKey = mapsKey != null ? StringsKt.trim(mapsKey).toString() : null;
                // Same trim-or-null rule as the photo URL: "  " gives null and " k " gives "k".
                if (trimmedMapsKey == null || trimmedMapsKey.length() <= 0) {
                    return null;
                }
                return trimmedMapsKey;
            case 9:
                // Turns a JSON object of menu ids into an insertion-ordered map of booleans. A
                // value that optBoolean cannot read as a boolean becomes false, so
                // {"a":true,"b":"x"} gives {a=true, b=false}.
                String menuVisibility = this.owner.getPrefs().getString("mobile_menu_visibility", null);
                if (menuVisibility == null) {
                    return null;
                }
                try {
                    JSONObject json = new JSONObject(menuVisibility);
                    LinkedHashMap visibility = new LinkedHashMap();
                    Iterator<String> keys = json.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        visibility.put(key, Boolean.valueOf(json.optBoolean(key, false)));
                    }
                    return visibility;
                } catch (Exception e) {
                    // Malformed JSON is reported as null, the same as a missing key, and not as an
                    // empty map.
                    return null;
                }
            case 10:
                String deviceIdentifier = this.owner.getPrefs().getString("device_identifier", null);
                // Only a missing key falls back to the backup store under
                // owner.deviceIdentifierBackupKey; a stored empty string is returned as it is.
                return deviceIdentifier == null ? this.owner.getTokenBackupPrefs().getString(this.owner.deviceIdentifierBackupKey, null) : deviceIdentifier;
            case 11:
                return Boolean.valueOf(Utils.getBooleanPref(this.owner, "dash_session_known", false));
            case 12:
                String manufacturer = this.owner.getPrefs().getString("recording_device_manufacturer", "");
                // The value is trimmed and lower-cased with Locale.ROOT, so "  AbC " becomes
                // "abc". A blank result counts as missing, the install backup store is then tried
                // the same way, and null comes back when both are blank.
                String lowerManufacturer = manufacturer != null ? StringsKt.trim(manufacturer).toString().toLowerCase(locale) : null;
                if (lowerManufacturer != null && StringsKt.isBlank(lowerManufacturer)) {
                    lowerManufacturer = null;
                }
                if (lowerManufacturer != null) {
                    return lowerManufacturer;
                }
                String backupManufacturer = this.owner.getInstallBackupPrefs().getString("recording_device_manufacturer", "");
                String lowerBackupManufacturer = backupManufacturer != null ? StringsKt.trim(backupManufacturer).toString().toLowerCase(locale) : null;
                if (lowerBackupManufacturer == null || StringsKt.isBlank(lowerBackupManufacturer)) {
                    return null;
                }
                return lowerBackupManufacturer;
            case 13:
                return Boolean.valueOf(Utils.getBooleanPref(this.owner, "show_call_recording_options", true));
            case 14:
                return Boolean.valueOf(Utils.getBooleanPref(this.owner, "is_logged_in", false));
            case 15:
                // Ids of zero or below, including the -1 default for a missing key, count as
                // unset, so the token backup store is tried before null is returned.
                long userId = this.owner.getPrefs().getLong("user_id", -1L);
                if (userId > 0) {
                    return Long.valueOf(userId);
                }
                long backupUserId = this.owner.getTokenBackupPrefs().getLong("user_id", -1L);
                if (backupUserId > 0) {
                    return Long.valueOf(backupUserId);
                }
                return null;
            case 16:
                return Boolean.valueOf(Utils.getBooleanPref(this.owner, "pending_app_update_force", false));
            case 17:
                return Boolean.valueOf(Utils.getBooleanPref(this.owner, "enable_outbound_request", true));
            case 18:
                return Boolean.valueOf(Utils.getBooleanPref(this.owner, "location_enabled", false));
            case 19:
                // Returned without checking, so -1 means no campaign id is stored and callers have
                // to test for it.
                return Long.valueOf(this.owner.getPrefs().getLong("campaign_auto_dial_resume_campaign_id", -1L));
            case 20:
                // A positive agent-specific value wins. Otherwise the server value, 90 when
                // missing, is floored at 1: agent -1 with server 0 gives 1, and agent 0 with
                // server 30 gives 30.
                int agentRetentionDays = this.owner.getPrefs().getInt("agent_retention_days", -1);
                if (agentRetentionDays > 0) {
                    return agentRetentionDays;
                }
                int serverRetentionDays = this.owner.getPrefs().getInt("server_retention_days", 90);
                return serverRetentionDays < 1 ? 1 : serverRetentionDays;
            case 21:
                return Boolean.valueOf(Utils.getBooleanPref(this.owner, "profile_has_custom_photo", false));
            case 22:
                String uploadResult = this.owner.getPrefs().getString("last_recording_upload_result", null);
                if (uploadResult == null || StringsKt.isBlank(uploadResult)) {
                    return null;
                }
                return uploadResult;
            case 23:
                return Boolean.valueOf(Utils.getBooleanPref(this.owner, "recording_mic_toast_shown", false));
            case 24:
                String agentRole = this.owner.getPrefs().getString("agent_role", null);
                String trimmedRole = agentRole != null ? StringsKt.trim(agentRole).toString() : null;
                if (trimmedRole == null || trimmedRole.length() <= 0) {
                    return null;
                }
                return trimmedRole;
            case 25:
                long agentId = this.owner.getPrefs().getLong("agent_id", -1L);
                if (agentId > 0) {
                    return Long.valueOf(agentId);
                }
                // Same fallback as user_id: a positive main id, else a positive id from the token
                // backup store, else null.
                long backupAgentId = this.owner.getTokenBackupPrefs().getLong("agent_id", -1L);
                if (backupAgentId > 0) {
                    return Long.valueOf(backupAgentId);
                }
                return null;
            case 26:
                return Boolean.valueOf(Utils.getBooleanPref(this.owner, "recording_upload_wifi_only", false));
            case 27:
                return Boolean.valueOf(Utils.getBooleanPref(this.owner, "server_recording_upload_paused", false));
            case 28:
                int serverMissingCount = this.owner.getPrefs().getInt("web_missing_recording_server_count", 0);
                // A negative stored count is reported as 0, and a missing key also gives 0.
                if (serverMissingCount >= 0) {
                    return serverMissingCount;
                }
                return 0;
            default:
                // Every kind without a case of its own, including negatives and values above 28,
                // returns the saved email, which is null when it is not stored.
                return this.owner.getPrefs().getString("saved_email", null);
        }
    }
}
