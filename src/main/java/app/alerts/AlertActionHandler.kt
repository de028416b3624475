/*
 * Routes one callback of type (Any?) -> Any to one of several alert-screen actions, picked by the
 * kind fixed at construction, and casts the argument to the type that kind expects. Kind 0 turns
 * an upcoming retry into a follow-up call, 1 reloads alerts, 2 draws an alerts result as a list or
 * empty state and schedules the next refresh, and 3 handles the reply to a call request. Any other
 * kind passes a follow-up item to the UI thread. Every branch reads or writes the given activity's
 * binding, view model, handler and flags, and an argument of the wrong type for the kind throws
 * ClassCastException.
 */
package app.alerts

import android.content.Intent
import android.widget.Toast
import app.dispatch.TaskRunner
import app.dispatch2.DispatchRunnable
import com.quadetec.mobilego.R
import com.quadetec.mobilego.data.remote.models.response.AlertsResult
import com.quadetec.mobilego.data.remote.models.response.CallResponse
import com.quadetec.mobilego.data.remote.models.response.FollowUpDueItem
import com.quadetec.mobilego.data.remote.models.response.UpcomingRetryItem
import com.quadetec.mobilego.presentation.ui.screens.alerts.AlertActivity
import com.quadetec.mobilego.presentation.ui.screens.calls.CallQueueActivity
import com.quadetec.mobilego.util.Failure
import com.quadetec.mobilego.util.Loading
import com.quadetec.mobilego.util.MessageWithCauseException
import com.quadetec.mobilego.util.Result
import com.quadetec.mobilego.util.Success
import com.quadetec.mobilego.util.CallerIdUtils as ViewUtils

class AlertActionHandler(
    private val activity: AlertActivity,
    private val kind: Int
) : (Any?) -> Any {

    override operator fun invoke(arg: Any?): Any {
        when (kind) {
            0 -> {
                val item = arg as UpcomingRetryItem
                activity.startFollowUpCall(
                    FollowUpDueItem(
                        type = if (item.campaignId > 0L && item.campaignLeadId > 0L) "campaign_lead" else "lead",
                        campaignLeadId = item.campaignLeadId,
                        campaignId = item.campaignId,
                        leadId = item.leadId,
                        leadPhone = item.leadPhone
                    )
                )
            }
            1 -> {
                // The cast only checks the argument's type, and its value is not used.
                arg as Long
                activity.viewModel.loadAlerts()
            }
            2 -> {
                val result = arg as Result<AlertsResult>
                // The pull-to-refresh spinner stops for every result, Loading included.
                activity.binding.swipeRefresh.isRefreshing = false
                when (result) {
                    is Loading -> {
                        ViewUtils.showView(activity.binding.loading)
                        ViewUtils.hideView(activity.binding.emptyText)
                    }
                    is Success -> {
                        ViewUtils.hideView(activity.binding.loading)
                        val alerts = result.value as AlertsResult?
                        // A null value gives empty lists everywhere, which leads to the
                        // empty-state text below.
                        val alertList = alerts?.alerts ?: emptyList()
                        val retries = alerts?.upcomingRetries ?: emptyList()
                        val followUps = alerts?.followUpsDueItems ?: emptyList()
                        val singleFollowUp = alerts?.nextFollowUp
                        val singleSalesTask = alerts?.nextSalesTask
                        val allTasks = alerts?.salesTasksItems ?: emptyList()
                        // The highlighted sales task is shown separately, so leave it out of the list
                        val tasks = allTasks.filter {
                            // A task with a null id is always kept. If the highlighted task has id
                            // 7, ids [7, 9, null] become [9, null]. With no highlighted task the
                            // right side is null, so every task is kept.
                            it.salesTaskId == null || it.salesTaskId != singleSalesTask?.salesTaskId
                        }

                        // This uses the filtered tasks, so a list holding only the highlighted
                        // task still counts as having content through singleSalesTask.
                        if (singleSalesTask == null && singleFollowUp == null && alertList.isEmpty() &&
                            retries.isEmpty() && followUps.isEmpty() && tasks.isEmpty()) {
                            activity.binding.emptyText.text = activity.getString(R.string.no_alerts)
                            ViewUtils.showView(activity.binding.emptyText)
                            ViewUtils.hideView(activity.binding.recyclerView)
                        } else {
                            ViewUtils.hideView(activity.binding.emptyText)
                            ViewUtils.showView(activity.binding.recyclerView)
                            // The recycler's adapter must already be an AlertsAdapter, or this
                            // cast throws.
                            val adapter = activity.binding.recyclerView.adapter as AlertListAdapter
                            adapter.salesTaskAlert = singleSalesTask
                            adapter.followUpDue = singleFollowUp
                            adapter.alerts = alertList
                            adapter.upcomingRetries = retries
                            adapter.salesTasks = tasks
                            // The adapter shows no header row, so the next follow-up leads the list.
                            adapter.followUps = listOfNotNull(singleFollowUp) + followUps
                            // All six fields are set before one full notifyDataSetChanged, so the
                            // adapter redraws from a consistent set.
                            adapter.notifyDataSetChanged()
                        }

                        // Replace any pending refresh with a new one posted a minute later
                        activity.refreshRunnable?.let { activity.handler.removeCallbacks(it) }
                        activity.refreshRunnable = TaskRunner(16, activity)
                        // Only the Success branch posts a refresh here, and Loading and Failure
                        // queue none.
                        activity.handler.postDelayed(activity.refreshRunnable!!, 60000L)
                    }
                    is Failure -> {
                        ViewUtils.hideView(activity.binding.loading)
                        Toast.makeText(activity, result.message ?: "Failed to load alerts", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            3 -> {
                val result = arg as Result<CallResponse>
                // The flag is cleared before acting, so a later emission of the same result does
                // not dial or show a toast again.
                // The view model's loading state comes first and leaves the flag for the reply.
                if (activity.pendingCall && result !is Loading) {
                    activity.pendingCall = false
                    when (result) {
                        is Success -> {
                            val data = result.value as CallResponse?
                            if (data == null) {
                                Toast.makeText(activity, activity.getString(R.string.unable_to_place_call), Toast.LENGTH_SHORT).show()
                            } else if (data.rescheduled == true) {
                                Toast.makeText(activity, "Retry rescheduled to ${data.nextFollowupAt ?: "later"}. You were on another call.", Toast.LENGTH_LONG).show()
                                activity.viewModel.loadAlerts()
                            } else if (data.phoneNumber.isBlank() || data.id <= 0L) {
                                Toast.makeText(activity, activity.getString(R.string.unable_to_place_call), Toast.LENGTH_SHORT).show()
                            } else {
                                val intent = Intent(activity, CallQueueActivity::class.java)
                                intent.putExtra("extra_auto_dial_number", data.phoneNumber)
                                intent.putExtra("extra_sim_call_id", data.id)
                                // NEW_TASK with CLEAR_TOP reuses an existing CallQueueActivity by
                                // clearing the activities above it instead of stacking another
                                // copy.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                activity.startActivity(intent)
                            }
                        }
                        // The call request's failure is the MessageWithCauseException that the other screens read.
                        is Failure, is MessageWithCauseException -> {
                            Toast.makeText(activity, result.message ?: "Failed to initiate call", Toast.LENGTH_LONG).show()
                        }
                        else -> {}
                    }
                }
            }
            else -> {
                // This branch covers every kind other than 0 to 3.
                val item = arg as FollowUpDueItem
                activity.runOnUiThread(DispatchRunnable(11, activity, item))
            }
        }
        // Unit is returned for every kind to satisfy the (Any?) -> Any signature.
        return Unit
    }
}
