/*
 * Holds two suspend helpers. The first sends a call's status update, publishes the result to
 * _callStatusUpdate and clears _currentCall once a "completed" update succeeds. The second
 * resolves a recording file on the IO dispatcher, rejects a missing or empty file, and uploads it
 * on IO. It then shows a toast for success, an error with its message, or any other result. The
 * dialog's button is enabled again on both the early-return path and the normal path.
 */
package app.dashboard

import android.content.Context
import android.widget.Toast
import app.calllog.recordingFileResolveContinuation
import app.calllog2.RecordingPlayerDialogFragment
import app.calllog2.callFetchContinuation
import com.quadetec.mobilego.R
import com.quadetec.mobilego.data.remote.models.request.UpdateCallStatusRequest
import com.quadetec.mobilego.presentation.viewmodel.CallViewModel
import com.quadetec.mobilego.util.MessageWithCauseException
import com.quadetec.mobilego.util.TaggedObjectPayload
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Sends a call status update and publishes the result; a completed call also clears the current call. */
internal suspend fun callStatusUploadLambda(viewModel: CallViewModel, useSim: Boolean, callId: Long, duration: Int?, status: String, endTime: String?, startTime: String?, callType: String?, remarks: String?) {
    // updateCallStatus is used only when useSim is set and the id is positive; e.g. useSim true
    // with callId 0 still goes to updateCallDetails.
    val result = if (useSim && callId > 0L) {
        viewModel.callRepository.updateCallStatus(
            UpdateCallStatusRequest(
                id = callId,
                callStatus = status,
                duration = duration,
                endTime = endTime,
                startTime = startTime,
                callType = callType,
                isPersonal = null,
            )
        )
    } else {
        viewModel.callRepository.updateCallDetails(
            callId = callId,
            callStatus = status,
            duration = duration,
            endTime = endTime,
            startTime = startTime,
            callType = callType,
            isPersonal = null,
            remarks = remarks,
            simSlot = null,
        )
    }
    // The result is published whatever its outcome, before _currentCall is cleared.
    viewModel._callStatusUpdate.value = result
    // Clearing needs both a success payload and an exact "completed" status.
    if (result is TaggedObjectPayload && status == "completed") {
        viewModel._currentCall.value = null
    }
}

/** Uploads a call's recording for web mapping and reports the outcome with a toast. */
internal suspend fun uploadRecordingForWebMapping(
    fragment: RecordingPlayerDialogFragment,
    context: Context,
    recordingPath: String?,
    uploadRecordingPath: String?,
    isSim: Boolean,
    startTimeMs: Long,
    serviceId: Int?,
    phoneNumber: String?,
    remarks: String?,
) {
    val file = withContext(Dispatchers.IO) {
        recordingFileResolveContinuation(fragment, context, recordingPath, uploadRecordingPath)
    }
    // A null file, a file that does not exist or a zero-length file ends the upload before any
    // network call.
    if (file == null || !file.exists() || file.length() <= 0L) {
        Toast.makeText(
            fragment.requireContext(),
            R.string.upload_recording_for_web_mapping_no_file,
            Toast.LENGTH_LONG,
        ).show()
        // Enabled again before the early return so the user can try once more.
        fragment.binding!!.btnUploadForWebMapping.isEnabled = true
        return
    }
    val result = withContext(Dispatchers.IO) {
        callFetchContinuation(
            isSim = isSim,
            fragment = fragment,
            startTimeMs = startTimeMs,
            file = file,
            serviceId = serviceId,
            phoneNumber = phoneNumber,
            remarks = remarks,
        )
    }
    when (result) {
        is TaggedObjectPayload -> {
            Toast.makeText(
                fragment.requireContext(),
                R.string.upload_recording_for_web_mapping_success,
                Toast.LENGTH_LONG,
            ).show()
        }

        is MessageWithCauseException -> {
            // A null message leaves the text ending in ": " with nothing after it.
            Toast.makeText(
                fragment.requireContext(),
                fragment.getString(R.string.upload_recording_for_web_mapping_failed) + ": " + (result.message ?: ""),
                Toast.LENGTH_LONG,
            ).show()
        }

        else -> {
            // Any other payload, such as a loading state, shows the plain failure text without
            // detail.
            Toast.makeText(
                fragment.requireContext(),
                R.string.upload_recording_for_web_mapping_failed,
                Toast.LENGTH_LONG,
            ).show()
        }
    }
    // Reached after every toast branch, so the button is enabled again whatever the upload
    // outcome.
    fragment.binding!!.btnUploadForWebMapping.isEnabled = true
}
