/*
 * Fetches offline-meeting call logs on the IO dispatcher, then shows a short toast when none came
 * back or offers them as a titled list with a cancel button. Picking an entry copies its id and
 * number into the activity and form, and sets a title only if the user left it blank.
 */
package app.solletor

import android.widget.EditText
import android.widget.Toast
import com.quadetec.mobilego.R
import com.quadetec.mobilego.presentation.ui.screens.meetings.OfflineMeetingActivity
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object OfflineMeetingCallLogPicker {

    suspend fun pick(activity: OfflineMeetingActivity) {
        val logs = withContext(Dispatchers.IO) {
            try {
                val api = activity.api
                val response = api.getOfflineMeetingCallLogs()
                val body = response.body()
                // An unsuccessful response, a null body or null data all become an empty list, so
                // they lead to the same no-calls toast as a truly empty result.
                if (response.isSuccessful && body != null) body.data.orEmpty() else emptyList()
            } catch (e: Exception) {
                emptyList()
            }
        }
        if (logs.isEmpty()) {
            Toast.makeText(activity, R.string.offline_meeting_no_calls, Toast.LENGTH_SHORT).show()
        } else {
            // Labels keep the order of logs, so pos indexes straight back into logs; for example,
            // id 42 with no number gives "No number · #42".
            val labels = logs.map { "${it.phoneNumber ?: "No number"} · #${it.id}" }.toTypedArray()
            AlertDialog.Builder(activity)
                .setTitle(R.string.offline_meeting_pick_call)
                .setItems(labels) { _, pos: Int ->
                    val log = logs[pos]
                    activity.setMeetingCallId(log.id.toString())
                    activity.findViewById<EditText>(R.id.etCallId).setText(log.id.toString())
                    // A log with no phone number sets the contact to an empty string.
                    activity.setMeetingContact(log.phoneNumber.orEmpty())
                    // Any title the user already typed wins over the generated one.
                    if (activity.findViewById<EditText>(R.id.etTitle).text.isNullOrBlank()) {
                        activity.findViewById<EditText>(R.id.etTitle).setText("Call #${log.id}")
                    }
                }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }
    }
}
