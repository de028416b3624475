/*
 * Runs after the contact menu changed a contact (edit, favourite, block): kind 7 reloads the
 * contacts list of a ContactsFragment and kind 8, like any other kind, the favourites of a
 * FavouritesFragment. The target must match its kind, or the cast throws.
 */
package app.ui.menu

import app.calllog2.ContactsFragment
import app.calllog2.FavouritesFragment

class ContactMenuCallback(val kind: Int, val target: Any) : () -> Unit {
    override fun invoke() {
        when (kind) {
            7 -> (target as ContactsFragment).viewModel.getContacts(null)
            else -> (target as FavouritesFragment).viewModel.getFavourites()
        }
    }
}
