/*
 * One no-argument callback class for several owners, told apart by kind: kind 3 builds the fused
 * location client for a LocationTracker, kind 7 reloads the contacts list of a ContactsFragment
 * after a contact-menu action, and kind 8 reloads the favourites of a FavouritesFragment.
 */
package app.ui.menu;

import app.calllog2.ContactsFragment;
import app.calllog2.FavouritesFragment;

import com.google.android.gms.location.LocationServices;
import com.quadetec.mobilego.util.LocationTracker;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ContactMenuCallback implements Function0 {
    public final int kind;
    public final Object target;

    public ContactMenuCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 3:
                return LocationServices.getFusedLocationProviderClient(((LocationTracker) this.target).context);
            case 7:
                ((ContactsFragment) this.target).getViewModel().getContacts(null);
                return Unit.INSTANCE;
            default:
                ((FavouritesFragment) this.target).getViewModel().loadFavourites();
                return Unit.INSTANCE;
        }
    }
}
