/*
 * Loads one kind of data for a date string, selected by kind: remote call history, remote
 * contacts, a CoroutineStep result, or the device call log. The remote contacts and device
 * branches absorb failures and return an empty list, while the CoroutineStep branch returns an
 * error object instead of throwing. The device branch queries the call log for the whole local
 * day, first with bound arguments, then with the bounds written inline, and finally by scanning
 * recent logs and filtering them by day. appendCallLogRows turns each cursor into CallLogResponse
 * rows.
 */
package app.calllog

import android.database.Cursor
import android.provider.CallLog
import android.telephony.SubscriptionManager
import android.util.Log
import androidx.core.content.ContextCompat
import com.quadetec.mobilego.data.remote.models.response.ApiResponse
import com.quadetec.mobilego.data.remote.models.response.CallLogResponse
import com.quadetec.mobilego.util.CallerIdUtils
import com.quadetec.mobilego.util.MessageWithCauseException
import com.quadetec.mobilego.util.PhoneUtils
import app.calls.recording.CoroutineStep
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.coroutineScope

/**
 * kind selects the branch, dateText is the day or query text passed through, and maxRows caps how
 * many rows each cursor contributes in the device branch.
 */
class CallHistoryLoader(
    val kind: Int,
    val repository: CallRepository,
    val dateText: String,
    var maxRows: Int,
) {
    /**
     * The branches produce unrelated types (an API result, lists, an exception object), so the
     * when expression is typed Any and callers must know what each kind yields.
     */
    @Suppress("IMPLICIT_CAST_TO_ANY")
    suspend fun invokeSuspend(): Any? {
        return when (kind) {
            // Unlike the other branches, errors from this call are not caught and propagate to the
            // caller.
            0 -> repository.simCallingApi.getCallHistory(dateText)
            1 -> {
                val empty = emptyList<Any>()

                val settings = repository.settings
                // When the user is logged out or no server URL is set, an empty list is returned
                // without any network call.
                if (!settings.isLoggedIn) return empty

                val baseUrl = settings.serverUrl
                if (baseUrl.isNullOrBlank()) return empty

                try {
                    val response = repository.simCallingApi.getContacts(dateText)
                    val body = response.body() as ApiResponse<List<Any>>?
                    if (response.raw().isSuccessful && body != null && body.success && body.data != null) {
                        body.data
                    } else {
                        empty
                    }
                } catch (e: Exception) {
                    empty
                }
            }
            2 -> {
                try {
                    val step = CoroutineStep(repository, dateText, null, 3)
                    coroutineScope { step.invokeSuspend() }
                } catch (e: Exception) {
                    // Failures are returned as a value: the caller receives a
                    // MessageWithCauseException with code 6 and the error message, or the fallback
                    // text when the message is null.
                    MessageWithCauseException(6, e.message ?: "Failed to load contacts", null)
                }
            }
            else -> {
                val empty = emptyList<CallLogResponse>()
                // Without call log read permission the branch logs and returns an empty list
                // before touching the content resolver.
                if (!repository.canReadCallLog()) {
                    Log.w(
                        "CallRecording",
                        "getLocalCallHistoryForDate: READ_CALL_LOG not granted date=" + dateText,
                    )
                    return empty
                }
                try {
                    // The date is parsed as yyyy-MM-dd in the device time zone; text that does not
                    // parse throws ParseException, which the outer catch turns into an empty list.
                    val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                    format.timeZone = TimeZone.getDefault()
                    val parsed = format.parse(dateText) ?: return empty

                    // The bounds cover the whole local day: endMs is startMs plus 86,399,999 ms
                    // (23 h 59 m 59.999 s) on days without a clock change.
                    val startCal = Calendar.getInstance()
                    startCal.time = parsed
                    startCal.set(Calendar.HOUR_OF_DAY, 0)
                    startCal.set(Calendar.MINUTE, 0)
                    startCal.set(Calendar.SECOND, 0)
                    startCal.set(Calendar.MILLISECOND, 0)
                    val endCal = Calendar.getInstance()
                    endCal.time = parsed
                    endCal.set(Calendar.HOUR_OF_DAY, 23)
                    endCal.set(Calendar.MINUTE, 59)
                    endCal.set(Calendar.SECOND, 59)
                    endCal.set(Calendar.MILLISECOND, 999)
                    val startMs = startCal.timeInMillis
                    val endMs = endCal.timeInMillis

                    val list = ArrayList<CallLogResponse>()
                    val resolver = repository.context.contentResolver

                    // A failing query is logged and leaves the cursor null, which
                    // appendCallLogRows treats as no rows.
                    var rangeCursor: Cursor? = null
                    try {
                        rangeCursor = resolver.query(
                            CallLog.Calls.CONTENT_URI,
                            null,
                            "date >= ? AND date <= ?",
                            arrayOf(startMs.toString(), endMs.toString()),
                            "date DESC",
                        )
                    } catch (e: Exception) {
                        Log.w(
                            "CallRecording",
                            "getLocalCallHistoryForDate: bound range query failed date=" + dateText,
                            e,
                        )
                    }
                    appendCallLogRows(maxRows, repository, list, rangeCursor)

                    // The second query selects the same range with the millisecond values written
                    // into the selection instead of bound as strings, and it only runs when the
                    // first query added nothing.
                    if (list.isEmpty()) {
                        var inlineCursor: Cursor? = null
                        try {
                            inlineCursor = resolver.query(
                                CallLog.Calls.CONTENT_URI,
                                null,
                                "date >= $startMs AND date <= $endMs",
                                null,
                                "date DESC",
                            )
                        } catch (e: Exception) {
                            Log.w(
                                "CallRecording",
                                "getLocalCallHistoryForDate: inline range query failed date=" + dateText,
                                e,
                            )
                        }
                        appendCallLogRows(maxRows, repository, list, inlineCursor)
                    }

                    if (list.isNotEmpty()) {
                        Log.d(
                            "CallRecording",
                            "getLocalCallHistoryForDate: ranged=" + list.size + " date=" + dateText,
                        )
                        return list
                    }

                    // Last resort: fetchLocalCallLogs is called with 500, and its result is
                    // narrowed to entries that filterCallLogsByDay matches to dateText.
                    val scanned = CallRepository.fetchLocalCallLogs(repository, 500)
                    val fallback = CallRepository.filterCallLogsByDay(
                        repository,
                        scanned,
                        dateText,
                    )
                    if (fallback.isNotEmpty()) {
                        Log.d(
                            "CallRecording",
                            "getLocalCallHistoryForDate: scan fallback size=" + fallback.size
                                    + " scanned=" + scanned.size + " date=" + dateText
                        )
                        return fallback
                    }

                    Log.w(
                        "CallRecording",
                        "getLocalCallHistoryForDate: no rows date=" + dateText + " scanned=" + scanned.size,
                    )
                    return empty
                } catch (e: Exception) {
                    // Any other failure in this branch is logged and turned into an empty list.
                    Log.w(
                        "CallRecording",
                        "getLocalCallHistoryForDate: failed date=" + dateText,
                        e,
                    )
                    empty
                }
            }
        }
    }

    companion object {
        /**
         * Copies rows from cursor into list and closes the cursor through use; a null cursor
         * leaves list unchanged, and maxRows of zero or less adds nothing.
         */
        fun appendCallLogRows(
            maxRows: Int,
            repository: CallRepository,
            list: ArrayList<CallLogResponse>,
            cursor: Cursor?,
        ) {
            if (cursor == null) return
            cursor.use { c ->
                val numberIdx = c.getColumnIndex("number")
                val typeIdx = c.getColumnIndex("type")
                val dateIdx = c.getColumnIndex("date")
                val durationIdx = c.getColumnIndex("duration")
                val nameIdx = c.getColumnIndex("name")
                val callIdIdx = c.getColumnIndex("_id")
                val subIdx = c.getColumnIndex("subscription_id")
                var count = 0
                while (c.moveToNext() && count < maxRows) {
                    // Column indexes are fixed per cursor, so if any of these four columns is
                    // absent every row is skipped and the loop walks the whole cursor without
                    // adding anything.
                    if (numberIdx == -1 || typeIdx == -1 || dateIdx == -1 || durationIdx == -1) {
                        continue
                    }
                    // A missing subscription column gives -1, which skips the SIM slot lookup
                    // below.
                    val subId = if (subIdx >= 0) c.getInt(subIdx) else -1
                    val type = c.getInt(typeIdx)
                    var duration = c.getInt(durationIdx)
                    // Negative durations are clamped to 0 before the status is derived, so
                    // callStatusFor and callDuration see the same value.
                    if (duration < 0) duration = 0
                    val outcome = CallerIdUtils.callStatusFor(type, duration)
                    val dateMs = c.getLong(dateIdx)
                    // Maps the subscription id to its SIM slot when phone state may be read
                    val simSlot = if (subId >= 0) {
                        val context = repository.context
                        try {
                            // 0 is PackageManager.PERMISSION_GRANTED; the slot stays null when the
                            // permission is missing, the subscription is not active, or the lookup
                            // throws.
                            if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == 0) {
                                val subscriptionManager =
                                    context.getSystemService("telephony_subscription_service") as SubscriptionManager
                                subscriptionManager.getActiveSubscriptionInfo(subId)?.simSlotIndex
                            } else {
                                null
                            }
                        } catch (e: Exception) {
                            null
                        }
                    } else null
                    // Names are trimmed and blanks become null; callerName also requires
                    // isUsableNameLabel, while callLogNumber keeps the trimmed name whether or not
                    // it passes.
                    val rawName = if (nameIdx != -1) c.getString(nameIdx)
                        ?.trim()
                        ?.takeIf { it.isNotBlank() } else null
                    val callerName = rawName?.takeIf { PhoneUtils.isUsableNameLabel(it) }
                    // A null number is stored as the literal "Unknown".
                    val number = c.getString(numberIdx) ?: "Unknown"
                    val localRowId = if (callIdIdx >= 0) c.getLong(callIdIdx) else null
                    // id is the row's position among rows added from this cursor, starting at 0;
                    // startTime and calledAt both hold the epoch-millisecond date as text, and all
                    // recording fields are set to none.
                    list.add(
                        CallLogResponse(
                            id = count.toLong(),
                            agentNo = number,
                            callType = outcome.callType,
                            callCategory = "mobile",
                            callStatus = outcome.status,
                            callDuration = duration,
                            startTime = "$dateMs",
                            endTime = null,
                            callerName = callerName,
                            simSlot = simSlot,
                            recordingUrl = null,
                            recordingUrlAlt = null,
                            recordingAvailable = false,
                            hasRecording = false,
                            calledAt = "$dateMs",
                            localCallLogId = localRowId,
                            callLogNumber = rawName,
                        ),
                    )
                    // count only advances for added rows, so skipped rows do not use up the
                    // maxRows allowance.
                    count++
                }
            }
        }
    }
}
