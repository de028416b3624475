/*
 * Builder Hilt uses to create the component of one fragment. ActivityCImpl creates it and then
 * assigns the three parent components; Hilt hands it the fragment, and build checks that the
 * fragment was set and returns a new ViewWithFragmentCImpl, the fragment-level component, over the
 * singleton, retained and activity components.
 */
package app.di2;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.internal.Preconditions;

public final class FragmentCBuilder implements FragmentComponentBuilder {
    /**
     * The three parents are assigned by ActivityCImpl right after construction.
     */
    public ActivityComponentImpl singletonCImpl;
    public ActivityRetainedCImpl activityRetainedCImpl;
    public ActivityCImpl activityCImpl;
    public Fragment fragment;

    public FragmentCBuilder() {
    }

    @Override
    public final FragmentComponentBuilder fragment(Fragment fragment) {
        this.fragment = (Fragment) Preconditions.checkNotNull(fragment);
        return this;
    }

    @Override
    public final FragmentComponent build() {
        Preconditions.checkBuilderRequirement(this.fragment, Fragment.class);
        return new ViewWithFragmentCImpl(this.singletonCImpl, this.activityRetainedCImpl, this.activityCImpl);
    }
}
