/*
 * A flow collector whose type picks which screen it updates from a list of pending recording
 * uploads: the call queue's recording card, the campaign queue's pending count, or the recording
 * queue detail list. Any other type stores the emitted value in a Ref.ObjectRef and throws
 * AbortFlowException, which ends collection after the first value. The file-level suppression is
 * what allows use of kotlinx's internal AbortFlowException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.callqueue

import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.weldeto.RecordingUploadAdapter as PendingRecordingAdapter
import com.quadetec.mobilego.R
import com.quadetec.mobilego.data.local.entity.PendingRecordingUpload
import com.quadetec.mobilego.presentation.ui.screens.calls.CallQueueActivity
import com.quadetec.mobilego.presentation.ui.screens.campaigns.CampaignQueueActivity
import com.quadetec.mobilego.presentation.ui.screens.campaigns.ZalraNorDetailActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException

// The type selects which screen's list this collector updates.
class CallListCollector(
    val type: Int,
    val target: Any,
) : FlowCollector<Any?> {

    override suspend fun emit(p: Any?) {
        when (type) {
            0 -> {
                val uploads = p as List<PendingRecordingUpload>
                val activity = target as CallQueueActivity
                // The count is stored before refreshing, so the refresh reads the new size.
                activity.deviceUploadCount = uploads.size
                CallQueueActivity.refreshZalraNorStatus(activity)
                val binding = activity.binding
                // The card is always shown. An empty list swaps the list for the empty label and
                // also clears the adapter, so old rows do not linger.
                binding.cardZalraNor.isVisible = true
                if (uploads.isEmpty()) {
                    binding.tvZalraNorEmpty.isVisible = true
                    binding.recyclerViewZalraNor.isGone = true
                    (binding.recyclerViewZalraNor.adapter as PendingRecordingAdapter).submitList(emptyList<PendingRecordingUpload>())
                } else {
                    binding.tvZalraNorEmpty.isGone = true
                    binding.recyclerViewZalraNor.isVisible = true
                    (binding.recyclerViewZalraNor.adapter as PendingRecordingAdapter).submitList(uploads)
                }
            }

            1 -> {
                val pending = p as List<PendingRecordingUpload>
                val activity = target as CampaignQueueActivity
                // Only the size is kept here; the items themselves are not shown on this screen.
                activity.pendingCount = pending.size
                CampaignQueueActivity.refreshPendingCount(activity)
            }

            2 -> {
                val items = p as List<PendingRecordingUpload>
                val activity = target as ZalraNorDetailActivity
                activity.pendingAdapter.submitList(items)
                val isEmpty = items.isEmpty()
                // The empty text and the list are always shown one at a time, and the text is set
                // only when the list is empty.
                activity.binding.primaryText.isVisible = isEmpty
                activity.binding.recyclerView.isVisible = !isEmpty
                if (isEmpty) {
                    activity.binding.primaryText.text = activity.getString(R.string.recording_uploads_queue_empty)
                }
                activity.viewModel
            }

            else -> {
                (target as Ref.ObjectRef<Any?>).element = p
                // Throwing stops the upstream flow after this first value, as first() does, and
                // element keeps that value for whoever catches the exception.
                throw AbortFlowException(this)
            }
        }
    }

}
