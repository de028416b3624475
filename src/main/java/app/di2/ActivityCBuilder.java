/*
 * Builder Hilt uses to create the component of one activity. ActivityRetainedCImpl makes it with
 * the singleton and retained components; Hilt hands it the activity, and build checks that the
 * activity was set and returns a new ActivityCImpl over the two parent components.
 */
package app.di2;

import android.app.Activity;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.internal.Preconditions;

public final class ActivityCBuilder implements ActivityComponentBuilder {
    public final ActivityComponentImpl singletonCImpl;
    public final ActivityRetainedCImpl activityRetainedCImpl;
    public Activity activity;

    public ActivityCBuilder(ActivityComponentImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public final ActivityComponentBuilder activity(Activity activity) {
        this.activity = (Activity) Preconditions.checkNotNull(activity);
        return this;
    }

    @Override
    public final ActivityComponent build() {
        Preconditions.checkBuilderRequirement(this.activity, Activity.class);
        return new ActivityCImpl(this.singletonCImpl, this.activityRetainedCImpl);
    }
}
