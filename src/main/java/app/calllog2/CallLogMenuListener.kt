/*
 * Maps each popup-menu choice on a call-log row to an action on the owning RecentCallsFragment or
 * its callViewModel, always acting on the one CallLogResponse given at construction. The favorites
 * set is shared with the caller and changed in place, then handed back through saveFavoritePhones
 * so the saved copy matches the one in memory. Handled ids return true to consume the click, and
 * any unknown id returns false to report it as unhandled.
 */
package app.calllog2

import android.view.MenuItem
import android.widget.PopupMenu
import com.google.android.material.snackbar.Snackbar
import com.quadetec.mobilego.R
import com.quadetec.mobilego.data.remote.models.response.CallLogResponse

class CallLogMenuListener(
    private val fragment: RecentCallsFragment,
    private val callLog: CallLogResponse,
    private val favorites: MutableSet<String>
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_view_call_history -> {
                fragment.openContactHistory(callLog)
                true
            }

            R.id.action_view_pca -> {
                fragment.startPcaCall(callLog)
                true
            }

            R.id.action_view_engage -> {
                fragment.startEngageCheck(callLog)
                true
            }

            R.id.action_unblock -> {
                // Unblock uses the phone number and delete uses the log id, and neither asks for
                // the history again here.
                fragment.callViewModel.unblockNumber(callLog.phoneNumber)
                true
            }

            R.id.action_delete_log -> {
                fragment.callViewModel.deleteCallLog(callLog.id)
                true
            }

            // Adding a number already in the set leaves the set unchanged, but the save and the
            // snackbar still run.
            R.id.action_add_favorite -> {
                favorites.add(callLog.phoneNumber)
                fragment.saveFavoritePhones(favorites)
                Snackbar.make(
                    fragment.binding.root,
                    fragment.getString(R.string.add_to_favorites),
                    Snackbar.LENGTH_SHORT
                ).show()
                true
            }

            // Removing a number that is not in the set changes nothing, yet it is still saved and
            // the snackbar still shows.
            R.id.action_remove_favorite -> {
                favorites.remove(callLog.phoneNumber)
                fragment.saveFavoritePhones(favorites)
                Snackbar.make(
                    fragment.binding.root,
                    fragment.getString(R.string.remove_from_favorites),
                    Snackbar.LENGTH_SHORT
                ).show()
                true
            }

            // After the personal flag changes, the history is requested again so the list can show
            // the new status.
            R.id.action_mark_personal -> {
                fragment.callViewModel.updateCallPersonalStatus(callLog.id, true)
                fragment.callViewModel.getCallHistory()
                true
            }

            // This works like the personal case with the flag set to false, and it also shows a
            // snackbar before the history is requested.
            R.id.action_mark_official -> {
                fragment.callViewModel.updateCallPersonalStatus(callLog.id, false)
                Snackbar.make(
                    fragment.binding.root,
                    fragment.getString(R.string.make_it_public),
                    Snackbar.LENGTH_SHORT
                ).show()
                fragment.callViewModel.getCallHistory()
                true
            }

            R.id.action_add_to_contact -> {
                fragment.saveContact(callLog)
                true
            }

            else -> false
        }
    }
}
