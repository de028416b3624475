/*
 * Callbacks of the activities screen: a pull-to-refresh on the list, and the result of a screen
 * started from it (a disposition or a call), both reload the activities list.
 */
package app.activities

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.quadetec.mobilego.presentation.ui.screens.activities.ActivitiesActivity
import com.quadetec.mobilego.presentation.viewmodel.ActivitiesViewModel

class CampaignGraceListener(val activity: ActivitiesActivity) : ActivityResultCallback<ActivityResult>, SwipeRefreshLayout.OnRefreshListener {

    // The provider hands back the activity's own view model instance (same store, same key).
    private fun reload() {
        ViewModelProvider(activity)[ActivitiesViewModel::class.java].loadActivities()
    }

    override fun onActivityResult(result: ActivityResult) {
        reload()
    }

    // The list observer clears the refreshing indicator when the new list arrives.
    override fun onRefresh() {
        reload()
    }
}
