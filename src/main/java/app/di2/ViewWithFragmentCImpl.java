/*
 * Component for views inside fragments. It keeps the singleton and activity components and builds
 * its child builder with no references. It takes its view-model factory from the activity
 * component, so views and their activity share the same keys and builder setup.
 */
package app.di2;


import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public final class ViewWithFragmentCImpl extends FragmentHiltComponent {
    public final ActivityCImpl activityCImpl;
    public final ActivityComponentImpl singletonCImpl;
    public final ActivityComponentImpl singletonImpl;

    public ViewWithFragmentCImpl(ActivityComponentImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
        this.singletonCImpl = singletonCImpl;
        this.singletonImpl = singletonCImpl;
        this.activityCImpl = activityCImpl;
    }

    public final ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
        return new ViewCBuilder();
    }

    public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Delegates instead of building its own, so any change to the activity's view-model keys
        // applies here too.
        return this.activityCImpl.getHiltInternalFactoryFactory();
    }
}
