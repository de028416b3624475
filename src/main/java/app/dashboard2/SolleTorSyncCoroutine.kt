/*
 * Retries uploads of meeting recordings saved while offline, then rewrites the stored pending list
 * with the entries still to be sent.
 */
package app.dashboard2

import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray

class SolleTorSyncCoroutine(
    private val activity: DashboardActivity
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val pending = activity.loadPendingSolleTor()
        if (pending.length() == 0) return
        val remaining = JSONArray()
        for (i in 0 until pending.length()) {
            val meeting = pending.getJSONObject(i)
            val path = meeting.optString("path")
            // Entries with a blank path are skipped and so dropped from the rewritten list.
            if (path.isBlank()) continue
            val file = File(path)
            val success =
                if (file.exists()) {
                    withContext(Dispatchers.IO) {
                        activity.awaitFileGrowth(file, 500)
                        activity.uploadOfflineMeeting(file, meeting)
                    }
                } else {
                    // A missing file counts as failed, and the existence check below then drops
                    // its entry.
                    OfflineUploadResult(false, null)
                }
            if (success.success) {
                // After a successful upload the file is deleted and its entry is not kept, while a
                // failed entry stays only if its file still exists.
                file.delete()
            } else if (file.exists()) {
                remaining.put(meeting)
            }
        }
        // Mode 0 is private, and the stored list is replaced whole by the entries kept above.
        activity.getSharedPreferences("offline_meetings", 0).edit()
            .putString("pending", remaining.toString())
            .apply()
    }
}
