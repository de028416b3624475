/*
 * Finds recording playback info for a call and caches it per number and call in activity.recordingCache.
 * show runs the lookup on the IO dispatcher and then updates the UI on the caller's dispatcher.
 * That must be the main thread for the Toast and adapter calls.
 */
package app.calllog2

import android.widget.Toast
import com.quadetec.mobilego.R
import com.quadetec.mobilego.data.remote.models.response.CallLogResponse
import com.quadetec.mobilego.presentation.ui.screens.dialer.ContactCallHistoryActivity
import com.quadetec.mobilego.util.PhoneUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RecordingLookupCoroutine {

    suspend fun lookUp(activity: ContactCallHistoryActivity, number: String, call: CallLogResponse): RecordingPlayInfo? {
        // Keyed by number and call, so each call with the same number gets its own info.
        // A null result is not stored, so the next lookup tries again.
        val key = "$number#${call.id}"
        activity.recordingCache[key]?.let { return it }
        return with(activity) { resolveRecordingPlayInfo(call) }?.also { info ->
            activity.recordingCache[key] = info
        }
    }

    suspend fun show(activity: ContactCallHistoryActivity, number: String, call: CallLogResponse) {
        val info = withContext(Dispatchers.IO) { lookUp(activity, number, call) }
        if (info == null) {
            // On a miss the pending playback state is cleared, and the lock guards
            // dispositionQueued against other users of PhoneUtils.lock. The list is refreshed, the
            // miss is reported by call id, and a toast is shown.
            activity.playingKey = null
            activity.playingUrl = null
            synchronized(PhoneUtils.lock) {
                PhoneUtils.dispositionQueued = false
            }
            activity.adapter.notifyDataSetChanged()
            activity.viewModel.reportRecordingPlayMissing(call.id)
            Toast.makeText(activity, R.string.no_recording_for_call, Toast.LENGTH_SHORT).show()
        } else {
            activity.recordingCache["$number#${call.id}"] = info
            activity.adapter.notifyDataSetChanged()
        }
    }
}
