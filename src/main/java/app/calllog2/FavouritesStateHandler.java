/*
 * One Function1 serves several FavouritesFragment callbacks, picked by kind. Kind 0 dials a tapped
 * contact, and kind 1 draws the favourites list from a loading result. Kind 2 reports a block
 * result, and any other kind reports an unblock success. All branches work on the fragment's
 * binding views and show Snackbars anchored on binding.c.
 */
package app.calllog2;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.data.remote.models.response.ContactResponse;
import com.quadetec.mobilego.presentation.ui.screens.dialer.DialerActivity;
import com.quadetec.mobilego.util.Failure;
import com.quadetec.mobilego.util.Loading;
import com.quadetec.mobilego.util.MessageWithCauseException;
import com.quadetec.mobilego.util.Result;
import com.quadetec.mobilego.util.Success;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import kotlin.NoWhenBranchMatchedException;

public final class FavouritesStateHandler implements Function1 {
    /**
     * Fixed at construction; it picks the branch that invoke runs on every call.
     */
    public final int kind;
    public final FavouritesFragment fragment;

    public FavouritesStateHandler(FavouritesFragment favouritesFragment, int i) {
        this.kind = i;
        this.fragment = favouritesFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            // Handles every kind other than 0, 1 and 2; only a Success shows feedback, and Loading
            // or Failure results are ignored.
            default:
                Result result = (Result) obj;
                if (result instanceof Success) {
                    Snackbar.make((LinearLayout) fragment.binding.getRoot(), R.string.number_unblocked, Snackbar.LENGTH_SHORT).show();
                }
                return Unit.INSTANCE;
            case 2:
                Result result2 = (Result) obj;
                if (result2 instanceof Success) {
                    Snackbar.make((LinearLayout) fragment.binding.getRoot(), R.string.number_blocked, Snackbar.LENGTH_SHORT).show();
                } else if (result2 instanceof Failure || result2 instanceof MessageWithCauseException) {
                    // blockNumber fails with the MessageWithCauseException the contacts screen reads.
                    Snackbar.make((LinearLayout) fragment.binding.getRoot(),
                        result2.message != null ? result2.message
                                : fragment.getString(R.string.error), Snackbar.LENGTH_LONG).show();
                }
                return Unit.INSTANCE;
            case 1:
                Result result3 = (Result) obj;
                // While loading, both the empty/error panel and the list are hidden.
                if (result3 instanceof Loading) {
                    ((LinearLayout) fragment.binding.layoutEmpty).setVisibility(android.view.View.GONE);
                    ((RecyclerView) fragment.binding.recyclerFavourites).setVisibility(android.view.View.GONE);
                } else if (result3 instanceof Success) {
                    Success success = (Success) result3;
                    ((RecyclerView) fragment.binding.recyclerFavourites).setVisibility(android.view.View.VISIBLE);
                    List list = (List) success.value;
                    // A null or empty list shows the empty-state panel with the no-favourites
                    // texts, and the adapter is not given a new list.
                    if (list == null || list.isEmpty()) {
                        ((RecyclerView) fragment.binding.recyclerFavourites).setVisibility(android.view.View.GONE);
                        ((LinearLayout) fragment.binding.layoutEmpty).setVisibility(android.view.View.VISIBLE);
                        ((TextView) fragment.binding.textEmpty).setText(fragment.getString(R.string.no_favourites));
                        ((TextView) fragment.binding.textEmptyDescription).setText(fragment.getString(R.string.no_favourites_description));
                    } else {
                        fragment.adapter.submitList(list);
                        ((LinearLayout) fragment.binding.layoutEmpty).setVisibility(android.view.View.GONE);
                    }
                } else if (result3 instanceof Failure) {
                    ((LinearLayout) fragment.binding.layoutEmpty).setVisibility(android.view.View.VISIBLE);
                    ((RecyclerView) fragment.binding.recyclerFavourites).setVisibility(android.view.View.GONE);
                    ((TextView) fragment.binding.textEmpty).setText(fragment.getString(R.string.error));
                    // The panel text falls back to error_unknown when the message is null, while
                    // the Snackbar below uses a literal fallback.
                    TextView textView = (TextView) fragment.binding.textEmptyDescription;
                    String string = ((Failure) result3).message;
                    if (string == null) {
                        string = fragment.getString(R.string.error_unknown);
                    }
                    textView.setText(string);
                    Snackbar.make((LinearLayout) fragment.binding.getRoot(),
                        ((Failure) result3).message != null ? ((Failure) result3).message
                                : "Failed to load favourites", Snackbar.LENGTH_LONG).show();
                } else {
                    // Any Result that is not Loading, Success or Failure ends in this throw.
                    throw new NoWhenBranchMatchedException();
                }
                return Unit.INSTANCE;
            case 0:
                ContactResponse contact = (ContactResponse) obj;
                // A null contact throws here before its phone is read.
                Intrinsics.checkNotNullParameter(contact, "contact");
                String str = contact.getPhone();
                if (str != null) {
                    FragmentActivity parentActivity = fragment.getActivity();
                    // A call is placed only when the fragment is hosted in a DialerActivity; a
                    // contact with no phone, or any other host, does nothing.
                    DialerActivity dialerActivity = parentActivity instanceof DialerActivity ? (DialerActivity) parentActivity : null;
                    if (dialerActivity != null) {
                        DialerActivity.dialNumber(dialerActivity, str, 2);
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
