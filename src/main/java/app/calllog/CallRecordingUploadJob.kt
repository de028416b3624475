/*
 * Runs one of two repository call-id lookups for a recording, chosen by case index, and returns
 * the result untyped.
 */
package app.calllog

import java.io.File

class CallRecordingUploadJob(
    private val caseIndex: Int,
    private val service: CallLogRepository,
    private val durationMs: Long,
    private val recordingFile: File,
) {

    suspend fun run(): Any? {
        return when (caseIndex) {
            // Index 0 passes durationMs as the call id to remap; other indices pass it as
            // durationSeconds.
            0 -> service.remapCallIdForFile(callId = durationMs, audioFile = recordingFile)
            else -> service.findMatchingCallId(durationSeconds = durationMs, recordingFile = recordingFile)
        }
    }
}
