/*
 * Turns tagged results from the session view model into updates on BreakManagementActivity, with
 * one instance per result stream chosen by branch: 0 for the current session, 1 for starting a
 * break, 2 for ending one, 3 for today's breaks, and any other value for today's shift. Each call
 * casts its argument to TaggedPayload and switches on its subtype: TaggedObjectPayload carries a
 * value, MessageWithCauseException an error, and DefaultTaggedPayload is handled apart from both.
 * The handler writes views, buttons and fields such as breakCategories and hasActiveSession
 * straight on the activity, and branch 3 reads the breakCategories that branch 0 stores.
 * Successful start and end calls ask the view model to reload the session and today's breaks, and
 * ending a break may relaunch a stored campaign auto-dial.
 */
package app.breaks

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.work.WorkManager
import com.quadetec.mobilego.R
import com.quadetec.mobilego.data.remote.models.response.MyShiftTodayResponse
import com.quadetec.mobilego.data.remote.models.response.SessionResponse
import com.quadetec.mobilego.presentation.ui.screens.breaks.BreakManagementActivity
import com.quadetec.mobilego.presentation.ui.screens.campaigns.CampaignLeadsActivity
import com.quadetec.mobilego.util.CallServiceManager
import com.quadetec.mobilego.util.CallerIdUtils
import com.quadetec.mobilego.util.DefaultTaggedPayload
import com.quadetec.mobilego.util.MessageWithCauseException
import com.quadetec.mobilego.util.TaggedObjectPayload
import com.quadetec.mobilego.util.TaggedPayload

/**
 * Has the shape of a (Any?) -> Any function so it can be passed where such a callback is expected;
 * branch is fixed at construction and selects which payload handling runs on every call.
 */
class BreakStateHandler(
    private val activity: BreakManagementActivity,
    private val branch: Int
) : (Any?) -> Any {

    /**
     * Always returns Unit; a null state or one that is not a TaggedPayload makes the cast on the
     * next line throw.
     */
    override fun invoke(state: Any?): Any {
        val result = state as TaggedPayload
        return when (branch) {
            0 -> {
                // Current session
                when (result) {
                    is TaggedObjectPayload -> {
                        val session = result.value as SessionResponse?
                        // Break categories from the session
                        activity.breakCategories = CallerIdUtils.orDefaultBreakCategories(session?.breakCategories)

                        if (session == null) {
                            activity.clearSession()
                        } else {
                            // A session object can still mean no session: status "no_session" or
                            // an id of 0 clears it exactly like a null response does.
                            if (session.status == "no_session" || session.id == 0L) {
                                activity.clearSession()
                            } else {
                                activity.hasActiveSession =
                                    true
                                val text: String
                                val color: Int
                                // Status priority is on break, then pending, then checked in, and
                                // a pending request uses the on-break color too; for example
                                // isOnBreak false with breakRequestPending true shows the pending
                                // text and disables both buttons below.
                                if (session.isOnBreak) {
                                    text = activity.getString(
                                        R.string.break_status_on_break
                                    )
                                    color =
                                        ContextCompat.getColor(
                                            activity,
                                            R.color.status_on_break
                                        )
                                    activity.binding.tvSessionStatus.text =
                                        activity.getString(
                                            R.string.break_status_on_break
                                        )
                                } else if (session.breakRequestPending) {
                                    text = activity.getString(
                                        R.string.break_status_pending
                                    )
                                    color =
                                        ContextCompat.getColor(
                                            activity,
                                            R.color.status_on_break
                                        )
                                    activity.binding.tvSessionStatus.text =
                                        activity.getString(
                                            R.string.break_status_pending
                                        )
                                } else {
                                    text = activity.getString(
                                        R.string.break_status_checked_in
                                    )
                                    color =
                                        ContextCompat.getColor(
                                            activity,
                                            R.color.status_available
                                        )
                                    activity.binding.tvSessionStatus.text =
                                        activity.getString(
                                            R.string.break_status_checked_in
                                        )
                                }
                                activity.applyStatus(
                                    color,
                                    text
                                )
                                // The count here comes from the session's breakCount; branch 3
                                // overwrites the same view with the size of the fetched break
                                // list.
                                activity.binding.tvBreaksToday.text =
                                    activity.getString(
                                        R.string.breaks_today_count,
                                        session.breakCount
                                    )
                                // Start is enabled only when the agent is neither on break nor
                                // waiting for approval, and End only when on break, so at most one
                                // of the two buttons is enabled.
                                activity.binding.btnStartBreak.isEnabled =
                                    !(session.isOnBreak || session.breakRequestPending)
                                activity.binding.btnEndBreak.isEnabled =
                                    session.isOnBreak
                            }
                        }
                    }

                    is MessageWithCauseException -> {
                        val e = result
                        // A failed load only shows a toast, falling back to a fixed text when the
                        // exception has no message; the views keep whatever the last successful
                        // session set.
                        Toast.makeText(
                            activity,
                            e.message ?: "Failed to load session",
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    else -> {}
                }
                Unit
            }
            1 -> {
                // Start break result
                when (result) {
                    is DefaultTaggedPayload -> {
                        // A DefaultTaggedPayload disables Start; a success leaves it off and asks
                        // for the session and today's breaks again, while an error restores it
                        // from hasActiveSession.
                        activity.binding.btnStartBreak.isEnabled =
                            false
                    }
                    is TaggedObjectPayload -> {
                        Toast.makeText(
                            activity,
                            "Break started (or pending manager approval)",
                            Toast.LENGTH_SHORT
                        ).show()
                        activity.sessionViewModel.getCurrentSession()
                        activity.sessionViewModel.loadBreaksToday()
                    }
                    is MessageWithCauseException -> {
                        val e = result
                        // Re-enabled only if branch 0 has marked the session active; this handler
                        // only ever sets hasActiveSession to true.
                        activity.binding.btnStartBreak.isEnabled =
                            activity.hasActiveSession
                        Toast.makeText(
                            activity,
                            e.message ?: "Failed to start break",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                Unit
            }
            2 -> {
                // End break result
                when (result) {
                    is DefaultTaggedPayload -> {
                        // A DefaultTaggedPayload disables End; a success leaves it off and
                        // triggers a reload, while an error turns it back on.
                        activity.binding.btnEndBreak.isEnabled =
                            false
                    }
                    is TaggedObjectPayload -> {
                        Toast.makeText(
                            activity,
                            "Break ended",
                            Toast.LENGTH_SHORT
                        ).show()
                        // Reloading both the session and today's breaks after ending, the same
                        // pair requested after a successful start.
                        activity.sessionViewModel.getCurrentSession()
                        activity.sessionViewModel.loadBreaksToday()

                        // Resume a pending campaign auto-dial, if one was stored.
                        val campaignId: Long = activity.appPreferences.autoDialResumeCampaignId
                        val nextIndex: Int = activity.appPreferences.autoDialResumeNextIndex
                        val statusHint: String? = activity.appPreferences.autoDialResumeCampaignStatus
                        if (campaignId > 0L && nextIndex >= 0) {
                            // Cleared before launching, so even if startActivity throws, the same
                            // resume does not fire again when the next break ends.
                            activity.appPreferences.clearCampaignAutoDialResume()
                            try {
                                val intent = Intent(
                                    activity,
                                    CampaignLeadsActivity::class.java
                                ).apply {
                                    // CLEAR_TOP together with SINGLE_TOP reuses an existing
                                    // CampaignLeadsActivity instance in the task by clearing
                                    // activities above it, and NEW_TASK is added alongside them.
                                    addFlags(
                                        (Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK))
                                    putExtra("campaign_id", campaignId)
                                    putExtra(
                                        "extra_auto_dial_next_index",
                                        nextIndex
                                    )
                                    // The status extra is only added when a hint was stored;
                                    // otherwise the launched activity sees it missing.
                                    statusHint?.let {
                                        putExtra(
                                            "campaign_status",
                                            it
                                        )
                                    }
                                }
                                activity.startActivity(intent)
                            } catch (ex: Exception) {
                                Log.e(
                                    "BreakManagementActivity",
                                    "Failed to resume campaign auto-dial",
                                    ex
                                )
                            }
                        }
                    }
                    is MessageWithCauseException -> {
                        val e = result
                        // Unlike the start path, an error always re-enables End without looking at
                        // any session state.
                        activity.binding.btnEndBreak.isEnabled =
                            true
                        Toast.makeText(
                            activity,
                            e.message ?: "Failed to end break",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                Unit
            }
            3 -> {
                // Breaks taken today
                when (result) {
                    is TaggedObjectPayload -> {
                        // A null value is treated the same as a day with no breaks.
                        @Suppress("UNCHECKED_CAST")
                        val list = (result.value as List<com.quadetec.mobilego.data.remote.models.response.BreakTodayResponse>?) ?: emptyList()
                        val adapter = activity.breaksAdapter
                        // Only the first five records are shown, while the visibility and count
                        // below use the whole list; for example seven breaks give five rows and a
                        // count of 7.
                        val recent = list.take(
                            5
                        )
                        val categories = activity.breakCategories
                        adapter.breaks = recent
                        // Null categories leave the adapter with whatever categories it already
                        // had.
                        if (categories != null) {
                            adapter.categories = categories
                        }
                        // A full rebind, since both the records and the categories may have
                        // changed.
                        adapter.notifyDataSetChanged()
                        // Exactly one of the empty-state text and the list is visible at a time.
                        activity.binding.tvNoBreaks.visibility =
                            if (list.isEmpty()) View.VISIBLE else View.GONE
                        activity.binding.rvBreaks.visibility =
                            if (list.isEmpty()) View.GONE else View.VISIBLE
                        activity.binding.tvBreaksToday.text =
                            activity.getString(
                                R.string.breaks_today_count,
                                list.size
                            )
                    }
                    else -> {}
                }
                Unit
            }
            else -> {
                // Today's shift
                when (result) {
                    is TaggedObjectPayload -> {
                        // Reached for every branch outside 0 to 3. A response with hasShift
                        // schedules shift work through CallServiceManager; a null response or one
                        // without a shift instead calls WorkManager.getInstance(activity).cancelAllWorkByTag with the tags
                        // "shift_session_start" and "shift_session_end", each on its own WorkManager.getInstance
                        // result.
                        val response = result.value as MyShiftTodayResponse?
                        if (response != null && response.hasShift) {
                            CallServiceManager.scheduleShiftSessionWork(
                                activity,
                                response
                            )
                        } else {
                            val workManager =
                                WorkManager.getInstance(
                                    activity
                                )
                            workManager.cancelAllWorkByTag("shift_session_start")
                            val workManager2 =
                                WorkManager.getInstance(
                                    activity
                                )
                            workManager2.cancelAllWorkByTag("shift_session_end")
                        }
                    }
                    else -> {}
                }
                Unit
            }
        }
    }
}
