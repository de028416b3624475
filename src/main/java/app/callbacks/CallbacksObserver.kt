/*
 * Handles two kinds of values for the follow-ups screen: kind 0 receives a single due
 * CallbackResponse and builds a prompt for it, and any other kind receives the TaggedPayload state
 * of the follow-up list and updates the list views. The prompt's two action buttons pass the same
 * response to CallbackClickListener with codes 0 and 1, while the neutral button has no listener.
 * The list branch writes into the adapter already attached to rvCallbacks.
 */
package app.callbacks

import android.widget.Toast
import com.quadetec.mobilego.R
import com.quadetec.mobilego.data.remote.models.response.CallbackResponse
import com.quadetec.mobilego.presentation.ui.screens.callbacks.CallBacksActivity
import com.quadetec.mobilego.util.CallerIdUtils
import com.quadetec.mobilego.util.CallerNameResolver
import com.quadetec.mobilego.util.ErrorPayload
import com.quadetec.mobilego.util.Loading
import com.quadetec.mobilego.util.TaggedObjectPayload
import com.quadetec.mobilego.util.TaggedPayload
import androidx.appcompat.app.AlertDialog

class CallbacksObserver(private val activity: CallBacksActivity, private val kind: Int) : (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?) {
        when (kind) {
            // A follow-up is due: offer to call or reschedule
            0 -> {
                // Kind 0 receives the response itself rather than a TaggedPayload, so its cast
                // differs from the other branch.
                val response = p0 as CallbackResponse
                // The display name is resolved from both name and phone and fills the placeholder
                // in the due message.
                val msg = activity.getString(
                    R.string.callback_due_message,
                    CallerNameResolver.resolveDisplayName(response.name, response.phone)
                )
                // A new AlertDialog.Builder is built for each due follow-up, given a title, a message and
                // three buttons, and then shown.
                val alertBuilder = AlertDialog.Builder(activity)
                alertBuilder.setTitle(R.string.callback_due_title)
                alertBuilder.setMessage(msg)
                alertBuilder.setPositiveButton(
                    R.string.call_now,
                    CallbackClickListener(activity, response, 0)
                )
                alertBuilder.setNegativeButton(
                    R.string.reschedule,
                    CallbackClickListener(activity, response, 1)
                )
                alertBuilder.setNeutralButton(R.string.cancel, null)
                alertBuilder.show()
            }

            else -> {
                val state = p0 as TaggedPayload
                // The swipe-refresh spinner stops for every state, including Loading, so only
                // progressBar shows that a load is in progress.
                activity.binding.swipeRefresh.isRefreshing = false
                when (state) {
                    is Loading -> {
                        CallerIdUtils.showView(activity.binding.progressBar)
                        CallerIdUtils.hideView(activity.binding.tvEmpty)
                    }
                    is TaggedObjectPayload -> {
                        CallerIdUtils.hideView(activity.binding.progressBar)
                        // A null list counts as empty.
                        val items = (state.value as List<CallbackResponse>?) ?: emptyList()
                        if (items.isEmpty()) {
                            CallerIdUtils.showView(activity.binding.tvEmpty)
                            val value =
                                if (activity.dueFilter == "today") R.string.no_todays_follow_ups else R.string.no_follow_ups_due
                            activity.binding.tvEmpty.text = activity.getString(value)
                            CallerIdUtils.hideView(activity.binding.rvCallbacks)
                        } else {
                            CallerIdUtils.hideView(activity.binding.tvEmpty)
                            CallerIdUtils.showView(activity.binding.rvCallbacks)
                            // The adapter on rvCallbacks must be a CallbacksAdapter; its items are
                            // replaced wholesale and the whole list is redrawn with
                            // notifyDataSetChanged.
                            val callbacks = activity.binding.rvCallbacks.adapter as CallbackAdapter
                            callbacks.data = items
                            callbacks.notifyDataSetChanged()
                        }
                    }
                    is ErrorPayload -> {
                        CallerIdUtils.hideView(activity.binding.progressBar)
                        // On error the list and empty text keep what they showed before, and only
                        // the progress bar is hidden.
                        Toast.makeText(activity, state.message ?: "Failed to load follow-ups", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
}
