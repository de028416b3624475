/*
 * Runs the shared background task from a WorkManager job on the IO dispatcher. Once execute
 * returns, the job reports success, so WorkManager does not retry it; an exception from execute
 * propagates instead of being turned into a Result.
 */
package com.quadetec.mobilego.worker

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.dashboard.BackgroundTaskCoroutine
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.prefs2.AppPreferences

@HiltWorker
class LocationKeepaliveWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted params: WorkerParameters,
    @JvmField val appPreferences: AppPreferences,
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        BackgroundTaskCoroutine(this@LocationKeepaliveWorker, null, 2).invokeSuspend(Unit)
        Result.success()
    }
}
