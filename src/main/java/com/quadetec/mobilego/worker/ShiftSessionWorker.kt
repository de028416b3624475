/*
 * Starts or ends the agent's work session at the shift times the server gives for today. The
 * dashboard schedules one run tagged "shift_session_start" and one tagged "shift_session_end"
 * (input "action" says which). A start is skipped when a session is already open and an end when
 * none is, so a manual punch in or out before the shift time is respected. Logged out or without a
 * server URL the work succeeds without doing anything; a failed request is retried by WorkManager
 * up to three times.
 */
package com.quadetec.mobilego.worker

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.calllog.SessionRepository
import app.prefs2.AppPreferences
import com.quadetec.mobilego.util.MessageWithCauseException
import com.quadetec.mobilego.util.TaggedObjectPayload
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

@HiltWorker
class ShiftSessionWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted params: WorkerParameters,
    @JvmField val sessionRepository: SessionRepository,
    private val appPreferences: AppPreferences,
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result = runShiftSession(inputData.getString(KEY_ACTION))

    /**
     * Runs the start or end for [action]; without one, the work's tag decides. Returns retry for a
     * failed request while attempts remain.
     */
    suspend fun runShiftSession(action: String?): Result {
        if (!appPreferences.isLoggedIn() || appPreferences.getServerUrl().isNullOrBlank()) {
            return Result.success()
        }
        val start = when {
            action != null -> action == ACTION_START
            else -> tags.contains(TAG_START)
        }
        return try {
            val sessionOpen = appPreferences.isSessionActive()
            if (start == sessionOpen) {
                Log.i(TAG, "Shift ${if (start) "start" else "end"} skipped: session already ${if (sessionOpen) "open" else "closed"}")
                return Result.success()
            }
            val result = if (start) sessionRepository.startSession() else sessionRepository.endSession()
            when (result) {
                is TaggedObjectPayload -> {
                    appPreferences.getPrefs().edit().putBoolean("session_active", start).apply()
                    Log.i(TAG, "Shift session ${if (start) "started" else "ended"} automatically")
                    applicationContext.sendBroadcast(
                        Intent("com.quadetec.mobilego.SESSION_UPDATED").setPackage(applicationContext.packageName)
                    )
                    Result.success()
                }
                is MessageWithCauseException -> {
                    Log.w(TAG, "Shift session ${if (start) "start" else "end"} failed: ${result.message}")
                    if (runAttemptCount < 3) Result.retry() else Result.failure()
                }
                else -> Result.failure()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Shift session error", e)
            if (runAttemptCount < 3) Result.retry() else Result.failure()
        }
    }

    companion object {
        private const val TAG = "ShiftSessionWorker"
        const val KEY_ACTION = "action"
        const val ACTION_START = "start"
        const val ACTION_END = "end"
        const val TAG_START = "shift_session_start"
        const val TAG_END = "shift_session_end"
    }
}
