/*
 * Activity-level Hilt component. It keeps the singleton and retained components it was built from
 * and passes them on to the builders it creates for fragment, view and view-model components.
 * getViewModelKeys lists the view-model class names, and getHiltInternalFactoryFactory pairs that
 * list with a fresh view-model builder, so the list must match the view models actually bound.
 * Every call creates new objects; nothing is cached.
 */
package app.di2;

import dagger.internal.SetBuilder;


import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class ActivityCImpl extends ActivityHiltComponent {
    /**
     * A self reference, handed to the fragment builder alongside the two parent components.
     */
    public final ActivityCImpl activityCImpl = this;
    public final ActivityRetainedCImpl activityRetainedCImpl;
    /**
     * This reference is typed ActivityComponentImpl and is passed unchanged to every child builder
     * and to the view-model builder.
     */
    public final ActivityComponentImpl singletonCImpl;
    public final ActivityComponentImpl singletonImpl;

    public ActivityCImpl(ActivityComponentImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl) {
        this.singletonCImpl = singletonCImpl;
        this.singletonImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public final FragmentComponentBuilder fragmentComponentBuilder() {
        // The fragment builder receives all three component references, assigned after
        // construction. It is complete only once all three fields are set.
        FragmentCBuilder logFlushTask = new FragmentCBuilder();
        logFlushTask.singletonCImpl = this.singletonCImpl;
        logFlushTask.activityRetainedCImpl = this.activityRetainedCImpl;
        logFlushTask.activityCImpl = this.activityCImpl;
        return logFlushTask;
    }

    @Override
    public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // A new view-model builder is made on each call from the singleton and retained components
        // only; this activity component is not passed to it.
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelComponentBuilderImpl(this.singletonCImpl, this.activityRetainedCImpl));
    }

    @Override
    public final ViewComponentBuilder viewComponentBuilder() {
        // The view builder is created without any component references.
        return new ViewCBuilder();
    }

    @Override
    public final ViewModelComponentBuilder getViewModelComponentBuilder() {
        // Same construction as in getHiltInternalFactoryFactory, but returned directly; each call
        // gives a separate builder.
        return new ViewModelComponentBuilderImpl(this.singletonCImpl, this.activityRetainedCImpl);
    }

    @Override
    public final java.util.Map getViewModelKeys() {
        // Each key is a fully qualified class name. CallViewModel, CampaignViewModel,
        // DashboardViewModel, DeviceViewModel and SessionViewModel each appear under two package
        // roots, and only the full name keeps them apart.
        SetBuilder keysBuilder = SetBuilder.newSetBuilder(5);
        keysBuilder.add("com.quadetec.mobilego.presentation.viewmodel.ActivitiesViewModel");
        keysBuilder.add("com.quadetec.mobilego.presentation.viewmodel.AgentProfileViewModel");
        keysBuilder.add("com.quadetec.mobilego.presentation.viewmodel.AlertsViewModel");
        keysBuilder.add("com.quadetec.mobilego.presentation.viewmodel.CallViewModel");
        keysBuilder.add("com.alsatra.simcalling.presentation.viewmodel.CallViewModel");
        keysBuilder.add("com.quadetec.mobilego.presentation.viewmodel.CallbacksViewModel");
        keysBuilder.add("com.quadetec.mobilego.presentation.viewmodel.CampaignViewModel");
        keysBuilder.add("com.alsatra.simcalling.presentation.viewmodel.CampaignViewModel");
        keysBuilder.add("com.quadetec.mobilego.presentation.viewmodel.DashboardViewModel");
        keysBuilder.add("com.alsatra.simcalling.presentation.viewmodel.DashboardViewModel");
        keysBuilder.add("com.quadetec.mobilego.presentation.viewmodel.DeviceViewModel");
        keysBuilder.add("com.alsatra.simcalling.presentation.viewmodel.DeviceViewModel");
        keysBuilder.add("com.quadetec.mobilego.presentation.viewmodel.EngageChatViewModel");
        keysBuilder.add("com.quadetec.mobilego.presentation.viewmodel.EngageHubViewModel");
        keysBuilder.add("com.quadetec.mobilego.presentation.viewmodel.LeadViewModel");
        keysBuilder.add("com.quadetec.mobilego.presentation.viewmodel.LocationViewModel");
        keysBuilder.add("com.quadetec.mobilego.presentation.viewmodel.PcaViewModel");
        keysBuilder.add("com.quadetec.mobilego.presentation.viewmodel.RemindersViewModel");
        keysBuilder.add("com.quadetec.mobilego.presentation.viewmodel.SessionViewModel");
        keysBuilder.add("com.alsatra.simcalling.presentation.viewmodel.SessionViewModel");
        keysBuilder.add("com.quadetec.mobilego.presentation.viewmodel.SimViewModel");
        keysBuilder.add("com.quadetec.mobilego.presentation.viewmodel.StatsHubViewModel");
        keysBuilder.add("com.alsatra.simcalling.presentation.viewmodel.TaskAnalyticsViewModel");
        keysBuilder.add("com.alsatra.simcalling.presentation.viewmodel.TaskViewModel");
        keysBuilder.add("com.quadetec.mobilego.presentation.viewmodel.TeamViewModel");
        // The builder's list becomes a read-only set. An empty list gives
        // Collections.EMPTY_SET, and exactly one element gives a singleton. More elements are
        // copied into a HashSet, which also drops duplicates, and then wrapped as unmodifiable.
        return dagger.internal.LazyClassKeyMap.of(((Set<String>) keysBuilder.build()).stream().collect(java.util.stream.Collectors.toMap(k -> k, k -> Boolean.TRUE)));
    }
}
