/*
 * Builds WorkManager constraints for recording uploads and provides one shared lock for
 * serializing suspend work.
 */
package com.quadetec.mobilego.util

import androidx.work.Constraints
import androidx.work.NetworkType
import app.di2.Utils
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.prefs2.AppPreferences

object SyncSettings {
    @JvmStatic
    fun createSyncConfig(prefs: AppPreferences): Constraints {
        // A stored Wi-Fi-only setting is cleared; the upload only needs a connection.
        if (prefs.wifiOnly) {
            Utils.putBooleanPref(prefs, "recording_upload_wifi_only", false)
        }
        return Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
    }

    /**
     * This is one process-wide Mutex, so all withMutex callers share it. It is not reentrant:
     * calling withMutex again inside action suspends forever.
     */
    val mutex = Mutex()

    suspend fun <T> withMutex(action: suspend () -> T): T = mutex.withLock {
        action()
    }
}
