/*
 * Serves as both the callback for a multi-permission request and the bottom navigation listener of
 * DialerActivity. Each callback only forwards to the activity's view model or its showFragment.
 */
package app.calllog2

import android.view.MenuItem
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import com.google.android.material.navigation.NavigationBarView
import com.quadetec.mobilego.R
import com.quadetec.mobilego.presentation.ui.screens.dialer.DialerActivity
import com.quadetec.mobilego.util.CallPermissions

class DialerNavigator(private val activity: DialerActivity) : ActivityResultCallback<Map<String, Boolean>>, NavigationBarView.OnItemSelectedListener {
    /**
     * The result map is not read. The decision rests on a fresh call log permission check, and
     * history reloads only while RecentCallsFragment is the current fragment.
     */
    override fun onActivityResult(result: Map<String, Boolean>) {
        if (CallPermissions.hasCallLogPermission(activity)) {
            activity.callViewModel.prefetchRecentCalls()
            if (activity.currentFragment is RecentCallsFragment) {
                activity.callViewModel.getCallHistory()
            }
        } else {
            Toast.makeText(
                activity,
                R.string.call_log_permission_required_message,
                Toast.LENGTH_LONG,
            ).show()
        }
    }
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Returning true makes the bar show the item as selected. Any other id returns false and
        // leaves the selection unchanged.
        return when (item.itemId) {
            R.id.nav_recents -> {
                activity.showFragment(activity.recentsFragment)
                true
            }
            R.id.nav_keypad -> {
                activity.showFragment(activity.dialerFragment)
                true
            }
            R.id.nav_contacts -> {
                activity.showFragment(activity.contactsFragment)
                true
            }
            R.id.nav_favourites -> {
                activity.showFragment(activity.favouritesFragment)
                true
            }
            else -> false
        }
    }
}
