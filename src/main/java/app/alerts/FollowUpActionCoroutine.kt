/*
 * Runs one follow-up change through the activity's agentFeaturesRepository, using the pair's
 * string and number as identifiers. On success it shows a toast and reloads alerts, and on failure
 * it shows the repository's message. It must be called from a coroutine.
 */
package app.alerts

import android.widget.Toast
import com.quadetec.mobilego.R
import com.quadetec.mobilego.presentation.ui.screens.alerts.AlertActivity
import com.quadetec.mobilego.util.Failure
import com.quadetec.mobilego.util.Success
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Alert screens: update a follow-up (mode 0) or remove it (any other mode), then report the outcome.
 */
class FollowUpActionCoroutine(
    private val activity: AlertActivity,
    private val target: Pair<String, Long>,
    private val notes: String?,
    private val mode: Int
) : suspend (CoroutineScope) -> Unit {
    /** The form the Java dialog listener launches: the key as the app's Pair and no completion. */
    constructor(activity: AlertActivity, target: app.pca.result.Pair, notes: String?, completion: Continuation<*>?, mode: Int) :
        this(activity, Pair(target.first as String, target.second as Long), notes, mode)

    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        val followUpRepository = activity.agentFeaturesRepository
        val result = when (mode) {
            // Updating needs non-null notes, or this throws NullPointerException. Removal passes
            // notes through even when they are null.
            0 -> followUpRepository.updateFollowUp(target.first, target.second, notes!!, null, null)
            else -> followUpRepository.removeFollowUp(target.first, target.second, notes)
        }
        // The repository answers with ApiResult; Success and Failure are the older names of its outcomes.
        if (result is Success || result is com.quadetec.mobilego.util.ApiResult.Success<*>) {
            val messageResId = when (mode) {
                0 -> R.string.follow_up_updated
                else -> R.string.follow_up_removed
            }
            Toast.makeText(activity, activity.getString(messageResId), Toast.LENGTH_SHORT).show()
            activity.viewModel.loadAlerts()
        } else if (result is Failure || result is com.quadetec.mobilego.util.ApiResult.Error<*>) {
            // Results that are neither Success nor Failure produce no toast and no reload.
            Toast.makeText(activity, result.message, Toast.LENGTH_LONG).show()
        }
    }
}
