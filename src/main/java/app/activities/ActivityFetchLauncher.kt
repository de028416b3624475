/*
 * Starts ActivityFetchTask for the activity detail screen on the screen's lifecycle scope, so the
 * server's activities for the contact's phone replace the ones the screen was opened with; the
 * fetch ends with the screen.
 */
package app.activities

import androidx.lifecycle.lifecycleScope
import app.ui.handlers.FieldMapper
import com.quadetec.mobilego.data.remote.models.response.ActivityItem
import com.quadetec.mobilego.presentation.ui.screens.activities.ActivityDetailActivity
import com.quadetec.mobilego.util.ActivityFilterOptions
import kotlinx.coroutines.launch

fun fetchServerActivities(
    activity: ActivityDetailActivity,
    items: List<ActivityItem>,
    phone: String,
    callbacks: ContactActionCallback,
    helper: FieldMapper,
) {
    activity.lifecycleScope.launch {
        ActivityFetchTask(ArrayList(items), activity, phone, callbacks, ActivityFilterOptions(), helper, phone).fetch()
    }
}
