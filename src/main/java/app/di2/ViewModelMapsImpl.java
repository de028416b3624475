/*
 * Holds one provider per view model and gives them to Hilt as a map keyed by fully qualified class
 * name, which Hilt's view model factory uses to find how to build a requested class.
 * ViewModelComponentBuilderImpl.build fills the fields, using group 1 and the same index order as
 * the entries here. No assisted view models are offered.
 */
package app.di2;

import java.util.Collections;
import java.util.Map;

public final class ViewModelMapsImpl extends ViewModelHiltComponent {
    /**
     * Public and non-final so the builder can assign them after construction; each holds a
     * SwitchingProvider whose index matches this field's position in the list, from 0 to 24.
     */
    public SwitchingProvider activitiesViewModelProvider;
    public SwitchingProvider agentProfileViewModelProvider;
    public SwitchingProvider alertsViewModelProvider;
    /**
     * Paired fields like this one and the next cover two classes with the same simple name in
     * different packages.
     */
    public SwitchingProvider mcubeCallViewModelProvider;
    public SwitchingProvider alsatraCallViewModelProvider;
    public SwitchingProvider callbacksViewModelProvider;
    public SwitchingProvider mcubeCampaignViewModelProvider;
    public SwitchingProvider alsatraCampaignViewModelProvider;
    public SwitchingProvider mcubeDashboardViewModelProvider;
    public SwitchingProvider alsatraDashboardViewModelProvider;
    public SwitchingProvider mcubeDeviceViewModelProvider;
    public SwitchingProvider alsatraDeviceViewModelProvider;
    public SwitchingProvider engageChatViewModelProvider;
    public SwitchingProvider engageHubViewModelProvider;
    public SwitchingProvider leadViewModelProvider;
    public SwitchingProvider locationViewModelProvider;
    public SwitchingProvider pcaViewModelProvider;
    public SwitchingProvider remindersViewModelProvider;
    public SwitchingProvider mcubeSessionViewModelProvider;
    public SwitchingProvider alsatraSessionViewModelProvider;
    public SwitchingProvider simViewModelProvider;
    public SwitchingProvider statsHubViewModelProvider;
    public SwitchingProvider taskAnalyticsViewModelProvider;
    public SwitchingProvider taskViewModelProvider;
    public SwitchingProvider teamViewModelProvider;

    @Override
    public final Map getHiltViewModelMap() {
        // 25 matches the number of entries put below; mapBuilder is the map being filled.
        java.util.LinkedHashMap mapBuilder = new java.util.LinkedHashMap(25);
        Map map = mapBuilder;
        // Each key must be the exact class name of its view model, because lookups are made by
        // that string; a renamed or moved class needs its key changed too.
        map.put("com.quadetec.mobilego.presentation.viewmodel.ActivitiesViewModel", activitiesViewModelProvider);
        map.put("com.quadetec.mobilego.presentation.viewmodel.AgentProfileViewModel", agentProfileViewModelProvider);
        map.put("com.quadetec.mobilego.presentation.viewmodel.AlertsViewModel", alertsViewModelProvider);
        // These two keys differ only in package, which is why the map uses full names rather than
        // simple names.
        map.put("com.quadetec.mobilego.presentation.viewmodel.CallViewModel", mcubeCallViewModelProvider);
        map.put("com.alsatra.simcalling.presentation.viewmodel.CallViewModel", alsatraCallViewModelProvider);
        map.put("com.quadetec.mobilego.presentation.viewmodel.CallbacksViewModel", callbacksViewModelProvider);
        map.put("com.quadetec.mobilego.presentation.viewmodel.CampaignViewModel", mcubeCampaignViewModelProvider);
        map.put("com.alsatra.simcalling.presentation.viewmodel.CampaignViewModel", alsatraCampaignViewModelProvider);
        map.put("com.quadetec.mobilego.presentation.viewmodel.DashboardViewModel", mcubeDashboardViewModelProvider);
        map.put("com.alsatra.simcalling.presentation.viewmodel.DashboardViewModel", alsatraDashboardViewModelProvider);
        map.put("com.quadetec.mobilego.presentation.viewmodel.DeviceViewModel", mcubeDeviceViewModelProvider);
        map.put("com.alsatra.simcalling.presentation.viewmodel.DeviceViewModel", alsatraDeviceViewModelProvider);
        map.put("com.quadetec.mobilego.presentation.viewmodel.EngageChatViewModel", engageChatViewModelProvider);
        map.put("com.quadetec.mobilego.presentation.viewmodel.EngageHubViewModel", engageHubViewModelProvider);
        map.put("com.quadetec.mobilego.presentation.viewmodel.LeadViewModel", leadViewModelProvider);
        map.put("com.quadetec.mobilego.presentation.viewmodel.LocationViewModel", locationViewModelProvider);
        map.put("com.quadetec.mobilego.presentation.viewmodel.PcaViewModel", pcaViewModelProvider);
        map.put("com.quadetec.mobilego.presentation.viewmodel.RemindersViewModel", remindersViewModelProvider);
        // Another same-name pair, told apart only by package, just like the CallViewModel,
        // CampaignViewModel, DashboardViewModel and DeviceViewModel pairs above.
        map.put("com.quadetec.mobilego.presentation.viewmodel.SessionViewModel", mcubeSessionViewModelProvider);
        map.put("com.alsatra.simcalling.presentation.viewmodel.SessionViewModel", alsatraSessionViewModelProvider);
        map.put("com.quadetec.mobilego.presentation.viewmodel.SimViewModel", simViewModelProvider);
        map.put("com.quadetec.mobilego.presentation.viewmodel.StatsHubViewModel", statsHubViewModelProvider);
        map.put("com.alsatra.simcalling.presentation.viewmodel.TaskAnalyticsViewModel", taskAnalyticsViewModelProvider);
        map.put("com.alsatra.simcalling.presentation.viewmodel.TaskViewModel", taskViewModelProvider);
        map.put("com.quadetec.mobilego.presentation.viewmodel.TeamViewModel", teamViewModelProvider);
        if (map.isEmpty()) {
            return Collections.EMPTY_MAP;
        }
        // Wrapped so callers cannot add or remove entries, since a put on the result throws
        // UnsupportedOperationException; a new map is built on every call.
        return dagger.internal.LazyClassKeyMap.of(Collections.unmodifiableMap(map));
    }

    @Override
    public final Map getHiltViewModelAssistedMap() {
        // Always empty, so a lookup for an assisted view model finds no entry here.
        return Collections.EMPTY_MAP;
    }
}
