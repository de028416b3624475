/*
 * Provider whose get asks the Hilt lifecycle-module factory for the activity-retained lifecycle.
 * It holds no state, so the retained component can create and wrap it freely.
 */
package app.di2;

import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;

import javax.inject.Provider;

public final class ActivityRetainedLifecycleProvider implements Provider {
    public ActivityRetainedLifecycleProvider() {
    }

    @Override // javax.inject.Provider
    public final Object get() {
        return ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
    }
}
