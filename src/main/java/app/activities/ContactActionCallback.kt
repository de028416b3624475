/*
 * Dispatches a two-argument call to one of five actions, chosen by the kind fixed at construction,
 * and casts target and both arguments to the types that action needs. Kind 0 opens a recording
 * player dialog on an ActivityDetailActivity. Kinds 1 and 2 start a break through the session view
 * model of a BreakManagementActivity or a DashboardActivity. Kind 3 and every other value show the
 * contact menu for a ContactsFragment or a FavouritesFragment. Every branch returns Unit.
 */
package app.activities

import android.view.View
import app.calls.util.CallHelpers
import app.calllog2.ContactsFragment
import app.calllog2.FavouritesFragment
import app.ui.dialogs.RecordingPlayerDialog
import app.ui.menu.ContactMenuCallback
import com.quadetec.mobilego.R
import com.quadetec.mobilego.data.remote.models.response.ContactResponse
import com.quadetec.mobilego.presentation.ui.screens.activities.ActivityDetailActivity
import com.quadetec.mobilego.presentation.ui.screens.breaks.BreakManagementActivity
import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity
import com.quadetec.mobilego.presentation.ui.screens.dialer.RecordingPlayerEntryPoint
import dagger.hilt.android.EntryPointAccessors

// Two-argument callback whose behaviour is selected by kind
class ContactActionCallback(
    val kind: Int,
    val target: Any
) : (Any?, Any?) -> Any? {

    /**
     * Nothing checks that kind matches target, so a target or argument of the wrong type throws
     * ClassCastException at the first cast in the branch, before any action runs.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        when (kind) {
            0 -> {
                val activity = target as ActivityDetailActivity
                val url = first as String
                // The label may be null, and then the play_recording string resource is used in
                // its place.
                var s1 = second as String?
                if (s1 == null) {
                    s1 = activity.getString(R.string.play_recording)
                }
                var s2: String? = null
                // Reading the server URL is best effort: any exception leaves s2 null, and the
                // dialog still opens.
                try {
                    val applicationContext = activity.applicationContext
                    s2 = EntryPointAccessors.fromApplication(
                            applicationContext,
                            RecordingPlayerEntryPoint::class.java
                        ).appPreferences().getServerUrl().trimEnd(
                        '/'
                    )
                } catch (e: Exception) {
                }
                RecordingPlayerDialog.newInstance(url, s1, s2)
                    .show(activity.supportFragmentManager, "RecordingPlayerDialog")
                return Unit
            }
            1 -> {
                val activity = target as BreakManagementActivity
                // Both casts are to non-null String, so a null break type or reason throws here
                // and breakIn is never reached.
                val breakType = first as String
                val reason = second as String
                activity.sessionViewModel.breakIn(breakType, reason)
                return Unit
            }
            2 -> {
                // This does the same as kind 1; only the type of the host activity differs.
                val activity = target as DashboardActivity
                val breakType = first as String
                val reason = second as String
                activity.sessionViewModel.breakIn(breakType, reason)
                return Unit
            }
            3 -> {
                val fragment = target as ContactsFragment
                val response = first as ContactResponse
                val view = second as View
                // The nested ContactMenuCallback is built with kind 7 and this fragment, while the
                // favourites branch uses kind 8.
                CallHelpers.showContactMenu(
                    fragment, view, response, fragment.viewModel, ContactMenuCallback(7, fragment)
                )
                return Unit
            }
            else -> {
                // Kind 4 and any value outside 0 to 3 reach this branch, so an unexpected kind is
                // handled as the favourites case.
                val fragment = target as FavouritesFragment
                val response = first as ContactResponse
                val view = second as View
                CallHelpers.showContactMenu(
                    fragment, view, response, fragment.viewModel, ContactMenuCallback(8, fragment)
                )
                return Unit
            }
        }
    }
}
