/*
 * Retries every meeting queued in the pending preferences array, one upload at a time on the IO
 * dispatcher, then rewrites the array with only the entries still worth keeping. A toast reports
 * how many uploads succeeded.
 */
package app.solletor

import android.content.Context
import android.widget.Toast
import com.quadetec.mobilego.R
import com.quadetec.mobilego.presentation.ui.screens.meetings.OfflineMeetingActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import java.io.File

object PendingMeetingRetrier {

    suspend fun retry(activity: OfflineMeetingActivity) {
        val prefs = activity.getSharedPreferences("offline_meetings", Context.MODE_PRIVATE)
        val pending = try {
            JSONArray(prefs.getString("pending", "[]") ?: "[]")
        } catch (e: Exception) {
            JSONArray()
        }

        // An empty queue returns early and leaves the preferences untouched.
        if (pending.length() == 0) {
            Toast.makeText(activity, R.string.offline_meeting_nothing_pending, Toast.LENGTH_SHORT).show()
            return
        }

        val remaining = JSONArray()
        var uploadedCount = 0
        for (i in 0 until pending.length()) {
            val merged = pending.getJSONObject(i)
            // Each entry must hold a "path" string; getString throws when it is missing.
            val file = File(merged.getString("path"))
            val uploaded = if (file.exists()) {
                withContext(Dispatchers.IO) { OfflineMeetingActivity.uploadMeeting(activity, file, merged) }
            } else {
                false
            }
            if (uploaded) {
                file.delete()
                uploadedCount++
            } else if (file.exists()) {
                remaining.put(merged)
            }
        }

        // The whole array is replaced, so entries that were dropped are gone for good.
        activity.getSharedPreferences("offline_meetings", Context.MODE_PRIVATE)
            .edit()
            .putString("pending", remaining.toString())
            .apply()

        Toast.makeText(
            activity,
            activity.getString(R.string.offline_meeting_retry_result, uploadedCount),
            Toast.LENGTH_SHORT
        ).show()
    }
}
