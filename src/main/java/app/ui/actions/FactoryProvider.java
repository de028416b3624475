/*
 * Supplies the ViewModelProvider.Factory for a fragment's lazily created view model, as the
 * zero-argument factory producer that ViewModelLazy takes beside ViewModelStoreProvider's store and
 * extras producers. The owner comes from the same Lazy those producers share and is resolved only
 * when invoke runs: an owner with a default factory (a Hilt fragment or activity) gives that
 * factory, and any other owner falls back to the fragment's own default factory. ContactsFragment
 * builds it with kind 4 and FavouritesFragment with kind 5; both kinds do the same.
 */
package app.ui.actions;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FactoryProvider extends Lambda implements Function0 {
    /**
     * The fragment the view model belongs to; 4 is the contacts list, 5 the favourites list.
     */
    public final int kind;
    public final Fragment fragment;
    public final Lazy owner;

    public FactoryProvider(int kind, Fragment fragment, Lazy owner) {
        // Arity 0 matches Function0.
        super(0);
        this.kind = kind;
        this.fragment = fragment;
        this.owner = owner;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        ViewModelStoreOwner storeOwner = (ViewModelStoreOwner) this.owner.getValue();
        if (storeOwner instanceof HasDefaultViewModelProviderFactory) {
            return ((HasDefaultViewModelProviderFactory) storeOwner).getDefaultViewModelProviderFactory();
        }
        return this.fragment.getDefaultViewModelProviderFactory();
    }
}
