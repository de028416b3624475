/*
 * Handles clicks in the contacts toolbar popup menu. Only action_refresh_contacts is acted on: it
 * asks the fragment's view model to invalidate its contacts and reload them.
 */
package app.calllog2;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.quadetec.mobilego.R;

public final class RefreshMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final ContactsFragment fragment;

    public RefreshMenuListener(ContactsFragment contactsFragment) {
        this.fragment = contactsFragment;
    }

    @Override // android.widget.PopupMenu.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() != R.id.action_refresh_contacts) {
            // Returning false for any other item leaves it unhandled, so other handlers can
            // process it.
            return false;
        }
        this.fragment.getViewModel().invalidateContactsAndReload();
        return true;
    }
}
