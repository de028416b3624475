/*
 * Tells the server that one recording chunk of a call log is complete, sending its session,
 * filename, index, MIME type and hash. When a call log is given, the phone number and start time
 * are taken from it.
 */
package app.calllog

import com.quadetec.mobilego.data.remote.models.request.RecordingChunkCompleteRequest
import com.quadetec.mobilego.data.remote.models.response.ApiResponse
import com.quadetec.mobilego.data.remote.models.response.CallLogResponse
import com.quadetec.mobilego.data.remote.models.response.RecordingUploadAckResponse
import retrofit2.Response

suspend fun completeRecordingChunk(
    api: CallRepository,
    logId: Long,
    chunkSessionId: String,
    chunkFilename: String,
    chunkIndex: Int?,
    mimeType: String,
    sha256: String,
    callLog: CallLogResponse?
): Response<ApiResponse<RecordingUploadAckResponse>> {
    // A blank phone number or "Unknown" in any case is sent as null.
    val phone = callLog?.phoneNumber?.takeIf { !it.isBlank() && !it.equals("Unknown", ignoreCase = true) }
    // startedAt is used when present; otherwise createdAt is used, and null if both are missing.
    val startedAt = listOfNotNull(callLog?.startedAt, callLog?.createdAt).firstOrNull()
    return api.simCallingApi.completeMobileRecordingChunk(
        logId,
        RecordingChunkCompleteRequest(
            chunkSessionId,
            chunkFilename,
            chunkIndex,
            mimeType,
            sha256,
            phone,
            startedAt
        )
    )
}
