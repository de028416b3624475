/*
 * Uploads the app's own recording of a finished call, built by CallCompletionTask when the
 * capture is good enough to send. A SIM-calling call goes through the call repository's SIM-call
 * upload (POST calls/recording/upload), which queues a refused one as sim_call for the retry
 * worker; a mobile call goes through the call repository's recording upload under its call log
 * id, with the file name as the cache key and the caller's name when it is not just the number;
 * a failed one is queued for the retry worker, as CallRepository.uploadRecording does.
 */
package app.calls.listeners

import android.util.Log
import com.alsatra.simcalling.presentation.ui.screens.calls.ActiveCallActivity
import com.quadetec.mobilego.util.Result
import java.io.File
import kotlinx.coroutines.CoroutineScope

class UploadRecordingCoroutine(
    private val isSimCall: Boolean,
    private val callId: Long,
    private val durationSeconds: Int,
    private val activity: ActiveCallActivity,
    private val file: File,
    private val recordName: String?,
    private val callerName: String?,
    private val phone: String?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (callId <= 0L || !file.exists()) {
            Log.w("ActiveCallActivity", "uploadRecording: nothing to send (id=$callId, exists=${file.exists()})")
            return
        }
        if (isSimCall) {
            activity.mobileCallRepository.uploadSimCallRecording(callId, file, "app", durationSeconds, phone)
            return
        }
        val result = activity.mobileCallRepository.uploadRecordingFile(
            callId = callId,
            audioFile = file,
            cacheKey = recordName ?: file.name,
            contactName = callerName?.takeIf { it != phone },
            callDuration = durationSeconds,
        )
        Log.d("ActiveCallActivity", "uploadRecording: id=$callId file=${file.name} result=$result")
        if (result !is Result.Success) activity.mobileCallRepository.enqueuePendingUpload(callId, "mobile_call_log", file, null, null, null)
    }
}
