/*
 * Handles two-argument callbacks from the recent calls list for RecentCallsFragment, chosen by
 * type. Type 0 builds and shows the overflow popup for a call entry, type 1 does nothing, and any
 * other value plays the entry's recording in the given row binding. The popup case reads favorites
 * from shared preferences and feature flags from the fragment's preferences. It shows or hides
 * each menu item to match the entry, then passes the favorites set to CallLogMenuListener, which
 * handles the chosen item.
 */
package app.calllog2;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.data.remote.models.response.CallLogResponse;
import com.quadetec.mobilego.util.PhoneUtils;

import app.binding.CallItemBinding;

import java.util.LinkedHashSet;
import java.util.Set;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptySet;

public final class CallLogActionHandler2 implements Function2 {

    public final int type;
    public final RecentCallsFragment fragment;

    public CallLogActionHandler2(RecentCallsFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (type) {
            case 0:
                CallLogResponse callLog = (CallLogResponse) obj;
                View anchor = (View) obj2;
                RecentCallsFragment recentCallsFragment = fragment;
                PopupMenu popup = new PopupMenu(recentCallsFragment.requireContext(), anchor);
                popup.getMenuInflater().inflate(R.menu.menu_recent_call_expand_actions, popup.getMenu());
                // Favorite numbers are stored in the "recent_calls_favorites" preferences under
                // the "favorite_phones" key, opened with mode 0.
                Set<String> favorites = recentCallsFragment.requireContext().getSharedPreferences("recent_calls_favorites", 0).getStringSet("favorite_phones", EmptySet.INSTANCE);
                // A null set is replaced by an empty LinkedHashSet, so the contains check below
                // never sees null.
                Set<String> favList = favorites != null ? CollectionsKt.toMutableSet(favorites) : new LinkedHashSet<>();
                Context menuContext = recentCallsFragment.requireContext();
                Menu menu = popup.getMenu();
                boolean isPcaEnabled = recentCallsFragment.getAppPreferences().isFeatureEnabled("pca");
                boolean isEngageEnabled = recentCallsFragment.getAppPreferences().isFeatureEnabled("engage");
                // Favorite membership is matched on the exact phone number string, so the same
                // number stored in a different format counts as not a favorite.
                boolean isFav = favList.contains(callLog.getPhoneNumber());
                String pNum = callLog.getPhoneNumber();
                String lookup = PhoneUtils.lookupCallerName(menuContext, pNum);
                // "Add to contact" is offered when lookupCallerName returns null or when StringsKt.isBlank
                // holds for its result.
                boolean isContactNameBlank = lookup == null || StringsKt.isBlank(lookup);

                // Each findItem result is null-checked, so a menu resource that lacks one of these
                // ids still shows the remaining items.
                MenuItem v1 = menu.findItem(R.id.action_view_pca);
                if (v1 != null) v1.setVisible(isPcaEnabled);
                MenuItem v2 = menu.findItem(R.id.action_view_engage);
                if (v2 != null) v2.setVisible(isEngageEnabled);
                MenuItem v3 = menu.findItem(R.id.action_unblock);
                if (v3 != null) v3.setVisible(callLog.isBlocked());
                MenuItem v4 = menu.findItem(R.id.action_add_favorite);
                if (v4 != null) v4.setVisible(!isFav);
                MenuItem v5 = menu.findItem(R.id.action_remove_favorite);
                if (v5 != null) v5.setVisible(isFav);
                MenuItem v6 = menu.findItem(R.id.action_delete_log);
                // "Delete" is offered only for entries with a positive id whose source is
                // app_dialer or mobile. An id of 0, or any other source, hides it.
                if (v6 != null) v6.setVisible(callLog.getId() > 0 && ("app_dialer".equals(callLog.getSource()) || "mobile".equals(callLog.getSource())));
                MenuItem v7 = menu.findItem(R.id.action_add_to_contact);
                if (v7 != null) v7.setVisible(isContactNameBlank);
                MenuItem v8 = menu.findItem(R.id.action_mark_personal);
                if (v8 != null) v8.setVisible(!callLog.isPersonal());
                MenuItem v9 = menu.findItem(R.id.action_mark_official);
                // Personal entries show the mark-official item, retitled with the make_it_public
                // string; other entries hide it, the reverse of action_mark_personal.
                if (callLog.isPersonal()) {
                    if (v9 != null) v9.setVisible(true);
                    if (v9 != null) v9.setTitle(menuContext.getString(R.string.make_it_public));
                } else if (v9 != null) {
                    v9.setVisible(false);
                }
                // CallLogMenuListener receives the same favList that decided which favorite items
                // are visible.
                popup.setOnMenuItemClickListener(new CallLogMenuListener(recentCallsFragment, callLog, favList));
                popup.show();
                break;
            case 1:
                // Nothing to do for this callback
                break;
            default:
                CallLogResponse callLog2 = (CallLogResponse) obj;
                CallItemBinding binding = (CallItemBinding) obj2;
                // Every type other than 0 and 1 reaches this branch, so obj must be a
                // CallLogResponse and obj2 a CallItemBinding, or the casts fail.
                fragment.playRecording(callLog2, binding);
                break;
        }
        return Unit.INSTANCE;
    }
}
