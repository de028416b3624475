/*
 * Retries pending call-recording uploads from a WorkManager job and keeps rescheduling itself
 * until the queue is empty. Each run calls runSync and counts what is still pending. Unless
 * uploads are paused for the main lane, it then enqueues one delayed copy of itself under a unique
 * name. Because of REPLACE, at most one follow-up is ever waiting. When run in the foreground, its
 * notification shows the pending count.
 */
package com.quadetec.mobilego.worker

import android.content.Context
import android.util.Log
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.quadetec.mobilego.util.CallServiceManager
import com.quadetec.mobilego.util.RecordingUploadState
import com.quadetec.mobilego.util.SyncSettings
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.prefs2.AppPreferences
import app.calllog.CallRepository
import java.util.concurrent.TimeUnit

/**
 * Single-shot retry for [CallRepository.runSync], rescheduled with an initial delay
 * while uploads remain pending.
 */
@HiltWorker
class RecordingUploadRetryWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted params: WorkerParameters,
    private val callRepository: CallRepository,
    private val appPreferences: AppPreferences,
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        retryUploads(this@RecordingUploadRetryWorker)
    }

    /**
     * If reading the pending count fails, the notification shows 0 rather than failing the
     * foreground start.
     */
    override suspend fun getForegroundInfo(): androidx.work.ForegroundInfo {
        val pending = try {
            callRepository.fetchPendingUploads()
        } catch (_: Exception) {
            0
        }
        return CallServiceManager.buildRecordingUploadNotification(applicationContext, pending)
    }
    companion object {
        private const val TAG = "RecordingUploadRetry"
        private const val UNIQUE_WORK_NAME = "recording_upload_retry_once"
        /**
         * Fallback delay when the queue cannot supply one and nothing was uploaded this run.
         */
        private const val DEFAULT_RETRY_DELAY_SEC = 300L
        /**
         * Delay used right after a run that uploaded something, so draining continues almost at
         * once; also the lower clamp.
         */
        private const val MIN_DRAIN_DELAY_SEC = 1L
        /**
         * Upper clamp for a queue-supplied delay.
         */
        private const val MAX_DELAY_SEC = 1800L

        /**
         * Drains the upload queue, then schedules one follow-up run while uploads are still pending:
         * after a run that uploaded something right away, otherwise after the queue's retry delay.
         */
        @JvmStatic
        suspend fun retryUploads(worker: RecordingUploadRetryWorker): Result {
            val uploadedThisRun = worker.callRepository.runSync()
            if (uploadedThisRun > 0) {
                Log.i(TAG, "Drained queue: $uploadedThisRun upload(s) succeeded")
            }

            // Pending items are re-counted after runSync, so the ones just uploaded do not trigger
            // another run.
            val needsFollowUp = worker.callRepository.uploadQueue.uploadDao.countPending()
            if (needsFollowUp <= 0) {
                return Result.success()
            }

            // While the main lane is active, no follow-up is scheduled; this retry chain ends here
            // with success.
            if (RecordingUploadState.isUploadPaused) {
                Log.i(
                    TAG,
                    "Retry lane defer follow-up: main lane active (pending=$needsFollowUp)",
                )
                return Result.success()
            }

            // If anything was uploaded, the delay is always 1 s whatever the queue says. Otherwise
            // the queue's delay is clamped to 1 to 1800 s, so 0 becomes 1 and 3600 becomes 1800. A
            // throwing nextRetryDelaySec gives 300.
            val delaySec = try {
                worker.callRepository.uploadQueue.nextRetryDelaySec(System.currentTimeMillis())
            } catch (e: Exception) {
                if (uploadedThisRun > 0) MIN_DRAIN_DELAY_SEC else DEFAULT_RETRY_DELAY_SEC
            }.let { if (uploadedThisRun <= 0) it.coerceIn(MIN_DRAIN_DELAY_SEC, MAX_DELAY_SEC) else MIN_DRAIN_DELAY_SEC }

            // Constraints come from the sync settings, so the follow-up waits for them as well as
            // for the delay.
            val sync = SyncSettings.createSyncConfig(worker.appPreferences)
            val retryRequest = OneTimeWorkRequestBuilder<RecordingUploadRetryWorker>()
                .setConstraints(sync)
                .setInitialDelay(delaySec, TimeUnit.SECONDS)
                .build()
            // REPLACE cancels any follow-up already waiting under this name, so only the newest
            // schedule remains.
            WorkManager.getInstance(worker.applicationContext).enqueueUniqueWork(
                UNIQUE_WORK_NAME,
                ExistingWorkPolicy.REPLACE,
                retryRequest,
            )
            Log.d(TAG, "Scheduled next retry in ${delaySec}s (needsFollowUp=$needsFollowUp uploaded=$uploadedThisRun)")
            // Success is returned even while uploads are pending; further attempts come from the
            // enqueued request, not from Result.retry.
            return Result.success()
        }
    }
}
