/*
 * Runs a follow-up sync after a call broadcast. It waits 300 ms, runs repository.syncInBackground
 * and logs the outcome, then calls triggerSync and refreshes CallBroadcastReceiver's recent calls.
 * All steps share one try, so an exception at any point skips the remaining steps and is only
 * logged.
 */
package com.quadetec.mobilego.service

import android.content.Context
import android.util.Log
import com.quadetec.mobilego.data.remote.models.response.SyncCallLogsResponse
import com.quadetec.mobilego.util.MessageWithCauseException
import com.quadetec.mobilego.util.Success
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.delay

class CallLogSyncWorker(
    private val callTimeMs: Long,
    private val context: Context,
    private val receiver: CallBroadcastReceiver
) {
    suspend fun run() {
        try {
            val appContext = context.applicationContext
            val entryPoint = EntryPointAccessors.fromApplication(
                appContext,
                CallBroadcastReceiver.CallBroadcastReceiverEntryPoint::class.java
            )
            val repository = entryPoint.callRepository()
            delay(300)
            val syncResult = repository.syncInBackground()
            // A null response logs created=0 matched=0. Result types other than Success or
            // MessageWithCauseException log nothing, and the run continues to triggerSync either
            // way.
            when (syncResult) {
                is Success -> {
                    (syncResult.value as SyncCallLogsResponse?).let { resp ->
                        Log.d("CallBroadcastReceiver", "Post-broadcast sync: created=${resp?.created?.size ?: 0} matched=${resp?.matched?.size ?: 0}")
                    }
                }
                is MessageWithCauseException -> {
                    Log.w("CallBroadcastReceiver", "Post-broadcast sync failed: ${syncResult.label}")
                }
                else -> {}
            }
            // callTimeMs is passed only when positive, otherwise -1; the other arguments are
            // fixed.
            repository.triggerSync(1L, if (callTimeMs > 0) callTimeMs else -1L, -1L, true)
            mapOf("priorityMobile" to (if (callTimeMs > 0) callTimeMs else -1L))
            CallBroadcastReceiver.refreshRecentCalls(context)
        } catch (e: Exception) {
            Log.e("CallBroadcastReceiver", "Post-broadcast sync/upload worker failed", e)
        }
    }
}
