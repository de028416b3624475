/*
 * Waits on a recording file through awaitFileGrowth and then uploads it with its meeting JSON,
 * returning the result. Kind 0 passes 4000 and any other kind passes 500, and meeting must be
 * non-null for both.
 */
package app.dashboard2

import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity
import java.io.File
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

class MeetingUploadCoroutine(
    private val activity: DashboardActivity,
    private val file: File,
    private val meeting: JSONObject?,
    private val kind: Int
) {
    suspend operator fun invoke(scope: CoroutineScope): OfflineUploadResult =
        when (kind) {
            0 -> {
                activity.awaitFileGrowth(file, 4000)
                activity.uploadOfflineMeeting(file, meeting!!)
            }
            else -> {
                activity.awaitFileGrowth(file, 500)
                activity.uploadOfflineMeeting(file, meeting!!)
            }
        }
}
