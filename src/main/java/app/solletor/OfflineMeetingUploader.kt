/*
 * Uploads a recorded meeting on the IO dispatcher and updates the status text before and after. On
 * success the recording is deleted, the activity drops its file reference and the upload button is
 * disabled. On failure the meeting JSON is appended to the "pending" array in the offline_meetings
 * preferences, the same store that PendingMeetingRetrier and SolleTorRefresher read and
 * rewrite.
 */
package app.solletor

import android.content.Context
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import com.quadetec.mobilego.R
import com.quadetec.mobilego.presentation.ui.screens.meetings.OfflineMeetingActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

object OfflineMeetingUploader {

    suspend fun upload(activity: OfflineMeetingActivity, file: File, meetingJson: JSONObject) {
        activity.findViewById<TextView>(R.id.tvStatus).setText(R.string.offline_meeting_uploading)
        val uploaded = withContext(Dispatchers.IO) {
            OfflineMeetingActivity.uploadMeeting(activity, file, meetingJson)
        }
        // The file is deleted only after a confirmed upload, so a failed attempt keeps the
        // recording for later retries.
        if (uploaded) {
            file.delete()
            activity.recordingFile = null
            activity.findViewById<Button>(R.id.btnUpload).isEnabled = false
            activity.findViewById<TextView>(R.id.tvStatus).setText(R.string.offline_meeting_uploaded)
            Toast.makeText(activity, R.string.offline_meeting_uploaded, Toast.LENGTH_SHORT).show()
        } else {
            val prefs = activity.getSharedPreferences("offline_meetings", Context.MODE_PRIVATE)
            // A missing or unparsable stored value starts a fresh array, and that array then
            // replaces whatever was stored.
            val pending = try {
                JSONArray(prefs.getString("pending", "[]") ?: "[]")
            } catch (e: Exception) {
                JSONArray()
            }
            // No duplicate check is made: saving the same meeting twice queues two entries.
            pending.put(meetingJson)
            activity.getSharedPreferences("offline_meetings", Context.MODE_PRIVATE)
                .edit().putString("pending", pending.toString()).apply()
            activity.findViewById<TextView>(R.id.tvStatus).setText(R.string.offline_meeting_saved_offline)
            Toast.makeText(activity, R.string.offline_meeting_saved_offline, Toast.LENGTH_LONG).show()
        }
    }
}
