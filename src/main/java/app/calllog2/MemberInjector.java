/*
 * Performs one-time field injection into one of nineteen screen activities, with the screen picked
 * by an integer code fixed at construction. Each call to onContextAvailable() casts the stored target to the
 * activity class for that code and returns at once if that activity's own injection flag is
 * already set. Otherwise it sets the flag, asks the activity for its generated component, and
 * copies values from providers on the component's singletonImpl into the activity's fields. The
 * flag lives on the activity, not on the injector, so several injectors built for the same
 * activity still fill it only once.
 */
package app.calllog2;

import app.di2.ActivityCImpl;
import app.di2.ActivityComponentImpl;
import app.engage.EngageChatActivityEntryPoint;
import app.engage.EngageHubEntryPoint;
import app.leads.LeadManageEntryPoint;
import app.leads.LeadsEntryPoint;
import app.location.Hilt_LocationActivity_LocationEntryPoint;
import app.solletor.OfflineMeetingEntryPoint;
import app.solletor.SolleTorListEntryPoint;
import app.pca.ui.PcaDetailEntryPoint;
import app.pca.ui.PcaHubEntryPoint;
import app.profile.ui.ProfileEntryPoint;
import app.recording.ui.RecordingsListEntryPoint;
import app.recording.ui.SettingsActivityEntryPoint;
import app.recording.ui.SupportDiagnosticsEntryPoint;
import app.reminders.RemindersEntryPoint;
import app.sim.TaskManagerEntryPoint;
import com.quadetec.mobilego.presentation.ui.screens.dialer.DialerActivity;
import com.quadetec.mobilego.presentation.ui.screens.engage.EngageChatActivity;
import com.quadetec.mobilego.presentation.ui.screens.engage.EngageHubActivity;
import com.quadetec.mobilego.presentation.ui.screens.leads.LeadManageActivity;
import com.quadetec.mobilego.presentation.ui.screens.leads.LeadsActivity;
import com.quadetec.mobilego.presentation.ui.screens.location.LocationActivity;
import com.quadetec.mobilego.presentation.ui.screens.meetings.OfflineMeetingActivity;
import com.quadetec.mobilego.presentation.ui.screens.meetings.SolleTorListActivity;
import com.quadetec.mobilego.presentation.ui.screens.onboarding.OnboardingPermissionsActivity;
import com.quadetec.mobilego.presentation.ui.screens.pca.PcaDetailActivity;
import com.quadetec.mobilego.presentation.ui.screens.pca.PcaHubActivity;
import com.quadetec.mobilego.presentation.ui.screens.profile.AgentProfileActivity;
import com.quadetec.mobilego.presentation.ui.screens.reminders.RemindersActivity;
import com.quadetec.mobilego.presentation.ui.screens.settings.RecordingsListActivity;
import com.quadetec.mobilego.presentation.ui.screens.settings.SettingsActivity;
import com.quadetec.mobilego.presentation.ui.screens.settings.SupportDiagnosticsActivity;
import com.quadetec.mobilego.presentation.ui.screens.sim.IxveZoActivity;
import com.quadetec.mobilego.presentation.ui.screens.splash.SplashActivity;
import com.alsatra.simcalling.presentation.ui.screens.tasks.TaskManagerActivity;

import dagger.hilt.internal.UnsafeCasts;
import app.onboarding.OnboardingEntryPoint;
import ixvezo.IxveZoEntryPoint;
import splash.SplashEntryPoint;
import androidx.appcompat.app.AppCompatActivity;
import android.content.Context;
import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * The kind code must match the runtime class of target. Codes 0 to 17 each name one activity, and
 * every other value, negatives included, falls to the SplashActivity branch, so a mismatched pair
 * fails with ClassCastException inside onContextAvailable().
 */
public final class MemberInjector implements OnContextAvailableListener {
    /**
     * The activity to inject, held as a shared supertype so one injector class can serve every
     * screen.
     */
    public final AppCompatActivity target;
    /**
     * Selects the switch branch in onContextAvailable(); for example 15 fills SettingsActivity and 99 fills
     * SplashActivity.
     */
    public final int kind;

    /**
     * Stores both values without checking them, so a wrong kind only surfaces when onContextAvailable() runs.
     */
    public MemberInjector(AppCompatActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Every branch keeps the same order: cast, test the flag, set the flag, fetch the component,
     * then read providers. Because the flag is set before any provider is read, a get() that
     * throws leaves the fields unset and later calls will not retry.
     */
    @Override
    public final void onContextAvailable(Context context) {
        switch (this.kind) {
            case 0:
                // Code 0 fills the app preferences and the call log repository.
                DialerActivity activity = (DialerActivity) this.target;
                // A second call for the same activity skips everything below, so fields are never
                // reassigned to fresh provider values.
                if (!activity.injected) {
                    activity.injected = true;
                    // The component comes from the activity itself. It is cast to the entry point
                    // interface and then to ActivityCImpl, so any other component implementation
                    // would throw ClassCastException.
                    DialerActivityEntryPoint entryPoint = (DialerActivityEntryPoint) activity.generatedComponent();
                    // unsafeCast hands back the same object under the target type, so both local
                    // names refer to one activity.
                    DialerActivity activity2 = (DialerActivity) UnsafeCasts.unsafeCast(activity);
                    // Each field is read through the activity component's singletonImpl field, by
                    // calling get() on the matching provider there.
                    ActivityComponentImpl impl = ((ActivityCImpl) entryPoint).singletonImpl;
                    activity2.appPreferences = (app.prefs2.AppPreferences) impl.appPreferences.get();
                    activity2.callRepository = (app.calllog.CallLogRepository) impl.callLogRepository.get();
                    break;
                }
                break;
            case 1:
                // Code 1 fills no fields, but the flag is still set so later calls skip.
                TaskManagerActivity activity3 = (TaskManagerActivity) this.target;
                if (!activity3.injected) {
                    activity3.injected = true;
                    TaskManagerEntryPoint entryPoint2 = (TaskManagerEntryPoint) activity3.generatedComponent();
                    TaskManagerActivity activity4 = (TaskManagerActivity) UnsafeCasts.unsafeCast(activity3);
                    // Calling getClass only makes a null component fail here with
                    // NullPointerException; nothing is read from it.
                    entryPoint2.getClass();
                    break;
                }
                break;
            case 2:
                // Code 2 fills only the app preferences.
                EngageChatActivity activity5 = (EngageChatActivity) this.target;
                if (!activity5.injected) {
                    activity5.injected = true;
                    EngageChatActivityEntryPoint entryPoint3 = (EngageChatActivityEntryPoint) activity5.generatedComponent();
                    EngageChatActivity activity6 = (EngageChatActivity) UnsafeCasts.unsafeCast(activity5);
                    activity6.appPreferences = (app.prefs2.AppPreferences) ((ActivityCImpl) entryPoint3).singletonImpl.appPreferences.get();
                    break;
                }
                break;
            case 3:
                // Code 3 fills only the app preferences, the same way as code 2.
                EngageHubActivity activity7 = (EngageHubActivity) this.target;
                if (!activity7.injected) {
                    activity7.injected = true;
                    EngageHubEntryPoint entryPoint4 = (EngageHubEntryPoint) activity7.generatedComponent();
                    EngageHubActivity activity8 = (EngageHubActivity) UnsafeCasts.unsafeCast(activity7);
                    activity8.appPreferences = (app.prefs2.AppPreferences) ((ActivityCImpl) entryPoint4).singletonImpl.appPreferences.get();
                    break;
                }
                break;
            case 4:
                // Code 4 injects nothing beyond the null check on the component.
                LeadManageActivity activity9 = (LeadManageActivity) this.target;
                if (!activity9.injected) {
                    activity9.injected = true;
                    LeadManageEntryPoint entryPoint5 = (LeadManageEntryPoint) activity9.generatedComponent();
                    LeadManageActivity activity10 = (LeadManageActivity) UnsafeCasts.unsafeCast(activity9);
                    entryPoint5.getClass();
                    break;
                }
                break;
            case 5:
                // Code 5 fills the app preferences and the dialer config sync manager.
                LeadsActivity activity11 = (LeadsActivity) this.target;
                // This screen's guard field is componentInjected rather than injected; the same
                // skip-after-first-call rule applies to it.
                if (!activity11.componentInjected) {
                    activity11.componentInjected = true;
                    LeadsEntryPoint entryPoint6 = (LeadsEntryPoint) activity11.generatedComponent();
                    LeadsActivity activity12 = (LeadsActivity) UnsafeCasts.unsafeCast(activity11);
                    ActivityComponentImpl impl2 = ((ActivityCImpl) entryPoint6).singletonImpl;
                    activity12.appPreferences = (app.prefs2.AppPreferences) impl2.appPreferences.get();
                    activity12.dialerConfigSync = (com.quadetec.mobilego.util.DialerConfigSyncManager) impl2.dialerConfigSync.get();
                    break;
                }
                break;
            case 6:
                // Code 6 fills only the app preferences.
                LocationActivity activity13 = (LocationActivity) this.target;
                if (!activity13.injected) {
                    activity13.injected = true;
                    Hilt_LocationActivity_LocationEntryPoint entryPoint7 = (Hilt_LocationActivity_LocationEntryPoint) activity13.generatedComponent();
                    LocationActivity activity14 = (LocationActivity) UnsafeCasts.unsafeCast(activity13);
                    activity14.appPreferences = (app.prefs2.AppPreferences) ((ActivityCImpl) entryPoint7).singletonImpl.appPreferences.get();
                    break;
                }
                break;
            case 7:
                // Code 7 fills the SimCallingApi client and the app preferences; code 8 below does
                // the same for the list screen.
                OfflineMeetingActivity activity15 = (OfflineMeetingActivity) this.target;
                if (!activity15.injected) {
                    activity15.injected = true;
                    OfflineMeetingEntryPoint entryPoint8 = (OfflineMeetingEntryPoint) activity15.generatedComponent();
                    OfflineMeetingActivity activity16 = (OfflineMeetingActivity) UnsafeCasts.unsafeCast(activity15);
                    ActivityComponentImpl impl3 = ((ActivityCImpl) entryPoint8).singletonImpl;
                    activity16.api = (com.quadetec.mobilego.data.remote.api.SimCallingApi) impl3.simCallingApi.get();
                    activity16.appPreferences = (app.prefs2.AppPreferences) impl3.appPreferences.get();
                    break;
                }
                break;
            case 8:
                SolleTorListActivity activity17 = (SolleTorListActivity) this.target;
                if (!activity17.injected) {
                    activity17.injected = true;
                    SolleTorListEntryPoint entryPoint9 = (SolleTorListEntryPoint) activity17.generatedComponent();
                    SolleTorListActivity activity18 = (SolleTorListActivity) UnsafeCasts.unsafeCast(activity17);
                    ActivityComponentImpl impl4 = ((ActivityCImpl) entryPoint9).singletonImpl;
                    activity18.api = (com.quadetec.mobilego.data.remote.api.SimCallingApi) impl4.simCallingApi.get();
                    activity18.appPreferences = (app.prefs2.AppPreferences) impl4.appPreferences.get();
                    break;
                }
                break;
            case 9:
                // Code 9 fills the app preferences and the call recorder.
                OnboardingPermissionsActivity activity19 = (OnboardingPermissionsActivity) this.target;
                if (!activity19.injected) {
                    activity19.injected = true;
                    OnboardingEntryPoint entryPoint10 = (OnboardingEntryPoint) activity19.generatedComponent();
                    OnboardingPermissionsActivity activity20 = (OnboardingPermissionsActivity) UnsafeCasts.unsafeCast(activity19);
                    ActivityComponentImpl impl5 = ((ActivityCImpl) entryPoint10).singletonImpl;
                    activity20.appPreferences = (app.prefs2.AppPreferences) impl5.appPreferences.get();
                    activity20.callRecorder = (app.recording.CallRecorder) impl5.callRecorder.get();
                    break;
                }
                break;
            case 10:
                // Codes 10 and 11 inject nothing beyond the null check on the component.
                PcaDetailActivity activity21 = (PcaDetailActivity) this.target;
                if (!activity21.injected) {
                    activity21.injected = true;
                    PcaDetailEntryPoint entryPoint11 = (PcaDetailEntryPoint) activity21.generatedComponent();
                    PcaDetailActivity activity22 = (PcaDetailActivity) UnsafeCasts.unsafeCast(activity21);
                    entryPoint11.getClass();
                    break;
                }
                break;
            case 11:
                PcaHubActivity activity23 = (PcaHubActivity) this.target;
                if (!activity23.injected) {
                    activity23.injected = true;
                    PcaHubEntryPoint entryPoint12 = (PcaHubEntryPoint) activity23.generatedComponent();
                    PcaHubActivity activity24 = (PcaHubActivity) UnsafeCasts.unsafeCast(activity23);
                    entryPoint12.getClass();
                    break;
                }
                break;
            case 12:
                // Code 12 fills only the app preferences.
                AgentProfileActivity activity25 = (AgentProfileActivity) this.target;
                if (!activity25.injected) {
                    activity25.injected = true;
                    ProfileEntryPoint entryPoint13 = (ProfileEntryPoint) activity25.generatedComponent();
                    AgentProfileActivity activity26 = (AgentProfileActivity) UnsafeCasts.unsafeCast(activity25);
                    activity26.appPreferences = (app.prefs2.AppPreferences) ((ActivityCImpl) entryPoint13).singletonImpl.appPreferences.get();
                    break;
                }
                break;
            case 13:
                // Code 13 fills the app preferences and the follow-up repository.
                RemindersActivity activity27 = (RemindersActivity) this.target;
                if (!activity27.injected) {
                    activity27.injected = true;
                    RemindersEntryPoint entryPoint14 = (RemindersEntryPoint) activity27.generatedComponent();
                    RemindersActivity activity28 = (RemindersActivity) UnsafeCasts.unsafeCast(activity27);
                    ActivityComponentImpl impl6 = ((ActivityCImpl) entryPoint14).singletonImpl;
                    activity28.appPreferences = (app.prefs2.AppPreferences) impl6.appPreferences.get();
                    activity28.followUpRepository = (app.calllog.FollowUpRepository) impl6.followUpRepository.get();
                    break;
                }
                break;
            case 14:
                // Code 14 fills only the call recorder.
                RecordingsListActivity activity29 = (RecordingsListActivity) this.target;
                if (!activity29.injected) {
                    activity29.injected = true;
                    RecordingsListEntryPoint entryPoint15 = (RecordingsListEntryPoint) activity29.generatedComponent();
                    RecordingsListActivity activity30 = (RecordingsListActivity) UnsafeCasts.unsafeCast(activity29);
                    activity30.callRecorder = (app.recording.CallRecorder) ((ActivityCImpl) entryPoint15).singletonImpl.callRecorder.get();
                    break;
                }
                break;
            case 15:
                // Code 15 fills six fields, and field names and provided types do not line up one
                // to one: settingsRepository receives the LeadRepository and callerIdHelper
                // receives the dialer config sync manager.
                SettingsActivity activity31 = (SettingsActivity) this.target;
                if (!activity31.injected) {
                    activity31.injected = true;
                    SettingsActivityEntryPoint entryPoint16 = (SettingsActivityEntryPoint) activity31.generatedComponent();
                    SettingsActivity activity32 = (SettingsActivity) UnsafeCasts.unsafeCast(activity31);
                    ActivityComponentImpl impl7 = ((ActivityCImpl) entryPoint16).singletonImpl;
                    activity32.appPreferences = (app.prefs2.AppPreferences) impl7.appPreferences.get();
                    activity32.callRecorder = (app.recording.CallRecorder) impl7.callRecorder.get();
                    activity32.callRepository = (app.calllog.CallLogRepository) impl7.callLogRepository.get();
                    activity32.outboundRepository = (app.calllog.SessionRepository) impl7.simSessionRepository.get();
                    activity32.settingsRepository = (app.calllog.LeadRepository) impl7.leadRepository.get();
                    activity32.callerIdHelper = (com.quadetec.mobilego.util.DialerConfigSyncManager) impl7.dialerConfigSync.get();
                    break;
                }
                break;
            case 16:
                // Code 16 fills the app preferences and the upload repository.
                SupportDiagnosticsActivity activity33 = (SupportDiagnosticsActivity) this.target;
                if (!activity33.injected) {
                    activity33.injected = true;
                    SupportDiagnosticsEntryPoint entryPoint17 = (SupportDiagnosticsEntryPoint) activity33.generatedComponent();
                    SupportDiagnosticsActivity activity34 = (SupportDiagnosticsActivity) UnsafeCasts.unsafeCast(activity33);
                    ActivityComponentImpl impl8 = ((ActivityCImpl) entryPoint17).singletonImpl;
                    activity34.appPreferences = (app.prefs2.AppPreferences) impl8.appPreferences.get();
                    app.calllog.CallLogRepository callLogRepository = (app.calllog.CallLogRepository) impl8.callLogRepository.get();
                    activity34.uploadRepository = (app.calllog.UploadRepository) impl8.uploadRepository.get();
                    break;
                }
                break;
            case 17:
                // Code 17 fills the app preferences and the SimCallingApi client.
                IxveZoActivity activity35 = (IxveZoActivity) this.target;
                if (!activity35.injected) {
                    activity35.injected = true;
                    IxveZoEntryPoint entryPoint18 = (IxveZoEntryPoint) activity35.generatedComponent();
                    IxveZoActivity activity36 = (IxveZoActivity) UnsafeCasts.unsafeCast(activity35);
                    ActivityComponentImpl impl9 = ((ActivityCImpl) entryPoint18).singletonImpl;
                    activity36.appPreferences = (app.prefs2.AppPreferences) impl9.appPreferences.get();
                    activity36.simCallingApi = (com.quadetec.mobilego.data.remote.api.SimCallingApi) impl9.simCallingApi.get();
                    break;
                }
                break;
            default:
                // Reached for any kind outside 0 to 17; fills the app preferences and the dialer
                // config sync manager into SplashActivity.
                SplashActivity activity37 = (SplashActivity) this.target;
                if (!activity37.injected) {
                    activity37.injected = true;
                    SplashEntryPoint entryPoint19 = (SplashEntryPoint) activity37.generatedComponent();
                    SplashActivity activity38 = (SplashActivity) UnsafeCasts.unsafeCast(activity37);
                    ActivityComponentImpl impl10 = ((ActivityCImpl) entryPoint19).singletonImpl;
                    activity38.appPreferences = (app.prefs2.AppPreferences) impl10.appPreferences.get();
                    activity38.dialerConfigSync = (com.quadetec.mobilego.util.DialerConfigSyncManager) impl10.dialerConfigSync.get();
                    break;
                }
                break;
        }
    }
}
