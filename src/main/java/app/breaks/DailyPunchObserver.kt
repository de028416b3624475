/*
 * Reacts to payloads for the daily punch screen and routes each one by the kind fixed at
 * construction: 0 is the current session, 1 is check-in, 2 is check-out, 3 is today's sessions,
 * and any other value is the punch log for the selected day. Each branch writes into state shared
 * with the activity (sessionActive, punchDate, punches, tickScheduled) and its views, then calls
 * back into the activity to recompute totals and timers. Check-in and check-out successes do not
 * redraw the screen themselves; they ask the session view model to reload the current session and
 * today's list, which come back through kinds 0 and 3.
 */
package app.breaks

import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.quadetec.mobilego.R
import com.quadetec.mobilego.data.remote.models.response.SessionResponse
import com.quadetec.mobilego.data.remote.models.response.SessionTodayResponse
import com.quadetec.mobilego.presentation.ui.screens.breaks.DailyPunchActivity
import com.quadetec.mobilego.util.CallerIdUtils
import com.quadetec.mobilego.util.ErrorPayload
import com.quadetec.mobilego.util.Loading
import com.quadetec.mobilego.util.TaggedObjectPayload
import com.quadetec.mobilego.util.TaggedPayload
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate

class DailyPunchObserver(private val activity: DailyPunchActivity, private val kind: Int) : (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?) {
        // Every kind casts the value to TaggedPayload before a branch is chosen, so a value of any
        // other type throws ClassCastException.
        val state = p0 as TaggedPayload
        when (kind) {
            // Current session
            0 -> {
                if (state is TaggedObjectPayload) {
                    // A null value passes the nullable cast and leads to resetToNoSession below.
                    val session = state.value as SessionResponse?
                    if (session != null) {
                        // A session counts as active only when the status is not "no_session" and
                        // the id is non-zero, so a session with id 0 resets the screen whatever
                        // its status says.
                        if (session.status != "no_session" && session.id != 0L) {
                            activity.sessionActive = true
                            // When startedAt cannot be parsed, punchDate falls back to Instant.ofEpochMilli
                            // applied to the current time in milliseconds.
                            activity.punchDate = CallerIdUtils.parseLocalDateTime(session.startedAt)
                                ?: Instant.ofEpochMilli(System.currentTimeMillis())

                            // Status badge
                            val status: String
                            val color: Int
                            // On-break is checked first, so a session with both flags set shows
                            // the on-break status, and a pending request reuses the on-break
                            // color.
                            if (session.isOnBreak) {
                                status = activity.getString(R.string.break_status_on_break)
                                color = ContextCompat.getColor(activity, R.color.status_on_break)
                                activity.binding.tvSessionStatus.text = activity.getString(R.string.break_status_on_break)
                            } else if (session.breakRequestPending) {
                                status = activity.getString(R.string.break_status_pending)
                                color = ContextCompat.getColor(activity, R.color.status_on_break)
                                activity.binding.tvSessionStatus.text = activity.getString(R.string.break_status_pending)
                            } else {
                                status = activity.getString(R.string.break_status_checked_in)
                                color = ContextCompat.getColor(activity, R.color.status_available)
                                activity.binding.tvSessionStatus.text = activity.getString(R.string.break_status_checked_in)
                            }
                            activity.setStatusBadge(color, status)

                            // With an active session only check-out is offered, and it is
                            // re-enabled here because the Loading state of kind 2 disables it.
                            activity.binding.btnStartSession.visibility = View.GONE
                            activity.binding.btnEndSession.visibility = View.VISIBLE
                            activity.binding.btnEndSession.isEnabled = true

                            // Start ticking runnable only once
                            val runnable = activity.tickTask
                            val handler = activity.handler
                            // The tickScheduled flag stops repeated session updates from posting
                            // the runnable more than once, and removeCallbacks clears any copy
                            // already queued on the handler before the single post.
                            if (!activity.tickScheduled) {
                                activity.tickScheduled = true
                                handler.removeCallbacks(runnable)
                                handler.post(runnable)
                            }
                            activity.updateTimers()
                        } else {
                            activity.resetToNoSession()
                        }
                    } else {
                        activity.resetToNoSession()
                    }
                    // Totals and timers are refreshed after every success payload, including the
                    // no-session case, so they follow the punches loaded through kind 3 whether or
                    // not a session is open.
                    activity.computeDayTotal()
                    activity.updateTimers()
                } else if (state is ErrorPayload) {
                    // Loading is ignored for this kind, and an error without a message shows the
                    // fixed fallback text.
                    Toast.makeText(activity, state.message ?: "Failed to load session", Toast.LENGTH_SHORT).show()
                }
            }

            // Check in
            1 -> {
                // The check-in button is disabled while the request runs and re-enabled only on
                // error; after success, the reload through kind 0 decides which button is shown.
                when (state) {
                    is Loading -> activity.binding.btnStartSession.isEnabled = false
                    is TaggedObjectPayload -> {
                        Toast.makeText(activity, R.string.check_in_success, Toast.LENGTH_SHORT).show()
                        activity.sessionViewModel.getCurrentSession()
                        activity.sessionViewModel.loadSessionsToday()
                        activity.refreshSelectedDate()
                    }
                    is ErrorPayload -> {
                        activity.binding.btnStartSession.isEnabled = true
                        Toast.makeText(activity, state.message ?: "Check in failed", Toast.LENGTH_SHORT).show()
                    }
                }
            }

            // Check out
            2 -> {
                // Same flow as check-in, applied to the check-out button.
                when (state) {
                    is Loading -> activity.binding.btnEndSession.isEnabled = false
                    is TaggedObjectPayload -> {
                        Toast.makeText(activity, R.string.check_out_success, Toast.LENGTH_SHORT).show()
                        activity.sessionViewModel.getCurrentSession()
                        activity.sessionViewModel.loadSessionsToday()
                        activity.refreshSelectedDate()
                    }
                    is ErrorPayload -> {
                        activity.binding.btnEndSession.isEnabled = true
                        Toast.makeText(activity, state.message ?: "Check out failed", Toast.LENGTH_SHORT).show()
                    }
                }
            }

            // Today's sessions
            3 -> {
                if (state is TaggedObjectPayload) {
                    // A null list is stored as empty, so computeDayTotal always receives a list.
                    activity.punches = (state.value as List<SessionTodayResponse>?) ?: emptyList()
                    activity.computeDayTotal()
                    activity.updateTimers()
                    // Today's list is drawn only when the selected date equals LocalDate.now();
                    // otherwise the log for another date, delivered through the last branch, stays
                    // on screen.
                    if (activity.selectedDate == LocalDate.now()) {
                        activity.showPunches(activity.punches)
                    }
                }
            }

            // Punch log for the selected day
            else -> {
                // Catch-all for any kind outside 0 to 3: the progress indicator appears on Loading
                // and is hidden on both outcomes.
                when (state) {
                    is Loading -> activity.binding.progressPunch.visibility = View.VISIBLE
                    is TaggedObjectPayload -> {
                        activity.binding.progressPunch.visibility = View.GONE
                        activity.showPunches((state.value as List<SessionTodayResponse>?) ?: emptyList())
                    }
                    is ErrorPayload -> {
                        activity.binding.progressPunch.visibility = View.GONE
                        Toast.makeText(activity, state.message ?: "Failed to load punch log", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
}
