/*
 * Runs the follow-up edits started from the reminder dialogs. Each one splits the reminder key
 * into type and id, awaits the agent features repository and toasts the outcome. A
 * TaggedObjectPayload also reloads the reminders so the list shows the change. Any other result
 * type is ignored.
 */
package app.reminders

import android.widget.Toast
import com.quadetec.mobilego.R
import com.quadetec.mobilego.presentation.ui.screens.reminders.RemindersActivity
import com.quadetec.mobilego.util.MessageWithCauseException
import com.quadetec.mobilego.util.TaggedObjectPayload

/**
 * Follow-up update and removal calls through the agent features repository.
 */

internal suspend fun RemindersActivity.updateFollowUpOnServer(
    reminderKey: Pair<String, Long>,
    dueAt: String
) {
    val (type, id) = reminderKey
    // updateFollowUp takes type before id, while rejectFollowUp takes id before type.
    val result = agentFeaturesRepository.updateFollowUp(type, id, dueAt, null, null)
    when (result) {
        is TaggedObjectPayload, is com.quadetec.mobilego.util.ApiResult.Success<*> -> {
            Toast.makeText(this, getString(R.string.follow_up_updated), Toast.LENGTH_SHORT).show()
            viewModel.loadReminders()
        }
        is MessageWithCauseException, is com.quadetec.mobilego.util.ApiResult.Error<*> -> {
            Toast.makeText(this, result.label, Toast.LENGTH_LONG).show()
        }
        else -> Unit
    }
}

internal suspend fun RemindersActivity.rejectFollowUpOnServer(
    reminderKey: Pair<String, Long>,
    reason: String?
) {
    val (type, id) = reminderKey
    val result = agentFeaturesRepository.rejectFollowUp(type, id, reason.orEmpty())
    when (result) {
        is TaggedObjectPayload, is com.quadetec.mobilego.util.ApiResult.Success<*> -> {
            Toast.makeText(this, getString(R.string.follow_up_removed), Toast.LENGTH_SHORT).show()
            viewModel.loadReminders()
        }
        is MessageWithCauseException, is com.quadetec.mobilego.util.ApiResult.Error<*> -> {
            Toast.makeText(this, result.label, Toast.LENGTH_LONG).show()
        }
        else -> Unit
    }
}
