/*
 * Stores one recording's metadata in the repository's recording store, using the file's absolute
 * path and the current time in milliseconds as the saved timestamp, then returns Unit.
 */
package app.calllog

import java.io.File

class RecordingUploadCoroutine(
    val repository: CallRepository,
    val recordingId: Long,
    val phoneNumber: String,
    val callType: String,
    val recordingFile: File,
    val startDate: String,
    val endDate: String,
) {
    suspend fun invokeSuspend(): Any? {
        val store = repository.recordingStore
        val path = recordingFile.absolutePath
        val nowMs = System.currentTimeMillis()
        store.saveRecording(
            recordingId,
            phoneNumber,
            callType,
            path,
            startDate,
            endDate,
            nowMs,
        )
        return Unit
    }
}
