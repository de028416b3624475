/*
 * Pulls dialer feature flags and storage retention settings from SimCallingApi and writes them
 * into the preferences held by AppPreferences. syncAll runs the feature sync and then the
 * retention sync on the IO dispatcher, and syncIfStale runs syncAll only after a login check and a
 * 15-second elapsed-time window. The feature sync rebuilds the number-masking settings as a JSON
 * object and passes it to NumberMaskingUtils.saveMaskingConfig. When that call reports a change,
 * it hands a wall-clock timestamp to status. Exceptions from either request are caught inside each
 * sync, so they do not reach callers.
 */
package com.quadetec.mobilego.util

import android.os.SystemClock
import android.util.Log
import androidx.core.content.edit
import com.quadetec.mobilego.data.remote.api.SimCallingApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.common.AppLogger
import org.json.JSONObject
import app.prefs2.AppPreferences
import androidx.lifecycle.MutableLiveData

class DialerConfigSyncManager(
        val api: SimCallingApi,
        val appPreferences: AppPreferences
) {
    @Volatile var lastForcedSyncMillis: Long = 0L
    /**
     * Start of the current syncIfStale window, read from SystemClock.elapsedRealtime so wall-clock
     * changes do not affect it; the initial 0 lets the first call through once the device has been
     * up longer than 15 seconds.
     */
    @Volatile private var lastThrottledSyncMillis: Long = 0L

    /**
     * Only syncDialerFeatures passes it a value, a System.currentTimeMillis stamp handed over
     * through h, when the masking config changed or forceNotify is set.
     */
    private val _status = MutableLiveData<Long>()
    val status: MutableLiveData<Long> = _status

    /**
     * Features are synced first, then retention; each catches its own exceptions, so a failed
     * feature sync does not stop the retention sync.
     */
    suspend fun syncAll() =
            withContext(Dispatchers.IO) {
                syncDialerFeatures(forceNotify = false)
                syncStorageRetention()
            }

    /** Syncs only while logged in, at most once per 15 seconds. */
    suspend fun syncIfStale() {
        if (!appPreferences.isLoggedIn) return
        val now = SystemClock.elapsedRealtime()
        // Example: a call at 100 000 ms after one at 90 000 ms gives 10 000 < 15 000 and returns.
        // The stamp is stored before the network work, so a call that arrives while the sync is
        // still running is also skipped.
        if (now - lastThrottledSyncMillis < 15_000L) return
        lastThrottledSyncMillis = now
        lastForcedSyncMillis = now
        withContext(Dispatchers.IO) { syncAll() }
    }

    /**
     * forceNotify makes status fire even when the saved masking config is unchanged; syncAll
     * always passes false.
     */
    suspend fun syncDialerFeatures(forceNotify: Boolean) {
        try {
            val response = api.getDialerFeaturesConfig()
            if (response.isSuccessful) {
                // A successful response with no body or no data returns without writing any
                // preference.
                val data = response.body()?.data ?: return
                // Each flag has its own edit block, so each is applied as a separate preference
                // transaction.
                appPreferences.prefs.edit { putBoolean("recording_mandatory", data.recordingMandatory) }
                appPreferences.prefs.edit { putBoolean("default_dialer_required", data.defaultDialerRequired) }
                appPreferences.prefs.edit { putBoolean("mute_track_enabled", data.muteTrackEnabled) }

                val masking = data.numberMasking
                // Missing fields fall back to defaults: flags off, suffix style with 4 visible
                // trailing digits and 0 leading digits, and mask char X. Every surface defaults to
                // true, so a missing surfaces object leaves all surfaces set to true.
                val maskingJson = JSONObject().apply {
                    put("enabled", masking?.enabled == true)
                    put("plan_enabled", masking?.planEnabled == true)
                    put("settings_enabled", masking?.settingsEnabled == true)
                    put("viewer_unmasked", masking?.viewerUnmasked == true)
                    put("mask_style", masking?.maskStyle ?: "suffix")
                    put("visible_suffix_digits", masking?.visibleSuffixDigits ?: 4)
                    put("visible_prefix_digits", masking?.visiblePrefixDigits ?: 0)
                    put("mask_char", masking?.maskChar ?: "X")
                    val surfaces = masking?.surfaces
                    put(
                        "surfaces",
                        JSONObject().apply {
                            put("leads", surfaces?.leads ?: true)
                            put("dialer", surfaces?.dialer ?: true)
                            put("cloud_dialer", surfaces?.cloudDialer ?: true)
                            put("follow_ups", surfaces?.followUps ?: true)
                            put("campaigns", surfaces?.campaigns ?: true)
                            put("disposition", surfaces?.disposition ?: true)
                        }
                    )
                }
                // The returned flag alone decides whether status fires, so a sync that saves an
                // identical config produces no notification.
                val changed = NumberMaskingUtils.saveMaskingConfig(appPreferences.context, maskingJson)
                if (forceNotify || changed) {
                    _status.postValue(System.currentTimeMillis())
                }
                Log.d(
                    "DialerConfigSync",
                    "number_masking enabled=${masking?.enabled == true} changed=$changed"
                )
            }
        } catch (e: Exception) {
            AppLogger.logWithPrefix("syncDialerFeatures failed: ", e.message, "DialerConfigSync")
        }
    }

    suspend fun syncStorageRetention() {
        try {
            val response = api.getStorageRetentionConfig()
            if (response.isSuccessful) {
                val data = response.body()?.data ?: return
                appPreferences.prefs.edit {
                    // Clamped to at least 1, so a server value of 0 or -5 is stored as 1.
                    putInt("agent_retention_days", data.retentionDays.coerceAtLeast(1))
                }
                appPreferences.prefs.edit { putBoolean("local_cleanup_enabled", data.localCleanupEnabled) }
            }
        } catch (e: Exception) {
            // Silently fail for background storage sync
        }
    }
}
