/*
 * Feeds the view model's pending recording uploads flow into a CallListCollector bound to the
 * activity, and kind decides how long collection lasts.
 */
package app.weldeto

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.callqueue.CallListCollector
import com.quadetec.mobilego.presentation.ui.screens.campaigns.CampaignQueueActivity
import kotlinx.coroutines.CoroutineScope

class QueueUploadsCollector(
    private val activity: CampaignQueueActivity,
    private val kind: Int
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> activity.viewModel().pendingRecordingUploads.collect(CallListCollector(1, activity))
            else -> activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                activity.viewModel().pendingRecordingUploads.collect(CallListCollector(1, activity))
            }
        }
    }
}
