/*
 * Receives broadcasts for BreakManagementActivity, one instance per kind: kind 0 reacts to the
 * session-updated action and any other kind to the break-toast action. Both ignore null intents,
 * other actions and an activity that is finishing or destroyed, and both then ask the activity's
 * view model for the current session and today's breaks.
 */
package app.breaks

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.quadetec.mobilego.presentation.ui.screens.breaks.BreakManagementActivity

class BreakBroadcastReceiver(
    private val activity: BreakManagementActivity,
    private val kind: Int
) : BroadcastReceiver() {

    override fun onReceive(context: Context?, received: Intent?) {
        when (kind) {
            0 -> {
                val intent = received ?: return
                if (intent.action == "com.quadetec.mobilego.SESSION_UPDATED" && !activity.isFinishing && !activity.isDestroyed) {
                    activity.sessionViewModel.getCurrentSession()
                    activity.sessionViewModel.loadBreaksToday()
                }
            }
            else -> {
                val intent = received ?: return
                if (intent.action != "com.quadetec.mobilego.BREAK_TOAST") return
                if (activity.isFinishing || activity.isDestroyed) return
                // The message extra is trimmed and a missing one becomes empty, so blank text
                // shows no toast while the session and breaks are still reloaded.
                val message: String =
                    (intent as android.content.Intent?)?.getStringExtra("break_toast_message")
                        ?.toString()
                        ?.trim()
                        .orEmpty()
                if (message.isNotEmpty()) {
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
                }
                activity.sessionViewModel.getCurrentSession()
                activity.sessionViewModel.loadBreaksToday()
            }
        }
    }
}
