/*
 * Single activity-scoped component type that joins every activity entry point of the app with
 * Hilt's ActivityComponent, so whatever implements this type satisfies all of them at once. The
 * extra Hilt interfaces link the activity level to its neighbours. The default view-model factory
 * entry points serve activity view models. The fragment and view builder entry points let
 * fragments and views hosted in an activity build their own child components from it.
 */
package app.di2;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;

import app.activities.ActivityDetailEntryPoint;
import app.activities.ActivityEntryPoint;
import app.alerts.AlertActivityEntryPoint;
import app.auth.ui.ForgotPasswordEntryPoint;
import app.auth.ui.LoginEntryPoint;
import app.auth.ui.RegisterDeviceEntryPoint;
import app.breaks.BreakManagementEntryPoint;
import app.breaks.BreaksListEntryPoint;
import app.breaks.DailyPunchEntryPoint;
import app.callbacks.CallbacksEntryPoint;
import app.callqueue.CallQueueEntryPoint;
import app.callqueue.CallerIdOverlayEntryPoint;
import app.callqueue.DispositionActivityEntryPoint;
import app.callqueue.HubEntryPoint;
import app.callqueue.OutboundRequestConfigEntryPoint;
import app.callqueue.OutboundRequestEntryPoint;
import app.callqueue.PendingDispositionsEntryPoint;
import app.calllog2.ContactCallHistoryEntryPoint;
import app.calllog2.DialerActivityEntryPoint;
import app.calls.listeners.ActiveCallEntryPoint;
import app.calls.listeners.IncomingCallEntryPoint;
import app.dashboard2.DashboardEntryPoint;
import app.engage.EngageChatActivityEntryPoint;
import app.engage.EngageHubEntryPoint;
import app.injection.TeamActivityEntryPoint;
import app.leads.LeadManageEntryPoint;
import app.leads.LeadsEntryPoint;
import app.location.Hilt_LocationActivity_LocationEntryPoint;
import app.solletor.OfflineMeetingEntryPoint;
import app.solletor.SolleTorListEntryPoint;
import app.onboarding.OnboardingEntryPoint;
import app.pca.ui.PcaDetailEntryPoint;
import app.pca.ui.PcaHubEntryPoint;
import app.profile.ui.ProfileEntryPoint;
import app.recording.ui.RecordingsListEntryPoint;
import app.recording.ui.SettingsActivityEntryPoint;
import app.recording.ui.SupportDiagnosticsEntryPoint;
import app.weldeto.CampaignLeadsEntryPoint;
import app.weldeto.CampaignListEntryPoint;
import app.weldeto.CampaignQueueDetailEntryPoint;
import app.weldeto.CampaignQueueEntryPoint;
import app.weldeto.ZalraNorEntryPoint;
import app.reminders.RemindersEntryPoint;
import app.sim.TaskManagerEntryPoint;
import app.support.SupportEntryPoint;
import app.ui.handlers.AppUpdateEntryPoint;
import app.ui.handlers.PostUpdateSetupEntryPoint;

import ixvezo.IxveZoEntryPoint;

/**
 * The implements list is the whole contract, since the class adds no members. Every entry point
 * installed in the activity component has to appear here for an activity to obtain its
 * dependencies through it, and removing one leaves that screen's entry point unsatisfied. Order
 * carries no meaning. Entry points come from many feature packages plus ixvezo, so any
 * method signature shared by two of them must have compatible return types, or the class no longer
 * compiles.
 */
public abstract class ActivityHiltComponent implements ActivityEntryPoint, ActivityDetailEntryPoint, AlertActivityEntryPoint, ForgotPasswordEntryPoint, LoginEntryPoint, RegisterDeviceEntryPoint, BreakManagementEntryPoint, BreaksListEntryPoint, DailyPunchEntryPoint, CallbacksEntryPoint, HubEntryPoint, CallQueueEntryPoint, CallerIdOverlayEntryPoint, DispositionActivityEntryPoint, OutboundRequestEntryPoint, OutboundRequestConfigEntryPoint, PendingDispositionsEntryPoint, CampaignLeadsEntryPoint, CampaignListEntryPoint, CampaignQueueEntryPoint, CampaignQueueDetailEntryPoint, ZalraNorEntryPoint, DashboardEntryPoint, ContactCallHistoryEntryPoint, DialerActivityEntryPoint, EngageChatActivityEntryPoint, EngageHubEntryPoint, LeadManageEntryPoint, LeadsEntryPoint, Hilt_LocationActivity_LocationEntryPoint, OfflineMeetingEntryPoint, SolleTorListEntryPoint, OnboardingEntryPoint, PcaDetailEntryPoint, PcaHubEntryPoint, ProfileEntryPoint, RemindersEntryPoint, RecordingsListEntryPoint, SettingsActivityEntryPoint, SupportDiagnosticsEntryPoint, IxveZoEntryPoint, SupportEntryPoint, TeamActivityEntryPoint, AppUpdateEntryPoint, PostUpdateSetupEntryPoint, ActiveCallEntryPoint, IncomingCallEntryPoint, TaskManagerEntryPoint, splash.SplashEntryPoint, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
}
