/*
 * Fills in the recording URL of call rows from the device's local recordings. Only the first
 * maxEnrich calls are looked at, and only those without a recording URL; each gets the play URI of
 * the local file CallRecorder.buildRecordingInfo picks for it. Play URIs already used by a row, or
 * given to an earlier row in this pass, are left out, so no file is given to two calls. Other rows
 * are returned as they are, in the same order.
 */
package app.calllog2

import app.recording.CallRecorder
import app.recording.model.RecordingItem
import com.quadetec.mobilego.data.remote.models.response.CallLogResponse

fun CallRecorder.enrichCallsWithLocalRecordings(
    calls: List<CallLogResponse>,
    recordings: List<RecordingItem>,
    maxEnrich: Int,
): List<CallLogResponse> {
    // With no local recordings there is nothing to match.
    if (recordings.isEmpty()) return calls
    val usedUris = calls
        .mapNotNull { it.recordingUrl?.trim()?.takeIf { url -> isLocalOrContentUri(url) } }
        .toMutableSet()
    return calls.mapIndexed { index, call ->
        if (index >= maxEnrich || !call.recordingUrl.isNullOrBlank()) return@mapIndexed call
        val item = buildRecordingInfo(call, usedUris) ?: return@mapIndexed call
        usedUris.add(item.playUri)
        call.copy(recordingUrl = item.playUri)
    }
}
