/*
 * Runs the follow-up sync as a background WorkManager job and holds mappers that turn reminder and
 * callback server responses into FollowUpTarget items. doWork switches to the IO dispatcher and
 * hands back whatever Result the repository's runSync produces, so success, retry or failure is
 * decided there. Both mappers parse the due date and fall back to 0 when it cannot be parsed. They
 * build an id from type, server id and due time.
 */
package com.quadetec.mobilego.worker

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.quadetec.mobilego.data.remote.models.response.CallbackResponse
import com.quadetec.mobilego.data.remote.models.response.ReminderResponse
import com.quadetec.mobilego.util.CallerIdUtils
import com.quadetec.mobilego.util.FollowUpTarget
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.prefs2.AppPreferences
import app.calllog.FollowUpRepository
import androidx.work.ListenableWorker
import com.quadetec.mobilego.util.ApiResult

@HiltWorker
class CallbackReminderWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted params: WorkerParameters,
    private val agentFeaturesRepository: FollowUpRepository,
    private val appPreferences: AppPreferences,
) : CoroutineWorker(appContext, params) {

    /**
     * The Result from runSync goes straight back to WorkManager.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        agentFeaturesRepository.runSync()
    }

    companion object {
        private fun toReminderItem(response: ReminderResponse): FollowUpTarget? {
            val due = CallerIdUtils.parseDate(response.dueAt)
            // A missing or unparseable dueAt yields 0, which also ends up in the id; for example,
            // type T and id 7 with no date give "T_7_0".
            val dueMillis = due?.time ?: 0L
            // A null or blank name falls back to the title; for example, name "  " with title
            // "Call back" gives "Call back".
            val displayName = response.name?.takeIf { it.isNotBlank() } ?: response.title
            // Null campaign ids become 0, and the three channel fields stay null when callChannel
            // is absent.
            return FollowUpTarget(
                id = "${response.type}_${response.id}_$dueMillis",
                number = response.phone?.trim().orEmpty(),
                leadId = response.leadId,
                name = displayName,
                dueAt = dueMillis,
                campaignId = response.campaignId ?: 0L,
                campaignLeadId = response.campaignLeadId ?: 0L,
                callActivityId = response.callActivityId,
                dialMode = response.callChannel?.dialMode,
                channelKey = response.callChannel?.channelKey,
                channelLabel = response.callChannel?.channelLabel,
            )
        }

        private fun toCallbackItem(response: CallbackResponse): FollowUpTarget? {
            val due = CallerIdUtils.parseDate(response.dueAt)
            val dueMillis = due?.time ?: 0L
            // Unlike reminders, phone is trimmed with no null handling and name is used as given,
            // with no title fallback.
            return FollowUpTarget(
                id = "${response.type}_${response.id}_$dueMillis",
                number = response.phone.trim(),
                leadId = response.leadId,
                name = response.name,
                dueAt = dueMillis,
                campaignId = response.campaignId ?: 0L,
                campaignLeadId = response.campaignLeadId ?: 0L,
                callActivityId = response.callActivityId,
                dialMode = response.callChannel?.dialMode,
                channelKey = response.callChannel?.channelKey,
                channelLabel = response.callChannel?.channelLabel,
            )
        }
    }
}

/**
 * One follow-up sync pass: loads the due reminders and the pending callbacks from the server.
 * Success when both load; when either fails WorkManager retries the job later.
 */
private suspend fun FollowUpRepository.runSync(): ListenableWorker.Result {
    val reminders = getReminders()
    val callbacks = getCallbacks()
    return if (reminders is ApiResult.Success && callbacks is ApiResult.Success) {
        ListenableWorker.Result.success()
    } else {
        ListenableWorker.Result.retry()
    }
}
