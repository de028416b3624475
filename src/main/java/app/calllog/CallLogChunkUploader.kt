/*
 * Uploads a call recording file to the recordings API in fixed-size pieces, then tidies up local
 * state once the server accepts it. upload() runs three server steps in strict order: init returns
 * the uploadId, chunk size and chunk count, each chunk is posted under that uploadId, and complete
 * finalises it. Every step goes through repository.retryOnTransientError, and any unsuccessful
 * response stops the flow at once through repository.handleUploadFailure. After success it records
 * the result in settings, updates the call log status, starts a background sync and may delete the
 * file.
 */
package app.calllog

import android.util.Log
import result.ErrorResult
import com.quadetec.mobilego.util.RecordingUploadState
import result.SuccessResult
import kotlinx.coroutines.yield
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.EOFException
import java.io.File
import com.quadetec.mobilego.data.remote.models.request.RecordingChunkCompleteRequest

/**
 * Owns the chunked-upload flow of a call log recording (init → N chunks →
 * complete). Each request is wrapped via retryOnTransientError; on non-success
 * it routes through repository.handleUploadFailure().
 */
class CallLogChunkUploader(
    private val repository: CallLogRepository,
    private val recordingFile: File,
    private val callId: Long,
    private val duration: Int?,
    private val direction: String,
    private val sim: String?,
    private val token: String?,
    private val enableFallback: Boolean,
    private val deviceUid: String
) {
    @Suppress("TooGenericExceptionCaught")
    suspend fun upload(): Any? {
        // A file with no extension is reported to the server as "m4a".
        val extension = recordingFile.extension.takeIf { it.isNotBlank() } ?: "m4a"
        // fetchCallLogById is tried first and findCallLogById only when it gives null; callLog may
        // still be null, which later only removes the fallback duration and phone number.
        val callLog = repository.fetchCallLogById(callId) ?: repository.findCallLogById(callId)
        repository.logUploadTrace(
            traceTag = "mobile_chunk_init",
            callId = callId,
            requestId = callId,
            file = recordingFile,
            callLog = callLog,
            durationSeconds = duration,
            direction = direction,
            simRef = sim,
            accessToken = token
        )

        val initResponse = repository.retryOnTransientError("mobile_chunk_init_callId=$callId") {
            repository.initMobileRecordingChunk(
                callId,
                recordingFile, extension
            )
        }
        val initBody = initResponse.body()
        val initData = initBody?.data
        // A transport failure, an empty body, success=false or missing data all end the upload
        // here, before any chunk is read.
        if (!initResponse.isSuccessful || initBody == null || !initBody.success || initData == null) {
            return repository.handleUploadFailure(
                result = initResponse,
                message = initBody?.message ?: "Chunk init failed",
                enableFallback = enableFallback,
                callLogId = callId,
                requestType = "mobile_call_log",
                recordingFile = recordingFile,
                simRef = sim,
                token = token,
                deviceUid = deviceUid
            )
        }

        val uploadId = initData.uploadId
        // The server's chunk size is floored at 32768 bytes, so a reply of 1000 still reads
        // 32768-byte chunks, and the chunk count is then recounted from the file length.
        val chunkSize = initData.chunkSize.toLong().coerceAtLeast(32768L)
        val totalChunks = if (chunkSize == initData.chunkSize.toLong()) initData.totalChunks else ((recordingFile.length() + chunkSize - 1) / chunkSize).toInt()

        try {
            recordingFile.inputStream().use { input ->
                var sent = 0L
                for (i in 0 until totalChunks) {
                    // Remaining bytes are recomputed from the file length each pass: a 100000-byte
                    // file with 32768-byte chunks yields 32768, 32768, 32768 and then 1696.
                    val remaining = recordingFile.length() - sent
                    val toRead = minOf(chunkSize, remaining).toInt()
                    // Stops early when the file runs out before totalChunks iterations.
                    if (toRead <= 0) break
                    val bytes = ByteArray(toRead)
                    var read = 0
                    // InputStream.read may return fewer bytes than asked, so this loops until the
                    // chunk is full; an EOFException (file shorter than expected) falls into the
                    // catch below.
                    while (read < toRead) {
                        val n = input.read(bytes, read, toRead - read)
                        if (n < 0) throw EOFException()
                        read += n
                    }
                    sent += toRead
                    val body = bytes.toRequestBody("application/octet-stream".toMediaTypeOrNull())
                    val part = MultipartBody.Part.createFormData(
                        "chunk",
                        "part_$i.bin",
                        body
                    )
                    val chunkResponse = repository.retryOnTransientError(
                        "mobile_chunk_send_callId=$callId chunk=$i/$totalChunks"
                    ) {
                        ChunkUploadCoroutine(
                            repository, callId,
                            uploadId,
                            i,
                            totalChunks,
                            part
                        ).run()
                    }
                    val chunkBody = chunkResponse.body()
                    // Returning here abandons the remaining chunks and skips completion; use()
                    // still closes the stream.
                    if (!chunkResponse.isSuccessful || chunkBody == null || !chunkBody.success) {
                        return repository.handleUploadFailure(
                            result = chunkResponse,
                            message = chunkBody?.message ?: "Chunk upload failed",
                            enableFallback = enableFallback,
                            callLogId = callId,
                            requestType = "mobile_call_log",
                            recordingFile = recordingFile,
                            simRef = sim,
                            token = token,
                            deviceUid = deviceUid
                        )
                    }
                    // Progress is based on the number of chunks sent.
                    RecordingUploadState.setProgress(((i + 1) * 100) / totalChunks)
                    // Suspends briefly between chunks so other coroutines can run and cancellation
                    // is checked.
                    yield()
                }
            }
        } catch (e: Exception) {
            // Any exception thrown inside the try, whether from reading or from the chunk
            // requests, ends up here.
            val reason = e.message ?: "Chunk read failed"
            repository.settings.lastRecordingUploadResult = "Failed: $reason"
            if (enableFallback) {
                // With fallback enabled the file is queued for a later retry instead of being
                // dropped.
                repository.enqueuePendingUpload(
                    callLogId = callId,
                    requestType = "mobile_call_log",
                    recordingFile = recordingFile,
                    subscriberId = sim,
                    accessToken = token,
                    deviceUid = deviceUid
                )
            }
            return ErrorResult(6, reason, null)
        }

        // Reached only after every chunk was accepted; the request carries the duration and the
        // call direction.
        val completeResponse = repository.retryOnTransientError(
            "mobile_chunk_complete_callId=$callId"
        ) {
            repository.simCallingApi.completeMobileRecordingChunk(
                callId,
                RecordingChunkCompleteRequest(
                    uploadId = uploadId,
                    duration = duration,
                    phoneNumber = callLog?.phoneNumber,
                    startedAt = callLog?.startedAt
                )
            )
        }
        val completeBody = completeResponse.body()
        if (!completeResponse.isSuccessful || completeBody == null || !completeBody.success) {
            return repository.handleUploadFailure(
                result = completeResponse,
                message = completeBody?.message ?: "Failed to complete chunked upload",
                enableFallback = enableFallback,
                callLogId = callId,
                requestType = "mobile_call_log",
                recordingFile = recordingFile,
                simRef = sim,
                token = token,
                deviceUid = deviceUid
            )
        }

        // Success is saved before the status update and sync, so neither of those can change the
        // outcome.
        repository.settings.lastRecordingUploadResult = "Success (call log $callId)"

        // Heal the call log status back to 'completed'.
        val healDuration = duration ?: callLog?.duration
        // The passed duration wins over the stored call log's; zero or unknown durations skip the
        // status update.
        if (healDuration != null && healDuration > 0) {
            try {
                repository.updateCallLogStatus(
                    id = callId,
                    status = "completed",
                    duration = healDuration,
                    callType = direction,
                    phoneNumber = callLog?.phoneNumber
                )
            } catch (e: Exception) {
                // A failed status update is only logged, and the upload still counts as
                // successful.
                Log.w("CallRecording", "uploadMobileCallLogRecordingChunked: post-upload status heal failed", e)
            }
        }
        // Sync call logs after the upload.
        try { repository.syncInBackground() }
        catch (e: Exception) { Log.w("CallRecording", "uploadMobileCallLogRecordingChunked: post-upload sync failed", e) }

        // Only delete recordings from the pending-upload folder or the app cache.
        val absolutePath = recordingFile.absolutePath
        // The substring checks are case-sensitive. A file outside both the pending folder and the
        // cache directory is kept.
        if (!absolutePath.contains("pending_recording_uploads", ignoreCase = false)) {
            val cachePath = repository.context.cacheDir.absolutePath
            if (absolutePath.contains(cachePath, ignoreCase = false)) {
                recordingFile.delete()
            }
        } else {
            recordingFile.delete()
        }
        // Reached even if the file deletion fails, since delete()'s result is ignored.
        return SuccessResult(Unit)
    }
}
