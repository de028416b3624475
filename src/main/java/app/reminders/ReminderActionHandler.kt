/*
 * Turns reminder-screen events into actions. The kind fixed at construction picks one behaviour,
 * and each call casts its single argument to the type that behaviour expects: a ReminderResponse
 * for kinds 0 to 4, and a TaggedPayload for the rest. Kinds 0 to 4 act on a tapped reminder. They
 * start a call, complete the reminder, or reschedule or reject its follow-up through the
 * activity's view model and server helpers. Kinds 5, 6 and the default render state and results.
 * Kinds 0 and 6 share the activity's pendingReminder and isAwaitingCallResult fields, so a call
 * result is matched to the reminder that started it.
 */
package app.reminders

import android.content.Intent
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.quadetec.mobilego.R
import com.quadetec.mobilego.data.remote.models.response.CallResponse
import com.quadetec.mobilego.data.remote.models.response.ReminderResponse
import com.quadetec.mobilego.presentation.ui.screens.calls.CallQueueActivity
import com.quadetec.mobilego.presentation.ui.screens.calls.OutboundRequestActivity
import com.quadetec.mobilego.presentation.ui.screens.reminders.RemindersActivity
import com.quadetec.mobilego.util.DefaultTaggedPayload
import com.quadetec.mobilego.util.MessageWithCauseException
import com.quadetec.mobilego.util.TaggedObjectPayload
import com.quadetec.mobilego.util.TaggedPayload
import com.quadetec.mobilego.util.CallerIdUtils.hideView
import app.reminders.keyForReminder
import com.quadetec.mobilego.util.DatePickerHelper.showDateTimePicker
import com.quadetec.mobilego.util.CallerIdUtils.showView
import kotlinx.coroutines.launch
import app.telephony.cancelNotification

class ReminderActionHandler(private val activity: RemindersActivity, private val kind: Int) : (Any?) -> Any? {

    /**
     * If the argument has the wrong type for the kind, the cast throws ClassCastException. Kinds
     * outside 0 to 6, negatives included, fall through to the completion-result branch.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            // initiate a call for the reminder
            val item = p1 as ReminderResponse
            with(activity) {
                val phone = item.phone?.trim().orEmpty()
                // A trimmed number shorter than five characters, or a missing one, is treated as
                // absent. For example, " 123 " becomes "123" and only the toast is shown.
                if (phone.length < 5) {
                    Toast.makeText(this, getString(R.string.reminder_no_phone), Toast.LENGTH_SHORT).show()
                } else {
                    val mobile = prefs.registeredSimPhoneNumber
                    if (mobile.isNullOrBlank()) {
                        Toast.makeText(this, getString(R.string.call_only_registered_sim),
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        // The slot preference falls back to agentId. Only when both are null is
                        // the number handed to fallbackDial, and then no reminder state is
                        // touched.
                        val simSlot = prefs.getSelectedSimSlot()
                            ?: prefs.agentId
                        if (simSlot == null) {
                            fallbackDial(phone)
                        } else {
                            // Missing ids become 0L. The view-model path later turns 0 back into
                            // null, while the outbound screen receives the 0L values as they are.
                            val campId = item.campaignId ?: 0L
                            val cliId = item.campaignLeadId ?: 0L
                            val leadId = item.leadId ?: 0L

                            this.cancelNotification()

                            // Only a positive activity id is passed on.
                            val activityId = item.callActivityId?.takeIf { it > 0 }
                            // Both fields must be set before the call starts, because kind 6 only
                            // reacts while isAwaitingCallResult is true and reads pendingReminder
                            // for the campaign extras.
                            pendingReminder = item
                            isAwaitingCallResult = true
                            // When this preference is set, the outbound request screen is opened
                            // instead of asking the view model to place the call.
                            if (prefs.isOutboundRequestEnabled) {
                                val outboundIntent = OutboundRequestActivity.createIntent(
                                    this,
                                    phone,
                                    leadId = leadId,
                                    campaignId = campId,
                                    campaignLeadId = cliId
                                )
                                startActivity(outboundIntent)
                            } else {
                                val viewModel = callViewModel
                                viewModel.initiateCall(
                                    phone,
                                    null,
                                    null,
                                    leadId.takeIf { it > 0L },
                                    campId.takeIf { it > 0L },
                                    cliId.takeIf { it > 0L },
                                    activityId,
                                    null
                                )
                            }
                        }
                    }
                }
                Unit
            }
        }
        1 -> {
            // complete the reminder
            val item = p1 as ReminderResponse
            with(activity) {
                // Only the id is passed here; completion results are shown by the default branch.
                viewModel.completeReminder(item.id)
            }
            Unit
        }
        2 -> {
            // reschedule through the date/time picker
            val reminder = p1 as ReminderResponse
            with(activity) {
                // A reminder without a key ends the branch with no feedback. Otherwise the picker
                // opens on the current due time, and the chosen string is sent from
                // lifecycleScope, so the request is cancelled if the activity is destroyed.
                val key = reminder.keyForReminder() ?: return@with Unit
                showDateTimePicker(this, reminder.dueAt) { picked ->
                    val dateTimeStr = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", java.util.Locale.US).format(picked.time)
                    lifecycleScope.launch { updateFollowUpOnServer(key, dateTimeStr) }
                }
                Unit
            }
        }
        3 -> {
            // confirm and delete the follow-up
            val item = p1 as ReminderResponse
            with(activity) {
                val key = item.keyForReminder() ?: return@with Unit
                // Deleting is a rejection with a null reason, and it runs only from the positive
                // button. The reminder title is shown as the message.
                AlertDialog.Builder(this).setTitle(R.string.delete).setMessage(item.title).setPositiveButton(R.string.delete) { _, _ ->
                    lifecycleScope.launch { rejectFollowUpOnServer(key, null) }
                }.setNegativeButton(R.string.cancel, null).show()
                Unit
            }
        }
        4 -> {
            // reject the follow-up with a reason
            val item = p1 as ReminderResponse
            with(activity) {
                val key = item.keyForReminder() ?: return@with Unit
                // A new field is built for each dialog and read only when the button is pressed. A
                // blank field sends an empty string, not null.
                val reasonField = EditText(this).apply {
                    hint = getString(R.string.reject_reason_hint)
                }
                AlertDialog.Builder(this).setTitle(R.string.reject_follow_up_title).setView(reasonField).setPositiveButton(R.string.reject) { _, _ ->
                    lifecycleScope.launch { rejectFollowUpOnServer(key, reasonField.text.toString()) }
                }.setNegativeButton(R.string.cancel, null).show()
                Unit
            }
        }
        5 -> {
            // render the reminders list state
            val tagged = p1 as TaggedPayload
            val binding = activity.binding
            // Stops the pull-to-refresh spinner for every state, the loading state included.
            binding.swipeRefresh.setRefreshing(false)
            when (tagged) {
                is DefaultTaggedPayload -> {
                    // DefaultTaggedPayload is the loading state: the spinner is shown and the list
                    // is left as it was.
                    showView(binding.progressBar)
                    hideView(binding.emptyView)
                }
                is TaggedObjectPayload -> {
                    hideView(binding.progressBar)
                    @Suppress("UNCHECKED_CAST")
                    val reminders = tagged.value as List<ReminderResponse>? ?: emptyList()
                    if (reminders.isEmpty()) {
                        showView(binding.emptyView)
                        hideView(binding.recyclerView)
                    } else {
                        hideView(binding.emptyView)
                        showView(binding.recyclerView)
                        val adapter = binding.recyclerView.adapter as ReminderAdapter
                        adapter.items = reminders
                        adapter.ownPhone = activity.prefs.registeredSimPhoneNumber
                        // A missing extra (-1) or an id of 0 or below gives a null highlight.
                        adapter.currentLeadId = activity.getIntent().getLongExtra(
                            "extra_highlight_lead_id",
                            -1L
                        ).takeIf { it > 0L }
                        // The whole list is redrawn because items was replaced outright.
                        adapter.notifyDataSetChanged()

                        // Auto-scroll to the lead passed in the intent.
                        val targetLeadId = activity.getIntent().getLongExtra(
                            "extra_highlight_lead_id",
                            -1L
                        )
                        if (targetLeadId > 0L) {
                            // Primary: match lead reminders by lead id.
                            // Fallback: match by the digits of the phone number.
                            val rawPhone = activity.getIntent().getStringExtra(
                                "extra_highlight_lead_phone"
                            )

                            // The lead id is matched only against reminders whose type is "lead".
                            val idx = reminders.indexOfFirst {
                                it.type == "lead" && it.leadId == targetLeadId
                            }

                            // Phone fallback example: "+44 20 1234 5678" gives digits
                            // "442012345678", cut to the last ten, "2012345678". A reminder phone
                            // "020 1234 5678" gives "02012345678", which ends with the target, so
                            // that reminder matches.
                            val resolvedIdx = if (idx >= 0) idx else {
                                // Phone fallback
                                val cleanTarget = rawPhone
                                    ?.filter { it.isDigit() }
                                    .orEmpty()
                                    .let { if (it.length >= 10) it.takeLast(10) else it }
                                // A target with fewer than eight digits is not compared at all and
                                // resolves to -1.
                                if (cleanTarget.length >= 8) {
                                    reminders.indexOfFirst { r ->
                                        val rClean = r.phone
                                            ?.filter { it.isDigit() }
                                            .orEmpty()
                                        rClean.isNotEmpty() &&
                                            (rClean.endsWith(cleanTarget) ||
                                                (rClean.length >= 8 &&
                                                    cleanTarget.endsWith(rClean.takeLast(10))))
                                    }
                                } else -1
                            }

                            // The lead-id extra is removed only after a match. This render has
                            // already set its highlight, and later renders read -1 and clear it.
                            // Without a match the extra stays, and the next refresh tries again.
                            if (resolvedIdx >= 0) {
                                // Posting waits until the RecyclerView has handled the data change
                                // before scrolling.
                                binding.recyclerView.post {
                                    binding.recyclerView.smoothScrollToPosition(resolvedIdx)
                                }
                                // Clear the extra so later refreshes don't scroll again.
                                activity.getIntent().removeExtra("extra_highlight_lead_id")
                            }
                        }
                    }
                }
                is MessageWithCauseException -> {
                    hideView(binding.progressBar)
                    // A null label falls back to the fixed text. The list and empty view keep
                    // their previous visibility.
                    Toast.makeText(activity, tagged.label ?: "Failed to load reminders", Toast.LENGTH_SHORT).show()
                }
            }
            Unit
        }
        6 -> {
            // handle the result of initiating a call
            val tagged = p1 as TaggedPayload
            // Results are ignored unless kind 0 requested a call. The flag is cleared by the first
            // payload after the request other than the view model's loading state.
            if (activity.isAwaitingCallResult && tagged !is DefaultTaggedPayload) {
                activity.isAwaitingCallResult = false
                when (tagged) {
                    is TaggedObjectPayload -> {
                        val call = tagged.value as CallResponse?
                        if (call == null) {
                            Toast.makeText(activity, activity.getString(R.string.unable_to_place_call), Toast.LENGTH_SHORT).show()
                        } else if (call.rescheduled == true) {
                            // The call was rescheduled instead of placed.
                            Toast.makeText(
                                activity,
                                "Call rescheduled to ${call.nextFollowupAt ?: "later"}.",
                                Toast.LENGTH_LONG
                            ).show()
                            // Reloading makes the list show the new due time.
                            activity.viewModel.loadReminders()
                        } else {
                            val phone = call.phoneNumber
                            val simCallId = call.id
                            val pendingIntentData = activity.pendingReminder
                            // The pending reminder is consumed before the branch, so both dial
                            // paths leave it null.
                            activity.pendingReminder = null  // consume the pending reminder
                            // A blank number or a non-positive call id cannot be queued, so the
                            // number goes to fallbackDial.
                            if (phone.isBlank() || simCallId <= 0) {
                                activity.fallbackDial(phone)
                            } else {
                                val dialerIntent = Intent(activity, CallQueueActivity::class.java).apply {
                                    putExtra("extra_auto_dial_number", phone)
                                    putExtra("extra_sim_call_id", simCallId)
                                    // Campaign extras are added only for positive ids from the
                                    // reminder that started the call. With no pending reminder,
                                    // neither extra is added.
                                    pendingIntentData?.campaignLeadId?.takeIf { it > 0L }?.let { existingCallLeadId ->
                                        putExtra("extra_campaign_lead_id", existingCallLeadId)
                                    }
                                    pendingIntentData?.campaignId?.takeIf { it > 0L }?.let { existingCampaignId ->
                                        putExtra("extra_campaign_auto_dial_campaign_id", existingCampaignId)
                                    }
                                    // CLEAR_TOP brings an existing CallQueueActivity forward and
                                    // closes the activities above it, instead of stacking a second
                                    // copy.
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                }
                                activity.startActivity(dialerIntent)
                            }
                        }
                    }
                    is MessageWithCauseException -> {
                        Toast.makeText(activity, tagged.label ?: "Failed to initiate call", Toast.LENGTH_LONG).show()
                    }
                    else -> Unit
                }
            }
            Unit
        }
        else -> {
            // handle the result of completing a reminder
            val tagged = p1 as TaggedPayload?
            if (tagged != null && tagged !is DefaultTaggedPayload) {
                // Null and loading payloads leave the event unconsumed. Any other payload is
                // acknowledged through consumeCompleteEvent after its toast, including one of
                // neither handled type.
                when (tagged) {
                    is TaggedObjectPayload -> {
                        Toast.makeText(activity, activity.getString(R.string.reminder_marked_done), Toast.LENGTH_SHORT).show()
                    }
                    is MessageWithCauseException -> {
                        val msg = tagged.label ?: activity.getString(R.string.reminder_complete_failed)
                        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show()
                    }
                    else -> Unit
                }
                activity.viewModel.consumeCompleteEvent()
            }
            Unit
        }
    }
}
