/*
 * Singleton-level Hilt component of the app: the one object that the Application, every activity,
 * fragment, view-model and service component, and the app-wide entry points draw their bindings
 * from. Each binding sits in a provider field made by Utils.scopedProvider, a SwitchingProvider of
 * group 0 wrapped in DoubleCheck, so the object behind a field is built on the first get() and the
 * same object is handed out after that. The index of each field is the case of SwitchingProvider's
 * group-0 switch that builds it. Several callers name one binding differently (for example
 * appPreferences and appPreferencesProvider, callLogRepository and callRepositoryProvider); those
 * names are kept as further fields holding the very same provider, so every name yields the same
 * object. ComponentSupplier creates the component once per process for ApplicationComponentManager.
 */
package app.di2;

import app.calllog.CallRepository;
import app.prefs2.AppPreferences;

import com.quadetec.mobilego.data.remote.api.SimCallingApi;
import com.quadetec.mobilego.util.LocationTracker;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;

import java.util.Collections;
import java.util.Set;

import javax.inject.Provider;

public final class ActivityComponentImpl extends SingletonHiltComponent {
    /**
     * Holds the application Context; SwitchingProvider hands it to
     * ApplicationContextModule_ProvideContextFactory.provideContext under the name singletonImpl,
     * member injectors under the name applicationContextModule. Both fields hold the same module.
     */
    public final ApplicationContextModule applicationContextModule;
    public final ApplicationContextModule singletonImpl;

    // Group-0 bindings, in SwitchingProvider index order.
    /** Index 0: assisted factory of CallbackReminderWorker. */
    public final Provider callbackReminderWorkerProvider;
    /** Index 1: FollowUpRepository. */
    public final Provider followUpRepository;
    public final Provider followUpRepositoryProvider;
    /** Index 2: SimCallingApi made by the Retrofit at index 3. */
    public final Provider simCallingApi;
    public final Provider simCallingApiProvider;
    /** Index 3: Retrofit for SimCallingApi. */
    public final Provider retrofit;
    /** Index 4: OkHttpClient with AuthInterceptor. */
    public final Provider okHttpClient;
    /** Index 5: AppPreferences. */
    public final Provider appPreferencesProvider;
    public final Provider appPreferences;
    /**
     * Index 6: the call-log repository. The application, the workers and most screens ask for it
     * as CallRepository, the rest as CallLogRepository; it is one binding.
     */
    public final Provider callLogRepository;
    public final Provider callRepositoryProvider;
    /** Index 7: UploadRepository. */
    public final Provider uploadRepository;
    /** Index 8: PendingUploadDao2 from the database. */
    public final Provider pendingUploadDao2;
    /** Index 9: the Room database. */
    public final Provider appDatabase;
    /** Index 10: WorkManager, handed to the call-log repository. */
    public final Provider callLogStore;
    /** Index 11: CallRecorder. */
    public final Provider provideCallRecorderProvider;
    public final Provider callRecorder;
    public final Provider callRecorderProvider;
    /** Index 12: OemRecordingIndexScanner. */
    public final Provider oemRecordingIndexScannerProvider;
    /** Index 13: PendingUploadDao from the database. */
    public final Provider pendingUploadDaoProvider;
    /** Index 14: LocationTracker. */
    public final Provider locationTrackerProvider;
    /** Index 15: assisted factory of LocationKeepaliveWorker. */
    public final Provider locationKeepaliveWorkerProvider;
    /** Index 16: assisted factory of PreviousDayPunchWorker. */
    public final Provider previousDayPunchWorkerProvider;
    /** Index 17: the session repository. */
    public final Provider simSessionRepository;
    public final Provider sessionRepositoryProvider;
    /** Index 18: assisted factory of RecordingRetentionWorker. */
    public final Provider recordingRetentionWorkerProvider;
    /** Index 19: assisted factory of RecordingUploadRetryWorker. */
    public final Provider recordingUploadRetryWorkerProvider;
    /** Index 20: assisted factory of ShiftSessionWorker. */
    public final Provider shiftSessionWorkerProvider;
    /** Index 21: assisted factory of SyncHistoryAndUploadWorker. */
    public final Provider syncHistoryAndUploadWorkerProvider;
    /** Index 22: CallStateTracker, the disposition gate. */
    public final Provider callStateTrackerProvider;
    /** Index 23: the dialer config sync manager. */
    public final Provider dialerConfigSyncProvider;
    public final Provider dialerConfigSync;
    /** Index 24: LeadRepository. */
    public final Provider leadRepository;
    public final Provider leadRepositoryProvider;
    /** Index 25: the second AppPreferences, read by the agent-side clients. */
    public final Provider appPrefsProvider;
    /** Index 26: AgentProfileRepository (the dashboard's user repository). */
    public final Provider agentProfileRepository;
    public final Provider callerIdHelperProvider;
    /** Index 27: MobileStatsLocalCache. */
    public final Provider mobileStatsLocalCacheProvider;
    /** Index 28: CallAudioProfiles. */
    public final Provider callAudioProfilesProvider;
    /** Index 29: OkHttpClient with RetryAuthInterceptor. */
    public final Provider okHttpClient2Provider;
    /** Index 30: the application CoroutineScope. */
    public final Provider provideAppScopeProvider;
    public final Provider applicationScopeProvider;
    /** Index 31: PcaRepository. */
    public final Provider pcaRepository;
    /** Index 32: SimCallingClient. */
    public final Provider simCallingClientProvider;
    public final Provider simCallingClient;
    /** Index 33: ActiveCounter. */
    public final Provider activeCounterProvider;
    /** Index 34: CallApiService. */
    public final Provider callApiService;
    /** Index 35: SimCallingApi2. */
    public final Provider simCallingApi2;
    /** Index 36: Retrofit for SimCallingApi2. */
    public final Provider retrofit2;
    /** Index 37: OkHttpClient with AgentAuthInterceptor. */
    public final Provider okHttpClient3;
    /** Index 38: CampaignRepository. */
    public final Provider campaignRepository;
    /** Index 39: CampaignApiService. */
    public final Provider campaignApiService;
    /** Index 40: CallingAgentApi. */
    public final Provider callingAgentApiProvider;
    /** Index 41: Retrofit for CallingAgentApi. */
    public final Provider retrofit3;
    /** Index 42: OkHttpClient with AgentRetryAuthInterceptor. */
    public final Provider okHttpClient4;
    /** Index 43: SessionApiService. */
    public final Provider sessionApiServiceProvider;
    /** Index 44: SimRepository. */
    public final Provider simRepository;
    /** Index 45: TaskAnalyticsFetcher. */
    public final Provider taskAnalyticsFetcherProvider;
    /** Index 46: TaskRepository. */
    public final Provider taskRepositoryProvider;

    public ActivityComponentImpl(ApplicationContextModule applicationContextModule) {
        this.applicationContextModule = applicationContextModule;
        this.singletonImpl = applicationContextModule;
        // Nothing is built here: each provider builds its object on its first get().
        this.callbackReminderWorkerProvider = Utils.scopedProvider(this, 0);
        this.followUpRepository = Utils.scopedProvider(this, 1);
        this.followUpRepositoryProvider = this.followUpRepository;
        this.simCallingApi = Utils.scopedProvider(this, 2);
        this.simCallingApiProvider = this.simCallingApi;
        this.retrofit = Utils.scopedProvider(this, 3);
        this.okHttpClient = Utils.scopedProvider(this, 4);
        this.appPreferencesProvider = Utils.scopedProvider(this, 5);
        this.appPreferences = this.appPreferencesProvider;
        this.callLogRepository = Utils.scopedProvider(this, 6);
        this.callRepositoryProvider = this.callLogRepository;
        this.uploadRepository = Utils.scopedProvider(this, 7);
        this.pendingUploadDao2 = Utils.scopedProvider(this, 8);
        this.appDatabase = Utils.scopedProvider(this, 9);
        this.callLogStore = Utils.scopedProvider(this, 10);
        this.provideCallRecorderProvider = Utils.scopedProvider(this, 11);
        this.callRecorder = this.provideCallRecorderProvider;
        this.callRecorderProvider = this.provideCallRecorderProvider;
        this.oemRecordingIndexScannerProvider = Utils.scopedProvider(this, 12);
        this.pendingUploadDaoProvider = Utils.scopedProvider(this, 13);
        this.locationTrackerProvider = Utils.scopedProvider(this, 14);
        this.locationKeepaliveWorkerProvider = Utils.scopedProvider(this, 15);
        this.previousDayPunchWorkerProvider = Utils.scopedProvider(this, 16);
        this.simSessionRepository = Utils.scopedProvider(this, 17);
        this.sessionRepositoryProvider = this.simSessionRepository;
        this.recordingRetentionWorkerProvider = Utils.scopedProvider(this, 18);
        this.recordingUploadRetryWorkerProvider = Utils.scopedProvider(this, 19);
        this.shiftSessionWorkerProvider = Utils.scopedProvider(this, 20);
        this.syncHistoryAndUploadWorkerProvider = Utils.scopedProvider(this, 21);
        this.callStateTrackerProvider = Utils.scopedProvider(this, 22);
        this.dialerConfigSyncProvider = Utils.scopedProvider(this, 23);
        this.dialerConfigSync = this.dialerConfigSyncProvider;
        this.leadRepository = Utils.scopedProvider(this, 24);
        this.leadRepositoryProvider = this.leadRepository;
        this.appPrefsProvider = Utils.scopedProvider(this, 25);
        this.agentProfileRepository = Utils.scopedProvider(this, 26);
        this.callerIdHelperProvider = this.agentProfileRepository;
        this.mobileStatsLocalCacheProvider = Utils.scopedProvider(this, 27);
        this.callAudioProfilesProvider = Utils.scopedProvider(this, 28);
        this.okHttpClient2Provider = Utils.scopedProvider(this, 29);
        this.provideAppScopeProvider = Utils.scopedProvider(this, 30);
        this.applicationScopeProvider = this.provideAppScopeProvider;
        this.pcaRepository = Utils.scopedProvider(this, 31);
        this.simCallingClientProvider = Utils.scopedProvider(this, 32);
        this.simCallingClient = this.simCallingClientProvider;
        this.activeCounterProvider = Utils.scopedProvider(this, 33);
        this.callApiService = Utils.scopedProvider(this, 34);
        this.simCallingApi2 = Utils.scopedProvider(this, 35);
        this.retrofit2 = Utils.scopedProvider(this, 36);
        this.okHttpClient3 = Utils.scopedProvider(this, 37);
        this.campaignRepository = Utils.scopedProvider(this, 38);
        this.campaignApiService = Utils.scopedProvider(this, 39);
        this.callingAgentApiProvider = Utils.scopedProvider(this, 40);
        this.retrofit3 = Utils.scopedProvider(this, 41);
        this.okHttpClient4 = Utils.scopedProvider(this, 42);
        this.sessionApiServiceProvider = Utils.scopedProvider(this, 43);
        this.simRepository = Utils.scopedProvider(this, 44);
        this.taskAnalyticsFetcherProvider = Utils.scopedProvider(this, 45);
        this.taskRepositoryProvider = Utils.scopedProvider(this, 46);
    }

    // Entry points installed in the singleton component (recording player, CallBroadcastReceiver,
    // CallLogMonitor, LocationBootReceiver).

    public final AppPreferences appPreferences() {
        return (AppPreferences) this.appPreferencesProvider.get();
    }

    public final CallRepository callRepository() {
        return (CallRepository) this.callRepositoryProvider.get();
    }

    public final LocationTracker locationPingHelper() {
        return (LocationTracker) this.locationTrackerProvider.get();
    }

    public final SimCallingApi simCallingApi() {
        return (SimCallingApi) this.simCallingApiProvider.get();
    }

    /**
     * Nothing in the app contributes to Hilt's fragment-context flag, so the set is empty and
     * Hilt keeps its default behaviour.
     */
    @Override
    public final Set<Boolean> getDisableFragmentGetContextFix() {
        return Collections.emptySet();
    }

    @Override
    public final ActivityRetainedComponentBuilder retainedComponentBuilder() {
        return new ActivityRetainedCBuilder(this);
    }

    @Override
    public final ServiceComponentBuilder serviceComponentBuilder() {
        return new ServiceCBuilder(this);
    }
}
