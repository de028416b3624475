/*
 * Lazy suppliers for EngageTabFragment. Step 0 yields the host activity's view-model store, step 1
 * its default creation extras, and any other step its default factory. All three come from
 * requireActivity, so the view model they produce lives in the activity's store. Calling invoke
 * before the fragment is attached throws IllegalStateException.
 */
package app.engage;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LegacyFragmentActivityViewModelSupplier extends Lambda implements Function0 {
    public final int step;
    public final EngageGroupsFragment fragment;

    public LegacyFragmentActivityViewModelSupplier(EngageGroupsFragment engageTabFragment, int i) {
        super(0);
        this.step = i;
        this.fragment = engageTabFragment;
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
