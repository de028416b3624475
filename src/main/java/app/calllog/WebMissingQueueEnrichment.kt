/*
 * The enrichment steps of CallViewModel.loadWebMissingRecordingCount (see WebMissingLoader): a
 * device call-log snapshot for the retry-limit rows, the local upload queue merged into the
 * server's rows, and local recording matches for the head of the queue. They run on the view
 * model's queueEnrichDispatcher.
 */
package app.calllog

import app.recording.CallRecorder
import app.zalranor.ZalraNorWebRow
import com.quadetec.mobilego.data.remote.models.response.CallLogResponse
import com.quadetec.mobilego.presentation.viewmodel.CallViewModel
import kotlinx.coroutines.flow.first
import java.io.File

/** The device call log as CallRepository reads it for matching (newest first). */
fun CallViewModel.readDeviceCallLogSnapshot(): List<CallLogResponse> = callRepository.fetchLocalCallLogs(1)

/**
 * The server's rows with the local upload queue laid over them: a row whose call has a queued
 * file shows that file as its local match. Other rows are kept as they are.
 */
suspend fun CallViewModel.mergeLocalQueueRows(rows: List<*>): List<ZalraNorWebRow> {
    val queued = zalraNorRepository.getPendingUploads().first()
        .filter { it.filePath.isNotBlank() }
        .associateBy { uploadKey(it.uploadType == "sim_call", it.callId) }
    return rows.filterIsInstance<ZalraNorWebRow>().map { row ->
        val upload = queued[uploadKey(!row.isMobileCallLog, row.callId)] ?: return@map row
        if (!row.localMatchedPlayUri.isNullOrBlank()) return@map row
        val file = File(upload.filePath)
        ZalraNorWebRow.copy(
            row, row.phoneNumber, row.contactName, row.startedAt, row.duration, row.source,
            file.name, file.parent, upload.originalFilePath ?: file.absolutePath, "queued:${upload.status}", 0,
        )
    }
}

/**
 * [rows] with the rows of [head] matched to local recordings where they have no match yet (the
 * recorder's scored pick); rows outside the head keep their state.
 */
fun CallViewModel.matchQueueHeadToLocalRecordings(rows: List<ZalraNorWebRow>, head: List<*>): List<ZalraNorWebRow> =
    callRepository.callRecorder.matchRowsToLocalRecordings(rows, head)

/**
 * The recorder's side of [matchQueueHeadToLocalRecordings], for the repository's loader too: the
 * summary reads as the bulk upload reads it ("80 pts · #30 · name 0": score, number and name points).
 */
fun CallRecorder.matchRowsToLocalRecordings(rows: List<ZalraNorWebRow>, head: List<*>): List<ZalraNorWebRow> {
    val recorder = this
    val taken = HashSet<String>()
    val matched = LinkedHashMap<String, ZalraNorWebRow>()
    for (row in head.filterIsInstance<ZalraNorWebRow>()) {
        if (!row.localMatchedPlayUri.isNullOrBlank()) {
            taken.add(row.localMatchedPlayUri)
            matched[uploadKey(!row.isMobileCallLog, row.callId)] = row
            continue
        }
        val call = CallLogResponse(
            id = row.callId,
            phoneNumber = row.phoneNumber ?: "",
            callType = "unknown",
            source = row.source ?: if (row.isMobileCallLog) "mobile" else "sim",
            status = row.status ?: "completed",
            duration = row.duration,
            startedAt = row.startedAt,
            endedAt = null,
            contactName = row.contactName,
            simSlot = null,
            simIccid = null,
            simImsi = null,
            isPersonal = false,
            isOfficial = true,
            createdAt = row.startedAt ?: "",
        )
        val result = try {
            recorder.selectCandidate(call, taken)
        } catch (e: Exception) {
            null
        }
        val item = result?.item
        matched[uploadKey(!row.isMobileCallLog, row.callId)] = if (item == null) row else {
            item.playUri?.let { taken.add(it) }
            ZalraNorWebRow.copy(
                row, row.phoneNumber, row.contactName, row.startedAt, row.duration, row.source,
                item.name, item.playUri, item.playUri,
                result.details.let { "${it?.totalScore ?: 0} pts \u00b7 #${it?.numberScore ?: 0} \u00b7 name ${it?.nameScore ?: 0}" }, 0,
            )
        }
    }
    return rows.map { matched[uploadKey(!it.isMobileCallLog, it.callId)] ?: it }
}

private fun uploadKey(isSim: Boolean, callId: Long): String = (if (isSim) "sim_call" else "mobile_call_log") + ":" + callId
