/*
 * Shows a list of conversations from EngageHubViewModel and wires the fragment into Hilt. The
 * constructor sets up a lazily resolved, activity-scoped view model and a list adapter. Attaching
 * builds the Hilt context wrapper and runs the one-time injection step. onViewCreated attaches the
 * adapter, observes the conversations LiveData against the view's lifecycle, and then asks the
 * view model to load. The component manager is created lazily under a lock and backs
 * generatedComponent, which the attach methods need.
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
import com.quadetec.mobilego.util.UiActionHandler;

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
public final class EngageConversationsFragment extends Fragment implements GeneratedComponentManagerHolder {
    public final EngageListAdapter adapter;
    public ContextWrapper contextWrapper;
    public final Object componentManagerLock;
    public volatile FragmentComponentManager componentManager;
    public boolean contextFixDisabled;
    public boolean injected;
    public final ViewModelLazy viewModel;

    public EngageConversationsFragment() {
        // Passing the layout to the Fragment constructor lets the default onCreateView inflate it,
        // so onViewCreated only binds to the inflated view.
        super(R.layout.fragment_engage_list);
        this.componentManagerLock = new Object();
        this.injected = false;
        KClass kClassOrCreateKotlinClass = Reflection.getOrCreateKotlinClass(EngageHubViewModel.class);
        FragmentActivityViewModelSupplier fragmentActivityViewModelSupplier = new FragmentActivityViewModelSupplier(this, 0);
        FragmentActivityViewModelSupplier fragmentActivityViewModelSupplier2 = new FragmentActivityViewModelSupplier(this, 1);
        FragmentActivityViewModelSupplier fragmentActivityViewModelSupplier3 = new FragmentActivityViewModelSupplier(this, 2);
        // ViewModelLazy takes the store, factory and extras producers in that order, which is why
        // the suppliers for steps 0, 2 and 1 are passed as they are. The view model is resolved on
        // the first getValue, not here.
        this.viewModel = new ViewModelLazy(kClassOrCreateKotlinClass, fragmentActivityViewModelSupplier, fragmentActivityViewModelSupplier3, fragmentActivityViewModelSupplier2);
        this.adapter = new EngageListAdapter(new UiActionHandler(7, this), (byte) 0);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Context context) {
        super.onAttach(context);
        // ensureContextWrapper runs before the injected check, so the wrapper exists even when
        // attach happens a second time.
        ensureContextWrapper();
        if (this.injected) {
            return;
        }
        // The flag is set before the component is fetched. androidx can call both onAttach
        // overloads during one attach, and the flag keeps this step to a single run.
        this.injected = true;
        ((EngageConversationsFragmentEntryPoint) generatedComponent()).getClass();
        EngageConversationsFragment engageConversationsFragment = (EngageConversationsFragment) UnsafeCasts.unsafeCast(this);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // An existing wrapper must belong to the same activity. Attaching to a different activity
        // makes checkState throw an exception with this message.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((EngageConversationsFragmentEntryPoint) generatedComponent()).getClass();
        EngageConversationsFragment engageConversationsFragment = (EngageConversationsFragment) UnsafeCasts.unsafeCast(this);
    }

    @Override // dagger.hilt.internal.GeneratedComponentManagerHolder
    public final FragmentComponentManager componentManager() {
        // Double-checked creation: the volatile field lets callers skip the lock once the manager
        // is set. The second check inside the lock stops two threads from each building a manager.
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
            // The wrapper and the flag are computed once, from the context present at the first
            // attach, and are reused afterwards.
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
        // While the platform context is still null and the fix is enabled, this returns null as
        // the base Fragment would. Otherwise it returns the Hilt wrapper.
        if (super.getContext() == null && !this.contextFixDisabled) {
            return null;
        }
        ensureContextWrapper();
        return this.contextWrapper;
    }

    @Override // androidx.fragment.app.Fragment
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory wraps the default one for view models scoped to this fragment. The
        // conversations view model here is created through the activity's factory instead.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override // androidx.fragment.app.Fragment
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        // The inflater is cloned around a Hilt wrapper, so views inflated for this fragment see
        // its component context.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        EngageListBinding engageListBindingBind = EngageListBinding.bind(view);
        RecyclerView recyclerView = (RecyclerView) engageListBindingBind.recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(this.adapter);
        ((EngageHubViewModel) this.viewModel.getValue()).getConversations().observe(
                getViewLifecycleOwner(),
                new LifecycleCallbackAdapter(new MultiActionLambda(5,
                        this, engageListBindingBind), 17));
        ((EngageHubViewModel) this.viewModel.getValue()).loadConversations();
    }
}
