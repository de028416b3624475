/*
 * Fetches on Dispatchers.IO and schedules on Dispatchers.Main; the loop ends only on success or
 * when the activity goes away.
 */
package app.activities

import com.quadetec.mobilego.presentation.ui.screens.activities.ActivitiesActivity
import com.quadetec.mobilego.util.TaggedObjectPayload
import com.quadetec.mobilego.util.asPayload
import com.quadetec.mobilego.data.remote.models.response.PendingCallsResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// Polls until no disposition is pending, then schedules the next campaign call on the main thread.
internal suspend fun ActivitiesActivity.PendingCallsPollTask(initialDelayMs: Int, currentCallerId: Long, callStartTime: Int, pendingCampaign: String, pendingPosition: String) {
    delay(4_000L)
    while (true) {
        // Returns without scheduling once the activity is finishing or destroyed.
        if (isFinishing || isDestroyed) return
        val result = withContext(Dispatchers.IO) { helper?.getPendingCalls()?.asPayload() }
        // Any result other than TaggedObjectPayload counts as still pending, so fetch errors keep
        // it polling.
        val shouldOpen = result is TaggedObjectPayload && (result.data as PendingCallsResponse?)?.pendingDisposition == null
        if (shouldOpen) break
        delay(4_000L)
    }
    withContext(Dispatchers.Main) { scheduleNextCampaignCall(initialDelayMs, currentCallerId, callStartTime, pendingCampaign, pendingPosition) }
}
