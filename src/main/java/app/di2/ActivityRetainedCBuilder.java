/*
 * Builder Hilt uses to create the activity-retained component, one per activity that survives
 * configuration changes. It keeps the singleton component it was made from and the saved-state
 * holder Hilt hands it; build checks that the holder was set and returns a new
 * ActivityRetainedCImpl over the singleton component.
 */
package app.di2;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.internal.Preconditions;

public final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    public final ActivityComponentImpl singletonCImpl;
    /**
     * Stays null until savedStateHandleHolder is called; build refuses to run without it.
     */
    public SavedStateHandleHolder savedStateHandleHolder;

    public ActivityRetainedCBuilder(ActivityComponentImpl singletonCImpl) {
        this.singletonCImpl = singletonCImpl;
    }

    @Override
    public final ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
        this.savedStateHandleHolder = (SavedStateHandleHolder) Preconditions.checkNotNull(holder);
        return this;
    }

    @Override
    public final ActivityRetainedComponent build() {
        Preconditions.checkBuilderRequirement(this.savedStateHandleHolder, SavedStateHandleHolder.class);
        return new ActivityRetainedCImpl(this.singletonCImpl);
    }
}
