/*
 * Routes callbacks from the call queue screen to one of several branches, chosen by the
 * constructor's type. Each branch casts its untyped argument to the payload it expects, then
 * updates the activity's fields, views or services. Branches 2 and 4 share one dial flow: both
 * read activity.autoDialNumber and the campaign fields, start CallRecordingMonitorService with the
 * server call id, and then hand the number to the system dialer. Branch 3 rebuilds the
 * pending-call list and the pending-disposition card from a loaded response. Branch 6 stores
 * outbound settings and then retries auto-dial. Every branch returns Unit.
 */
package app.callqueue

import android.content.Intent
import android.util.Log
import android.widget.Toast
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.quadetec.mobilego.R
import com.quadetec.mobilego.data.local.entity.PendingRecordingUpload
import com.quadetec.mobilego.data.remote.models.response.CallResponse
import com.quadetec.mobilego.data.remote.models.response.OutboundRequestConfigResponse
import com.quadetec.mobilego.data.remote.models.response.PendingCall
import com.quadetec.mobilego.data.remote.models.response.PendingCallsResponse
import com.quadetec.mobilego.data.remote.models.response.PendingDispositionInfo
import com.quadetec.mobilego.presentation.ui.screens.calls.CallQueueActivity
import com.quadetec.mobilego.service.CallRecordingMonitorService
import com.quadetec.mobilego.util.CallerIdUtils
import com.quadetec.mobilego.util.DispositionSkipCache
import com.quadetec.mobilego.util.MessageWithCauseException
import com.quadetec.mobilego.util.DefaultTaggedPayload
import com.quadetec.mobilego.util.TaggedObjectPayload
import com.quadetec.mobilego.util.TaggedPayload
import com.quadetec.mobilego.util.UploadState
import app.util.DispositionUtils
import app.telephony.cancelNotification

// The type selects which of the activity's callbacks this instance handles.
class CallQueueHandler(
    val activity: CallQueueActivity,
    val type: Int,
) : (Any?) -> Any? {

    /**
     * Each branch casts p without a check, so a payload of the wrong type for this instance's type
     * throws ClassCastException.
     */
    override fun invoke(p: Any?): Any? {
        when (type) {
            0 -> {
                val call = p as PendingCall
                // If the activity chooses to auto-place, the call is dialed straight away.
                // Otherwise the view model is asked to initiate it with the active campaign.
                val autoPlace = activity.shouldAutoPlaceCall(call)
                if (autoPlace) {
                    activity.dialPendingCall(call)
                } else {
                    val campaignId = activity.appPreferences.activeCampaignId
                    activity.cancelNotification()
                    activity.viewModel.initiateCall(
                        phoneNumber = call.phoneNumber,
                        callerId = call.callerId,
                        leadId = call.leadId,
                        campaignId = campaignId,
                        contactId = null,
                        listId = null,
                    )
                }
            }

            1 -> {
                val upload = p as UploadState
                // Any upload state change only triggers a recompute of the recording queue status,
                // and the state itself is not read.
                CallQueueActivity.refreshZalraNorStatus(activity)
            }

            2 -> {
                val state = p as TaggedPayload
                // A non-null autoDialNumber marks a dial that is waiting on this result. When it
                // is null the update is ignored, and a DefaultTaggedPayload is ignored in every
                // case.
                val pendingNumber = activity.autoDialNumber
                if (pendingNumber != null) {
                    if (state is TaggedObjectPayload) {
                        // Cleared before anything else, so a later emission finds it null and does
                        // nothing, and the number is dialed at most once per request.
                        activity.autoDialNumber = null
                        activity.cancelNotification()
                        val call = state.value as CallResponse?
                        val id = call?.id?.takeIf { o ->
                            @Suppress("CAST_NEVER_SUCCEEDS")
                            val oi = o as? Long ?: 0L
                            oi > 0
                        }
                        // The id counts only when it is a positive Long. For example, id 57 starts
                        // the monitor, while 0 or a non-Long value makes takeIf yield null, which
                        // skips the monitor but still places the call.
                        if (id != null) {
                            try {
                                val intent =
                                    Intent(activity, CallRecordingMonitorService::class.java).apply {
                                        putExtra("sim_call_id", id)
                                        putExtra("phone_number", pendingNumber)
                                        // A campaign id of -1 or any non-positive value means no
                                        // campaign, so the extra is left out.
                                        val campaignId = activity.campaignId.takeIf { o ->
                                            @Suppress("CAST_NEVER_SUCCEEDS")
                                            val oi = o as? Long ?: -1L
                                            oi > 0
                                        }
                                        if (campaignId != null) {
                                            putExtra("extra_campaign_auto_dial_campaign_id", campaignId)
                                        }
                                        // The next index is kept when it is 0 or more, so index 0
                                        // is a valid position and only -1 is dropped.
                                        val nextIndex = activity.campaignNextIndex.takeIf { o ->
                                            @Suppress("CAST_NEVER_SUCCEEDS")
                                            val oi = o as? Int ?: -1
                                            oi >= 0
                                        }
                                        if (nextIndex != null) {
                                            putExtra("extra_campaign_auto_dial_next_index", nextIndex)
                                        }
                                        // Status and name are added only when set, so the service
                                        // sees them absent rather than null.
                                        if (activity.campaignStatus != null) {
                                            putExtra("extra_campaign_status", activity.campaignStatus)
                                        }
                                        if (activity.campaignName != null) {
                                            putExtra("extra_campaign_name", activity.campaignName)
                                        }
                                    }
                                // If starting the service fails, the error is only logged, and the
                                // call below is still placed.
                                activity.startForegroundService(intent)
                                Log.d(
                                    "CallQueueActivity",
                                    "Initiate-first: started monitor simCallId=$id then placing call",
                                )
                            } catch (e: Exception) {
                                Log.e("CallQueueActivity", "Failed to start call recording monitor", e)
                            }
                        }
                        // The dialer opens whether or not a server id was found, and after the
                        // monitor start was attempted.
                        activity.placeCallWithSystemUi(pendingNumber)
                    } else if (state is MessageWithCauseException) {
                        // On an error result the number is still dialed, just without a recording
                        // monitor.
                        activity.autoDialNumber = null
                        activity.placeCallWithSystemUi(pendingNumber)
                    }
                }
            }

            3 -> {
                val state = p as TaggedPayload
                // The refresh spinner stops for every state, including loading.
                activity.binding.swipeRefresh.isRefreshing = false
                when (state) {
                    is DefaultTaggedPayload -> {
                        CallerIdUtils.showView(activity.binding.progressBar)
                        CallerIdUtils.hideView(activity.binding.tvEmpty)
                    }

                    is TaggedObjectPayload -> {
                        CallerIdUtils.hideView(activity.binding.progressBar)
                        val payload = state.value as PendingCallsResponse?
                        val calls = payload?.calls.orEmpty()
                        // Kept on the activity so branch 6 can later retry auto-dial with the same
                        // list.
                        activity.pendingCalls = calls
                        // Only dispositions tied to a positive sim call id or a positive mobile
                        // call log id are kept. Null ids count as 0 and are dropped.
                        val dispositions =
                            payload?.pendingDispositions.orEmpty().filter { item ->
                                @Suppress("CAST_NEVER_SUCCEEDS")
                                val simId = item.simCallId as Long?
                                ((simId ?: 0L) > 0L) || ((item.mobileCallLogId ?: 0L) > 0L)
                            }
                        // Without any pending disposition the skip cache is left untouched.
                        val visible =
                            run {
                                val sequence =
                                    if (dispositions.isNotEmpty()) {
                                        dispositions
                                    } else {
                                        // When the list form is empty, the code falls back to the
                                        // single pendingDisposition block, which becomes a list
                                        // only if one of its ids is positive. A null block returns
                                        // an empty list from run at once.
                                        val block = payload?.pendingDisposition
                                            ?: return@run emptyList<PendingDispositionInfo>()
                                        val simId =
                                            @Suppress("CAST_NEVER_SUCCEEDS")
                                            block.simCallId as Long?
                                        if ((simId ?: 0L) > 0L) {
                                            DispositionUtils.toDispositionList(block)
                                        } else if ((block.mobileCallLogId ?: 0L) > 0L) {
                                            DispositionUtils.toDispositionList(block)
                                        } else {
                                            emptyList()
                                        }
                                    }
                                DispositionSkipCache.recentKeys
                                // Migration runs before any isPendingSkipped check in the filter
                                // below.
                                DispositionSkipCache.migrateLegacyKeys(activity)
                                // Entries the user has skipped are hidden. If every entry is
                                // skipped, the card is hidden exactly as when none are pending.
                                sequence.filter { info ->
                                    DispositionSkipCache.recentKeys
                                    @Suppress("CAST_NEVER_SUCCEEDS")
                                    !DispositionSkipCache.isPendingSkipped(info)
                                }
                            }
                        if (visible.isNotEmpty()) {
                            activity.pendingDispositions = visible
                            // The first visible entry becomes the activity's current
                            // pendingDisposition, and the full filtered list is stored beside it.
                            val first = visible.first()
                            val firstSimCallId =
                                @Suppress("CAST_NEVER_SUCCEEDS")
                                first.simCallId as Long?
                            val firstLeadId =
                                @Suppress("CAST_NEVER_SUCCEEDS")
                                first.mobileCallLogId as Long?
                            activity.pendingDisposition = first
                            val count = visible.size
                            activity.binding.cardPendingDisposition.isVisible = true
                            activity.binding.tvPendingDispositionSection.isVisible = true
                            activity.binding.tvPendingDispositionSection.text =
                                activity.getString(R.string.pending_disposition_section_with_count, count)
                            // With two or more entries, the message is a count string. With one,
                            // the entry's own message is used, or a generic block message if that
                            // is blank.
                            val message =
                                if (count > 1) {
                                    activity.getString(R.string.pending_disposition_count_message, count)
                                } else {
                                    first.message.ifBlank {
                                        activity.getString(R.string.pending_disposition_block_message)
                                    }
                                }
                            activity.binding.tvPendingDispositionMessage.text = message
                        } else {
                            // Both fields are reset, so no stale disposition from an earlier load
                            // survives a response with none visible.
                            activity.pendingDisposition = null
                            activity.pendingDispositions = emptyList()
                            activity.binding.cardPendingDisposition.isGone = true
                            activity.binding.tvPendingDispositionSection.isGone = true
                        }
                        if (calls.isEmpty()) {
                            CallerIdUtils.showView(activity.binding.tvEmpty)
                            CallerIdUtils.hideView(activity.binding.recyclerViewCalls)
                        } else {
                            CallerIdUtils.hideView(activity.binding.tvEmpty)
                            CallerIdUtils.showView(activity.binding.recyclerViewCalls)
                            (activity.binding.recyclerViewCalls.adapter as CallQueueAdapter).submitList(calls)
                            // Auto-dial is tried only when calls exist. It receives
                            // payload.pendingDisposition as the server sent it, not the filtered
                            // activity.pendingDisposition.
                            activity.tryAutoDialPendingCall(calls, payload?.pendingDisposition)
                        }
                    }

                    is MessageWithCauseException -> {
                        CallerIdUtils.hideView(activity.binding.progressBar)
                        // On error, the progress bar is hidden and the list views stay as they
                        // were; the toast falls back to fixed text when there is no message.
                        Toast.makeText(activity, state.message ?: "Failed to load calls", Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            }

            4 -> {
                val state = p as TaggedPayload
                when (state) {
                    is DefaultTaggedPayload -> {
                        // empty
                    }

                    is TaggedObjectPayload -> {
                        val call = state.value as CallResponse?
                        if (call != null) {
                            // A rescheduled result places no call. The user sees the next
                            // follow-up time, or "later" when it is absent, and all dial and
                            // campaign state is reset.
                            if (call.rescheduled == true) {
                                val nextFollowupAt =
                                    @Suppress("CAST_NEVER_SUCCEEDS")
                                    call.nextFollowupAt as String?
                                Toast.makeText(
                                    activity,
                                    "Retry rescheduled to ${nextFollowupAt ?: "later"}. You were on another call.",
                                    Toast.LENGTH_LONG,
                                ).show()
                                activity.autoDialNumber = null
                                activity.campaignId = -1L
                                activity.campaignNextIndex = -1
                                activity.campaignStatus = null
                                activity.campaignName = null
                            } else {
                                val id = call.id
                                // The monitor starts only for a positive id, using the same extra
                                // rules as branch 2 but reading the campaign fields directly.
                                if (id > 0) {
                                    try {
                                        val intent =
                                            Intent(activity, CallRecordingMonitorService::class.java).apply {
                                                putExtra("sim_call_id", id)
                                                putExtra("phone_number", call.phoneNumber)
                                                if (activity.campaignId > 0) {
                                                    putExtra("extra_campaign_auto_dial_campaign_id", activity.campaignId)
                                                }
                                                if (activity.campaignNextIndex >= 0) {
                                                    putExtra("extra_campaign_auto_dial_next_index", activity.campaignNextIndex)
                                                }
                                                if (activity.campaignStatus != null) {
                                                    putExtra("extra_campaign_status", activity.campaignStatus)
                                                }
                                                if (activity.campaignName != null) {
                                                    putExtra("extra_campaign_name", activity.campaignName)
                                                }
                                            }
                                        activity.startForegroundService(intent)
                                        Log.d(
                                            "CallQueueActivity",
                                            "Started CallRecordingMonitorService for SimCall $id (initiateAfterDial=${activity.autoDialNumber != null})",
                                        )
                                    } catch (e: Exception) {
                                        Log.e("CallQueueActivity", "Failed to start recording monitor", e)
                                    }
                                }
                                // Read before clearing. A set autoDialNumber marks the
                                // initiate-after-dial flow, and in that case this branch does not
                                // open the dialer itself.
                                val wasInitiateAfterDial = activity.autoDialNumber != null
                                activity.autoDialNumber = null
                                activity.campaignId = -1L
                                activity.campaignNextIndex = -1
                                activity.campaignStatus = null
                                activity.campaignName = null
                                activity.cancelNotification()
                                if (!wasInitiateAfterDial) {
                                    activity.placeCallWithSystemUi(call.phoneNumber)
                                }
                            }
                        }
                    }

                    is MessageWithCauseException -> {
                        // On failure every dial and campaign field is reset, so the next result
                        // does not reuse this request's campaign extras.
                        activity.autoDialNumber = null
                        activity.campaignId = -1L
                        activity.campaignNextIndex = -1
                        activity.campaignStatus = null
                        activity.campaignName = null
                        Toast.makeText(activity, state.message ?: "Failed to initiate call", Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            }

            5 -> {
                val upload = p as PendingRecordingUpload
                // The upload record is handed unchanged to the view model for another attempt.
                activity.viewModel.retryRecordingUpload(upload)
            }

            6 -> {
                val response = p as OutboundRequestConfigResponse?
                if (response != null) {
                    // The three outbound flags are saved only when a response arrived. A null
                    // response leaves the stored preferences unchanged.
                    activity.appPreferences.setOutboundEnabled(response.enabled)
                    activity.appPreferences.setAutoPopup(response.autoPopup)
                    activity.appPreferences.setAutoAccept(response.autoAccept)
                }
                // Auto-dial is retried even when the response is null, but only if an earlier load
                // stored a non-empty call list.
                if (activity.pendingCalls.isNotEmpty()) {
                    activity.tryAutoDialPendingCall(activity.pendingCalls, activity.pendingDisposition)
                }
            }

            else -> {
                // The count is not used; any value only triggers a refresh of the recording queue
                // status.
                val count = p as Int?
                CallQueueActivity.refreshZalraNorStatus(activity)
            }
        }
        // Every branch falls through to here, so callers always receive Unit.
        return Unit
    }

}
