/*
 * Collects the SavedStateHandle and ViewModelLifecycle that Hilt supplies for a view model, then
 * builds a ViewModelMapsImpl holding 25 providers. Each provider builds one view model from the
 * activity component. Hilt calls the two setters and then build, and each build returns a new maps
 * object with new providers.
 */
package app.di2;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

import java.util.Objects;
import dagger.internal.Preconditions;

public final class ViewModelComponentBuilderImpl implements ViewModelComponentBuilder {
    /**
     * Every provider created in build shares this component, so all view models from one builder
     * draw their dependencies from the same activity graph.
     */
    public final ActivityComponentImpl component;
    /**
     * Stays null until savedStateHandle is called.
     */
    public SavedStateHandle savedStateHandle;
    public ViewModelLifecycle viewModelLifecycle;

    public ViewModelComponentBuilderImpl(ActivityComponentImpl component, ActivityRetainedCImpl retained) {
        this.component = component;
    }

    @Override
    public final ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
        // Rejects null at once with a NullPointerException, so a missing handle fails at the
        // setter rather than later.
        Objects.requireNonNull(handle);
        savedStateHandle = handle;
        return this;
    }

    @Override
    public final ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
        // Same null rule as the handle setter.
        Objects.requireNonNull(lifecycle);
        viewModelLifecycle = lifecycle;
        return this;
    }

    @Override
    public final ViewModelComponent build() {
        Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
        Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
        // A fresh maps object per build; all its fields are filled before it is returned, so
        // getHiltViewModelMap on it sees all 25.
        ViewModelMapsImpl maps = new ViewModelMapsImpl();
        // The second argument is the index and the third the group, so index n with group 1 builds
        // the view model in case n of SwitchingProvider's non-zero branch; for example,
        // (component, 3, 1) builds the seven-argument CallViewModel. Each field must get the index
        // of its own class, or the map would hand out the wrong view model.
        maps.activitiesViewModelProvider = new SwitchingProvider(component, 0, 1);
        maps.agentProfileViewModelProvider = new SwitchingProvider(component, 1, 1);
        maps.alertsViewModelProvider = new SwitchingProvider(component, 2, 1);
        maps.mcubeCallViewModelProvider = new SwitchingProvider(component, 3, 1);
        maps.alsatraCallViewModelProvider = new SwitchingProvider(component, 4, 1);
        maps.callbacksViewModelProvider = new SwitchingProvider(component, 5, 1);
        maps.mcubeCampaignViewModelProvider = new SwitchingProvider(component, 6, 1);
        maps.alsatraCampaignViewModelProvider = new SwitchingProvider(component, 7, 1);
        maps.mcubeDashboardViewModelProvider = new SwitchingProvider(component, 8, 1);
        maps.alsatraDashboardViewModelProvider = new SwitchingProvider(component, 9, 1);
        maps.mcubeDeviceViewModelProvider = new SwitchingProvider(component, 10, 1);
        maps.alsatraDeviceViewModelProvider = new SwitchingProvider(component, 11, 1);
        maps.engageChatViewModelProvider = new SwitchingProvider(component, 12, 1);
        maps.engageHubViewModelProvider = new SwitchingProvider(component, 13, 1);
        maps.leadViewModelProvider = new SwitchingProvider(component, 14, 1);
        maps.locationViewModelProvider = new SwitchingProvider(component, 15, 1);
        maps.pcaViewModelProvider = new SwitchingProvider(component, 16, 1);
        maps.remindersViewModelProvider = new SwitchingProvider(component, 17, 1);
        maps.mcubeSessionViewModelProvider = new SwitchingProvider(component, 18, 1);
        maps.alsatraSessionViewModelProvider = new SwitchingProvider(component, 19, 1);
        maps.simViewModelProvider = new SwitchingProvider(component, 20, 1);
        maps.statsHubViewModelProvider = new SwitchingProvider(component, 21, 1);
        maps.taskAnalyticsViewModelProvider = new SwitchingProvider(component, 22, 1);
        maps.taskViewModelProvider = new SwitchingProvider(component, 23, 1);
        maps.teamViewModelProvider = new SwitchingProvider(component, 24, 1);
        return maps;
    }
}
