/*
 * Turns the call API calls into result objects so that callers receive an ErrorResult instead of
 * an exception: the pending calls of the agent, starting a call, reporting its status, ending it,
 * and uploading its recording as a multipart request. A successful non-null body becomes
 * SuccessResult; any other outcome, including a caught exception, becomes ErrorResult with a
 * fixed message or the exception message.
 */
package app.data.remote

import app.calls.data.CallStatusRequest
import calling.api.SimCallingApi2
import j9.CallInitiateRequest
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import result.ErrorResult
import result.SuccessResult
import retrofit2.Response
import java.io.File

class CallApiService(
    private val api: SimCallingApi2
) {

    suspend fun getPendingCalls() =
        call("Failed to load pending calls", "Server error while loading pending calls") { api.getPendingCalls() }

    suspend fun initiateCall(request: CallInitiateRequest) =
        call("Failed to initiate call", "Server error while initiating call") { api.initiateCall(request) }

    suspend fun updateCallStatus(request: CallStatusRequest) =
        call("Failed to update call status", "Server error while updating call status") { api.updateCallStatus(request) }

    suspend fun endCall(callId: Long) =
        call("Failed to end call", "Server error while ending call") { api.endCall(callId) }

    /**
     * Sends the recording file with the call id, the recording's length in seconds and its audio
     * source as the four parts of one multipart request. A missing file fails before any request.
     */
    suspend fun uploadRecording(callId: Long, file: File, duration: Int?, audioSource: String?) =
        if (!file.exists()) {
            ErrorResult("Recording file not found")
        } else {
            call("Failed to upload recording", "Server error while uploading recording") {
                val text = "text/plain".toMediaTypeOrNull()
                api.uploadRecording(
                    MultipartBody.Part.createFormData("call_id", callId.toString()),
                    MultipartBody.Part.createFormData(
                        "recording",
                        file.name,
                        file.asRequestBody("audio/*".toMediaTypeOrNull())
                    ),
                    MultipartBody.Part.createFormData("duration", null, (duration ?: 0).toString().toRequestBody(text)),
                    MultipartBody.Part.createFormData("audio_source", null, (audioSource ?: "").toRequestBody(text))
                )
            }
        }

    private suspend inline fun call(
        emptyMessage: String,
        serverMessage: String,
        request: () -> Response<Any>
    ) =
        try {
            val response = request()
            if (response.isSuccessful) {
                response.body()?.let { SuccessResult(it) }
                    ?: ErrorResult(emptyMessage)
            } else {
                ErrorResult(serverMessage)
            }
        } catch (e: Exception) {
            // If the caught exception has no message, the generic network text is used.
            ErrorResult(
                e.message ?: "Network error"
            )
        }
}
