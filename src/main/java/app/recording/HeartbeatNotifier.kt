/*
 * Combines the database pending-upload count with a missing-recording count and posts the result
 * as notification id 1. The pending count is read first because it decides whether the missing
 * count may come from the database.
 */
package app.recording

import android.app.NotificationManager
import com.quadetec.mobilego.service.HeartbeatService
import com.quadetec.mobilego.util.RecordingUploadState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HeartbeatNotifier(
    private val service: HeartbeatService
) {
    /** Refreshes the foreground notification with the pending upload and missing recording counts. */
    suspend fun run() {
        val dbPending = withContext(Dispatchers.IO) {
            PendingUploadFlush(service).run()
        }
        val forceCheck = RecordingUploadState.hasPendingWork()
        val webRaw = service.appPreferences.getWebRawMissingCount()
        val storedEligible = service.appPreferences.getStoredMissingCount()
        val missing = withContext(Dispatchers.IO) {
            MissingRecordingCount(forceCheck, dbPending, webRaw, service).run()
        }
        // The stored missing count acts as a floor; for example, a computed 3 with a stored 5
        // shows 5.
        val eligible = maxOf(missing, storedEligible)

        val notification =
            service.buildNotification(service.buildNotificationText(eligible, dbPending))
        val notificationManager =
            service.getSystemService("notification") as NotificationManager
        notificationManager.notify(1, notification)
    }
}
