/*
 * Lazy view-model suppliers for EngageGroupsFragment, chosen by step: 0 returns the host
 * activity's store, 1 its default creation extras, and anything else its default factory. Reading
 * them from requireActivity scopes the groups view model to the activity. It is therefore the same
 * EngageHubViewModel instance EngageConversationsFragment gets when both sit in one activity.
 * invoke throws IllegalStateException while the fragment is detached.
 */
package app.engage;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class GroupsActivityViewModelSupplier extends Lambda implements Function0 {
    public final int step;
    public final EngageGroupsFragment fragment;

    public GroupsActivityViewModelSupplier(EngageGroupsFragment engageGroupsFragment, int i) {
        super(0);
        this.step = i;
        this.fragment = engageGroupsFragment;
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
