/*
 * Builds the recording player dialog (RecordingPlayerDialogFragment) with its arguments, under the
 * argument keys the fragment reads in onViewCreated. Only url is required: the title falls back to
 * the fragment's own default, a blank or missing contact or phone hides that row, and without an
 * upload call id the upload-for-web-mapping button stays hidden.
 */
package app.ui.dialogs

import android.os.Bundle
import app.calllog2.RecordingPlayerDialogFragment

object RecordingPlayerDialog {

    @JvmStatic
    @JvmOverloads
    fun newInstance(
        url: String,
        title: String?,
        baseUrl: String? = null,
        contactName: String? = null,
        phoneNumber: String? = null,
        uploadCallId: Long = 0L,
        leadId: Long = -1L,
        durationSeconds: Int = -1,
        endedAt: String? = null,
        hasServerRecordingMapped: Boolean = false,
        isSimCall: Boolean = false,
    ): RecordingPlayerDialogFragment {
        val args = Bundle().apply {
            putString("recording_url", url)
            putString("base_url", baseUrl)
            putString("title", title)
            putString("contact_name", contactName)
            putString("phone_number", phoneNumber)
            putLong("upload_call_id", uploadCallId)
            putLong("lead_id", leadId)
            putInt("duration_seconds", durationSeconds)
            putString("ended_at", endedAt)
            putBoolean("has_server_recording_mapped", hasServerRecordingMapped)
            putBoolean("is_sim_call", isSimCall)
        }
        return RecordingPlayerDialogFragment().apply { arguments = args }
    }
}
