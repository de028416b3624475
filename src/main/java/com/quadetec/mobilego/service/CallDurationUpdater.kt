/*
 * Finds the server call-log row for a finished call and reports the call's final duration. run
 * looks for a row id in three places: the constructor's callLogId, then CallerIdUtils' cached row
 * id polled for about five seconds, then a repository search by number. Next it queries the
 * repository three times for a recorded duration and keeps the larger of that and
 * computedDuration. With a row id it marks the call completed with UTC start and end times.
 * Without one it pushes the call through syncPushSingleCall. Its results depend on the static
 * CallBroadcastReceiver.callStartTime and the CallerIdUtils cache fields holding this call's
 * values.
 */
package com.quadetec.mobilego.service

import android.content.Context
import android.util.Log
import com.quadetec.mobilego.util.CallerIdUtils
import com.quadetec.mobilego.util.MessageWithCauseException
import com.quadetec.mobilego.util.PhoneUtils
import com.quadetec.mobilego.util.Success
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.delay
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.jvm.internal.Ref

class CallDurationUpdater(
    private val callLogId: Long,
    private val callInfo: Ref.ObjectRef<*>,
    private val context: Context,
    private val computedDuration: Int
) {
    /** The form the end-of-call fallback builds, from the bare number. */
    constructor(callLogId: Long, phone: String, context: Context, computedDuration: Int) :
        this(callLogId, Ref.ObjectRef<String>().apply { element = phone }, context, computedDuration)

    /**
     * This is a getter, not a stored value, so every access resolves the entry point again from
     * the application context and fetches callRepository() afresh.
     */
    private val entryPoint
        get() = EntryPointAccessors.fromApplication(
            context.applicationContext,
            CallBroadcastReceiver.CallBroadcastReceiverEntryPoint::class.java
        )

    /**
     * The cast runs on every access. A non-String value throws ClassCastException, which the try
     * blocks below swallow but which escapes run from the polling loop.
     */
    private val num: String
        get() = callInfo.element as String

    suspend fun run() {
        var effectiveLogId = callLogId
        if (effectiveLogId <= 0) {
            // Poll the cached row id for up to 5 seconds
            delay(150)
            // waited starts counting after the first 150 ms wait and grows by 150 per check. If no
            // id appears, the loop stops at the 34th check (waited = 5100), after about 5.1 s of
            // delays in all.
            var waited = 0L
            while (true) {
                waited += 150
                val fallbackId = CallerIdUtils.cachedRowIdFor(num)
                // Non-positive cache values become -1, so the checks that follow only need to test
                // for a value above 0.
                effectiveLogId = if (fallbackId > 0) fallbackId else -1L
                if (effectiveLogId > 0L || waited >= 5000) break
                delay(150)
            }
        }
        // Repository fallback. since is null when no start time is recorded. Any exception leaves
        // the id at -1, which leads to the sync-push branch below.
        if (effectiveLogId <= 0) {
            try {
                val since = if (CallBroadcastReceiver.callStartTime > 0) CallBroadcastReceiver.callStartTime else null
                val resolved = entryPoint.callRepository()
                    .findCallIdsByNumber(num, since, computedDuration)
                effectiveLogId = resolved ?: -1L
            } catch (_: Exception) {}
        }

        var deviceDuration = computedDuration
        try {
            var bestDeviceDuration = 0
            // The three queries are spaced 300, 700 and 1200 ms apart, 2.2 s in total. A null
            // answer counts as 0, and only the highest answer is kept.
            for (delayMs in longArrayOf(300L, 700L, 1200L)) {
                delay(delayMs)
                val minStart = if (CallBroadcastReceiver.callStartTime > 0L) CallBroadcastReceiver.callStartTime else null
                val result = entryPoint.callRepository()
                    .findBestDurationByNumber(num, minStart, maxOf(computedDuration, 0))
                val candidate = result ?: 0
                if (candidate > bestDeviceDuration) {
                    bestDeviceDuration = candidate
                }
            }
            when {
                bestDeviceDuration > 0 -> {
                    // For example, computed 42 s with a best of 45 s gives 45, while a best of 30
                    // s gives 42. An all-zero result, or an exception in any query, leaves
                    // deviceDuration at computedDuration.
                    deviceDuration = maxOf(computedDuration, bestDeviceDuration)
                    Log.d(
                        "CallBroadcastReceiver",
                        "Duration resolved: computed=${computedDuration}s deviceBest=${bestDeviceDuration}s final=${deviceDuration}s"
                    )
                }
            }
        } catch (_: Exception) {}

        if (effectiveLogId > 0) {
            try {
                mapOf(
                    "callLogId" to effectiveLogId,
                    "durationSec" to deviceDuration
                )
                // This is computed before the cache is cleared, so it reflects the cache as this
                // run found it. It is used only in the success log.
                val fromPending = CallerIdUtils.cachedRowIdFor(num) == effectiveLogId
                // The shared cache is reset only when it still holds this run's number.
                if (CallerIdUtils.cachedNumber == num) {
                    CallerIdUtils.cachedNumber = null
                    CallerIdUtils.cachedRowId = -1L
                }
                // Both timestamps use UTC with a literal Z suffix, and callStartTime is read as
                // epoch milliseconds.
                val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }
                val endedAt = sdf.format(Date())
                val startedAt = if (CallBroadcastReceiver.callStartTime > 0) {
                    sdf.format(Date(CallBroadcastReceiver.callStartTime))
                } else {
                    null
                }
                val updateResult = entryPoint.callRepository().updateCallStatus(
                    callLogId = effectiveLogId,
                    status = "completed",
                    durationSec = deviceDuration,
                    startedAt = startedAt,
                    endedAt = endedAt,
                    dispositionAt = null,
                    callerNumber = num,
                    metricIdInput = null
                )
                when (updateResult) {
                    is Success -> {
                        Log.d(
                            "CallBroadcastReceiver",
                            "Call status updated: id=$effectiveLogId, duration=${deviceDuration}s, fromPending=$fromPending"
                        )
                    }
                    else -> {
                        // label is available only when the result is a MessageWithCauseException;
                        // for any other type the log shows null.
                        Log.w(
                            "CallBroadcastReceiver",
                            "Failed to update call status: id=$effectiveLogId, ${(updateResult as? MessageWithCauseException)?.label}"
                        )
                    }
                }
            } catch (e: Exception) {
                Log.e("CallBroadcastReceiver", "Error updating call duration", e)
            }
        } else {
            Log.w(
                "CallBroadcastReceiver",
                "No call log ID to update duration for ${callInfo.element} (pendingId=0, lastCallLogId=${CallBroadcastReceiver.callLogId})"
            )
            try {
                // The start time is epoch milliseconds here, not a formatted string. With no
                // recorded start and computedDuration 42, it becomes 42,000 ms before now.
                val startedAt = if (CallBroadcastReceiver.callStartTime > 0) CallBroadcastReceiver.callStartTime else System.currentTimeMillis() - (computedDuration * 1000L)
                // A failed lookup or a blank name both give a null cachedName.
                val cachedName = try { PhoneUtils.lookupContactName(context, num)?.takeIf { it.isNotBlank() } } catch (_: Exception) { null }
                val syncResult = entryPoint.callRepository().syncPushSingleCall(
                    number = num,
                    callType = "outgoing",
                    startedAt = startedAt,
                    durationSec = deviceDuration,
                    cachedName = cachedName
                )
                // Results other than Success pass silently.
                if (syncResult is Success) {
                    Log.d("CallBroadcastReceiver", "Pushed call via sync fallback (no id): ${callInfo.element} duration=${deviceDuration}s")
                }
            } catch (e: Exception) {
                Log.e("CallBroadcastReceiver", "Error pushing call via sync fallback", e)
            }
        }
    }
}
