/*
 * Builder Hilt uses to create the component of a view, for views hosted directly in an activity
 * and for views inside a fragment alike. No view in the app injects members, so the component it
 * builds, ViewComponentImpl, carries no bindings; build still checks that the view was set, as
 * Hilt's contract asks.
 */
package app.di2;

import android.view.View;

import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.internal.Preconditions;

public final class ViewCBuilder implements ViewComponentBuilder, ViewWithFragmentComponentBuilder {
    public View view;

    public ViewCBuilder() {
    }

    @Override
    public final ViewCBuilder view(View view) {
        this.view = (View) Preconditions.checkNotNull(view);
        return this;
    }

    @Override
    public final ViewComponentImpl build() {
        Preconditions.checkBuilderRequirement(this.view, View.class);
        return new ViewComponentImpl();
    }
}
