/*
 * Gives EngageConversationsFragment lazy access to its host activity's view-model store, creation
 * extras and default factory, selected by step 0, step 1 or any other value. Every value comes
 * from requireActivity, so the view model built from them is scoped to the activity rather than
 * the fragment. invoke throws IllegalStateException if it is called while the fragment is not
 * attached.
 */
package app.engage;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FragmentActivityViewModelSupplier extends Lambda implements Function0 {
    public final int step;
    public final EngageConversationsFragment fragment;

    public FragmentActivityViewModelSupplier(EngageConversationsFragment engageConversationsFragment, int i) {
        super(0);
        this.step = i;
        this.fragment = engageConversationsFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.step) {
            case 0:
                ViewModelStore viewModelStore = this.fragment.requireActivity().getViewModelStore();
                Intrinsics.checkNotNullExpressionValue(viewModelStore, "requireActivity().viewModelStore");
                return viewModelStore;
            case 1:
                return this.fragment.requireActivity().getDefaultViewModelCreationExtras();
            default:
                ViewModelProvider.Factory defaultViewModelProviderFactory = this.fragment.requireActivity().getDefaultViewModelProviderFactory();
                Intrinsics.checkNotNullExpressionValue(defaultViewModelProviderFactory, "requireActivity().defaultViewModelProviderFactory");
                return defaultViewModelProviderFactory;
        }
    }
}
