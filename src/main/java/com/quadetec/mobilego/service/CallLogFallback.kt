/*
 * Handles the end of a call in one of two ways. With no phone number, it reads the most recent
 * device call through the repository, pushes that single call, runs a background sync and
 * broadcasts a refresh hint. With a number, it first checks that the call was on a registered SIM;
 * if not, it deletes any cached server row and clears the cache. Otherwise it resolves the row id
 * from the ViewUtils cache or from the repository, posts the overlay and starts the
 * duration-update and sync jobs. State is shared through CallBroadcastReceiver.callStartTime and
 * callLogId and through ViewUtils.cachedNumber and cachedRowId.
 */
package com.quadetec.mobilego.service

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.quadetec.mobilego.data.remote.models.response.SyncCallLogsResponse
import com.quadetec.mobilego.util.CallOverlayTask
import com.quadetec.mobilego.util.MessageWithCauseException
import com.quadetec.mobilego.util.PhoneUtils
import com.quadetec.mobilego.util.RecentCallsRefreshHint
import com.quadetec.mobilego.util.CallerIdUtils as ViewUtils
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Suspends during its delays and polling, so it must run inside a coroutine. The duration-update
 * and sync jobs it launches at the end become children of the receiver scope.
 */
internal suspend fun CoroutineScope.runCallLogFallback(
    phone: String?,
    durationSec: Int,
    context: Context,
    receiver: CallBroadcastReceiver,
) {
    mapOf(
        "hasPhone" to !phone.isNullOrBlank(), "durationSec" to durationSec,
        "lastCallLogId" to CallBroadcastReceiver.callLogId,
    )

    if (phone.isNullOrBlank()) {
        // The number-less path always waits 700 ms before it asks the repository for the last
        // device call.
        delay(700)
        val entryPoint: CallBroadcastReceiver.CallBroadcastReceiverEntryPoint
        val phoneNumber: String
        val duration: Int
        try {
            entryPoint = EntryPointAccessors.fromApplication(
                context.applicationContext, CallBroadcastReceiver.CallBroadcastReceiverEntryPoint::class.java
            )
            // Only a call from the last 120,000 ms on the selected SIM with seven digits or more counts. If there is none, the path ends after
            // setting sync state 2 and broadcasting a refresh with a null hint.
            val lastCall = entryPoint.callRepository().findRecentDeviceCall(120_000L)
            if (lastCall == null) {
                entryPoint.callRepository().updateSyncState(2L, markSyncComplete = true)
                entryPoint.callRepository().broadcastRecentRefresh(null)
                return
            }
            phoneNumber = lastCall.phoneNumber
            duration = lastCall.durationSec

            // A failed contact lookup only means the call is pushed without a name.
            val contactName = try {
                // A blank name becomes null, the same as a failed lookup.
                PhoneUtils.lookupContactName(context, phoneNumber)?.takeIf { it.isNotBlank() }
            } catch (e: Exception) {
                null
            }

            // A failed push is only logged, and the post-sync below still runs.
            when (val result = entryPoint.callRepository().syncPushSingleCall(
                phoneNumber = phoneNumber, direction = lastCall.callType,
                startedAtMs = lastCall.startedAtMs, durationSec = duration, contactName = contactName,
            )) {
                is MessageWithCauseException.GoodResult ->
                    Log.d("CallBroadcastReceiver", "Pushed ${lastCall.callType} call from device CallLog fallback: $phoneNumber duration=${duration}s")
                else ->
                    Log.w("CallBroadcastReceiver", "Fallback syncPushSingleCall failed: ${(result as? MessageWithCauseException.BadResult)?.cause}")
            }
        } catch (e: Exception) {
            // Any exception before this point skips the post-sync and the broadcast. entryPoint,
            // phoneNumber and duration are assigned only when this block succeeds.
            Log.e("CallBroadcastReceiver", "Fallback get last CallLog / sync failed", e)
            return
        }
        try {
            delay(300)
            // The 300 ms delay comes first. After that, the sync result is only logged, and the
            // sync state and broadcast follow either way.
            when (val postSync = entryPoint.callRepository().syncInBackground()) {
                is MessageWithCauseException.GoodResult -> {
                    val resp = postSync.value as SyncCallLogsResponse?
                    Log.d("CallBroadcastReceiver", "Fallback post-sync: created=${resp?.created?.size ?: 0} matched=${resp?.matched?.size ?: 0}")
                }
                is MessageWithCauseException.BadResult ->
                    Log.w("CallBroadcastReceiver", "Fallback post-sync failed: ${postSync.cause}")
            }
            entryPoint.callRepository().updateSyncState(0L, markSyncComplete = true)
            // A call lasting 0 seconds is reported as "no_answer" and one lasting 45 seconds as
            // "completed". The hint uses -1 for callLogId because this path never resolves a row
            // id.
            val status = if (duration > 0) "completed" else "no_answer"
            entryPoint.callRepository().broadcastRecentRefresh(
                RecentCallsRefreshHint(-1L, duration, null, status, phoneNumber),
            )
        } catch (e: Exception) {
            Log.e("CallBroadcastReceiver", "Fallback sync/upload worker failed", e)
        }
        return
    }

    try {
        val entryPoint = EntryPointAccessors.fromApplication(
            context.applicationContext, CallBroadcastReceiver.CallBroadcastReceiverEntryPoint::class.java
        )
        val repository = entryPoint.callRepository()
        // Uses the recorded start time when it is positive. Otherwise it estimates the start from
        // the duration; a 30-second call gives now minus 30,000 ms.
        val beginMs = if (CallBroadcastReceiver.callStartTime > 0L) CallBroadcastReceiver.callStartTime else System.currentTimeMillis() - (durationSec * 1000L)
        val subId = PhoneUtils.getSubscriptionIdFromCallLog(context, phone, beginMs, windowMs = 180_000L)
        // A null subscription id leaves the SIM info null for the registered-SIM check.
        val simInfoFromCallLog = subId?.let { PhoneUtils.getSimSlotInfo(context, it.toInt()) }

        val proven = repository.isCallOnRegisteredSim(phone, beginMs, simInfoFromCallLog)
        if (!proven) {
            Log.d("CallBroadcastReceiver", "Call not on registered SIM — skip update/sync and remove server row if present")
            mapOf("durationSec" to durationSec)
            // A cached id of 0 or less becomes -1, and no delete is attempted.
            val rowId = ViewUtils.cachedRowIdFor(phone).takeIf { it > 0L } ?: -1L
            if (rowId > 0L) {
                val result = repository.deleteMobileCallLog(rowId)
                if (result is MessageWithCauseException.GoodResult) {
                    Log.d("CallBroadcastReceiver", "Deleted non-registered-SIM mobile_call_log id=$rowId")
                }
            }
            // Clear the cached entry for this phone.
            if (ViewUtils.cachedNumber == phone) {
                ViewUtils.cachedNumber = null
                ViewUtils.cachedRowId = -1L
            }
            return
        }
    } catch (e: Exception) {
        // If the check throws, the call is handled as if it were on a registered SIM, and
        // processing continues.
        Log.e("CallBroadcastReceiver", "Registered SIM check failed", e)
    }

    // Look up the cached row id, waiting up to 800 ms for it to appear.
    var callLogId = ViewUtils.cachedRowIdFor(phone).takeIf { it > 0L } ?: -1L
    var waitedMs = 0L
    // Polls every 100 ms, so the cache is re-read at most 8 times before the repository lookup
    // below takes over.
    while (callLogId <= 0L && waitedMs < 800L) {
        delay(100L)
        waitedMs += 100L
        callLogId = ViewUtils.cachedRowIdFor(phone).takeIf { it > 0L } ?: -1L
    }

    // Last resort: ask the repository to resolve the row by phone+time
    if (callLogId <= 0L) {
        try {
            val entryPoint = EntryPointAccessors.fromApplication(
                context.applicationContext, CallBroadcastReceiver.CallBroadcastReceiverEntryPoint::class.java
            )
            val startedAtMs = CallBroadcastReceiver.callStartTime.takeIf { it > 0L }
            val repository = entryPoint.callRepository()
            // startedAtMs is null when no start time was recorded. A null result from the
            // repository becomes -1.
            callLogId = repository.findCallIdsByNumber(
                phoneNumber = phone, startedAtMs = startedAtMs, durationSec = durationSec
            ) ?: -1L
            if (callLogId > 0L) {
                Log.d("CallBroadcastReceiver", "Resolved callLogId by phone+time fallback: id=$callLogId phone=$phone")
            }
        } catch (e: Exception) {
            Log.w("CallBroadcastReceiver", "Fallback resolveMobileCallLogIdForRecentCall failed", e)
        }
    }

    // 1) Overlay
    if (callLogId > 0L) {
        // The overlay runs on the main thread, and only when a positive row id was found. The two
        // launches below start even when callLogId is still -1.
        Handler(Looper.getMainLooper()).post(
            CallOverlayTask(callLogId, context, phone)
        )
    }

    // 2) Duration update
    launch { CallDurationUpdater(callLogId, phone, context, durationSec).run() }

    // 3) Call log sync
    launch { CallLogSyncWorker(callLogId, context, receiver).run() }
}
