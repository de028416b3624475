/*
 * Chooses the missing-recording count to show. It starts from the web count and replaces it with a
 * database count only when forceCheck is off, no uploads are pending and the web count is
 * positive. The database read is throttled through HeartbeatService.lastBatteryMillis, which is
 * shared static state.
 */
package app.recording

import android.util.Log
import com.quadetec.mobilego.service.HeartbeatService

class MissingRecordingCount(
    private val forceCheck: Boolean,
    private val pendingCount: Int,
    private val webRawCount: Int,
    private val service: HeartbeatService
) {
    suspend fun run(): Int {
        var missingCount = webRawCount

        if (forceCheck || pendingCount != 0 || webRawCount <= 0) {
            return missingCount
        }

        // The database is queried at most once every 180 seconds
        val now = System.currentTimeMillis()
        val isThrottled = now - HeartbeatService.lastBatteryMillis < 180000L

        if (!isThrottled) {
            try {
                val dbCount = service.callRepository.getUploadEligibleMissingRecordingCount()
                // The timestamp advances only after a successful query, so a failed query is
                // retried on the next call.
                HeartbeatService.lastBatteryMillis = now
                missingCount = dbCount ?: webRawCount
            } catch (t: Throwable) {
                Log.w(
                    "HeartbeatService",
                    "getUploadEligibleMissingRecordingCount failed; using prefs webRaw=$webRawCount",
                    t
                )
                missingCount = webRawCount
            }
        }

        return missingCount
    }
}
