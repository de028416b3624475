/*
 * Handles events for the recording-queue detail screen by acting on the activity. The kind passed
 * at construction chooses the behaviour, and the single argument is cast to whatever that kind
 * expects. Kinds 0, 1 and 5 only redraw, and kind 2 retries one upload. Kind 3 fills the secondary
 * web-missing list and its empty message, and kind 4 reacts to upload state with a stuck-session
 * reset and debounced refreshes. Any other kind may auto-start a sync. State kept between calls
 * lives on the activity in lastPendingCount, lastAutoStartMs and refreshTask, so separate
 * instances share it.
 */
package app.weldeto

import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.quadetec.mobilego.R
import com.quadetec.mobilego.data.local.entity.PendingRecordingUpload
import com.quadetec.mobilego.presentation.ui.zalranor.WebMissingRecordingAdapter
import com.quadetec.mobilego.presentation.ui.screens.campaigns.ZalraNorDetailActivity
import com.quadetec.mobilego.util.RecordingUploadState
import com.quadetec.mobilego.util.UploadState
import com.quadetec.mobilego.util.UploadingState

class ZalraNorCallback(
    private val kind: Int,
    private val activity: ZalraNorDetailActivity
) : (Any?) -> Unit {


    override fun invoke(p1: Any?) {

        when (kind) {
            0 -> {
                activity.refreshUi()
            }

            1 -> {
                activity.refreshUi()
            }

            2 -> {
                // The argument must be a PendingRecordingUpload; a null or any other type throws
                // at this cast.
                val entity = p1 as PendingRecordingUpload
                activity.viewModel().retryRecordingUpload(entity)
                Toast.makeText(
                    activity,
                    activity.getString(R.string.recording_queue_retry_started_toast),
                    Toast.LENGTH_SHORT
                ).show()
            }

            3 -> {
                val items = p1 as List<*>
                ((activity.binding.recyclerViewSecondary as RecyclerView).adapter as WebMissingRecordingAdapter).setItems(
                    items
                )
                val empty_ = items.isEmpty()
                // Each count prefers the aggregated upload stats and falls back to the view
                // model's separate counter, then to 0, when the stats or their field are null.
                val localBlocked =
                    ((activity.viewModel().recordingUploadStats.value?.deviceMissingTotal)
                        ?: (activity.viewModel().webMissingRecordingCount.value) ?: 0)
                val serverNeeds =
                    ((activity.viewModel().recordingUploadStats.value?.agentMissingTotalWeb)
                        ?: (activity.viewModel().webMissingRecordingServerCount.value) ?: 0)
                if (empty_) {
                    activity.binding.quaternaryText.visibility = View.VISIBLE
                    activity.binding.quaternaryText.text = when {
                        // An empty list with any backlog gets the backlog message rather than the
                        // plain empty text; for example, 0 rows with localBlocked 3 shows the
                        // backlog wording.
                        localBlocked > 0 || serverNeeds > 0 ->
                            activity.getString(R.string.recording_queue_web_list_backlog_no_rows)

                        else -> activity.getString(R.string.recording_queue_web_list_empty)
                    }
                } else {
                    activity.binding.quaternaryText.visibility = View.GONE
                }
                activity.binding.recyclerViewSecondary.visibility =
                    if (empty_) View.GONE else View.VISIBLE
                activity.refreshUi()
            }

            4 -> {
                // A null state is allowed and takes the non-uploading branch, because null is not
                // an UploadingState.
                val ust = p1 as UploadState?
                activity.refreshUi()

                if (ust is UploadingState) {
                    val pendingNow = ust.pendingCount
                    // If the session looks stuck or its batch has stalled, the session is
                    // force-reset, noting whether it was paused for more than 90 seconds. The
                    // queue is then recovered, a sync is triggered and retry resumes, in that
                    // order.
                    if (RecordingUploadState.isStuck() || RecordingUploadState.isStalledBatch()) {
                        RecordingUploadState.forceResetStuckUploadSession(
                            source = "queue_detail_watchdog",
                            wasPaused = RecordingUploadState.isPausedLongerThan(90_000L)
                        )
                        activity.viewModel().recoverStuckRecordingUploadQueue()
                        activity.viewModel().triggerSyncAndUploadMissingRecordings()
                        activity.viewModel().resumeRecordingUploadRetry()
                    }
                    // Loading ends only when progress is seen as a drop from a positive count,
                    // such as 5 to 4. The first update after a reset compares against 0 and never
                    // clears it.
                    if (activity.lastPendingCount > 0 && pendingNow < activity.lastPendingCount) {
                        activity.setLoading(false)
                    }
                    activity.lastPendingCount = pendingNow
                    // Debounce the refresh while the upload progresses.
                    activity.binding.recyclerView.removeCallbacks(activity.refreshTask)
                    // Removing the queued callback first means a burst of updates produces a
                    // single refresh, 320 ms after the last one.
                    activity.binding.recyclerView.postDelayed(activity.refreshTask, 320L)
                } else {
                    // Not uploading: reset progress tracking and redraw the pending list.
                    activity.lastPendingCount = 0
                    activity.binding.recyclerView.removeCallbacks(activity.refreshTask)
                    // The whole pending list is redrawn because no per-item change is known here.
                    activity.pendingAdapter.notifyDataSetChanged()
                }
            }

            5 -> {
                activity.refreshUi()
            }

            else -> {
                val backlogN = activity.viewModel().webMissingRecordingCount.value ?: 0
                val nowMs = System.currentTimeMillis()
                Log.i(
                    "VMCLMS_QUEUE",
                    "maybeAutoStart webMissing=$backlogN activeUpload=${RecordingUploadState.hasPendingWork()} syncPrep=${RecordingUploadState.isUploadActive()} sinceLastAutoMs=${nowMs - activity.lastAutoStartMs}"
                )
                // Auto-start needs a web backlog and no pending work or active upload.
                if (backlogN > 0 && !RecordingUploadState.hasPendingWork() && !RecordingUploadState.isUploadActive()) {
                    val sinceLastAutoMs = nowMs - activity.lastAutoStartMs
                    // Starts are throttled to one per 45 seconds. At 30000 ms since the last start
                    // nothing is triggered, while at 50000 ms the sync starts and nowMs is stored.
                    if (sinceLastAutoMs < 45_000L) {
                        mapOf(Pair("sinceLastMs", sinceLastAutoMs))
                    } else {
                        // The timestamp is saved before triggering, so events arriving within the
                        // next 45 seconds are throttled.
                        activity.lastAutoStartMs = nowMs
                        Log.e(
                            "VMCLMS_QUEUE",
                            "maybeAutoStartQueueSync START triggerSync + resumeRetry"
                        )
                        mapOf(Pair("webMissing", backlogN))
                        activity.viewModel().triggerSyncAndUploadMissingRecordings()
                        activity.viewModel().resumeRecordingUploadRetry()
                    }
                }
            }
        }
    }
}
