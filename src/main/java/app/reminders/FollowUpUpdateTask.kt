/*
 * The coroutine that the reminder dialogs launch on RemindersActivity's lifecycle scope (class
 * FollowUpUpdateCoroutine): mode 0 moves the follow-up named by the key (type, id) to the picked
 * time, any other mode rejects it with the typed reason. Success toasts and reloads the reminders,
 * failure toasts the server's message. The continuation argument of the constructor is the
 * compiler's slot for the launching coroutine and is not used.
 */
package app.reminders

import android.widget.Toast
import app.pca.result.Pair
import com.quadetec.mobilego.R
import com.quadetec.mobilego.presentation.ui.screens.reminders.RemindersActivity
import com.quadetec.mobilego.util.ApiResult
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class FollowUpUpdateCoroutine(
    private val activity: RemindersActivity,
    private val key: Pair,
    private val text: String?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val mode: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val type = key.first as String
        val id = key.second as Long
        val repository = activity.agentFeaturesRepository
        val result = if (mode == 0) {
            repository.updateFollowUp(type, id, text.orEmpty(), "", null)
        } else {
            repository.rejectFollowUp(type, id, text.orEmpty())
        }
        if (result is ApiResult.Success<*>) {
            val message = if (mode == 0) R.string.follow_up_updated else R.string.follow_up_removed
            Toast.makeText(activity, activity.getString(message), Toast.LENGTH_SHORT).show()
            activity.viewModel.loadReminders()
        } else {
            Toast.makeText(activity, result.message ?: "Failed to update follow-up", Toast.LENGTH_LONG).show()
        }
    }
}
