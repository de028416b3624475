/*
 * Activity-retained Hilt component. It keeps the singleton component and exposes the retained
 * lifecycle through a provider set up once in the constructor. It also creates activity component
 * builders that carry both itself and the singleton component.
 */
package app.di2;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;


import javax.inject.Provider;

import dagger.internal.DoubleCheck;

public final class ActivityRetainedCImpl extends ActivityRetainedHiltComponent {
    public final ActivityRetainedCImpl activityRetainedCImpl = this;
    public final Provider lifecycleProvider;
    public final ActivityComponentImpl singletonCImpl;

    public ActivityRetainedCImpl(ActivityComponentImpl singletonCImpl) {
        this.singletonCImpl = singletonCImpl;
        // The provider is passed through DoubleCheck.provider once, here. getActivityRetainedLifecycle always
        // reads from that stored result.
        this.lifecycleProvider = DoubleCheck.provider(new ActivityRetainedLifecycleProvider());
    }

    @Override
    public final ActivityComponentBuilder activityComponentBuilder() {
        return new ActivityCBuilder(this.singletonCImpl, this.activityRetainedCImpl);
    }

    @Override
    public final ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        // A cast is needed because the stored Provider is untyped.
        return (ActivityRetainedLifecycle) this.lifecycleProvider.get();
    }
}
