/*
 * Base fragment that wires Hilt into RecentCallsFragment. It lazily builds a
 * FragmentComponentManager, wraps the fragment's context and layout inflater with Hilt context
 * wrappers, and fills the subclass's fields when the fragment attaches. onAttach creates the
 * context wrapper first and then injects, so the wrapper exists before any field is read from the
 * component's singletonImpl. getContext, onGetLayoutInflater and
 * getDefaultViewModelProviderFactory also route through Hilt helpers.
 */
package app.calllog2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.calllog.PcaRepository;
import app.calllog.SimCallingClient;
import app.di2.ActivityComponentImpl;
import app.di2.ViewWithFragmentCImpl;
import app.prefs2.AppPreferences;
import app.recording.CallRecorder;
import com.quadetec.mobilego.util.DialerConfigSyncManager;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class InjectableFragment extends Fragment implements GeneratedComponentManagerHolder {
    /**
     * Created once by ensureContextWrapper and reused afterwards; onAttach compares its activity
     * with the new one to detect attachment to a different activity.
     */
    public ContextWrapper contextWrapper;
    /**
     * Marked volatile so the double-checked creation in componentManager() publishes a fully built
     * manager to other threads.
     */
    public volatile FragmentComponentManager componentManager;
    /**
     * Dedicated lock used only for creating componentManager.
     */
    public final Object componentLock = new Object();
    /**
     * Copied from FragmentGetContextFix when the wrapper is made; it decides whether getContext
     * may return the wrapper after the base context is gone.
     */
    public boolean contextFixDisabled;
    /**
     * Set before the fields are filled, so a second onAttach does not inject again.
     */
    public boolean injected = false;

    @Override // dagger.hilt.internal.GeneratedComponentManagerHolder
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override // dagger.hilt.internal.GeneratedComponentManagerHolder
    public final FragmentComponentManager componentManager() {
        // The first check, made without locking, avoids synchronizing on every call; the second
        // check inside the lock stops two threads from both creating a manager.
        if (this.componentManager == null) {
            Object obj = this.componentLock;
            synchronized (obj) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper2 = this.contextWrapper;
        boolean z = false;
        // Passes on the first attach or when the existing wrapper belongs to this same activity;
        // attaching to a different activity fails the checkState below.
        if (contextWrapper2 == null || FragmentComponentManager.findActivity(contextWrapper2) == activity) {
            z = true;
        }
        Preconditions.checkState(z, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        inject();
    }

    /**
     * Both onAttach overloads run the same wrapper-then-inject steps; the injected flag keeps a
     * second pass from reassigning fields.
     */
    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        inject();
    }

    public final void ensureContextWrapper() {
        if (this.contextWrapper == null) {
            // Wraps the base context from super rather than calling this class's getContext, which
            // would call back into this method while the wrapper is still null.
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final Context getContext() {
        // Returns null while there is no base context unless the fix is disabled; in that case the
        // saved wrapper is returned even without a base context.
        if (super.getContext() == null && !this.contextFixDisabled) {
            return null;
        }
        ensureContextWrapper();
        return this.contextWrapper;
    }

    @Override // androidx.fragment.app.Fragment
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // The inflater is cloned with a Hilt context wrapper so that views inflated for this
        // fragment can reach the fragment's component.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    /**
     * Works only when this object is a RecentCallsFragment; the explicit cast below throws
     * ClassCastException for any other subclass.
     */
    public final void inject() {
        if (!this.injected) {
            this.injected = true;
            FragmentInjector fragmentInjector = (FragmentInjector) generatedComponent();
            RecentCallsFragment recentCallsFragment = (RecentCallsFragment) UnsafeCasts.unsafeCast(this);
            // The component is treated as ViewWithFragmentCImpl to reach singletonImpl. Five
            // fields are filled, and some names do not match their types: callLogFormatter
            // receives the PcaRepository and phoneNumberFormatter the SimCallingClient.
            ActivityComponentImpl singletonCImpl = ((ViewWithFragmentCImpl) fragmentInjector).singletonImpl;
            recentCallsFragment.callRecordingService = (CallRecorder) singletonCImpl.callRecorder.get();
            recentCallsFragment.callLogFormatter = (PcaRepository) singletonCImpl.pcaRepository.get();
            recentCallsFragment.phoneNumberFormatter = (SimCallingClient) singletonCImpl.simCallingClient.get();
            recentCallsFragment.appPreferences = (AppPreferences) singletonCImpl.appPreferences.get();
            recentCallsFragment.dialerConfigSync = (DialerConfigSyncManager) singletonCImpl.dialerConfigSync.get();
        }
    }

    /**
     * Passes the superclass factory to Hilt's getFragmentFactory and returns whatever factory that
     * helper builds.
     */
    @Override // androidx.fragment.app.Fragment
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
