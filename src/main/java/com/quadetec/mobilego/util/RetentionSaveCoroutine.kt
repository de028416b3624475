/*
 * Saves recording retention settings: preferences and the server update run on the IO dispatcher,
 * then views refresh and a confirmation toast appears on the caller's context, whether or not the
 * server accepted the change.
 */
package com.quadetec.mobilego.util

import android.widget.Toast
import com.quadetec.mobilego.R
import com.quadetec.mobilego.data.remote.models.request.UpdateStorageRetentionRequest
import com.quadetec.mobilego.presentation.ui.screens.settings.SettingsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object RetentionSaveCoroutine {
    suspend fun saveRetention(activity: SettingsActivity, retentionDays: Int, localCleanupEnabled: Boolean) {
        val dialerSyncHelper = activity.dialerConfigSync
        withContext(Dispatchers.IO) {
            syncStorageRetention(dialerSyncHelper, retentionDays, localCleanupEnabled)
        }

        // Runs after withContext returns, back on the caller's dispatcher, which must be the main
        // thread for the view refresh and the Toast.
        activity.refreshRetentionViews()

        Toast.makeText(activity, R.string.recording_retention_saved, Toast.LENGTH_SHORT).show()
    }

    private suspend fun syncStorageRetention(
        manager: DialerConfigSyncManager,
        recordingRetentionDays: Int,
        localCleanupEnabled: Boolean,
    ): Boolean {
        // Zero or negative days are stored locally as 1.
        val normalizedDays = recordingRetentionDays.coerceAtLeast(1)
        manager.appPreferences.getPrefs().edit().putInt("agent_retention_days", normalizedDays).apply()
        manager.appPreferences.getPrefs().edit().putBoolean("local_cleanup_enabled", localCleanupEnabled).apply()
         try {
            val response = manager.api.updateStorageRetentionConfig(
                UpdateStorageRetentionRequest(
                    retentionDays = normalizedDays,
                    localCleanupEnabled = localCleanupEnabled,
                ),
            )
            return response.isSuccessful
        } catch (_: Exception) {
            // Any failure, including network errors, becomes false instead of propagating, so
            // saveRetention still refreshes the views and shows the toast.
            return false
        }
    }
}
