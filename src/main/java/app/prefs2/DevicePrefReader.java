/*
 * Reads one device, session or caller-id setting of the owning AppPreferences, chosen by the kind
 * fixed at construction, and returns it boxed from invoke. Plain flags go through
 * Utils.getBooleanPref with a default for each setting. String settings are trimmed or checked for
 * blanks and fall back to the install backup store. One-way flags are mirrored between the main
 * and install backup stores so that either store can restore the other. The SIM slot case is the
 * only one that queries the device through PhoneUtils, and it caches the answer in
 * registered_sim_slot_index.
 */
package app.prefs2;

import android.content.Context;

import com.quadetec.mobilego.util.PhoneUtils;
import com.quadetec.mobilego.util.ChipMode;

import java.util.Locale;

import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import app.di2.Utils;

public final class DevicePrefReader implements Function0<Object> {
    public final int kind;
    public final AppPreferences owner;

    public DevicePrefReader(AppPreferences appPreferences, int i) {
        this.kind = i;
        this.owner = appPreferences;
    }

    @Override
    public final Object invoke() {
        String trimmedUrl;
        String trimmedUpdateUrl;
        String trimmedUpdateVersion;
        String trimmedCacheKey;
        // Starts as TRUE so the consent and first-run cases can return it unchanged when the main
        // store already holds true.
        Boolean flag = Boolean.TRUE;
        Locale locale = Locale.ROOT;
        switch (this.kind) {
            case 0:
                // Returned without checking; -1 means no resume index is stored.
                return Integer.valueOf(this.owner.getPrefs().getInt("campaign_auto_dial_resume_next_index", -1));
            case 1:
                return Long.valueOf(this.owner.getPrefs().getLong("device_id", -1L));
            case 2:
                return Boolean.valueOf(Utils.getBooleanPref(this.owner, "allow_any_sim_for_calling", false));
            case 3:
                return Boolean.valueOf(Utils.getBooleanPref(this.owner, "recording_workers_paused", false));
            case 4:
                return Boolean.valueOf(Utils.getBooleanPref(this.owner, "dash_session_on_break", false));
            case 5:
                return Boolean.valueOf(Utils.getBooleanPref(this.owner, "dash_session_active", false));
            case 6:
                AppPreferences treeUriPrefs = this.owner;
                String treeUri = treeUriPrefs.getPrefs().getString("recording_tree_uri", "");
                // A blank main value gives way to the install backup store. Both values are
                // checked for blanks but returned untrimmed, and null comes back when both are
                // blank.
                String storedTreeUri = (treeUri == null || StringsKt.isBlank(treeUri)) ? null : treeUri;
                if (storedTreeUri != null) {
                    return storedTreeUri;
                }
                String backupTreeUri = treeUriPrefs.getInstallBackupPrefs().getString("recording_tree_uri", "");
                if (backupTreeUri != null && !StringsKt.isBlank(backupTreeUri)) {
                    storedTreeUri = backupTreeUri;
                }
                return storedTreeUri;
            case 7:
                return Boolean.valueOf(Utils.getBooleanPref(this.owner, "caller_id_show_lead", true));
            case 8:
                return Boolean.valueOf(Utils.getBooleanPref(this.owner, "local_cleanup_enabled", true));
            case 9:
                return Boolean.valueOf(Utils.getBooleanPref(this.owner, "dash_session_break_pending", false));
            case 10:
                return Boolean.valueOf(Utils.getBooleanPref(this.owner, "caller_id_auto_reject_blocked", true));
            case 11:
                String serverUrl = this.owner.getPrefs().getString("server_url", null);
                if (serverUrl != null && (trimmedUrl = StringsKt.trim(serverUrl).toString()) != null) {
                    String nonEmptyUrl = trimmedUrl.length() > 0 ? trimmedUrl : null;
                    if (nonEmptyUrl != null) {
                        return nonEmptyUrl;
                    }
                }
                // A missing or whitespace-only server URL yields this fixed default, so this kind
                // never returns null or an empty string.
                return "https://server.example/";
            case 12:
                AppPreferences consentPrefs = this.owner;
                // When the main store already holds true, TRUE is returned at once. Otherwise the
                // install backup decides, and a true there is copied into the main store so the
                // next read is answered from it. A false in both stores writes nothing.
                if (!consentPrefs.getPrefs().getBoolean("default_dialer_recording_storage_consent", false)) {
                    flag = consentPrefs.getInstallBackupPrefs().getBoolean("default_dialer_recording_storage_consent", false);
                    if (flag.booleanValue()) {
                        Utils.putBooleanPref(consentPrefs, "default_dialer_recording_storage_consent", true);
                    }
                }
                return flag;
            case 13:
                return Boolean.valueOf(Utils.getBooleanPref(this.owner, "save_password", false));
            case 14:
                AppPreferences firstRunPrefs = this.owner;
                // When the main store holds true but the backup lacks the key, the flag is passed
                // to setFlagTrue. When only the backup holds true, the main store is updated
                // instead. The result is true whenever either store holds true.
                if (firstRunPrefs.getPrefs().getBoolean("first_run_done", false)) {
                    if (!firstRunPrefs.getInstallBackupPrefs().contains("first_run_done")) {
                        firstRunPrefs.setFlagTrue("first_run_done");
                    }
                } else {
                    flag = firstRunPrefs.getInstallBackupPrefs().getBoolean("first_run_done", false);
                    if (flag.booleanValue()) {
                        Utils.putBooleanPref(firstRunPrefs, "first_run_done", true);
                    }
                }
                return flag;
            case 15:
                String updateUrl = this.owner.getPrefs().getString("pending_app_update_url", null);
                // A missing or whitespace-only pending update URL becomes null; otherwise the
                // trimmed URL is returned.
                if (updateUrl == null || (trimmedUpdateUrl = StringsKt.trim(updateUrl).toString()) == null || trimmedUpdateUrl.length() <= 0) {
                    trimmedUpdateUrl = null;
                }
                if (trimmedUpdateUrl != null) {
                    return trimmedUpdateUrl;
                }
                return null;
            case 16:
                AppPreferences displayPrefs = this.owner;
                String displayMode = displayPrefs.getPrefs().getString("caller_id_display_mode", null);
                String lowerMode = displayMode != null ? displayMode.toLowerCase(locale) : null;
                // A stored mode wins and is compared case-insensitively: "incoming_chip" gives
                // INCOMING_CHIP, "both" gives BOTH, and any other stored text gives NOTIFICATION.
                // With no stored mode, the choice follows caller_id_banner_enabled, read as
                // ProfilePrefReader kind 25 through invokeWithCryptoRecovery: true gives
                // NOTIFICATION and false gives INCOMING_CHIP.
                return lowerMode != null ? lowerMode.equals("incoming_chip") ? ChipMode.INCOMING_CHIP : lowerMode.equals("both") ? ChipMode.BOTH : ChipMode.NOTIFICATION : ((Boolean) displayPrefs.invokeWithCryptoRecovery(new ProfilePrefReader(displayPrefs, 25))).booleanValue() ? ChipMode.NOTIFICATION : ChipMode.INCOMING_CHIP;
            case 17:
                return Boolean.valueOf(Utils.getBooleanPref(this.owner, "caller_id_show_spam", true));
            case 18:
                return Boolean.valueOf(Utils.getBooleanPref(this.owner, "outbound_request_auto_popup", true));
            case 19:
                String recordingMode = this.owner.getPrefs().getString("call_recording_mode", "auto");
                // Returned untrimmed and never null; "auto" covers a missing key.
                return recordingMode == null ? "auto" : recordingMode;
            case 20:
                return Boolean.valueOf(Utils.getBooleanPref(this.owner, "outbound_request_auto_accept", false));
            case 21:
                return Boolean.valueOf(Utils.getBooleanPref(this.owner, "recording_action_strict_identity", true));
            case 22:
                return Boolean.valueOf(Utils.getBooleanPref(this.owner, "caller_id_show_trai", true));
            case 23:
                String updateVersion = this.owner.getPrefs().getString("pending_app_update_version", null);
                // Same trim-or-null rule as the pending update URL.
                if (updateVersion == null || (trimmedUpdateVersion = StringsKt.trim(updateVersion).toString()) == null || trimmedUpdateVersion.length() <= 0) {
                    trimmedUpdateVersion = null;
                }
                if (trimmedUpdateVersion != null) {
                    return trimmedUpdateVersion;
                }
                return null;
            case 24:
                return Boolean.valueOf(Utils.getBooleanPref(this.owner, "location_config_received", false));
            case 25:
                AppPreferences hintPrefs = this.owner;
                String formatHint = hintPrefs.getPrefs().getString("recording_filename_format_hint", "");
                // Same fallback as the tree URI: a blank main hint gives way to the install
                // backup, and null comes back when both are blank.
                String storedHint = (formatHint == null || StringsKt.isBlank(formatHint)) ? null : formatHint;
                if (storedHint != null) {
                    return storedHint;
                }
                String backupHint = hintPrefs.getInstallBackupPrefs().getString("recording_filename_format_hint", "");
                if (backupHint != null && !StringsKt.isBlank(backupHint)) {
                    storedHint = backupHint;
                }
                return storedHint;
            case 26:
                AppPreferences simPrefs = this.owner;
                Context context = simPrefs.context;
                // Resolves the slot in this order: the device's single SIM slot, then the slot
                // whose number matches the registered SIM number, then a slot already stored, then
                // PhoneUtils.resolveSlotForNumber. The first two paths re-save the slot to prefs
                // and through PhoneUtils.saveSimSlot only when it differs from the stored value,
                // which avoids a write on every read.
                Integer singleSimSlot = PhoneUtils.getSingleSimSlot(context);
                if (singleSimSlot != null) {
                    int intValue = singleSimSlot.intValue();
                    if (simPrefs.getPrefs().getInt("registered_sim_slot_index", Integer.MIN_VALUE) != intValue) {
                        simPrefs.getPrefs().edit().putInt("registered_sim_slot_index", intValue).apply();
                        PhoneUtils.saveSimSlot(context, intValue);
                    }
                    return Integer.valueOf(intValue);
                }
                String registeredSimPhoneNumber = simPrefs.getRegisteredSimPhoneNumber();
                Integer matchedSlot = PhoneUtils.findSlotForNumber(context, registeredSimPhoneNumber);
                if (matchedSlot != null) {
                    int matchedValue = matchedSlot.intValue();
                    if (simPrefs.getPrefs().getInt("registered_sim_slot_index", Integer.MIN_VALUE) != matchedValue) {
                        simPrefs.getPrefs().edit().putInt("registered_sim_slot_index", matchedValue).apply();
                        PhoneUtils.saveSimSlot(context, matchedValue);
                    }
                    return Integer.valueOf(matchedValue);
                }
                int storedSlot = simPrefs.getPrefs().getInt("registered_sim_slot_index", Integer.MIN_VALUE);
                // Integer.MIN_VALUE marks a slot that was never stored. A stored negative value,
                // such as the -1 written below, returns null without asking PhoneUtils again.
                if (storedSlot != Integer.MIN_VALUE) {
                    if (storedSlot >= 0) {
                        return Integer.valueOf(storedSlot);
                    }
                    return null;
                }
                Integer resolveSlotForNumber = PhoneUtils.resolveSlotForNumber(context, registeredSimPhoneNumber);
                if (resolveSlotForNumber != null && resolveSlotForNumber.intValue() >= 0) {
                    // This path writes only to prefs and does not call PhoneUtils.saveSimSlot.
                    simPrefs.getPrefs().edit().putInt("registered_sim_slot_index", resolveSlotForNumber.intValue()).apply();
                    return resolveSlotForNumber;
                }
                // Remember that no slot could be resolved
                simPrefs.getPrefs().edit().putInt("registered_sim_slot_index", -1).apply();
                return null;
            case 27:
                String cacheKey = this.owner.getPrefs().getString("profile_photo_cache_key", null);
                String nonEmptyCacheKey = null;
                // A missing or whitespace-only cache key gives null; otherwise the trimmed key is
                // returned.
                if (cacheKey != null && (trimmedCacheKey = StringsKt.trim(cacheKey).toString()) != null && trimmedCacheKey.length() > 0) {
                    nonEmptyCacheKey = trimmedCacheKey;
                }
                return nonEmptyCacheKey;
            case 28:
                int missingCount = this.owner.getPrefs().getInt("web_missing_recording_count", 0);
                // A negative stored count is reported as 0, and a missing key also gives 0.
                if (missingCount >= 0) {
                    return missingCount;
                }
                return 0;
            default:
                // Every kind without a case of its own, including negatives and values above 28,
                // returns the raw registered SIM number, which is null when it is not stored.
                return this.owner.getPrefs().getString("registered_sim_phone_number", null);
        }
    }
}
