/*
 * Finds the call history for one phone number and asks the server to drop recordings that are
 * missing. Device call-log rows are matched on the number's last ten digits. They are then merged
 * with cached entries for that number or, if the cache has none, with the API's history. The
 * removal call returns, rather than throws, either a TaggedObjectPayload or a
 * MessageWithCauseException.
 */
package app.calllog

import android.provider.CallLog
import android.util.Log
import android.database.Cursor
import com.quadetec.mobilego.data.remote.models.request.RemoveMissingRecordingItem
import com.quadetec.mobilego.data.remote.models.request.RemoveMissingRecordingsRequest
import com.quadetec.mobilego.data.remote.models.response.CallLogResponse
import com.quadetec.mobilego.data.remote.models.response.CallLogResponse as CallDTO
import com.quadetec.mobilego.data.remote.models.response.RemoveMissingRecordingsResponse
import com.quadetec.mobilego.util.MessageWithCauseException
import com.quadetec.mobilego.util.TaggedObjectPayload
import java.util.regex.Pattern
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.cancellation.CancellationException

suspend fun CallRepository.getContactCallHistoryForPhone(phoneNumber: String): List<CallDTO> {
    // Strips every non-digit, so "+91 98765-43210" becomes "919876543210" and takeLast gives
    // "9876543210"; shorter numbers return an empty list before any query.
    val filteredNumber = Pattern.compile("[^0-9]").matcher(phoneNumber).replaceAll("")
    val last10 = filteredNumber.takeLast(10)
    if (last10.length < 10) return emptyList()

    val callLogs = ArrayList<CallDTO>()
    // A failing query is logged and treated as null, so device rows are skipped and cached or API
    // data is still used.
    val cursor = try {
        context.contentResolver.query(
            CallLog.Calls.CONTENT_URI,
            null,
            CallLog.Calls.NUMBER + " LIKE ?",
            arrayOf("%$last10%"),
            CallLog.Calls.DATE + " DESC"
        )
    } catch (e: Exception) {
        Log.w("CallRecording", "fetchLocalCallLogsForPhoneLast10: query failed", e)
        null
    }
    cursor?.use {
        readCallLogs(it, callLogs, 5000, CallLogNumberMatcher(last10))
    }

    val local = CallRepository.filterByPhoneNumber(phoneNumber, getCachedCallLogs())
    // The API is only called when the cache holds no entry for this number.
    if (local.isNotEmpty()) return CallRepository.mergeDeviceAndApiCallLogs(this, callLogs, local)

    val fromApi: List<CallDTO> = try {
        val result = simCallingApi.getCallHistory(null)
        val body = result.body()
        // API rows count only when the HTTP status, the body and its success flag all pass;
        // otherwise device rows are merged with an empty list.
        if (result.raw().isSuccessful && body != null && body.success) {
            CallRepository.filterByPhoneNumber(phoneNumber, body.data ?: emptyList())
        } else {
            emptyList()
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        Log.w("CallRecording", "getContactCallHistoryForPhone: API failed", e)
        emptyList()
    }
    return CallRepository.mergeDeviceAndApiCallLogs(this, callLogs, fromApi)
}

private suspend fun CallRepository.requestRemoveMissingRecordings(
    remoteIds: ArrayList<RemoveMissingRecordingItem>,
    numberEncrypt: String?
) = simCallingApi.removeMissingRecordings(
    RemoveMissingRecordingsRequest(remoteIds, numberEncrypt)
)

suspend fun CallRepository.removeMissingRecordingsFromServer(
    remoteIds: ArrayList<RemoveMissingRecordingItem>,
    numberEncrypt: String?
): Any { return try {
    // An empty id list returns an empty response without a network call.
    if (remoteIds.isEmpty()) return TaggedObjectPayload(RemoveMissingRecordingsResponse())
    if (!ensureApiToken("removeMissingRecordingsFromServer")) return MessageWithCauseException(6, "Not signed in", null)

    // Yields null after 15 seconds, which becomes a "Request timed out" result.
    val result = withTimeoutOrNull(15_000) {
        requestRemoveMissingRecordings(remoteIds, numberEncrypt)
    }
    if (result == null) {
        MessageWithCauseException(6, "Request timed out", null)
    } else {
        val response = result.raw()
        val body = result.body()
        val data = body?.data
        if (response.isSuccessful && body != null && body.success && data != null) {
            TaggedObjectPayload(data)
        } else {
            // Without a server message the HTTP code is used, e.g. "Remove from queue failed
            // (500)".
            val msg = body?.message ?: "Remove from queue failed (${response.code})"
            MessageWithCauseException(6, msg, null)
        }
    }
} catch (c: CancellationException) {
    throw c
} catch (t: Throwable) {
    Log.w("CallRecording", "removeMissingRecordingsFromServer failed", t)
    MessageWithCauseException(6, t.message ?: "Remove from queue failed", null)
}
}

/**
 * Adds the device call-log rows under [cursor] whose number [matches] accepts (a true result) to
 * [out], in cursor order, until [out] holds [limit] rows. The columns are found by name, so any
 * projection that has the number, type, date, duration, id and cached name works.
 */
private fun readCallLogs(cursor: Cursor, out: MutableList<CallLogResponse>, limit: Int, matches: (String) -> Any?) {
    val idCol = cursor.getColumnIndex(CallLog.Calls._ID)
    val numberCol = cursor.getColumnIndex(CallLog.Calls.NUMBER)
    val typeCol = cursor.getColumnIndex(CallLog.Calls.TYPE)
    val dateCol = cursor.getColumnIndex(CallLog.Calls.DATE)
    val durationCol = cursor.getColumnIndex(CallLog.Calls.DURATION)
    val nameCol = cursor.getColumnIndex(CallLog.Calls.CACHED_NAME)
    if (numberCol < 0 || dateCol < 0) return
    while (out.size < limit && cursor.moveToNext()) {
        val number = cursor.getString(numberCol) ?: continue
        if (matches(number) != true) continue
        val startedMs = cursor.getLong(dateCol)
        val durationSec = if (durationCol >= 0) cursor.getInt(durationCol) else 0
        val type = when (if (typeCol >= 0) cursor.getInt(typeCol) else 0) {
            CallLog.Calls.INCOMING_TYPE -> "incoming"
            CallLog.Calls.OUTGOING_TYPE -> "outgoing"
            CallLog.Calls.MISSED_TYPE -> "missed"
            CallLog.Calls.REJECTED_TYPE -> "rejected"
            CallLog.Calls.BLOCKED_TYPE -> "blocked"
            CallLog.Calls.VOICEMAIL_TYPE -> "voicemail"
            else -> "unknown"
        }
        val cachedName = if (nameCol >= 0) cursor.getString(nameCol) else null
        out.add(
            CallLogResponse(
                id = 0L,
                phoneNumber = number,
                callType = type,
                source = "device",
                status = if (durationSec > 0) "completed" else type,
                duration = durationSec,
                startedAt = CallRepository.isoTime(startedMs),
                endedAt = CallRepository.isoTime(startedMs + durationSec * 1000L),
                contactName = cachedName,
                simSlot = null,
                simIccid = null,
                simImsi = null,
                isPersonal = false,
                isOfficial = true,
                createdAt = CallRepository.isoTime(startedMs),
                deviceCallLogId = if (idCol >= 0) cursor.getLong(idCol) else null,
                callLogCachedName = cachedName,
            )
        )
    }
}
