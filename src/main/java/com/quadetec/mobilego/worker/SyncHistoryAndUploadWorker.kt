/*
 * WorkManager job (every 30 minutes, plus a one-time run 2 minutes after start) that syncs the
 * device call history to the server and uploads the recordings waiting in the local queue. The
 * gate, lease and stuck-state handling live in MultiStepSuspendLambda.runSyncHistoryAndUpload;
 * this class supplies the pieces it calls: runUploadPass (sync, then drain the queue in rounds
 * while the lease is held), finishSkipped, and the foreground notification used when there is
 * work to do.
 */
package com.quadetec.mobilego.worker

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.hilt.work.HiltWorker
import androidx.lifecycle.MultiStepSuspendLambda
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import app.calllog.CallLogRecordingUploadCoordinator
import app.calllog.CallRepository
import app.prefs2.AppPreferences
import com.quadetec.mobilego.R
import com.quadetec.mobilego.util.RecordingUploadState
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

@HiltWorker
class SyncHistoryAndUploadWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted params: WorkerParameters,
    @JvmField val callRepository: CallRepository,
    @JvmField val sessionManager: AppPreferences,
    @JvmField val uploadCoordinator: CallLogRecordingUploadCoordinator,
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result =
        MultiStepSuspendLambda(this, null).invoke(null) as Result

    override suspend fun getForegroundInfo(): ForegroundInfo {
        val context = applicationContext
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "Call sync", NotificationManager.IMPORTANCE_LOW)
            )
        }
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_sync_24)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText("Syncing calls and uploading recordings")
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .build()
        return if (Build.VERSION.SDK_INT >= 29) {
            ForegroundInfo(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        } else {
            ForegroundInfo(NOTIFICATION_ID, notification)
        }
    }

    /** Notes a pass that gave way to another one; the work itself still succeeds. */
    fun finishSkipped(reason: String) {
        Log.i(TAG, "Sync pass skipped ($reason) id=$id attempt=$runAttemptCount")
    }

    /** One full pass under [leaseKey]: call history first, then the recording queue. */
    suspend fun runUploadPass(leaseKey: String) {
        syncCallHistory(this, leaseKey)
        uploadCallRecording(this, leaseKey)
    }

    companion object {
        private const val TAG = "SyncHistoryUpload"
        private const val CHANNEL_ID = "sync_upload_channel"
        private const val NOTIFICATION_ID = 4102

        /** Recordings older than this are left to the server's missing-recording list. */
        private const val UPLOAD_WINDOW_MS = 7L * 24 * 60 * 60 * 1000
        private const val MAX_DRAIN_ROUNDS = 20

        /** Sends the device call history; a failure is logged and the upload still runs. */
        @JvmStatic
        suspend fun syncCallHistory(worker: SyncHistoryAndUploadWorker, leaseKey: String?) {
            try {
                val result = worker.callRepository.syncInBackground()
                Log.i(TAG, "Call history sync done lease=$leaseKey result=$result")
            } catch (e: Exception) {
                if (e is kotlinx.coroutines.CancellationException) throw e
                Log.w(TAG, "Call history sync failed", e)
            }
            if (leaseKey != null) {
                RecordingUploadState.renewLease(leaseKey)
            }
        }

        /**
         * Drains the upload queue in rounds over the last seven days, renewing the lease between
         * rounds, until a round uploads nothing, uploads are paused or the round limit is reached.
         * Returns how many recordings went up.
         */
        @JvmStatic
        suspend fun uploadCallRecording(worker: SyncHistoryAndUploadWorker, leaseKey: String?): Int {
            var uploaded = 0
            var rounds = 0
            while (rounds < MAX_DRAIN_ROUNDS && !worker.isStopped && !worker.sessionManager.isUploadPaused()) {
                rounds++
                val to = System.currentTimeMillis()
                val drained: Int = try {
                    worker.uploadCoordinator.drainRecordingUploadQueue(to - UPLOAD_WINDOW_MS, to)
                } catch (e: Exception) {
                    if (e is kotlinx.coroutines.CancellationException) throw e
                    Log.w(TAG, "Upload round $rounds failed", e)
                    break
                }
                uploaded += drained
                if (leaseKey != null) {
                    RecordingUploadState.renewLease(leaseKey)
                    RecordingUploadState.recordHeartbeat()
                }
                if (drained <= 0) {
                    break
                }
            }
            Log.i(TAG, "Upload pass done uploaded=$uploaded rounds=$rounds")
            return uploaded
        }
    }
}
