/*
 * Lists groups from EngageHubViewModel and takes part in Hilt injection. Construction prepares an
 * activity-scoped lazy view model and a message adapter built with the group diff callback.
 * Attaching creates the Hilt context wrapper and performs the one-time entry point step.
 * onViewCreated installs the adapter, observes the groups LiveData for the view's lifetime, and
 * requests a load. A lazily created component manager, guarded by a lock, supplies
 * generatedComponent.
 */
package app.engage;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.calllog.MultiActionLambda;
import app.alerts.LifecycleCallbackAdapter;
import app.layout.EngageListBinding;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.presentation.viewmodel.EngageHubViewModel;

import dagger.hilt.android.AndroidEntryPoint;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

@AndroidEntryPoint
public final class EngageGroupsFragment extends Fragment implements GeneratedComponentManagerHolder {
    public final EngageMessageAdapter adapter;
    public ContextWrapper contextWrapper;
    public final Object componentManagerLock;
    public volatile FragmentComponentManager componentManager;
    public boolean contextFixDisabled;
    public boolean injected;
    public final ViewModelLazy viewModel;

    public EngageGroupsFragment() {
        // The same list layout as the conversations screen is handed to Fragment, whose default
        // onCreateView inflates it.
        super(R.layout.fragment_engage_list);
        this.componentManagerLock = new Object();
        this.injected = false;
        KClass kClassOrCreateKotlinClass = Reflection.getOrCreateKotlinClass(EngageHubViewModel.class);
        GroupsActivityViewModelSupplier groupsActivityViewModelSupplier = new GroupsActivityViewModelSupplier(this, 0);
        GroupsActivityViewModelSupplier groupsActivityViewModelSupplier2 = new GroupsActivityViewModelSupplier(this, 1);
        GroupsActivityViewModelSupplier groupsActivityViewModelSupplier3 = new GroupsActivityViewModelSupplier(this, 2);
        // Arguments are the store, factory and extras producers, which are supplier steps 0, 2 and
        // 1. Nothing is resolved until the first getValue in onViewCreated.
        this.viewModel = new ViewModelLazy(kClassOrCreateKotlinClass, groupsActivityViewModelSupplier, groupsActivityViewModelSupplier3, groupsActivityViewModelSupplier2);
        // The adapter is a final field, built once per fragment instance, so a recreated view gets
        // the same adapter and its current list.
        this.adapter = new EngageMessageAdapter(EngageMessageAdapter.GROUP_DIFF, 0);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The wrapper is ensured before the injected check, so a repeated attach still finds it in
        // place.
        ensureContextWrapper();
        if (this.injected) {
            return;
        }
        // Setting the flag first keeps the entry point step to one run, even when both onAttach
        // overloads fire for a single attach.
        this.injected = true;
        ((EngageTabFragmentEntryPoint) generatedComponent()).getClass();
        EngageGroupsFragment engageGroupsFragment = (EngageGroupsFragment) UnsafeCasts.unsafeCast(this);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // If a wrapper already exists, the activity it resolves to must be the one now attaching;
        // otherwise checkState throws with this message.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((EngageTabFragmentEntryPoint) generatedComponent()).getClass();
        EngageGroupsFragment engageGroupsFragment = (EngageGroupsFragment) UnsafeCasts.unsafeCast(this);
    }

    @Override // dagger.hilt.internal.GeneratedComponentManagerHolder
    public final FragmentComponentManager componentManager() {
        // The volatile read avoids locking after the first creation, and the inner check keeps
        // concurrent callers from building two managers.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                try {
                    if (this.componentManager == null) {
                        this.componentManager = new FragmentComponentManager(this);
                    }
                } catch (Throwable th) {
                    throw th;
                }
            }
        }
        return this.componentManager;
    }

    public final void ensureContextWrapper() {
        if (this.contextWrapper == null) {
            // Both values come from the context seen at the first attach and are never recomputed.
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override // dagger.hilt.internal.GeneratedComponentManagerHolder
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override // androidx.fragment.app.Fragment
    public final Context getContext() {
        // A null platform context with the fix enabled gives null; in every other case the Hilt
        // wrapper is returned, creating it if needed.
        if (super.getContext() == null && !this.contextFixDisabled) {
            return null;
        }
        ensureContextWrapper();
        return this.contextWrapper;
    }

    @Override // androidx.fragment.app.Fragment
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Fragment-scoped view models would go through Hilt's wrapped factory, but the groups view
        // model uses the activity's factory from the suppliers.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override // androidx.fragment.app.Fragment
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        // Cloning the inflater around a Hilt wrapper gives views inflated here the fragment's
        // component context.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        EngageListBinding engageListBindingBind = EngageListBinding.bind(view);
        RecyclerView recyclerView = (RecyclerView) engageListBindingBind.recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(this.adapter);
        ((EngageHubViewModel) this.viewModel.getValue()).getGroups().observe(
                getViewLifecycleOwner(),
                new LifecycleCallbackAdapter(new MultiActionLambda(7, this, engageListBindingBind), 17));
        ((EngageHubViewModel) this.viewModel.getValue()).loadGroups();
    }
}
