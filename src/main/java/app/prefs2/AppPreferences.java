/*
 * Keeps the app's session, role, plan, location, recording and SIM-registration settings in one
 * preferences store that is opened encrypted when possible and as a plain file otherwise. Most
 * reads go through invokeWithCryptoRecovery. On a keystore or decryption error it deletes the
 * store, reopens it, copies install markers and recording settings back from a plain install
 * backup file, and runs the read once more. getPrefs opens the store lazily and caches it, locking
 * on the instance, and crypto recovery uses the same lock. User and agent ids, the api token and
 * the device identifier are also written to a separate plain token backup file, so resolveUserId
 * can recover an id after the main store is wiped. refreshRegisteredSimPresence checks the stored
 * registered SIM number and slot against the device's active SIM profiles and sets or clears an
 * absent flag from the result.
 */
package app.prefs2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import kotlin.NoWhenBranchMatchedException;

import kotlin.ranges.RangesKt;
import androidx.security.crypto.EncryptedSharedPreferences;
import app.di2.Utils;
import androidx.security.crypto.MasterKey;
import kotlin.jvm.functions.Function0;
import hashing.HashUtils;
import kotlin.collections.ArraysKt;
import app.text.StringMatchUtils;
import app.text.StringUtils;

import app.prefs.PrefValueSupplier;

import com.quadetec.mobilego.util.CallerIdAudience;
import com.quadetec.mobilego.util.ChipMode;
import com.quadetec.mobilego.util.DefaultDialerHelper;
import com.quadetec.mobilego.util.PlanInfo;
import com.quadetec.mobilego.util.CompanyInfo;
import com.quadetec.mobilego.util.RegisteredSimGateSnapshot;
import com.quadetec.mobilego.util.ScreenKeys;
import com.quadetec.mobilego.util.PhoneUtils;
import com.quadetec.mobilego.util.SimPresence;
import com.quadetec.mobilego.util.SimSlotProfile;

import java.io.File;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.crypto.AEADBadTagException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;

/**
 * Every piece of state (cached store, fallback flag, in-memory token) is per instance, so two
 * instances each open, cache and recover the store on their own.
 */
public final class AppPreferences {

    public final Context context;
    /**
     * Volatile so that the unlocked fast-path read in getPrefs sees a fully published reference.
     * It is replaced under the instance lock during crypto recovery.
     */
    public volatile SharedPreferences cachedPrefs;
    /**
     * Set only by openEncryptedPrefs after the second encrypted attempt fails and never cleared in
     * this class. From then on every reopen, including those made during crypto recovery, returns
     * the plain file with the same name.
     */
    public volatile boolean usePlainFallback;
    /**
     * The same name serves both the encrypted and the plain mode. deletePrefsFile builds the
     * on-disk file name by appending ".xml" to it.
     */
    public final String prefsFileName = "alsatra_prefs";
    /**
     * Plain file that keeps copies of user_id, agent_id, the api token and the device identifier,
     * so they survive a reset of the main store.
     */
    public final String tokenBackupFileName = "alsatra_token_backup";
    /**
     * Plain file read by migrateBackupPrefs and migrateInstallTime. Writes to it use commit, so
     * they are on disk before the call returns.
     */
    public final String installBackupFileName = "alsatra_install_backup";
    public final String apiTokenBackupKey = "api_token_backup";
    public final String deviceIdentifierBackupKey = "device_identifier_backup";

    /**
     * Allow-list used by isAllowedAgentRole. The entries are lowercase because the stored role is
     * normalized with Locale.US before the lookup.
     */
    public final Set<String> agentRoles = ArraysKt.toSet(new String[]{"agent", "telecaller", "field_agent", "caller"});
    /**
     * In-memory copy kept in step by saveApiToken and clearApiToken. getApiToken does not read
     * this field; it reads the store.
     */
    public volatile String apiToken;

    public AppPreferences(Context context) {
        this.context = context;
    }

    /**
     * Builds the per-call boolean key read by isSyncComplete: "S" for SIM and "M" otherwise,
     * followed by the id. For example, syncKey(42, true) gives "S42" and syncKey(42, false) gives
     * "M42".
     */
    public static String syncKey(long id, boolean sim) {
        return (sim ? "S" : "M") + id;
    }

    /**
     * Runs the action once and returns its result. Exceptions that are not classed as crypto
     * errors are rethrown unchanged. For crypto errors the store is rebuilt and the action runs a
     * second time outside the lock, and any failure of that second run reaches the caller.
     */
    public Object invokeWithCryptoRecovery(Function0 action) {
        try {
            return action.invoke();
        } catch (Exception e) {
            // An error counts as crypto if it, or its direct cause only, is an AEADBadTagException
            // or GeneralSecurityException, or if its message contains one of three keystore or MAC
            // markers. The message check catches such errors when they arrive wrapped in other
            // exception types.
            boolean isCryptoError = e instanceof AEADBadTagException
                    || (e instanceof GeneralSecurityException)
                    || (e.getCause() instanceof AEADBadTagException)
                    || (e.getCause() instanceof GeneralSecurityException)
                    || (e.getMessage() != null && (e.getMessage().contains("VERIFICATION_FAILED")
                            || e.getMessage().contains("Signature/MAC verification")
                            || e.getMessage().contains("KeyStore")));

            if (!isCryptoError) throw e;

            Log.w("AppPreferences", "Crypto/Keystore error, reinitializing prefs", e);
            // The lock is the same monitor getPrefs uses, so no thread can open the store during
            // the rebuild. The order matters: the file is deleted before reopening so a fresh one
            // is created, and migrateBackupPrefs runs after cachedPrefs is set because it calls
            // getPrefs itself.
            synchronized (this) {
                deletePrefsFile();
                cachedPrefs = openEncryptedPrefs();
                migrateBackupPrefs();
            }
            return action.invoke();
        }
    }

    /**
     * Double-checked lazy open. The unlocked check keeps the common path lock-free, and the second
     * check under the lock stops two racing threads from each opening the store.
     */
    public SharedPreferences getPrefs() {
        if (cachedPrefs != null) return cachedPrefs;
        synchronized (this) {
            if (cachedPrefs == null) {
                cachedPrefs = openEncryptedPrefs();
            }
            return cachedPrefs;
        }
    }

    // Stores one boolean setting; the write is applied in the background.
    public void putBooleanPref(String key, boolean value) {
        Utils.putBooleanPref(this, key, value);
    }

    /**
     * Makes up to two encrypted attempts, each with a newly built default master key, and deletes
     * the file between them. If the second attempt also fails, it sets usePlainFallback and
     * returns the plain file. When the flag is already set, it skips encryption entirely.
     */
    public SharedPreferences openEncryptedPrefs() {
        if (usePlainFallback) {
            return context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        }
        try {
            MasterKey.Builder keyBuilder = new MasterKey.Builder(context);
            keyBuilder.setKeyScheme(MasterKey.KeyScheme.AES256_GCM);
            return EncryptedSharedPreferences.create(
                    context,
                    prefsFileName,
                    keyBuilder.build(), EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );
        } catch (Exception e) {
            android.util.Log.e("AppPreferences", "Failed to create EncryptedSharedPreferences, retrying after cleanup", e);
            // Removes the file that failed to open, so the retry starts from an empty store.
            // Everything held only in the main store is lost at this point, apart from what the
            // backup files can restore.
            deletePrefsFile();
            try {
                MasterKey.Builder keyBuilder = new MasterKey.Builder(context);
                keyBuilder.setKeyScheme(MasterKey.KeyScheme.AES256_GCM);
                return EncryptedSharedPreferences.create(
                        context,
                        prefsFileName,
                        keyBuilder.build(), EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                );
            } catch (Exception e2) {
                android.util.Log.e("AppPreferences", "Fallback to regular SharedPreferences", e2);
                usePlainFallback = true;
                return context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
            }
        }
    }

    /**
     * Deletes the store's file under the app's shared_prefs directory, the parent of the files
     * dir. A failed delete or a thrown error is only logged. The cached SharedPreferences object
     * is not touched here; callers replace it themselves.
     */
    public void deletePrefsFile() {
        try {
            Context appContext = context.getApplicationContext();
            File prefsDir = new File(appContext.getFilesDir().getParentFile(), "shared_prefs");
            File prefsFile = new File(prefsDir, prefsFileName + ".xml");
            if (prefsFile.delete()) {
                return;
            }
        } catch (Exception e) {
            android.util.Log.w("AppPreferences", "Could not delete prefs file", e);
        }
    }

    /**
     * Copies values kept in the plain backup file (alsatra_install_backup) into the main prefs file
     * (alsatra_prefs). Returns early when the backup holds none of the install markers.
     */
    public void migrateBackupPrefs() {
        // Nothing is copied unless at least one of the three install markers exists in the backup.
        // In that case the recording settings are skipped too, even when the backup holds them.
        SharedPreferences backup = getInstallBackupPrefs();
        if (!backup.contains("first_run_done")
                && !backup.contains("app_install_time_ms")
                && !backup.contains("first_call_history_sync_done")) {
            return;
        }

        // During crypto recovery cachedPrefs has already been replaced, so this returns the fresh
        // store without opening it again.
        SharedPreferences target = getPrefs();
        SharedPreferences.Editor editor = target.edit();

        if (backup.contains("first_run_done")) {
            editor.putBoolean("first_run_done", backup.getBoolean("first_run_done", false));
        }
        if (backup.contains("app_install_time_ms")) {
            // Only a positive install time is copied. Zero or missing values are skipped, so the
            // target keeps any value it already has.
            long installMs = backup.getLong("app_install_time_ms", 0);
            if (installMs > 0) {
                editor.putLong("app_install_time_ms", installMs);
            }
        }
        if (backup.contains("first_call_history_sync_done")) {
            editor.putBoolean("first_call_history_sync_done", backup.getBoolean("first_call_history_sync_done", false));
        }

        // Each recording string is copied only when it is non-blank. saveBackupString stores null
        // as "", and such entries are skipped here instead of overwriting the target with empty
        // text.
        String treeUri = backup.getString("recording_tree_uri", null);
        String nonBlankTree = (treeUri != null && !StringUtils.isBlank(treeUri)) ? treeUri : null;
        if (nonBlankTree != null) {
            editor.putString("recording_tree_uri", nonBlankTree);
        }
        String manualPath = backup.getString("recording_manual_folder_path", null);
        String nonBlankPath = (manualPath != null && !StringUtils.isBlank(manualPath)) ? manualPath : null;
        if (nonBlankPath != null) {
            editor.putString("recording_manual_folder_path", nonBlankPath);
        }
        String folderName = backup.getString("recording_folder_name", null);
        String nonBlankName = (folderName != null && !StringUtils.isBlank(folderName)) ? folderName : null;
        if (nonBlankName != null) {
            editor.putString("recording_folder_name", nonBlankName);
        }
        String filenameHint = backup.getString("recording_filename_format_hint", null);
        String nonBlankHint = (filenameHint != null && !StringUtils.isBlank(filenameHint)) ? filenameHint : null;
        if (nonBlankHint != null) {
            editor.putString("recording_filename_format_hint", nonBlankHint);
        }
        String mfr = backup.getString("recording_device_manufacturer", null);
        String nonBlankMfr = (mfr != null && !StringUtils.isBlank(mfr)) ? mfr : null;
        if (nonBlankMfr != null) {
            editor.putString("recording_device_manufacturer", nonBlankMfr);
        }
        if (backup.contains("default_dialer_recording_storage_consent")) {
            editor.putBoolean("default_dialer_recording_storage_consent",
                    backup.getBoolean("default_dialer_recording_storage_consent", false));
        }

        // All the copied keys go through one editor and are written asynchronously by a single
        // apply.
        editor.apply();
    }

    /**
     * Ids of zero or less are ignored. The id goes to both the main store and the token backup
     * file so resolveUserId can still find it after the main store is rebuilt.
     */
    public void saveUserId(long id) {
        if (id <= 0) return;
        getPrefs().edit().putLong("user_id", id).apply();
        getTokenBackupPrefs().edit().putLong("user_id", id).apply();
    }

    /**
     * Looks in this order: user_id in the main store, then agent_id in the main store, then
     * user_id in the token backup file. A fallback hit is saved back as agent_id, not user_id. For
     * example, with the store wiped and backup user_id=17, agent_id 17 is written to both files
     * and 17 is returned.
     */
    public Long resolveUserId() {
        Long userId = (Long) invokeWithCryptoRecovery(() -> {
            long id = getPrefs().getLong("user_id", -1L);
            return id > 0 ? Long.valueOf(id) : null;
        });
        if (userId != null && userId > 0) return userId;

        Long agentId = getAgentId();
        if (agentId != null && agentId <= 0) agentId = null;
        if (agentId == null) {
            // Fall back to the plain token backup file
            long backupId = getTokenBackupPrefs().getLong("user_id", -1L);
            if (backupId > 0) agentId = backupId;
        }
        if (agentId != null) {
            saveAgentId(agentId);
            return agentId;
        }
        return null;
    }

    /**
     * Returns -1 when no device id is stored. Unlike the user and agent ids, it has no copy in the
     * backup file.
     */
    public long getDeviceId() {
        return ((Number) invokeWithCryptoRecovery(() -> getPrefs().getLong("device_id", -1L))).longValue();
    }

    public void setDeviceId(long deviceId) {
        getPrefs().edit().putLong("device_id", deviceId).apply();
    }

    public void saveAgentId(long id) {
        if (id <= 0) return;
        getPrefs().edit().putLong("agent_id", id).apply();
        getTokenBackupPrefs().edit().putLong("agent_id", id).apply();
    }

    /**
     * Returns null when the agent id is missing or not positive, so callers never see the -1
     * default.
     */
    public Long getAgentId() {
        return (Long) invokeWithCryptoRecovery(() -> {
            long id = getPrefs().getLong("agent_id", -1L);
            return id > 0 ? Long.valueOf(id) : null;
        });
    }

    public void setAgentName(String agentName) {
        getPrefs().edit().putString("agent_name", agentName).apply();
    }

    public String getAgentName() {
        return (String) invokeWithCryptoRecovery(() -> getPrefs().getString("agent_name", ""));
    }

    public void clearAgentRole() {
        getPrefs().edit().remove("agent_role").apply();
    }

    /**
     * Uses a deny-list. A missing or empty role counts as an agent, as does any role outside the
     * six supervisory names. For example, "manager" gives false, while an unlisted role such as
     * "qa" gives true; isAllowedAgentRole would reject "qa".
     */
    public boolean isAgentRole() {
        String rawRole = (String) invokeWithCryptoRecovery(() -> getPrefs().getString("agent_role", ""));
        String role;
        if (rawRole != null) {
            Locale locale = Locale.US;
            role = HashUtils.toLowerIn(locale, "US", rawRole, locale, "toLowerCase(...)");
        } else {
            role = "";
        }
        if (role.length() == 0) return true;
        // This set is rebuilt on every call and is separate from the agentRoles field.
        Set nonAgentRoles = ArraysKt.toSet(new String[]{"manager", "team_lead", "team_leader", "supervisor", "admin", "client_admin"});
        return !nonAgentRoles.contains(role);
    }

    /**
     * Uses an allow-list. An empty or missing role is still accepted; otherwise only the four
     * names in agentRoles pass.
     */
    public boolean isAllowedAgentRole() {
        String rawRole = (String) invokeWithCryptoRecovery(() -> getPrefs().getString("agent_role", ""));
        String role;
        if (rawRole != null) {
            Locale locale = Locale.US;
            role = HashUtils.toLowerIn(locale, "US", rawRole, locale, "toLowerCase(...)");
        } else {
            role = "";
        }
        if (role.length() == 0) return true;
        return agentRoles.contains(role);
    }

    /**
     * Names in ScreenKeys.allowedScreens return true without reading the store. Otherwise the
     * stored JSON object is parsed on every call, and a missing entry, unparsable JSON or a
     * non-true value gives false. For example, {"a":true,"b":"yes"} enables a but not b, because
     * optBoolean only accepts true or the string "true".
     */
    public boolean isFlagEnabled(String flagName) {
        if (ScreenKeys.allowedScreens.contains(flagName)) return true;
        Map flags = (Map) invokeWithCryptoRecovery(() -> {
            String json = getPrefs().getString("mobile_menu_visibility", null);
            if (json == null) return null;
            try {
                JSONObject obj = new JSONObject(json);
                Map<String, Boolean> map = new LinkedHashMap<>();
                Iterator<String> it = obj.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    map.put(key, obj.optBoolean(key, false));
                }
                return map;
            } catch (Exception e) {
                return null;
            }
        });
        if (flags == null) return false;
        return Boolean.TRUE.equals(flags.get(flagName));
    }

    public long getLastSyncTime() {
        return ((Number) invokeWithCryptoRecovery(() -> getPrefs().getLong("last_sync_time", 0L))).longValue();
    }

    public void setLoggedIn(boolean isLoggedIn) {
        Utils.putBooleanPref(this, "is_logged_in", isLoggedIn);
    }

    public boolean isLoggedIn() {
        return (Boolean) invokeWithCryptoRecovery(() -> getPrefs().getBoolean("is_logged_in", false));
    }

    public boolean isSessionActive() {
        return (Boolean) invokeWithCryptoRecovery(() -> getPrefs().getBoolean("session_active", false));
    }

    /**
     * Requires both logged-in and session-active. After that, it returns true when
     * recording_enabled is false, or when SIM registration is both required and complete. For
     * example, with recording enabled and registration not required it returns false. Each flag is
     * read through its own recovery call.
     */
    public boolean canRecordCalls() {
        return isLoggedIn()
                && isSessionActive()
                && (!(Boolean) invokeWithCryptoRecovery(() -> getPrefs().getBoolean("recording_enabled", false))
                || ((Boolean) invokeWithCryptoRecovery(() -> getPrefs().getBoolean("requires_sim_registration", false))
                && (Boolean) invokeWithCryptoRecovery(() -> getPrefs().getBoolean("mobile_sim_registration_complete", false))));
    }

    /**
     * Input is trimmed first. A blank token is ignored while logged in; when logged out it stores
     * "" and removes the backup copy, but leaves api_token_last_good in place. A non-blank token
     * is written to the in-memory field, to both token keys and to the backup file, using three
     * separate apply calls.
     */
    public void saveApiToken(String token) {
        String trimmed = StringUtils.trim(token).toString();
        if (trimmed.length() == 0) {
            if (isLoggedIn()) {
                Log.w("AppPreferences", "Ignoring blank saveApiToken() while logged in");
                return;
            }
            getPrefs().edit().putString("api_token", "").apply();
            apiToken = null;
            getTokenBackupPrefs().edit().remove(apiTokenBackupKey).apply();
            return;
        }
        apiToken = trimmed;
        getPrefs().edit().putString("api_token", trimmed).apply();
        getPrefs().edit().putString("api_token_last_good", trimmed).apply();
        getTokenBackupPrefs().edit().putString(apiTokenBackupKey, trimmed).apply();
    }

    /**
     * Unlike a blank saveApiToken, this clears api_token_last_good as well, and it does so
     * whatever the logged-in state.
     */
    public void clearApiToken() {
        apiToken = null;
        getPrefs().edit().remove("api_token").apply();
        getPrefs().edit().remove("api_token_last_good").apply();
        getTokenBackupPrefs().edit().remove(apiTokenBackupKey).apply();
    }

    /**
     * Reads only the main store, never the backup file, and returns "" when no token is stored.
     */
    public String getApiToken() {
        return (String) invokeWithCryptoRecovery(() -> getPrefs().getString("api_token", ""));
    }

    public String getApiTokenLastGood() {
        return (String) invokeWithCryptoRecovery(() -> getPrefs().getString("api_token_last_good", ""));
    }

    /**
     * Parses plan_info, trying plan_name before name and max_agents before seats. A missing count
     * defaults to 0. The result is passed through normalizePlanInfo with "Free". Blank or invalid
     * JSON yields normalizePlanInfo(null, "Free"). For example, {"name":"Pro","seats":5} gives
     * name Pro, 5 agents, 0 supervisors and a null product type.
     */
    public PlanInfo getPlanInfo() {
        return (PlanInfo) invokeWithCryptoRecovery(() -> {
            String extracted = null;
            PlanInfo model = null;
            String json = getPrefs().getString("plan_info", null);
            String nonBlankJson = (json != null && !StringUtils.isBlank(json)) ? json : null;
            if (nonBlankJson != null) {
                try {
                    JSONObject obj = new JSONObject(nonBlankJson);
                    String planName = obj.optString("plan_name", obj.optString("name", null));
                    extracted = (planName != null && !StringUtils.isBlank(planName)) ? planName : null;
                    int maxAgents = obj.optInt("max_agents", obj.optInt("seats", 0));
                    int maxSupervisors = obj.optInt("max_supervisors", 0);
                    String productType = obj.optString("product_type", null);
                    String preferredMode = (extracted != null) ? extracted : null;
                    model = PlanInfo.Companion.normalizePlanInfo(new PlanInfo(preferredMode, maxAgents, maxSupervisors, productType), "Free");
                } catch (Exception ignored) { }
            }
            return model != null ? model : PlanInfo.Companion.normalizePlanInfo(null, "Free");
        });
    }

    /**
     * A null list is ignored, so the stored modules stay as they were. location_enabled is
     * rewritten from whether any module matches "Location", and an empty list writes false.
     * saveHeartbeatConfig writes the same key, so whichever of the two runs last decides it.
     */
    public void setPlanFeatureModules(List<String> featureModules) {
        if (featureModules == null) return;
        JSONArray arr = new JSONArray();
        for (String features : featureModules) {
            arr.put(features);
        }
        getPrefs().edit().putString("plan_feature_modules", arr.toString()).apply();
        boolean hasLocation = !featureModules.isEmpty()
                && featureModules.stream().anyMatch(f -> StringMatchUtils.featureMatches(f, "Location"));
        Utils.putBooleanPref(this, "location_enabled", hasLocation);
    }

    /**
     * Reads the store directly, without crypto recovery. It returns false for a missing list,
     * unparsable JSON or a blank module name; otherwise it scans the array and returns true on the
     * first featureMatches hit.
     */
    public boolean hasFeatureModule(String moduleName) {
        String json = getPrefs().getString("plan_feature_modules", null);
        if (json != null) {
            try {
                JSONArray arr = new JSONArray(json);
                String target = StringUtils.trim(moduleName).toString();
                if (target.length() != 0) {
                    for (int i = 0; i < arr.length(); i++) {
                        if (StringMatchUtils.featureMatches(arr.optString(i), target)) return true;
                    }
                }
            } catch (Exception ignored) { }
        }
        return false;
    }

    /**
     * Tries company_name before name, and tenant_domain before domain. Each value is trimmed, and
     * an empty result becomes null. A blank or missing JSON string returns an object whose two
     * fields are both null.
     */
    public CompanyInfo getCompanyInfo() {
        return (CompanyInfo) invokeWithCryptoRecovery(() -> {
            String name = null;
            String domain = null;
            String json = getPrefs().getString("company_info", null);
            String nonBlankJson = (json != null && !StringUtils.isBlank(json)) ? json : null;
            if (nonBlankJson != null) {
                try {
                    JSONObject obj = new JSONObject(nonBlankJson);
                    String companyName = StringUtils.trim(obj.optString("company_name", obj.optString("name", null))).toString();
                    name = (companyName.length() != 0) ? companyName : null;
                    String tenantDomain = StringUtils.trim(obj.optString("tenant_domain", obj.optString("domain", null))).toString();
                    domain = (tenantDomain.length() != 0) ? tenantDomain : null;
                } catch (Exception ignored) { }
            }

            return new CompanyInfo(name, domain);
        });
    }

    public void saveHeartbeatConfig(Integer intervalSeconds, Boolean trackEnabled,
            Boolean shiftActive, Boolean mobileVisible, Boolean locationEnabled,
            String googleMapsKey, Boolean locationConfigPresent, String extraTrim) {
        // A null interval becomes 300 before it is bounded through coerceInRange with limits 60
        // and 900.
        int interval = intervalSeconds != null ? intervalSeconds : 300;
        interval = RangesKt.coerceIn(interval, 60, 900);

        // location_enabled and location_assigned become false when their arguments are null, and
        // location_track_active defaults to true. location_config_received is always set, which is
        // how hasLocationConfigPresence learns that a config has arrived.
        SharedPreferences.Editor editor = getPrefs().edit()
                .putInt("heartbeat_interval_seconds", interval)
                .putBoolean("location_enabled",
                        trackEnabled != null && trackEnabled)
                .putBoolean("location_assigned",
                        shiftActive != null && shiftActive)
                .putBoolean("location_config_received", true)
                .putBoolean("location_track_active",
                        locationConfigPresent != null ? locationConfigPresent : true);

        // These four values are optional: a null argument leaves whatever is already stored. The
        // two strings are trimmed before being written.
        if (extraTrim != null) editor.putString("location_track_while", StringUtils.trim(extraTrim).toString());
        if (mobileVisible != null) editor.putBoolean("location_can_view", mobileVisible);
        if (locationEnabled != null) editor.putBoolean("google_maps_enabled", locationEnabled);
        if (googleMapsKey != null) editor.putString("google_maps_android_api_key", StringUtils.trim(googleMapsKey).toString());

        editor.apply();
    }

    // 5 min
    public long getHeartbeatIntervalMillis() {
        // The bound is applied again on read, so a value written by another path still lands
        // within 60 to 900 seconds. The multiplication is done in long; the 300-second default
        // gives 300000 ms.
        int interval = ((Number) invokeWithCryptoRecovery(() -> getPrefs().getInt("heartbeat_interval_seconds", 300))).intValue();
        return RangesKt.coerceIn(interval, 60, 900) * 1000L;
    }

    /**
     * Replaces the whole stored object that isFlagEnabled reads. Values are unboxed, so every
     * entry must be non-null.
     */
    public void saveMobileMenuVisibility(Map<String, Boolean> visibility) throws JSONException {
        JSONObject obj = new JSONObject();
        for (Map.Entry<String, Boolean> entry : visibility.entrySet()) {
            obj.put(entry.getKey(), entry.getValue().booleanValue());
        }
        getPrefs().edit().putString("mobile_menu_visibility", obj.toString()).apply();
    }

    public void setOutboundRequestEnabled(boolean enabled) {
        Utils.putBooleanPref(this, "enable_outbound_request", enabled);
    }

    public boolean isOutboundRequestEnabled() {
        return (Boolean) invokeWithCryptoRecovery(() -> getPrefs().getBoolean("enable_outbound_request", false));
    }

    public void setOutboundRequestAutoAccept(boolean enabled) {
        Utils.putBooleanPref(this, "outbound_request_auto_accept", enabled);
    }

    public void setOutboundRequestAutoPopup(boolean enabled) {
        Utils.putBooleanPref(this, "outbound_request_auto_popup", enabled);
    }

    public String getProfilePhotoUrl() {
        return (String) invokeWithCryptoRecovery(() -> {
            String url = getPrefs().getString("profile_photo_url", "");
            return StringUtils.trim(url).toString();
        });
    }

    /**
     * A null URL is stored as "" and any other URL is trimmed, so the getter never has to deal
     * with a missing value.
     */
    public void setProfilePhotoUrl(String url) {
        String nonNullUrl = (url != null) ? StringUtils.trim(url).toString() : null;
        getPrefs().edit().putString("profile_photo_url", nonNullUrl != null ? nonNullUrl : "").apply();
    }

    public void setProfileHasCustomPhoto(boolean value) {
        Utils.putBooleanPref(this, "profile_has_custom_photo", value);
    }

    public void setProfilePhotoCacheKey(String key) {
        String nonNullKey = StringUtils.trim(key).toString();
        getPrefs().edit().putString("profile_photo_cache_key", nonNullKey != null ? nonNullKey : "").apply();
    }

    /**
     * A blank or null phone removes the key instead of storing empty text.
     */
    public void setProfileAssignedSimPhone(String phone) {
        if (phone == null || StringUtils.isBlank(phone)) {
            getPrefs().edit().remove("profile_assigned_sim_phone").apply();
        } else {
            getPrefs().edit().putString("profile_assigned_sim_phone", StringUtils.trim(phone).toString()).apply();
        }
    }

    /**
     * Uses a synchronous commit, so the backup is on disk before returning. Null is stored as "",
     * which migrateBackupPrefs treats as blank and does not copy.
     */
    public void saveBackupString(String key, String value) {
        getInstallBackupPrefs().edit().putString(key, value != null ? value : "").commit();
    }

    public SharedPreferences getTokenBackupPrefs() {
        return context.getSharedPreferences(tokenBackupFileName, Context.MODE_PRIVATE);
    }

    public SharedPreferences getInstallBackupPrefs() {
        return context.getSharedPreferences(installBackupFileName, Context.MODE_PRIVATE);
    }

    /**
     * Case one: the main store has no install time. It receives the backup value, or the current
     * time if the backup has none, and in that case the backup gets the same time. Case two: the
     * main store has a time but the backup does not, so a positive main value is copied to the
     * backup. When both hold values, nothing changes.
     */
    public void migrateInstallTime() {
        long backupMs = getInstallBackupPrefs().getLong("app_install_time_ms", 0);

        if (!getPrefs().contains("app_install_time_ms")) {
            long safeMs = backupMs > 0 ? backupMs : System.currentTimeMillis();
            getPrefs().edit().putLong("app_install_time_ms", safeMs).apply();
            if (backupMs <= 0) {
                getInstallBackupPrefs().edit().putLong("app_install_time_ms", safeMs).commit();
            }
        } else if (backupMs <= 0) {
            long primaryMs = getPrefs().getLong("app_install_time_ms", 0);
            if (primaryMs > 0) {
                getInstallBackupPrefs().edit().putLong("app_install_time_ms", primaryMs).commit();
            }
        }
    }

    public boolean isFirstRunDone() {
        return (Boolean) invokeWithCryptoRecovery(() -> getPrefs().getBoolean("first_run_done", false));
    }

    /** Whether onboarding finished, by the main store or the install backup (each restores the other). */
    public boolean isFirstRunDoneInEitherStore() {
        return (Boolean) invokeWithCryptoRecovery(new DevicePrefReader(this, 14));
    }

    /** The app version whose post-update setup was last finished; null when none is stored. */
    public String getPostUpdateSetupVersion() {
        return (String) invokeWithCryptoRecovery(new ProfilePrefReader(this, 11));
    }

    // Writes to the plain (unencrypted) install backup file
    public void setFlagTrue(String key) {
        // Leaves the main store untouched. isFirstRunDone reads the main store, so for
        // first_run_done the value reaches it only through migrateBackupPrefs.
        getInstallBackupPrefs().edit().putBoolean(key, true).commit();
    }

    /** The document tree the agent granted for recordings (main store, else install backup); null if none. */
    public String getRecordingTreeUri() {
        return (String) invokeWithCryptoRecovery(new DevicePrefReader(this, 6));
    }

    /**
     * A null URI is stored as "" in both files.
     */
    public void setRecordingTreeUri(String uri) {
        getPrefs().edit().putString("recording_tree_uri", uri != null ? uri : "").apply();
        saveBackupString("recording_tree_uri", uri);
    }

    /**
     * The trimmed name is written to both the main store and the install backup, so it can be
     * restored after a store rebuild.
     */
    public void setRecordingFolderName(String name) {
        String nonNullName = StringUtils.trim(name).toString();
        getPrefs().edit().putString("recording_folder_name", nonNullName).apply();
        saveBackupString("recording_folder_name", nonNullName);
    }

    public void setRecordingManualFolderPath(String path) {
        String nonNullPath = StringUtils.trim(path).toString();
        getPrefs().edit().putString("recording_manual_folder_path", nonNullPath).apply();
        saveBackupString("recording_manual_folder_path", nonNullPath);
    }

    public void setRecordingFilenameFormatHint(String hint) {
        getPrefs().edit().putString("recording_filename_format_hint", hint != null ? hint : "").apply();
        saveBackupString("recording_filename_format_hint", hint);
    }

    public void setRecordingManufacturer(String manufacturer) {
        // Trimmed and lowercased with Locale.ROOT before it is stored in both files, so " Oem " is
        // stored as "oem".
        String nonNullManufacturer = StringUtils.trim(manufacturer).toString();
        String lower = nonNullManufacturer != null ? nonNullManufacturer.toLowerCase(Locale.ROOT) : "";
        getPrefs().edit().putString("recording_device_manufacturer", lower).apply();
        saveBackupString("recording_device_manufacturer", lower);
    }

    public boolean isRecordingStorageConsented() {
        return (Boolean) invokeWithCryptoRecovery(() ->
                getPrefs().getBoolean("default_dialer_recording_storage_consent", false));
    }

    /**
     * Returns name, "-" and slug combined through HashUtils.joinWith when both are non-empty, or
     * just the name when only the name is set. When the name is empty it returns "Company Name",
     * even if a slug exists.
     */
    public static String getCompanyDisplayName(AppPreferences preferences) {
        String rawName = (String) preferences.invokeWithCryptoRecovery(() -> preferences.getPrefs().getString("company_name", ""));
        String name = rawName != null ? StringUtils.trim(rawName).toString() : null;
        if (name == null) name = "";

        String rawSlug = (String) preferences.invokeWithCryptoRecovery(() -> preferences.getPrefs().getString("company_slug", ""));
        String slug = rawSlug != null ? StringUtils.trim(rawSlug).toString() : null;
        if (slug == null) slug = "";

        if (name.length() > 0 && slug.length() > 0) {
            return HashUtils.joinWith(name, "-", slug);
        } else if (name.length() > 0) {
            return name;
        } else {
            return "Company Name";
        }
    }

    public boolean requiresIxveZo() {
        return (Boolean) invokeWithCryptoRecovery(() -> getPrefs().getBoolean("requires_sim_registration", false));
    }

    /** Clears a stale SIM registration gate for a logged-in agent whose registration is already complete or restorable. */
    public void healStaleIxveZoGate() {
        // Runs only for a logged-in user whose role counts as an agent under isAgentRole.
        if (!isAgentRole() || !isLoggedIn()) return;
        // When completion is already recorded, only a leftover requires_sim_registration flag is
        // cleared.
        if ((Boolean) invokeWithCryptoRecovery(() -> getPrefs().getBoolean("mobile_sim_registration_complete", false))) {
            if (requiresIxveZo()) clearIxveZoRequirement();
            return;
        }
        String phone = getRegisteredSimPhoneNumber();
        String normalized = phone != null ? StringUtils.trim(phone).toString() : null;
        if (normalized == null) normalized = "";
        // Completion is restored only when both a non-blank registered number and a stored slot of
        // 0 or more exist.
        if (normalized.length() == 0) return;
        Integer slot = getRegisteredSimSlotIndex();
        if (slot == null || slot < 0) return;
        setMobileIxveZoComplete(true);
        clearIxveZoRequirement();
        Log.i("AppPreferences", "healStaleIxveZoGateIfNeeded: restored completion for " + normalized + " slot=" + slot);
    }

    /**
     * Re-checks the stored registered SIM against the active SIM profiles.
     *
     * @return false only when the registered SIM is known to be absent.
     */
    public boolean refreshRegisteredSimPresence() {
        // With no registered number there is nothing to check, so any stale absent flag is cleared
        // and the method reports true.
        String norm = getRegisteredSimPhoneNumber();
        Integer hintSlot = null;
        String registeredPhone = norm != null ? StringUtils.trim(norm).toString() : null;
        if (registeredPhone == null) registeredPhone = "";
        if (registeredPhone.length() == 0) {
            clearRegisteredSimAbsent();
            return true;
        }
        Integer storedSlot = getRegisteredSimSlotIndex();
        Context target = this.context;

        SimPresence presence;
        resolve:
        {
            if (StringUtils.isBlank(registeredPhone)) {
                presence = SimPresence.UNKNOWN;
                break resolve;
            }
            // No active SIM profiles at all is the only case that is marked ABSENT without any
            // slot comparison.
            List<SimSlotProfile> profiles = PhoneUtils.getActiveSimProfiles(target);
            if (profiles.isEmpty()) {
                presence = SimPresence.ABSENT;
                break resolve;
            }
            // The first pass needs a readable number long enough to compare that equals the
            // registered number; a match means PRESENT immediately.
            for (SimSlotProfile profile : profiles) {
                if (PhoneUtils.isPhoneNumberLongEnough(profile.phoneNumber)
                        && PhoneUtils.phoneNumbersEqual(profile.phoneNumber, registeredPhone)) {
                    Log.d("RegisteredSimPresence", "PRESENT: registered=" + registeredPhone + " matched by MSISDN");
                    presence = SimPresence.PRESENT;
                    break resolve;
                }
            }

            // getRegisteredSimSlotIndex returns null for negatives, so a non-null stored slot is
            // always used as the hint. With no stored slot, the hint comes from
            // PhoneUtils.resolveSlotForNumber and may still be null.
            if (storedSlot != null) {
                if (storedSlot >= 0) {
                    hintSlot = storedSlot;
                }
                if (hintSlot == null) {
                    hintSlot = PhoneUtils.resolveSlotForNumber(target, registeredPhone);
                }
            } else {
                hintSlot = PhoneUtils.resolveSlotForNumber(target, registeredPhone);
            }

            // A single-SIM device is never marked ABSENT here. It is PRESENT when isSameSim ties
            // the hint slot to the only profile, and otherwise UNKNOWN, whether its number is
            // hidden or different.
            if (profiles.size() == 1) {
                SimSlotProfile soleProfile = (SimSlotProfile) CollectionsKt.first(profiles);
                if (hintSlot != null && PhoneUtils.isSameSim(target, hintSlot, soleProfile.slotIndex)) {
                    Log.d("RegisteredSimPresence", "PRESENT: 1-SIM registered=" + registeredPhone + " soleSlot=" + soleProfile.slotIndex + " hintSlot=" + hintSlot);
                    presence = SimPresence.PRESENT;
                } else {
                    String phone = soleProfile.phoneNumber;
                    // A number counts as readable only if it has at least 10 digits once
                    // non-digits are removed. For example, "+1 (555) 01" leaves 6 digits and is
                    // treated as hidden.
                    if (StringUtils.isBlank(phone) || StringUtils.take(10, Utils.regexReplaceAll("[^0-9]", "compile(...)", phone, "", "replaceAll(...)")).length() < 10) {
                        Log.d("RegisteredSimPresence", "UNKNOWN: 1-SIM MSISDN hidden registered=".concat(registeredPhone));
                        presence = SimPresence.UNKNOWN;
                    } else {
                        Log.d("RegisteredSimPresence", HashUtils.concatParts("UNKNOWN: 1-SIM number ", soleProfile.phoneNumber, " != ", registeredPhone, " — do not lock (card is in tray)"));
                        presence = SimPresence.UNKNOWN;
                    }
                }
                break resolve;
            }

            // On a multi-SIM device, the hint slot appearing among the active profiles is enough
            // for PRESENT, without a number match.
            if (hintSlot != null) {
                for (SimSlotProfile profile : profiles) {
                    if (profile.slotIndex == hintSlot.intValue()) {
                        Log.d("RegisteredSimPresence", "PRESENT: registered=" + registeredPhone + " via active slot=" + hintSlot + " (MSISDN match unavailable; other slots may show unrelated numbers)");
                        presence = SimPresence.PRESENT;
                        break resolve;
                    }
                }
            }

            // Profiles whose MSISDN is readable (at least 10 digits)
            List<SimSlotProfile> visibleProfiles = new ArrayList<>();
            for (SimSlotProfile profile : profiles) {
                String phone = profile.phoneNumber;
                if (StringUtils.isBlank(phone) || StringUtils.take(10, Utils.regexReplaceAll("[^0-9]", "compile(...)", phone, "", "replaceAll(...)")).length() < 10) {
                    continue;
                }
                visibleProfiles.add(profile);
            }
            // If any profile's number is hidden, the registered SIM cannot be ruled out, so the
            // result is UNKNOWN. For example, two profiles with one hidden are logged as visible=1
            // hidden=1.
            int hiddenCount = profiles.size() - visibleProfiles.size();
            if (hiddenCount > 0) {
                int visibleCount = visibleProfiles.size();
                // Each slot is summarized as "slot:number" for the log line, with "-" standing in
                // for a blank number.
                List<String> slotSummaries = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(profiles, 10));
                for (SimSlotProfile profile : profiles) {
                    int slot = profile.slotIndex;
                    String phone = profile.phoneNumber;
                    if (StringUtils.isBlank(phone)) {
                        phone = "-";
                    }
                    slotSummaries.add(slot + ":" + phone);
                }
                StringBuilder builder = new StringBuilder("UNKNOWN: registered=");
                builder.append(registeredPhone);
                builder.append(" slot=");
                builder.append(hintSlot);
                builder.append(" visible=");
                Utils.appendIntPair(builder, visibleCount, " hidden=", hiddenCount, " profiles=");
                Log.d("RegisteredSimPresence", builder.append(slotSummaries).toString());
                presence = SimPresence.UNKNOWN;
                break resolve;
            }

            // At this point every number is readable and none matched. A hint slot missing from
            // the active slots marks the SIM ABSENT.
            if (hintSlot != null) {
                boolean slotActive = false;
                for (SimSlotProfile profile : profiles) {
                    if (profile.slotIndex == hintSlot.intValue()) {
                        slotActive = true;
                        break;
                    }
                }
                if (!slotActive) {
                    List<Integer> activeSlots = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(profiles, 10));
                    for (SimSlotProfile profile : profiles) {
                        activeSlots.add(Integer.valueOf(profile.slotIndex));
                    }
                    Log.w("RegisteredSimPresence", "ABSENT: registered=" + registeredPhone + " slot=" + hintSlot + " not in active " + activeSlots);
                    presence = SimPresence.ABSENT;
                    break resolve;
                }
            }
            // Reached only when there is no hint slot at all, which keeps the result UNKNOWN.
            Log.d("RegisteredSimPresence", "UNKNOWN: 2-SIM no MSISDN match for " + registeredPhone + "; keep register form available");
            presence = SimPresence.UNKNOWN;
        }

        // PRESENT and UNKNOWN both clear the absent flag and return true. Only ABSENT stores
        // registered_sim_absent_on_device and returns false.
        switch (presence) {
            case PRESENT:
                clearRegisteredSimAbsent();
                return true;
            case UNKNOWN:
                clearRegisteredSimAbsent();
                return true;
            case ABSENT:
                Utils.putBooleanPref(this, "registered_sim_absent_on_device", true);
                return false;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public void clearRegisteredSimAbsent() {
        getPrefs().edit().remove("registered_sim_absent_on_device").apply();
    }

    public void clearIxveZoRequirement() {
        getPrefs().edit().remove("requires_sim_registration").apply();
    }

    public void saveRegisteredSimPhone(String simPhoneNumber, boolean forceServerFallback) {
        // The number is stored exactly as given, without trimming.
        getPrefs().edit().putString("registered_sim_phone_number", simPhoneNumber).apply();
        // With the flag set, the registered SIM is resolved through PhoneUtils. Its snapshot is
        // saved, and its slot is stored when that slot is 0 or more.
        if (forceServerFallback) {
            RegisteredSimGateSnapshot gate = PhoneUtils.resolveRegisteredSim(context, simPhoneNumber);
            if (gate != null) {
                PhoneUtils.saveRegisteredSim(context, gate);
                Integer slot = gate.regSlot;
                if (slot != null && slot.intValue() >= 0) {
                    getPrefs().edit().putInt("registered_sim_slot_index", gate.regSlot).apply();
                }
            }
        }
        // On every call, whatever the flag, PhoneUtils' cached contact name, caller name and
        // timestamp are reset while holding its stateLock.
        synchronized (PhoneUtils.stateLock) {
            PhoneUtils.cachedContactName = null;
            PhoneUtils.cachedCallerName = null;
            PhoneUtils.cachedTimestampMs = 0L;
        }
    }

    public void setRegisteredSimSlotIndex(int index) {
        // Any value below -1 is stored as -1, so -5 becomes -1. The getter then reads -1 back as
        // null.
        int safe = index < -1 ? -1 : index;
        getPrefs().edit().putInt("registered_sim_slot_index", safe).apply();
    }

    public Integer getRegisteredSimSlotIndex() {
        return (Integer) invokeWithCryptoRecovery(() -> {
            int idx = getPrefs().getInt("registered_sim_slot_index", -1);
            return idx >= 0 ? Integer.valueOf(idx) : null;
        });
    }

    /**
     * True only when the completion flag is set and a non-blank registered number is stored.
     */
    public boolean hasRegisteredSimPhone() {
        if ((Boolean) invokeWithCryptoRecovery(() -> getPrefs().getBoolean("mobile_sim_registration_complete", false))) {
            String phone = getRegisteredSimPhoneNumber();
            if (phone != null && !StringUtils.isBlank(phone)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Slot precedence runs as follows: a single-SIM slot from PhoneUtils wins, then the slot
     * telephony finds for the number, then the server's slot if it is 0 or more. For example, with
     * two SIMs, server slot 1 and the number found in slot 0, slot 0 is stored and a warning is
     * logged.
     */
    public void applyRegisteredSimFromServer(String phone, Integer slotIndex) {
        Context ctx = this.context;
        Integer singleSlot = PhoneUtils.getSingleSimSlot(ctx);
        if (singleSlot != null) {
            setRegisteredSimSlotIndex(singleSlot);
            PhoneUtils.saveSimSlot(ctx, singleSlot);
            if (phone != null && !StringUtils.isBlank(phone)) {
                saveRegisteredSimPhone(phone, false);
                return;
            }
            return;
        }

        int simCount = PhoneUtils.getSimCount(ctx);
        boolean multiSim = simCount > 1;

        if (phone != null && !StringUtils.isBlank(phone)) {
            Integer telephonySlot = PhoneUtils.findSlotForNumber(ctx, phone);
            if (telephonySlot != null) {
                if (multiSim) {
                    if (slotIndex != null && slotIndex >= 0 && !slotIndex.equals(telephonySlot)) {
                        Log.w("AppPreferences", "applyRegisteredSimFromServer: server slot=" + slotIndex + " != telephony slot=" + telephonySlot + " for " + phone + " — using telephony");
                    }
                }
                setRegisteredSimSlotIndex(telephonySlot);
                PhoneUtils.saveSimSlot(ctx, telephonySlot);
                saveRegisteredSimPhone(phone, false);
                return;
            }
        }

        if (slotIndex != null && slotIndex >= 0) {
            setRegisteredSimSlotIndex(slotIndex);
            PhoneUtils.saveSimSlot(ctx, slotIndex);
        }
        if (phone != null && !StringUtils.isBlank(phone)) {
            // Server-side resolution is forced only when the server sent no slot at all. A
            // negative slot does not trigger it.
            saveRegisteredSimPhone(phone, slotIndex == null);
        }
    }

    public void setMobileIxveZoComplete(boolean complete) {
        Utils.putBooleanPref(this, "mobile_sim_registration_complete", complete);
    }

    public String getRegisteredSimPhoneNumber() {
        return (String) invokeWithCryptoRecovery(() -> getPrefs().getString("registered_sim_phone_number", ""));
    }

    public String getCampaignAutoDialResumeCampaignId() {
        return (String) invokeWithCryptoRecovery(() -> {
            Object value = getPrefs().getAll().get("campaign_auto_dial_resume_campaign_id");
            return value != null ? String.valueOf(value) : "";
        });
    }

    public int getCampaignAutoDialResumeIndex() {
        return ((Number) invokeWithCryptoRecovery(() -> getPrefs().getInt("campaign_auto_dial_resume_next_index", 0))).intValue();
    }

    public String getCampaignAutoDialResumeStatus() {
        return (String) invokeWithCryptoRecovery(() -> getPrefs().getString("campaign_auto_dial_resume_status", ""));
    }

    /** Stores where a campaign's auto-dial run goes on (the campaign, its next lead, its status). */
    public void saveCampaignAutoDialResume(long campaignId, int nextIndex, String status) {
        getPrefs().edit()
                .putLong("campaign_auto_dial_resume_campaign_id", campaignId)
                .putInt("campaign_auto_dial_resume_next_index", nextIndex)
                .putString("campaign_auto_dial_resume_status", status)
                .apply();
    }

    /**
     * All three resume keys are removed in one edit, so readers never see a partial resume state.
     */
    public void clearCampaignAutoDialResume() {
        getPrefs().edit()
                .remove("campaign_auto_dial_resume_campaign_id")
                .remove("campaign_auto_dial_resume_next_index")
                .remove("campaign_auto_dial_resume_status")
                .apply();
    }

    public boolean isLocationActive() {
        return (Boolean) invokeWithCryptoRecovery(() -> getPrefs().getBoolean("location_track_active", false));
    }

    /**
     * Written to both the main store and the token backup, but getDeviceIdentifier reads only the
     * main store.
     */
    public void setDeviceIdentifier(String identifier) {
        getPrefs().edit().putString("device_identifier", identifier).apply();
        getTokenBackupPrefs().edit().putString(deviceIdentifierBackupKey, identifier).apply();
    }

    public String getDeviceIdentifier() {
        return (String) invokeWithCryptoRecovery(() -> getPrefs().getString("device_identifier", ""));
    }

    public boolean isPendingAppUpdateForce() {
        return (Boolean) invokeWithCryptoRecovery(() -> getPrefs().getBoolean("pending_app_update_force", false));
    }

    public void clearPendingAppUpdate() {
        getPrefs().edit()
                .remove("pending_app_update_version")
                .remove("pending_app_update_url")
                .remove("pending_app_update_force")
                .apply();
    }

    public boolean hasLocationConfigPresence() {
        return (Boolean) invokeWithCryptoRecovery(() -> getPrefs().getBoolean("location_config_received", false));
    }

    public String getLocationTrackWhile() {
        return (String) invokeWithCryptoRecovery(() -> getPrefs().getString("location_track_while", ""));
    }

    public boolean isLocationEnabled() {
        return (Boolean) invokeWithCryptoRecovery(() -> getPrefs().getBoolean("location_enabled", false));
    }

    public boolean isLocationAssigned() {
        return (Boolean) invokeWithCryptoRecovery(() -> getPrefs().getBoolean("location_assigned", false));
    }

    public boolean getLocationCanView() {
        return (Boolean) invokeWithCryptoRecovery(() -> getPrefs().getBoolean("location_can_view", false));
    }

    public boolean isGoogleMapsEnabled() {
        return (Boolean) invokeWithCryptoRecovery(() -> getPrefs().getBoolean("google_maps_enabled", false));
    }

    public String getGoogleMapsAndroidApiKey() {
        return (String) invokeWithCryptoRecovery(() -> getPrefs().getString("google_maps_android_api_key", ""));
    }

    public boolean isFirstCallHistorySyncDone() {
        return (Boolean) invokeWithCryptoRecovery(() -> getPrefs().getBoolean("first_call_history_sync_done", false));
    }

    public boolean isSyncComplete(long callTypeId, boolean isSim) {
        // Ids of zero or less return false without reading the store. Other ids look up the
        // boolean stored under syncKey.
        if (callTypeId <= 0) return false;

        return (Boolean) invokeWithCryptoRecovery(
                () -> getPrefs().getBoolean(syncKey(callTypeId, isSim), false)
        );
    }

    public void setPendingSyncPriorityIds(long mobileCallLogId, long simCallId) {
        getPrefs().edit()
                .putLong("pending_sync_priority_mobile_call_log_id", mobileCallLogId)
                .putLong("pending_sync_priority_sim_call_id", simCallId)
                .apply();
    }

    /**
     * Reads both pending ids and then resets them to -1, so each pair is handed out once. Later
     * calls get -1 for both until setPendingSyncPriorityIds runs again. This reads the store
     * directly, without crypto recovery.
     */
    public Pair consumePendingSyncPriority() {
        SharedPreferences prefs = getPrefs();
        long mobileId = prefs.getLong("pending_sync_priority_mobile_call_log_id", -1);
        long simId = prefs.getLong("pending_sync_priority_sim_call_id", -1);
        prefs.edit()
                .putLong("pending_sync_priority_mobile_call_log_id", -1)
                .putLong("pending_sync_priority_sim_call_id", -1)
                .apply();
        return new Pair(mobileId, simId);
    }

    /**
     * Whether the disposition gate reopens an unfinished form. No config response carries a gate
     * flag, so it is a local preference, on unless turned off.
     */
    public boolean isDispositionGateEnabled() {
        return (Boolean) invokeWithCryptoRecovery(() -> getPrefs().getBoolean("disposition_gate_enabled", true));
    }

    public boolean isServerRecordingUploadPaused() {
        return (Boolean) invokeWithCryptoRecovery(() -> getPrefs().getBoolean("server_recording_upload_paused", false));
    }

    public void setServerRecordingUploadPaused(boolean paused) {
        Utils.putBooleanPref(this, "server_recording_upload_paused", paused);
    }

    public int getRecordingWorkerIntervalMinutes() {
        // Defaults to 240 minutes when no interval has been stored.
        return ((Number) invokeWithCryptoRecovery(() -> getPrefs().getInt("recording_worker_interval_minute", 240))).intValue();
    }

    public boolean isRecordingWorkersPaused() {
        return (Boolean) invokeWithCryptoRecovery(() -> getPrefs().getBoolean("recording_workers_paused", false));
    }

    public void setRecordingWorkersPaused(boolean paused) {
        Utils.putBooleanPref(this, "recording_workers_paused", paused);
    }

    public void setLastRecordingUploadResult(String message) {
        getPrefs().edit().putString("last_recording_upload_result", message).apply();
    }

    public String getLastRecordingUploadResult() {
        // Returns "Idle" until a result has been recorded.
        return (String) invokeWithCryptoRecovery(() -> getPrefs().getString("last_recording_upload_result", "Idle"));
    }

    /*
     * Members the start chain calls under these names. The read family runs a reader (one of the
     * PrefValueReader, DevicePrefReader, ProfilePrefReader or PrefValueSupplier kinds) through
     * invokeWithCryptoRecovery, so a keystore error rebuilds the store and reads once more.
     */

    @SuppressWarnings("unchecked")
    public <T> T readValue(Function0<? extends T> reader) {
        return (T) invokeWithCryptoRecovery(reader);
    }

    public Object read(Function0 reader) {
        return invokeWithCryptoRecovery(reader);
    }

    public Object readCrypto(Function0 reader) {
        return invokeWithCryptoRecovery(reader);
    }

    public Object readSafely(Function0 reader) {
        return invokeWithCryptoRecovery(reader);
    }

    /**
     * The server URL as stored, trimmed; "" when none is stored, so routing can tell a set-up
     * install from a fresh one.
     */
    public String getServerUrl() {
        return (String) invokeWithCryptoRecovery(() -> {
            String url = getPrefs().getString("server_url", null);
            return url != null ? StringUtils.trim(url).toString() : "";
        });
    }

    /**
     * The URL the REST clients are built on: the stored server URL, or DevicePrefReader's default
     * when none is stored.
     */
    public String getBaseUrl() {
        return (String) invokeWithCryptoRecovery(new DevicePrefReader(this, 11));
    }

    /**
     * The company name from the agent's profile, trimmed; null when none is stored.
     */
    public String getProfileCompanyName() {
        return (String) invokeWithCryptoRecovery(() -> {
            String name = getPrefs().getString("company_name", null);
            String trimmed = name != null ? StringUtils.trim(name).toString() : "";
            return trimmed.length() > 0 ? trimmed : null;
        });
    }

    /** The registered SIM is identified by its number; "" when no SIM is registered. */
    public String getRegisteredSimId() {
        return getRegisteredSimPhoneNumber();
    }

    /** Set by refreshRegisteredSimPresence when the registered SIM is known to be absent. */
    public boolean isRegisteredSimAbsent() {
        return (Boolean) invokeWithCryptoRecovery(() -> getPrefs().getBoolean("registered_sim_absent_on_device", false));
    }

    /** SIM registration applies to the roles that count as agents, as in healStaleIxveZoGate. */
    public boolean isIxveZoEnabled() {
        return isAgentRole();
    }

    /** Brings the stored registration flags in line with the stored registered SIM. */
    public void syncIxveZoState() {
        healStaleIxveZoGate();
    }

    public boolean isSimRegistered() {
        return hasRegisteredSimPhone();
    }

    public boolean isIxveZoRequired() {
        return requiresIxveZo();
    }

    /**
     * Drops the in-memory copies (the opened store and the api token), so the next read opens the
     * store again and sees values written elsewhere since.
     */
    public void refresh() {
        synchronized (this) {
            cachedPrefs = null;
            apiToken = null;
        }
    }

    /*
     * Members the screens, view models, services and workers call under these names. Each
     * setting is read with the same reader kind (PrefValueReader, DevicePrefReader,
     * ProfilePrefReader) and key the rest of the class uses, through invokeWithCryptoRecovery.
     */

    /** The main store itself, for callers that edit keys directly. */
    public SharedPreferences sharedPreferences() {
        return getPrefs();
    }

    public SharedPreferences getSharedPreferences() {
        return getPrefs();
    }

    /** Runs a reader of the read family, such as a ProfilePrefReader kind, with crypto recovery. */
    public Object editAndList(Function0 reader) {
        return invokeWithCryptoRecovery(reader);
    }

    /** Runs a reader with crypto recovery; the reader's null comes back as null. */
    public Object readOrNull(Function0 reader) {
        return invokeWithCryptoRecovery(reader);
    }

    /** The stored API token, falling back to the last good and backup copies; null when none. */
    public String getAuthToken() {
        return (String) invokeWithCryptoRecovery(new PrefValueReader(this, 0));
    }

    public void saveApiToken2(String token) {
        saveApiToken(token);
    }

    public void saveDeviceIdentifier(String identifier) {
        setDeviceIdentifier(identifier);
    }

    /** The id of the signed-in user as text (main store, then token backup); null before login. */
    public String getUserId() {
        return (String) invokeWithCryptoRecovery(new PrefValueSupplier(this, 1));
    }

    /** The agent id from the main store or the token backup; null when neither holds one. */
    public Long readAgentId() {
        return (Long) invokeWithCryptoRecovery(new PrefValueReader(this, 25));
    }

    /** The trimmed stored role; null when none is stored. */
    public String getAgentRole() {
        return (String) invokeWithCryptoRecovery(new PrefValueReader(this, 24));
    }

    /** The email saved at login; null when none is saved. */
    public String getSavedEmail() {
        return (String) invokeWithCryptoRecovery(() -> getPrefs().getString("saved_email", null));
    }

    /** The agent signs in with the saved email, so it is the agent's email too. */
    public String getAgentEmail() {
        return getSavedEmail();
    }

    /** The stored agent name; null when none is stored. */
    public String getUserName() {
        return (String) invokeWithCryptoRecovery(new ProfilePrefReader(this, 14));
    }

    public String getProfileInitials() {
        return (String) invokeWithCryptoRecovery(new ProfilePrefReader(this, 8));
    }

    /** Whether the agent has a photo of their own, shown instead of the initials. */
    public boolean isUsePhotoAsCallerId() {
        return (Boolean) invokeWithCryptoRecovery(new PrefValueReader(this, 21));
    }

    /** When the profile was last checked against the server, in ms; 0 when never. */
    public long getLastProfileRefreshTime() {
        return ((Number) invokeWithCryptoRecovery(new ProfilePrefReader(this, 12))).longValue();
    }

    /**
     * The local copy of the agent's profile photo (files/profile_photos/agent_profile_photo.jpg,
     * where AgentProfilePhotoCacheHelper writes it); null while no copy exists.
     */
    public String getProfilePhotoPath() {
        File photo = new File(new File(context.getFilesDir(), "profile_photos"), "agent_profile_photo.jpg");
        return photo.isFile() ? photo.getAbsolutePath() : null;
    }

    public String getApiBaseUrl() {
        return getBaseUrl();
    }

    /** The company label: name and slug, the name alone, or "Company Name" when none is stored. */
    public String getCompanyName() {
        return getCompanyDisplayName(this);
    }

    /** The device name sent with logins, built the way device registration builds it. */
    public String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** The server's id of this device; null while none is stored. */
    public Long getDeviceDbId() {
        long id = ((Number) invokeWithCryptoRecovery(new DevicePrefReader(this, 1))).longValue();
        return id > 0 ? Long.valueOf(id) : null;
    }

    /** The device identifier (main store, then token backup); null when neither holds one. */
    public String getMcubeDeviceId() {
        return (String) invokeWithCryptoRecovery(new PrefValueReader(this, 10));
    }

    /**
     * The subscription id of the SIM chosen at device registration, as a Long; null when none was
     * chosen.
     */
    public Long getSelectedSimSlot() {
        int id = (Integer) invokeWithCryptoRecovery(() -> getPrefs().getInt("selected_sim_subscription_id", -1));
        return id >= 0 ? Long.valueOf(id) : null;
    }

    /** Keeps the subscription id of the SIM chosen at device registration. */
    public void saveSelectedSimId(int subscriptionId) {
        getPrefs().edit().putInt("selected_sim_subscription_id", subscriptionId).apply();
    }

    /* Dashboard session state, as the dashboard last stored it. */

    public boolean isClockedIn() {
        return (Boolean) invokeWithCryptoRecovery(new DevicePrefReader(this, 5));
    }

    public boolean isOnBreak() {
        return (Boolean) invokeWithCryptoRecovery(new DevicePrefReader(this, 4));
    }

    public boolean isBreakRequestPending() {
        return (Boolean) invokeWithCryptoRecovery(new DevicePrefReader(this, 9));
    }

    /* Plan features and menu entries. */

    /** A feature is on when its menu entry is enabled or the plan has a module of that name. */
    public boolean isFeatureEnabled(String name) {
        return isFlagEnabled(name) || hasFeatureModule(name);
    }

    public boolean isModuleEnabled(String moduleName) {
        return hasFeatureModule(moduleName);
    }

    /** Attendance (punching in and out) is a menu entry or a plan module. */
    public boolean isAttendanceEnabled() {
        return isFeatureEnabled("attendance") || hasFeatureModule("Attendance");
    }

    /** Set from the plan's Location module and from the heartbeat's location config. */
    public boolean isLocationFeatureEnabled() {
        return isLocationEnabled();
    }

    /** Location keep-alive runs for plans with location tracking or the Productivity module. */
    public boolean hasProductivityFeature() {
        return isLocationEnabled() || hasFeatureModule("Productivity");
    }

    /** The location explanation is worth showing only to an agent whose location is tracked. */
    public boolean shouldPromptForLocation() {
        return isLocationEnabled() && isLocationAssigned();
    }

    public void saveFeatures(List<String> features) {
        setPlanFeatureModules(features);
    }

    public void saveMenuVisibility(Map<String, Boolean> visibility) {
        saveMenuVisibilityFromMap(visibility);
    }

    /** A null map leaves the stored visibility as it is; null values count as hidden. */
    public void saveMenuVisibilityFromMap(Map<String, Boolean> visibility) {
        if (visibility == null) return;
        Map<String, Boolean> nonNull = new LinkedHashMap<>();
        for (Map.Entry<String, Boolean> entry : visibility.entrySet()) {
            nonNull.put(entry.getKey(), Boolean.TRUE.equals(entry.getValue()));
        }
        try {
            saveMobileMenuVisibility(nonNull);
        } catch (JSONException e) {
            Log.w("AppPreferences", "saveMenuVisibility failed", e);
        }
    }

    /* Outbound requests. */

    public boolean isAutoAcceptEnabled() {
        return (Boolean) invokeWithCryptoRecovery(new DevicePrefReader(this, 20));
    }

    public boolean isAutoPopupEnabled() {
        return (Boolean) invokeWithCryptoRecovery(new DevicePrefReader(this, 18));
    }

    public void setOutboundEnabled(boolean enabled) {
        setOutboundRequestEnabled(enabled);
    }

    public void setAutoPopup(boolean enabled) {
        setOutboundRequestAutoPopup(enabled);
    }

    public void setAutoAccept(boolean enabled) {
        setOutboundRequestAutoAccept(enabled);
    }

    /** The three switches of the outbound request settings: enabled, auto popup, auto accept. */
    public void setOutboundPrimaryFlag(boolean enabled) {
        setOutboundRequestEnabled(enabled);
    }

    public void setOutboundSecondaryFlag(boolean enabled) {
        setOutboundRequestAutoPopup(enabled);
    }

    public void setOutboundTertiaryFlag(boolean enabled) {
        setOutboundRequestAutoAccept(enabled);
    }

    /* Campaign auto-dial resume point. */

    /** The campaign being auto-dialled; null when none is stored. */
    public Long getActiveCampaignId() {
        long id = getAutoDialResumeCampaignId();
        return id > 0 ? Long.valueOf(id) : null;
    }

    /** -1 when no campaign id is stored. */
    public long getAutoDialResumeCampaignId() {
        return ((Number) invokeWithCryptoRecovery(new PrefValueReader(this, 19))).longValue();
    }

    /** -1 when no index is stored. */
    public int getAutoDialResumeNextIndex() {
        return ((Number) invokeWithCryptoRecovery(new DevicePrefReader(this, 0))).intValue();
    }

    /** Null when no status, or a blank one, is stored. */
    public String getAutoDialResumeCampaignStatus() {
        return (String) invokeWithCryptoRecovery(new PrefValueReader(this, 6));
    }

    public long getCampaignIdForAutoDialResume() {
        return getAutoDialResumeCampaignId();
    }

    public int getNextIndexForAutoDialResume() {
        return getAutoDialResumeNextIndex();
    }

    public String getCampaignStatusForAutoDialResume() {
        return getAutoDialResumeCampaignStatus();
    }

    /* Caller ID settings, as the settings screen stores them. */

    public boolean isCallerIdEnabled() {
        return (Boolean) invokeWithCryptoRecovery(new PrefValueReader(this, 4));
    }

    /** Which callers get a caller-ID card (caller_id_audience). */
    public CallerIdAudience getCallerIdDisplayMode() {
        return (CallerIdAudience) invokeWithCryptoRecovery(new PrefValueReader(this, 5));
    }

    /** Where caller ID is shown (caller_id_display_mode): banner, incoming chip or both. */
    public ChipMode getCallerIdChipMode() {
        return (ChipMode) invokeWithCryptoRecovery(new DevicePrefReader(this, 16));
    }

    /** Whether calls from blocked numbers are rejected. */
    public boolean getBlockedSetting() {
        return (Boolean) invokeWithCryptoRecovery(new DevicePrefReader(this, 10));
    }

    public boolean getSpamSetting() {
        return (Boolean) invokeWithCryptoRecovery(new DevicePrefReader(this, 17));
    }

    public boolean getTraiSetting() {
        return (Boolean) invokeWithCryptoRecovery(new DevicePrefReader(this, 22));
    }

    /** Whether a known contact's lead details are shown (caller_id_show_lead). */
    public boolean getContactSetting() {
        return (Boolean) invokeWithCryptoRecovery(new DevicePrefReader(this, 7));
    }

    /** Whether the system lets the app run without battery optimisation. */
    public boolean isBatteryOptimizationIgnored() {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /** Whether the app holds the default dialer role. */
    public boolean isDefaultDialer() {
        return DefaultDialerHelper.isDefaultDialer(context);
    }

    /** Re-checks the registered SIM against the SIMs in the device; false when it is absent. */
    public boolean refreshRegisteredSims() {
        return refreshRegisteredSimPresence();
    }

    /** True when a logged-in user has no API token left in any store. */
    public boolean isTokenRefreshNeeded() {
        if (!isLoggedIn()) return false;
        String token = getAuthToken();
        return token == null || StringUtils.isBlank(token);
    }

    /* SIM registration. */

    /** Registration is complete while the registered SIM is not known to be absent from the device. */
    public boolean isIxveZoComplete() {
        return (Boolean) invokeWithCryptoRecovery(new ProfilePrefReader(this, 1)) && !isIxveZoPending();
    }

    /** Set while the registered SIM is known to be missing from the device. */
    public boolean isIxveZoPending() {
        return (Boolean) invokeWithCryptoRecovery(new ProfilePrefReader(this, 6));
    }

    /** Stores the registered SIM's number and slot, as chosen on the registration screen. */
    public void saveIxveZo(String simPhoneNumber, int slotIndex) {
        saveRegisteredSimPhone(simPhoneNumber, false);
        setRegisteredSimSlotIndex(slotIndex);
    }

    /** Marks registration complete (or not); a completed one is no longer absent. */
    public void setSimRegistered(boolean registered) {
        setMobileIxveZoComplete(registered);
        if (registered) clearRegisteredSimAbsent();
    }

    /** Forgets that the registered SIM went missing. */
    public void clearSimChangeState() {
        clearRegisteredSimAbsent();
    }

    /** Drops the pending demand to register a SIM. */
    public void clearSimChangePending() {
        clearIxveZoRequirement();
    }

    public String getSimPhoneNumber() {
        return getRegisteredSimPhoneNumber();
    }

    /** Applies the SIM number and slot the server holds for this device. */
    public void saveSimInfo(String phone, Integer slotIndex) {
        applyRegisteredSimFromServer(phone, slotIndex);
    }

    /* Recordings. */

    /** The recordings folder the agent picked (manual path, else its install backup); "" if none. */
    public String getRecordingFolderPath() {
        return (String) invokeWithCryptoRecovery(new ProfilePrefReader(this, 13));
    }

    public String getRecordingRootPath() {
        return getRecordingFolderPath();
    }

    public String recordingBaseDir() {
        return getRecordingFolderPath();
    }

    public void setRecordingDeviceManufacturer(String manufacturer) {
        setRecordingManufacturer(manufacturer);
    }

    /** Calls of this agent that the server reports without a recording; 0 when none stored. */
    public int getWebMissingRecordingCount() {
        return ((Number) invokeWithCryptoRecovery(new DevicePrefReader(this, 28))).intValue();
    }

    public int webMissingRecordingCount() {
        return getWebMissingRecordingCount();
    }

    public int getWebRawMissingCount() {
        return getWebMissingRecordingCount();
    }

    public int getStoredMissingCount() {
        return getWebMissingRecordingCount();
    }

    /** The server-wide count of calls without a recording; 0 when none stored. */
    public int webMissingRecordingServerCount() {
        return ((Number) invokeWithCryptoRecovery(new PrefValueReader(this, 28))).intValue();
    }

    /** The server-wide missing-recording count, as the support diagnostics report it. */
    public int serverMissing() {
        return webMissingRecordingServerCount();
    }

    /** Paused by the server. */
    public boolean isRecordingUploadPaused() {
        return (Boolean) invokeWithCryptoRecovery(new PrefValueReader(this, 27));
    }

    /** Deferred on this device: the recording workers are paused. */
    public boolean isRecordingUploadDeferred() {
        return (Boolean) invokeWithCryptoRecovery(new DevicePrefReader(this, 3));
    }

    /** Uploads stop while the server pauses them or the recording workers are paused. */
    public boolean isUploadPaused() {
        return isRecordingUploadPaused() || isRecordingUploadDeferred();
    }

    public void setWorkersPaused(boolean paused) {
        setRecordingWorkersPaused(paused);
    }

    public boolean getWifiOnly() {
        return (Boolean) invokeWithCryptoRecovery(new PrefValueReader(this, 26));
    }

    /* Device settings without a screen of their own; on unless stored off. */

    public boolean isForegroundSyncEnabled() {
        return Utils.getBooleanPref(this, "foreground_sync_enabled", true);
    }

    public boolean isHoldToneEnabled() {
        return Utils.getBooleanPref(this, "hold_tone_enabled", true);
    }

    /* Log-out. */

    /** Forgets the agent's name, role and profile photo details. */
    public void clearAgentProfile() {
        getPrefs().edit()
                .remove("agent_name")
                .remove("agent_role")
                .remove("profile_initials")
                .remove("profile_avatar_color")
                .remove("profile_photo_url")
                .remove("profile_has_custom_photo")
                .remove("profile_photo_cache_key")
                .remove("profile_photo_last_server_check_ms")
                .apply();
    }

    /** Forgets the company, client and branch the user belongs to. */
    public void clearUserProfile() {
        getPrefs().edit()
                .remove("company_name")
                .remove("company_slug")
                .remove("company_info")
                .remove("client_id")
                .remove("client_name")
                .remove("branch_id")
                .remove("branch_name")
                .apply();
    }

    /** Forgets the registered SIM and the registration flags. */
    public void clearSimData() {
        getPrefs().edit()
                .remove("registered_sim_phone_number")
                .remove("registered_sim_slot_index")
                .remove("registered_sim_absent_on_device")
                .remove("profile_assigned_sim_phone")
                .remove("requires_sim_registration")
                .remove("mobile_sim_registration_complete")
                .remove("selected_sim_subscription_id")
                .apply();
    }

    /** Ends the local session: the session flags and the API token. */
    public void clearSession() {
        getPrefs().edit()
                .remove("session_active")
                .remove("dash_session_known")
                .remove("dash_session_active")
                .remove("dash_session_on_break")
                .remove("dash_session_break_pending")
                .apply();
        clearApiToken();
    }

    /**
     * Logs out: empties the main store (all but the device's server URL) and the token backup, then
     * copies the install markers and recording settings back from the install backup, which survives.
     */
    public void clearAll() {
        apiToken = null;
        getPrefs().edit().clear().putString("server_url", getPrefs().getString("server_url", null)).commit();
        getTokenBackupPrefs().edit().clear().apply();
        migrateBackupPrefs();
    }
}
