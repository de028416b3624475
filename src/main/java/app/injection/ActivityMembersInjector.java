/*
 * Runs one-time member injection for a single screen object, with the screen type chosen by an
 * integer fixed at construction. The constructor stores the owner and the kind. a() switches on
 * the kind and casts the owner to the matching screen class. Unless that screen's injected flag is
 * already set, it sets the flag, fetches the screen's generated component, reaches the
 * singleton-level providers through ActivityCImpl.singletonImpl, and assigns their results to the
 * screen's fields. Kind 3 differs: it injects nothing and instead runs a fixed call sequence on
 * the owner's r() result.
 */
package app.injection;

import app.activities.ActivityDetailEntryPoint;
import app.activities.ActivityEntryPoint;
import app.activities.ScreenActivityBase;
import app.alerts.AlertActivityEntryPoint;
import android.content.Context;
import app.auth.ui.ForgotPasswordEntryPoint;
import app.auth.ui.LoginEntryPoint;
import app.auth.ui.RegisterDeviceEntryPoint;
import app.breaks.BreakManagementEntryPoint;
import app.breaks.BreaksListEntryPoint;
import app.breaks.DailyPunchEntryPoint;
import app.callbacks.CallbacksEntryPoint;
import app.calllog.CallRepository;
import app.calllog.AgentProfileRepository;
import app.calllog.FollowUpRepository;
import app.calllog.SessionRepository;
import app.callqueue.CallQueueEntryPoint;
import app.callqueue.CallerIdOverlayEntryPoint;
import app.callqueue.DispositionActivityEntryPoint;
import app.callqueue.HubEntryPoint;
import app.callqueue.OutboundRequestConfigEntryPoint;
import app.callqueue.OutboundRequestEntryPoint;
import app.callqueue.PendingDispositionsEntryPoint;
import app.calls.listeners.ActiveCallEntryPoint;
import app.calls.listeners.IncomingCallEntryPoint;
import app.weldeto.CampaignLeadsEntryPoint;
import app.weldeto.CampaignListEntryPoint;
import app.weldeto.CampaignQueueEntryPoint;
import app.weldeto.CampaignQueueDetailEntryPoint;
import app.weldeto.ZalraNorEntryPoint;

import com.quadetec.mobilego.data.remote.api.SimCallingApi;
import com.quadetec.mobilego.presentation.ui.screens.activities.ActivitiesActivity;
import com.quadetec.mobilego.presentation.ui.screens.activities.ActivityDetailActivity;
import com.quadetec.mobilego.presentation.ui.screens.alerts.AlertActivity;
import com.quadetec.mobilego.presentation.ui.screens.auth.ForgotPasswordActivity;
import com.quadetec.mobilego.presentation.ui.screens.auth.LoginActivity;
import com.quadetec.mobilego.presentation.ui.screens.auth.RegisterDeviceActivity;
import com.quadetec.mobilego.presentation.ui.screens.breaks.BreakManagementActivity;
import com.quadetec.mobilego.presentation.ui.screens.breaks.BreaksListActivity;
import com.quadetec.mobilego.presentation.ui.screens.breaks.DailyPunchActivity;
import com.quadetec.mobilego.presentation.ui.screens.callbacks.CallBacksActivity;
import com.quadetec.mobilego.presentation.ui.screens.calls.CallHistoryHubActivity;
import com.quadetec.mobilego.presentation.ui.screens.calls.CallQueueActivity;
import com.quadetec.mobilego.presentation.ui.screens.calls.CallerIdOverlayActivity;
import com.quadetec.mobilego.presentation.ui.screens.calls.DispositionActivity;
import com.quadetec.mobilego.presentation.ui.screens.calls.OutboundRequestActivity;
import com.quadetec.mobilego.presentation.ui.screens.calls.OutboundRequestConfigActivity;
import com.quadetec.mobilego.presentation.ui.screens.calls.PendingDispositionsActivity;
import com.quadetec.mobilego.presentation.ui.screens.campaigns.CampaignLeadsActivity;
import com.quadetec.mobilego.presentation.ui.screens.campaigns.CampaignListActivity;
import com.quadetec.mobilego.presentation.ui.screens.campaigns.CampaignQueueActivity;
import com.quadetec.mobilego.presentation.ui.screens.campaigns.MissingRecordingActionsActivity;
import com.quadetec.mobilego.presentation.ui.screens.campaigns.ZalraNorDetailActivity;
import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;
import com.quadetec.mobilego.presentation.ui.screens.dialer.ContactCallHistoryActivity;
import com.quadetec.mobilego.presentation.ui.screens.team.TeamActivity;
import com.quadetec.mobilego.presentation.ui.screens.update.AppUpdateActivity;
import com.quadetec.mobilego.presentation.ui.screens.update.PostUpdateSetupActivity;
import com.quadetec.mobilego.util.CallStateTracker;
import com.quadetec.mobilego.util.DialerConfigSyncManager;
import com.quadetec.mobilego.util.MobileStatsLocalCache;
import com.quadetec.mobilego.util.UsbRecoveryExporter;
import com.alsatra.simcalling.presentation.ui.screens.calls.ActiveCallActivity;
import com.alsatra.simcalling.presentation.ui.screens.calls.IncomingCallActivity;

import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.hilt.internal.UnsafeCasts;

import app.dashboard2.DashboardEntryPoint;

import app.di2.ActivityCImpl;
import app.di2.ActivityComponentImpl;

import app.calllog2.ContactCallHistoryEntryPoint;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import app.prefs2.AppPreferences;

import kotlinx.coroutines.CoroutineScope;

import app.recording.CallAudioProfiles;
import app.recording.CallRecorder;

import app.ui.handlers.AppUpdateEntryPoint;
import app.ui.handlers.PostUpdateSetupEntryPoint;

public final class ActivityMembersInjector implements androidx.activity.contextaware.OnContextAvailableListener {
    /**
     * The screen to act on, held as the common AppCompatActivity type; every branch downcasts it first, so an
     * owner that does not match its kind throws ClassCastException before any state changes.
     */
    public final AppCompatActivity owner;
    /**
     * Selects the branch in a(); every value from 0 through 28 has its own label, and any other
     * value reaches the ContactCallHistoryActivity default.
     */
    public final int kind;
    
    /**
     * The owner and kind are assigned only here, so the pairing cannot change after construction
     * and every call to a() acts on the same screen.
     */
    public ActivityMembersInjector(AppCompatActivity injectedComponent, int discriminator) {
        kind = discriminator;
        owner = injectedComponent;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // The default label sits between cases, but Java tries every explicit label first whatever
        // its position, so only a kind outside 0 to 28, for example 29 or -1, reaches the default
        // branch.
        switch (kind) {
            case 4: {
                // The local keeps the ScreenActivityBase type because the injected flag is read
                // through it; the cast to ActivitiesActivity still checks the owner's real class.
                final ScreenActivityBase base = (ActivitiesActivity) owner;
                // The flag limits injection to once per screen object: a second call to a() finds
                // it true and leaves the fields already assigned untouched.
                if (!base.injected) {
                    // The flag is set before any provider is queried, so if a get() throws, later
                    // calls skip this branch and the remaining fields stay unassigned.
                    base.injected = true;
                    // The component is cast first to the entry-point interface and then to
                    // ActivityCImpl to reach singletonImpl, so it must be an ActivityCImpl or the
                    // cast fails.
                    ActivityEntryPoint component = (ActivityEntryPoint) base.generatedComponent();
                    ((ActivitiesActivity) UnsafeCasts.<ActivitiesActivity>unsafeCast(base)).helper = (CallRepository) ((ActivityCImpl) component).singletonImpl.callRepositoryProvider.get();
                }
                break;
            }
            
            case 5: { // ActivityDetail
                final ActivityDetailActivity base = (ActivityDetailActivity) owner;
                if (!base.injected) {
                    base.injected = true;
                    ActivityDetailEntryPoint ep = (ActivityDetailEntryPoint) base.generatedComponent();
                    // UnsafeCasts.unsafeCast is an unchecked generic cast; the explicit cast
                    // wrapped around it is what checks the type at run time.
                    ActivityDetailActivity target = (ActivityDetailActivity) UnsafeCasts.<ActivityDetailActivity>unsafeCast(base);
                    // Every injecting branch reads its providers from this one singletonImpl
                    // field, so all screens draw from the same provider set.
                    ActivityComponentImpl singleton = ((ActivityCImpl) ep).singletonImpl;
                    // followUpRepositoryProvider also feeds CallBacksActivity (kind 13) and
                    // AlertActivity (kind 6).
                    target.followUpRepository = (FollowUpRepository) singleton.followUpRepositoryProvider.get();
                }
                break;
            }
            
            case 3: { // Sets up the AppCompat delegate and consumes its saved state
                final AppCompatActivity base = owner;
                // r() is called once and the same holder is used before and after the keyed step,
                // so all three steps act on one object.
                final AppCompatDelegate holder = base.getDelegate();
                // This branch has no injected flag, so every call to a() with kind 3 repeats all
                // three steps.
                holder.installViewFactory();
                android.os.Bundle saved = base.getSavedStateRegistry().consumeRestoredStateForKey("androidx:appcompat");
                // d() runs only after the keyed step on base.f.b, so the three calls must stay in
                // this order.
                holder.onCreate(saved);
                break;
            }
        
            case 27: { // ActiveCall
                // ActiveCallActivity receives five fields, each from a distinct provider, read one
                // after another after the flag is set.
                final ActiveCallActivity base = (ActiveCallActivity) owner;
                if (!base.injected) {
                    base.injected = true;
                    ActiveCallEntryPoint ep = (ActiveCallEntryPoint) base.generatedComponent();
                    ActiveCallActivity target = (ActiveCallActivity) UnsafeCasts.<ActiveCallActivity>unsafeCast(base);
                    ActivityComponentImpl singleton = ((ActivityCImpl) ep).singletonImpl;
                    // callRecorderProvider is also read by the default branch for
                    // ContactCallHistoryActivity.
                    target.recordingService = (CallRecorder) singleton.callRecorderProvider.get();
                    target.callAudioProfileService = (CallAudioProfiles) singleton.callAudioProfilesProvider.get();
                    target.appPreferences = (AppPreferences) singleton.appPreferencesProvider.get();
                    target.mobileCallRepository = (CallRepository) singleton.callRepositoryProvider.get();
                    // applicationScopeProvider, typed CoroutineScope here, is read only in this branch.
                    target.applicationScope = (CoroutineScope) singleton.applicationScopeProvider.get();
                }
                break;
            }
            
            case 28: { // IncomingCall
                // IncomingCallActivity gets the call repository and preferences; the two get()
                // calls are independent in this code, so their order does not matter here.
                final IncomingCallActivity base = (IncomingCallActivity) owner;
                if (!base.injected) {
                    base.injected = true;
                    IncomingCallEntryPoint ep = (IncomingCallEntryPoint) base.generatedComponent();
                    IncomingCallActivity target = (IncomingCallActivity) UnsafeCasts.<IncomingCallActivity>unsafeCast(base);
                    ActivityComponentImpl singleton = ((ActivityCImpl) ep).singletonImpl;
                    target.contentBinding = (CallRepository) singleton.callRepositoryProvider.get();
                    target.appPreferences = (AppPreferences) singleton.appPreferencesProvider.get();
                }
                break;
            }
            
            case 9: {
                // As in kind 4, the local keeps ScreenActivityBase for the flag, while the cast
                // checks for RegisterDeviceActivity.
                final ScreenActivityBase base = (RegisterDeviceActivity) owner;
                if (!base.injected) {
                    base.injected = true;
                    RegisterDeviceEntryPoint ep = (RegisterDeviceEntryPoint) base.generatedComponent();
                    RegisterDeviceActivity target = (RegisterDeviceActivity) UnsafeCasts.<RegisterDeviceActivity>unsafeCast(base);
                    ActivityComponentImpl singleton = ((ActivityCImpl) ep).singletonImpl;
                    target.appPreferences = (AppPreferences) singleton.appPreferencesProvider.get();
                }
                break;
            }
            
            case 20: {
                final ScreenActivityBase base = (PendingDispositionsActivity) owner;
                if (!base.injected) {
                    // Setting the flag here also means this branch's entry-point lookup happens at
                    // most once per screen object.
                    base.injected = true;
                    PendingDispositionsEntryPoint ep = (PendingDispositionsEntryPoint) base.generatedComponent();
                    PendingDispositionsActivity target = (PendingDispositionsActivity) UnsafeCasts.<PendingDispositionsActivity>unsafeCast(base);
                }
                break;
            }
            
            case 21: { // CampaignLeads
                // CampaignLeadsActivity follows the common shape: cast, flag check, entry point,
                // then one preferences field.
                final CampaignLeadsActivity base = (CampaignLeadsActivity) owner;
                if (!base.injected) {
                    base.injected = true;
                    CampaignLeadsEntryPoint ep = (CampaignLeadsEntryPoint) base.generatedComponent();
                    CampaignLeadsActivity target = (CampaignLeadsActivity) UnsafeCasts.<CampaignLeadsActivity>unsafeCast(base);
                    ActivityComponentImpl singleton = ((ActivityCImpl) ep).singletonImpl;
                    // AppPreferences is the most widely injected value: kinds 0, 1, 2, 6, 8, 9,
                    // 10, 12, 14, 15, 18, 19, 21, 23, 24, 25, 26, 27 and 28 all read
                    // appPreferencesProvider.
                    target.appPreferences = (AppPreferences) singleton.appPreferencesProvider.get();
                }
                break;
            }
            
            case 22: {
                final CampaignListActivity base = (CampaignListActivity) owner;
                if (!base.injected) {
                    base.injected = true;
                    // The cast to CampaignListEntryPoint still checks the component's type, so a
                    // wrong component fails here even though this branch fills no field.
                    CampaignListEntryPoint ep = (CampaignListEntryPoint) base.generatedComponent();
                    CampaignListActivity target = (CampaignListActivity) UnsafeCasts.<CampaignListActivity>unsafeCast(base);
                }
                break;
            }
            
            case 23: {
                final CampaignQueueActivity base = (CampaignQueueActivity) owner;
                if (!base.injected) {
                    base.injected = true;
                    CampaignQueueEntryPoint ep = (CampaignQueueEntryPoint) base.generatedComponent();
                    CampaignQueueActivity target = (CampaignQueueActivity) UnsafeCasts.<CampaignQueueActivity>unsafeCast(base);
                    ActivityComponentImpl singleton = ((ActivityCImpl) ep).singletonImpl;
                    // CampaignQueueActivity receives preferences alone, like kinds 21 and 24.
                    target.appPreferences = (AppPreferences) singleton.appPreferencesProvider.get();
                }
                break;
            }
            
            case 24: {
                final MissingRecordingActionsActivity base = (MissingRecordingActionsActivity) owner;
                if (!base.injected) {
                    base.injected = true;
                    // The path to singletonImpl is the same as in the other campaign branches,
                    // although this entry point comes from a different package.
                    CampaignQueueDetailEntryPoint ep = (CampaignQueueDetailEntryPoint) base.generatedComponent();
                    MissingRecordingActionsActivity target = (MissingRecordingActionsActivity) UnsafeCasts.<MissingRecordingActionsActivity>unsafeCast(base);
                    ActivityComponentImpl singleton = ((ActivityCImpl) ep).singletonImpl;
                    target.appPreferences = (AppPreferences) singleton.appPreferencesProvider.get();
                }
                break;
            }
            
            case 25: {
                final ZalraNorDetailActivity base = (ZalraNorDetailActivity) owner;
                if (!base.injected) {
                    base.injected = true;
                    ZalraNorEntryPoint ep = (ZalraNorEntryPoint) base.generatedComponent();
                    ZalraNorDetailActivity target = (ZalraNorDetailActivity) UnsafeCasts.<ZalraNorDetailActivity>unsafeCast(base);
                    // The ActivityCImpl reference is kept because this branch needs both the
                    // application context module and the providers under singletonImpl.
                    ActivityCImpl real = (ActivityCImpl) ep;
                    // The Context comes from the module through Hilt's ApplicationContextModule
                    // factory, not from the screen object.
                    Context appContext = ApplicationContextModule_ProvideContextFactory.provideContext(real.singletonImpl.applicationContextModule);
                    ActivityComponentImpl singleton = real.singletonImpl;
                    // A new UsbRecoveryExporter is constructed on every injection of this screen
                    // from the context, call repository and preferences, rather than being taken
                    // from a provider.
                    target.usbRecoveryExporter = new UsbRecoveryExporter(appContext, (CallRepository) singleton.callRepositoryProvider.get(), (AppPreferences) singleton.appPreferencesProvider.get());
                    // appPreferencesProvider.get() is called twice in this branch, once for the
                    // exporter and once for this field; whether both calls return one object
                    // depends on that provider.
                    target.appPreferences = (AppPreferences) singleton.appPreferencesProvider.get();
                }
                break;
            }
            
            case 14: {
                // CallHistoryHubActivity gets the same pair as LoginActivity (kind 8), preferences
                // and call repository, assigned in the same order.
                final CallHistoryHubActivity base = (CallHistoryHubActivity) owner;
                if (!base.injected) {
                    base.injected = true;
                    HubEntryPoint ep = (HubEntryPoint) base.generatedComponent();
                    CallHistoryHubActivity target = (CallHistoryHubActivity) UnsafeCasts.<CallHistoryHubActivity>unsafeCast(base);
                    ActivityComponentImpl singleton = ((ActivityCImpl) ep).singletonImpl;
                    target.appPreferences = (AppPreferences) singleton.appPreferencesProvider.get();
                    target.callRepository = (CallRepository) singleton.callRepositoryProvider.get();
                }
                break;
            }
            
            default: { // History
                // Reached for any kind without its own label; an owner that is not a
                // ContactCallHistoryActivity fails this cast with ClassCastException.
                final ContactCallHistoryActivity base = (ContactCallHistoryActivity) owner;
                if (!base.injected) {
                    base.injected = true;
                    ContactCallHistoryEntryPoint ep = (ContactCallHistoryEntryPoint) base.generatedComponent();
                    ContactCallHistoryActivity target = (ContactCallHistoryActivity) UnsafeCasts.<ContactCallHistoryActivity>unsafeCast(base);
                    ActivityComponentImpl singleton = ((ActivityCImpl) ep).singletonImpl;
                    // The recorder and call repository here are the same two providers that
                    // ActiveCallActivity reads among its five.
                    target.callRecordingService = (CallRecorder) singleton.callRecorderProvider.get();
                    target.callRepository = (CallRepository) singleton.callRepositoryProvider.get();
                }
                break;
            }
            
            case 15: {
                // CallQueueActivity receives preferences only.
                final CallQueueActivity base = (CallQueueActivity) owner;
                if (!base.injected) {
                    base.injected = true;
                    CallQueueEntryPoint ep = (CallQueueEntryPoint) base.generatedComponent();
                    CallQueueActivity target = (CallQueueActivity) UnsafeCasts.<CallQueueActivity>unsafeCast(base);
                    ActivityComponentImpl singleton = ((ActivityCImpl) ep).singletonImpl;
                    target.appPreferences = (AppPreferences) singleton.appPreferencesProvider.get();
                }
                break;
            }
            
            case 16: { // Overlay
                // The overlay branch only sets the flag and resolves its entry point, so a repeat
                // call returns at once.
                final CallerIdOverlayActivity base = (CallerIdOverlayActivity) owner;
                if (!base.injected) {
                    base.injected = true;
                    CallerIdOverlayEntryPoint ep = (CallerIdOverlayEntryPoint) base.generatedComponent();
                    CallerIdOverlayActivity target = (CallerIdOverlayActivity) UnsafeCasts.<CallerIdOverlayActivity>unsafeCast(base);
                }
                break;
            }
            
            case 13: { // CallBacksActivity
                // CallBacksActivity shares followUpRepositoryProvider with kinds 5 and 6.
                final CallBacksActivity base = (CallBacksActivity) owner;
                if (!base.injected) {
                    base.injected = true;
                    CallbacksEntryPoint ep = (CallbacksEntryPoint) base.generatedComponent();
                    CallBacksActivity target = (CallBacksActivity) UnsafeCasts.<CallBacksActivity>unsafeCast(base);
                    ActivityComponentImpl singleton = ((ActivityCImpl) ep).singletonImpl;
                    target.followUpRepository = (FollowUpRepository) singleton.followUpRepositoryProvider.get();
                }
                break;
            }
            
            case 17: { // Disposition
                final DispositionActivity base = (DispositionActivity) owner;
                if (!base.injected) {
                    base.injected = true;
                    DispositionActivityEntryPoint ep = (DispositionActivityEntryPoint) base.generatedComponent();
                    DispositionActivity target = (DispositionActivity) UnsafeCasts.<DispositionActivity>unsafeCast(base);
                    ActivityComponentImpl singleton = ((ActivityCImpl) ep).singletonImpl;
                    target.callRepository = (CallRepository) singleton.callRepositoryProvider.get();
                    // callStateTrackerProvider is read only here, and its value goes into the
                    // field named dispositionGateManager.
                    target.dispositionGateManager = (CallStateTracker) singleton.callStateTrackerProvider.get();
                }
                break;
            }
            
            case 19: { // OutboundConfig
                final OutboundRequestConfigActivity base = (OutboundRequestConfigActivity) owner;
                if (!base.injected) {
                    base.injected = true;
                    OutboundRequestConfigEntryPoint ep = (OutboundRequestConfigEntryPoint) base.generatedComponent();
                    OutboundRequestConfigActivity target = (OutboundRequestConfigActivity) UnsafeCasts.<OutboundRequestConfigActivity>unsafeCast(base);
                    ActivityComponentImpl singleton = ((ActivityCImpl) ep).singletonImpl;
                    // OutboundRequestConfigActivity gets the call repository first and preferences
                    // second, the reverse of the hub and login branches.
                    target.callRepository = (CallRepository) singleton.callRepositoryProvider.get();
                    target.appPreferences = (AppPreferences) singleton.appPreferencesProvider.get();
                }
                break;
            }
            
            case 18: { // OutboundRequests
                final OutboundRequestActivity base = (OutboundRequestActivity) owner;
                if (!base.injected) {
                    base.injected = true;
                    OutboundRequestEntryPoint ep = (OutboundRequestEntryPoint) base.generatedComponent();
                    OutboundRequestActivity target = (OutboundRequestActivity) UnsafeCasts.<OutboundRequestActivity>unsafeCast(base);
                    ActivityComponentImpl singleton = ((ActivityCImpl) ep).singletonImpl;
                    // simCallingApiProvider is read only by this branch and the dashboard branch
                    // (kind 26).
                    target.simCallingApi = (SimCallingApi) singleton.simCallingApiProvider.get();
                    target.appPreferences = (AppPreferences) singleton.appPreferencesProvider.get();
                    target.callRepository = (CallRepository) singleton.callRepositoryProvider.get();
                }
                break;
            }
            
            case 8: { // Login
                final LoginActivity base = (LoginActivity) owner;
                if (!base.injected) {
                    base.injected = true;
                    LoginEntryPoint ep = (LoginEntryPoint) base.generatedComponent();
                    LoginActivity target = (LoginActivity) UnsafeCasts.<LoginActivity>unsafeCast(base);
                    ActivityComponentImpl singleton = ((ActivityCImpl) ep).singletonImpl;
                    // LoginActivity receives preferences and the call repository.
                    target.appPreferences = (AppPreferences) singleton.appPreferencesProvider.get();
                    target.callRepository = (CallRepository) singleton.callRepositoryProvider.get();
                }
                break;
            }
            
            case 26: { // Dashboard
                // The dashboard branch is the widest, filling six fields in sequence; if one
                // provider throws, the flag is already set and the fields after it, down to
                // statsCache, are never filled.
                final ScreenActivityBase base = (DashboardActivity) owner;
                if (!base.injected) {
                    base.injected = true;
                    DashboardEntryPoint ep = (DashboardEntryPoint) base.generatedComponent();
                    DashboardActivity target = (DashboardActivity) UnsafeCasts.<DashboardActivity>unsafeCast(base);
                    ActivityComponentImpl singleton = ((ActivityCImpl) ep).singletonImpl;
                    target.appPreferences = (AppPreferences) singleton.appPreferencesProvider.get();
                    // callerIdHelperProvider, sessionRepositoryProvider and
                    // mobileStatsLocalCacheProvider are read only in this branch.
                    target.userRepository = (AgentProfileRepository) singleton.callerIdHelperProvider.get();
                    target.callRepository = (CallRepository) singleton.callRepositoryProvider.get();
                    target.shiftRepository = (SessionRepository) singleton.sessionRepositoryProvider.get();
                    target.simCallingApi = (SimCallingApi) singleton.simCallingApiProvider.get();
                    target.statsCache = (MobileStatsLocalCache) singleton.mobileStatsLocalCacheProvider.get();
                }
                break;
            }
            
            case 11: { // Breaks
                final BreaksListActivity base = (BreaksListActivity) owner;
                // BreaksListActivity only sets the flag and resolves BreaksListEntryPoint.
                if (!base.injected) {
                    base.injected = true;
                    BreaksListEntryPoint ep = (BreaksListEntryPoint) base.generatedComponent();
                    BreaksListActivity target = (BreaksListActivity) UnsafeCasts.<BreaksListActivity>unsafeCast(base);
                }
                break;
            }
            
            case 12: { // DailyPunch
                final DailyPunchActivity base = (DailyPunchActivity) owner;
                if (!base.injected) {
                    base.injected = true;
                    DailyPunchEntryPoint ep = (DailyPunchEntryPoint) base.generatedComponent();
                    DailyPunchActivity target = (DailyPunchActivity) UnsafeCasts.<DailyPunchActivity>unsafeCast(base);
                    ActivityComponentImpl singleton = ((ActivityCImpl) ep).singletonImpl;
                    // DailyPunchActivity receives preferences only, like BreakManagementActivity
                    // in kind 10.
                    target.appPreferences = (AppPreferences) singleton.appPreferencesProvider.get();
                }
                break;
            }
            
            case 7: { // ForgotPassword
                final ForgotPasswordActivity base = (ForgotPasswordActivity) owner;
                if (!base.injected) {
                    // ForgotPasswordActivity is marked injected before its entry point is
                    // resolved, so repeat calls skip the lookup.
                    base.injected = true;
                    ForgotPasswordEntryPoint ep = (ForgotPasswordEntryPoint) base.generatedComponent();
                    ForgotPasswordActivity target = (ForgotPasswordActivity) UnsafeCasts.<ForgotPasswordActivity>unsafeCast(base);
                }
                break;
            }
            
            case 10: { // Break
                final BreakManagementActivity base = (BreakManagementActivity) owner;
                if (!base.injected) {
                    base.injected = true;
                    BreakManagementEntryPoint ep = (BreakManagementEntryPoint) base.generatedComponent();
                    BreakManagementActivity target = (BreakManagementActivity) UnsafeCasts.<BreakManagementActivity>unsafeCast(base);
                    ActivityComponentImpl singleton = ((ActivityCImpl) ep).singletonImpl;
                    // BreakManagementActivity receives preferences only.
                    target.appPreferences = (AppPreferences) singleton.appPreferencesProvider.get();
                }
                break;
            }
            
            case 6: {
                final AlertActivity base = (AlertActivity) owner;
                if (!base.injected) {
                    base.injected = true;
                    AlertActivityEntryPoint ep = (AlertActivityEntryPoint) base.generatedComponent();
                    AlertActivity target = (AlertActivity) UnsafeCasts.<AlertActivity>unsafeCast(base);
                    ActivityComponentImpl singleton = ((ActivityCImpl) ep).singletonImpl;
                    // AlertActivity gets three fields; dialerConfigSyncProvider is read only here.
                    target.appPreferences = (AppPreferences) singleton.appPreferencesProvider.get();
                    target.followUpRepository = (FollowUpRepository) singleton.followUpRepositoryProvider.get();
                    target.dialerConfigSync = (DialerConfigSyncManager) singleton.dialerConfigSyncProvider.get();
                }
                break;
            }
            
            case 0: {
                final TeamActivity base = (TeamActivity) owner;
                if (!base.injected) {
                    base.injected = true;
                    TeamActivityEntryPoint ep = (TeamActivityEntryPoint) base.generatedComponent();
                    TeamActivity target = (TeamActivity) UnsafeCasts.<TeamActivity>unsafeCast(base);
                    ActivityComponentImpl singleton = ((ActivityCImpl) ep).singletonImpl;
                    // Kinds 0, 1 and 2 have identical bodies apart from their types: each fills
                    // appPreferences alone.
                    target.appPreferences = (AppPreferences) singleton.appPreferencesProvider.get();
                }
                break;
            }
            
            case 1: {
                final AppUpdateActivity base = (AppUpdateActivity) owner;
                if (!base.injected) {
                    base.injected = true;
                    AppUpdateEntryPoint ep = (AppUpdateEntryPoint) base.generatedComponent();
                    AppUpdateActivity target = (AppUpdateActivity) UnsafeCasts.<AppUpdateActivity>unsafeCast(base);
                    ActivityComponentImpl singleton = ((ActivityCImpl) ep).singletonImpl;
                    // AppUpdateActivity uses the same single-field pattern as kinds 0 and 2.
                    target.appPreferences = (AppPreferences) singleton.appPreferencesProvider.get();
                }
                break;
            }
            
            case 2: {
                final PostUpdateSetupActivity base = (PostUpdateSetupActivity) owner;
                if (!base.injected) {
                    base.injected = true;
                    PostUpdateSetupEntryPoint ep = (PostUpdateSetupEntryPoint) base.generatedComponent();
                    PostUpdateSetupActivity target = (PostUpdateSetupActivity) UnsafeCasts.<PostUpdateSetupActivity>unsafeCast(base);
                    ActivityComponentImpl singleton = ((ActivityCImpl) ep).singletonImpl;
                    // PostUpdateSetupActivity receives only preferences, like kinds 0 and 1.
                    target.appPreferences = (AppPreferences) singleton.appPreferencesProvider.get();
                }
                break;
            }
        }
        
    }
    
    
}
