/*
 * Builds every object that the activity-level graph hands out, choosing what to construct from two
 * integers fixed when the provider is created. Group 0 covers repositories, API and HTTP clients,
 * both preference bindings, the database and its DAOs. Any other group builds one of 25 view
 * models. Each get call constructs a new object and pulls its dependencies through the provider
 * fields of the shared ActivityComponentImpl, so a single get can set off a chain of further get
 * calls. ViewModelComponentBuilderImpl creates the view-model providers with indices 0 to 24 in
 * group 1, and ViewModelMapsImpl exposes them to Hilt by class name. An unknown index fails with
 * an AssertionError, and a component field that yields a type other than the one cast here fails
 * with a ClassCastException.
 */
package app.di2;

import androidx.work.WorkManager;

import android.content.Context;

import calling.api.CallingAgentApi;
import calling.api.SimCallingApi2;

import com.google.gson.Gson;
import com.quadetec.mobilego.data.local.AppDatabase;
import com.quadetec.mobilego.data.remote.api.SimCallingApi;
import com.quadetec.mobilego.util.ActiveCounter;
import com.quadetec.mobilego.util.CallerIdHelper;
import com.quadetec.mobilego.util.CallStateTracker;
import com.quadetec.mobilego.util.DialerConfigSyncManager;
import com.quadetec.mobilego.util.LocationTracker;
import com.quadetec.mobilego.util.MobileStatsLocalCache;
import com.quadetec.mobilego.util.UrlUtils;

import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;

import pending.upload.PendingUploadDao;
import pending.upload.PendingUploadDao2;

import interceptor.AgentAuthInterceptor;
import interceptor.AgentRetryAuthInterceptor;

import java.util.concurrent.TimeUnit;

import javax.inject.Provider;

import network.AuthInterceptor;
import network.RetryAuthInterceptor;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import app.prefs2.AppPreferences;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

import app.recording.CallAudioProfiles;
import app.recording.CallRecorder;
import app.recording.OemRecordingIndexScanner;

import app.data.remote.CallApiService;
import app.data.remote.CampaignApiService;
import app.data.remote.SessionApiService;
import app.data.remote.TaskAnalyticsFetcher;
import app.data.remote.TaskRepository;

import app.calllog.AgentProfileRepository;
import app.calllog.CallLogRepository;
import app.calllog.CampaignRepository;
import app.calllog.FollowUpRepository;
import app.calllog.LeadRepository;
import app.calllog.PcaRepository;
import app.calllog.SimCallingClient;
import app.calllog.SimRepository;
import app.calllog.SessionRepository;
import app.calllog.UploadRepository;

import retrofit2.Retrofit;

import app.prefs.PrefValueSupplier;
import androidx.work.impl.WorkManagerImpl;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import dagger.internal.Preconditions;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements the raw javax.inject Provider, so get returns Object and every caller must cast the
 * result to the type its index builds.
 */
public final class SwitchingProvider implements Provider {
    /**
     * Shared by all providers of one activity graph; every dependency of a built object is read
     * from its provider fields, and its singletonImpl supplies the application Context.
     */
    public final ActivityComponentImpl component;
    /**
     * Picks which switch get uses: 0 for the infrastructure bindings, any other value for the view
     * models; ViewModelComponentBuilderImpl always passes 1.
     */
    public final int group;
    /**
     * Case label inside the chosen group: 0 to 46 are valid for group 0 and 0 to 24 for any other
     * group; anything else throws.
     */
    public final int index;

    /**
     * The parameter order is (component, index, group), so new SwitchingProvider(component, 3, 1)
     * means index 3 in group 1, the first CallViewModel case. Both fields are final, so one
     * provider always builds the same kind of object.
     */
    public SwitchingProvider(ActivityComponentImpl component, int index, int group) {
        this.group = group;
        this.component = component;
        this.index = index;
    }

    /**
     * Copies both fields into locals and dispatches on them; nothing is cached here, so two get
     * calls on one provider return two distinct objects.
     */
    @Override
    public final Object get() {
        int group = this.group;
        int index = this.index;

        // every group other than 0 builds view models
        if (group != 0) {
            // The fully qualified name after each label matches the key that ViewModelMapsImpl
            // stores for the provider with the same index. This keeps classes that share a simple
            // name apart, such as the two CallViewModel types at 3 and 4.
            switch (index) {
                case 0: // com.quadetec.mobilego.presentation.viewmodel.ActivitiesViewModel
                    // Cases 0, 2, 5, 15, 17 and 24 all read component.followUpRepository, so a
                    // change to that binding affects all six view models.
                    return new com.quadetec.mobilego.presentation.viewmodel.ActivitiesViewModel((FollowUpRepository) this.component.followUpRepository.get());
                case 1: // com.quadetec.mobilego.presentation.viewmodel.AgentProfileViewModel
                    return new com.quadetec.mobilego.presentation.viewmodel.AgentProfileViewModel((AgentProfileRepository) this.component.agentProfileRepository.get());
                case 2: // com.quadetec.mobilego.presentation.viewmodel.AlertsViewModel
                    return new com.quadetec.mobilego.presentation.viewmodel.AlertsViewModel((FollowUpRepository) this.component.followUpRepository.get());
                case 3: // com.quadetec.mobilego.presentation.viewmodel.CallViewModel
                    // The widest constructor here, with seven dependencies. It takes the
                    // application Context from singletonImpl rather than from a provider field,
                    // and it gets the same provideAppScopeProvider object that case 4 also
                    // receives.
                    return new com.quadetec.mobilego.presentation.viewmodel.CallViewModel((CallLogRepository) this.component.callLogRepository.get(), (UploadRepository) this.component.uploadRepository.get(), (AppPreferences) this.component.appPreferencesProvider.get(), (CallRecorder) this.component.provideCallRecorderProvider.get(), (ActiveCounter) this.component.activeCounterProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(this.component.singletonImpl), (CoroutineScope) this.component.provideAppScopeProvider.get());
                case 4: // com.alsatra.simcalling.presentation.viewmodel.CallViewModel
                    // Unlike case 3, this needs only a CallApiService and the app scope; group 0
                    // case 34 shows a CallApiService being built from SimCallingApi2.
                    return new com.alsatra.simcalling.presentation.viewmodel.CallViewModel((CallApiService) this.component.callApiService.get(), (CoroutineScope) this.component.provideAppScopeProvider.get());
                case 5: // com.quadetec.mobilego.presentation.viewmodel.CallbacksViewModel
                    return new com.quadetec.mobilego.presentation.viewmodel.CallbacksViewModel((FollowUpRepository) this.component.followUpRepository.get());
                case 6: // com.quadetec.mobilego.presentation.viewmodel.CampaignViewModel
                    return new com.quadetec.mobilego.presentation.viewmodel.CampaignViewModel((CampaignRepository) this.component.campaignRepository.get(), (UploadRepository) this.component.uploadRepository.get(), (CallLogRepository) this.component.callLogRepository.get(), (AppPreferences) this.component.appPreferencesProvider.get());
                case 7: // com.alsatra.simcalling.presentation.viewmodel.CampaignViewModel
                    return new com.alsatra.simcalling.presentation.viewmodel.CampaignViewModel((CampaignApiService) this.component.campaignApiService.get());
                case 8: // com.quadetec.mobilego.presentation.viewmodel.DashboardViewModel
                    return new com.quadetec.mobilego.presentation.viewmodel.DashboardViewModel((SimCallingApi) this.component.simCallingApi.get(), (AppPreferences) this.component.appPreferencesProvider.get(), (CallLogRepository) this.component.callLogRepository.get(), (MobileStatsLocalCache) this.component.mobileStatsLocalCacheProvider.get());
                // The two DashboardViewModel cases read the preferences through different provider
                // fields (case 5's and case 25's), both of which build app.prefs2.AppPreferences.
                case 9: // com.alsatra.simcalling.presentation.viewmodel.DashboardViewModel
                    return new com.alsatra.simcalling.presentation.viewmodel.DashboardViewModel((SimCallingApi2) this.component.simCallingApi2.get(), (app.prefs2.AppPreferences) this.component.appPrefsProvider.get());
                case 10: // com.quadetec.mobilego.presentation.viewmodel.DeviceViewModel
                    // Also receives the LocationTracker and the application Context, which its
                    // counterpart at case 11 does not.
                    return new com.quadetec.mobilego.presentation.viewmodel.DeviceViewModel((SimCallingApi) this.component.simCallingApi.get(), (AppPreferences) this.component.appPreferencesProvider.get(), (AgentProfileRepository) this.component.agentProfileRepository.get(), (LocationTracker) this.component.locationTrackerProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(this.component.singletonImpl));
                case 11: // com.alsatra.simcalling.presentation.viewmodel.DeviceViewModel
                    return new com.alsatra.simcalling.presentation.viewmodel.DeviceViewModel((SimCallingApi2) this.component.simCallingApi2.get(), (app.prefs2.AppPreferences) this.component.appPrefsProvider.get());
                case 12: // com.quadetec.mobilego.presentation.viewmodel.EngageChatViewModel
                    // Cases 12 and 13 both take only the object from
                    // component.simCallingClientProvider.
                    return new com.quadetec.mobilego.presentation.viewmodel.EngageChatViewModel((SimCallingClient) this.component.simCallingClientProvider.get());
                case 13: // com.quadetec.mobilego.presentation.viewmodel.EngageHubViewModel
                    return new com.quadetec.mobilego.presentation.viewmodel.EngageHubViewModel((SimCallingClient) this.component.simCallingClientProvider.get());
                case 14: // com.quadetec.mobilego.presentation.viewmodel.LeadViewModel
                    return new com.quadetec.mobilego.presentation.viewmodel.LeadViewModel((LeadRepository) this.component.leadRepository.get());
                case 15: // com.quadetec.mobilego.presentation.viewmodel.LocationViewModel
                    return new com.quadetec.mobilego.presentation.viewmodel.LocationViewModel((FollowUpRepository) this.component.followUpRepository.get());
                case 16: // com.quadetec.mobilego.presentation.viewmodel.PcaViewModel
                    return new com.quadetec.mobilego.presentation.viewmodel.PcaViewModel((PcaRepository) this.component.pcaRepository.get());
                case 17: // com.quadetec.mobilego.presentation.viewmodel.RemindersViewModel
                    // Same source as case 0, plus the application Context.
                    return new com.quadetec.mobilego.presentation.viewmodel.RemindersViewModel((FollowUpRepository) this.component.followUpRepository.get(), ApplicationContextModule_ProvideContextFactory.provideContext(this.component.singletonImpl));
                case 18: // com.quadetec.mobilego.presentation.viewmodel.SessionViewModel
                    return new com.quadetec.mobilego.presentation.viewmodel.SessionViewModel((SessionRepository) this.component.simSessionRepository.get(), ApplicationContextModule_ProvideContextFactory.provideContext(this.component.singletonImpl));
                case 19: // com.alsatra.simcalling.presentation.viewmodel.SessionViewModel
                    return new com.alsatra.simcalling.presentation.viewmodel.SessionViewModel((SessionApiService) this.component.sessionApiServiceProvider.get());
                case 20: // com.quadetec.mobilego.presentation.viewmodel.SimViewModel
                    return new com.quadetec.mobilego.presentation.viewmodel.SimViewModel((SimRepository) this.component.simRepository.get());
                case 21: // com.quadetec.mobilego.presentation.viewmodel.StatsHubViewModel
                    // Takes the same four dependency types as case 8 but in a different order:
                    // SimCallingApi, CallLogRepository, preferences, then the stats cache.
                    return new com.quadetec.mobilego.presentation.viewmodel.StatsHubViewModel((SimCallingApi) this.component.simCallingApi.get(), (CallLogRepository) this.component.callLogRepository.get(), (AppPreferences) this.component.appPreferencesProvider.get(), (MobileStatsLocalCache) this.component.mobileStatsLocalCacheProvider.get());
                case 22: // com.alsatra.simcalling.presentation.viewmodel.TaskAnalyticsViewModel
                    // Cases 22 and 23 depend on the same SimCallingApi2-based types that group 0
                    // builds at cases 45 and 46.
                    return new com.alsatra.simcalling.presentation.viewmodel.TaskAnalyticsViewModel((TaskAnalyticsFetcher) this.component.taskAnalyticsFetcherProvider.get());
                case 23: // com.alsatra.simcalling.presentation.viewmodel.TaskViewModel
                    return new com.alsatra.simcalling.presentation.viewmodel.TaskViewModel((TaskRepository) this.component.taskRepositoryProvider.get());
                case 24: // com.quadetec.mobilego.presentation.viewmodel.TeamViewModel
                    return new com.quadetec.mobilego.presentation.viewmodel.TeamViewModel((FollowUpRepository) this.component.followUpRepository.get());
                default:
                    // Reached for any index above 24 in a view-model group; the index becomes the
                    // AssertionError message, which points straight at the bad wiring.
                    throw new AssertionError(index);
            }
        }

        // Group 0: infrastructure used by the view models above. The cases depend on one another
        // through component fields; for example, case 1 needs the SimCallingApi and
        // CallLogRepository types that cases 2 and 6 build.
        switch (index) {
            case 0: // assisted factory
                // Cases 0, 15, 16, 18, 19, 20 and 21 all return an AssistedFactoryImpl. Each
                // passes this provider, which carries the component, and a sub-number from 0 to 6,
                // which is what tells the factories apart, not the outer index.
                return new AssistedFactoryImpl(this, 0);
            case 1:
                return new FollowUpRepository((SimCallingApi) this.component.simCallingApi.get(), (CallLogRepository) this.component.callLogRepository.get());
            case 2: { // SimCallingApi created by Retrofit
                // Cases 2, 35 and 40 share one pattern: take a Retrofit from a component field, call b
                // with an interface class, and cast the result to that interface.
                Retrofit retrofit = (Retrofit) this.component.retrofit.get();
                return (SimCallingApi) retrofit.create(SimCallingApi.class);
            }
            case 3: { // Retrofit for SimCallingApi
                OkHttpClient client = (OkHttpClient) this.component.okHttpClient.get();
                AppPreferences appPreferences = (AppPreferences) this.component.appPreferencesProvider.get();
                // The base URL is read from preferences once, while this object is built; a later
                // change to the stored URL does not reach an object already returned.
                String baseUrl = UrlUtils.toBaseUrl(appPreferences.getBaseUrl());
                // builder.a gets the base URL, builder.b the client and builder.d a converter
                // wrapped around a fresh Gson; all three are set before builder.b() produces the
                // result.
                Retrofit.Builder builder = new Retrofit.Builder();
                builder.baseUrl(baseUrl);
                builder.client(client);
                // A default Gson per build, so no custom type adapters apply to what this object
                // parses.
                Gson gson = new Gson();
                GsonConverterFactory converterFactory = GsonConverterFactory.create(gson);
                builder.addConverterFactory(converterFactory);
                return builder.build();
            }
            case 4: {
                // The auth interceptor is added before the logging one. OkHttp runs application
                // interceptors in the order they are added, so the logged request is the one
                // present after AuthInterceptor has run.
                AuthInterceptor authInterceptor = new AuthInterceptor((AppPreferences) this.component.appPreferencesProvider.get());
                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                // BASIC level logs request and response lines but not headers or bodies.
                loggingInterceptor.level(HttpLoggingInterceptor.Level.BASIC);
                // AppDns.INSTANCE replaces the system resolver for this client; cases 37 and 42
                // leave it out.
                OkHttpClient.Builder builder = new OkHttpClient.Builder().dns(CallerIdHelper.INSTANCE).addInterceptor(authInterceptor)
                        .addInterceptor(loggingInterceptor);
                TimeUnit unit = TimeUnit.SECONDS;
                // Allows 30 s to connect but 180 s to read or write, six times the limits of case
                // 29, so slow transfers on this client are not cut off at 30 s.
                OkHttpClient client = builder.connectTimeout(30L, unit).readTimeout(180L, unit).writeTimeout(180L, unit)
                        .build();
                // The built client passes through Preconditions.checkNotNullFromProvides before it is returned;
                // cases 8, 13, 29, 37 and 42 do the same.
                Preconditions.checkNotNullFromProvides(client);
                return client;
            }
            case 5:
                // The app.prefs2.AppPreferences store; case 25 builds another instance of the same
                // class for the second API's bindings.
                return new AppPreferences(ApplicationContextModule_ProvideContextFactory.provideContext(this.component.singletonImpl));
            case 6:
                // Depends on seven others, including UploadRepository, the WorkManager from
                // component.callLogStore and the CallRecorder. Those are types that cases 7 and 11
                // build with further dependencies of their own, so one get here can build a large
                // part of this group.
                return new CallLogRepository((SimCallingApi) this.component.simCallingApi.get(), ApplicationContextModule_ProvideContextFactory.provideContext(this.component.singletonImpl), (AppPreferences) this.component.appPreferencesProvider.get(), (UploadRepository) this.component.uploadRepository.get(), (WorkManager) this.component.callLogStore.get(), (CallRecorder) this.component.provideCallRecorderProvider.get(), (LocationTracker) this.component.locationTrackerProvider.get());
            case 7:
                // Built over the PendingUploadDao2 type that case 8 takes from the database.
                return new UploadRepository((PendingUploadDao2) this.component.pendingUploadDao2.get(), this.component.callRepositoryProvider);
            case 8: {
                // The DAO cases 8 and 13 both ask the AppDatabase from component.appDatabase for
                // their DAO, so they share whatever database that provider returns.
                AppDatabase database = (AppDatabase) this.component.appDatabase.get();
                PendingUploadDao2 dao = database.localRecordingIndexDao();
                Preconditions.checkNotNullFromProvides(dao);
                return dao;
            }
            case 9: { // Room database
                Context context = ApplicationContextModule_ProvideContextFactory.provideContext(this.component.singletonImpl);
                RoomDatabase.Builder builder = Room.databaseBuilder(context, AppDatabase.class, "mcube_mobilego_db");
                // All three migrations are handed over in one call before b() is called; a
                // migration added to AppDatabase is only passed along if it is also listed here.
                builder.addMigrations(AppDatabase.MIGRATION_1_4, AppDatabase.MIGRATION_2_4, AppDatabase.MIGRATION_3_4);
                builder.fallbackToDestructiveMigration();
                return (AppDatabase) builder.build();
            }
            case 10: {
                Context context = ApplicationContextModule_ProvideContextFactory.provideContext(this.component.singletonImpl);
                return WorkManagerImpl.getInstance(context);
            }
            case 11:
                // Needs the OemRecordingIndexScanner type that case 12 builds, and that type in
                // turn needs the PendingUploadDao type from case 13, so recording setup reaches
                // into the database.
                return new CallRecorder(ApplicationContextModule_ProvideContextFactory.provideContext(this.component.singletonImpl), (AppPreferences) this.component.appPreferencesProvider.get(), (OemRecordingIndexScanner) this.component.oemRecordingIndexScannerProvider.get());
            case 12:
                return new OemRecordingIndexScanner(ApplicationContextModule_ProvideContextFactory.provideContext(this.component.singletonImpl), (AppPreferences) this.component.appPreferencesProvider.get(), (PendingUploadDao) this.component.pendingUploadDaoProvider.get());
            case 13: {
                AppDatabase database = (AppDatabase) this.component.appDatabase.get();
                PendingUploadDao dao = database.pendingUploadDao();
                Preconditions.checkNotNullFromProvides(dao);
                return dao;
            }
            case 14:
                return new LocationTracker(ApplicationContextModule_ProvideContextFactory.provideContext(this.component.singletonImpl), (AppPreferences) this.component.appPreferencesProvider.get());
            case 15: // assisted factory
                return new AssistedFactoryImpl(this, 1);
            case 16: // assisted factory
                return new AssistedFactoryImpl(this, 2);
            case 17:
                return new SessionRepository((SimCallingApi) this.component.simCallingApi.get(), (LocationTracker) this.component.locationTrackerProvider.get());
            case 18: // assisted factory
                return new AssistedFactoryImpl(this, 3);
            case 19: // assisted factory
                return new AssistedFactoryImpl(this, 4);
            case 20: // assisted factory
                return new AssistedFactoryImpl(this, 5);
            case 21: // assisted factory
                return new AssistedFactoryImpl(this, 6);
            case 22:
                return new CallStateTracker((CallLogRepository) this.component.callLogRepository.get(), (AppPreferences) this.component.appPreferencesProvider.get());
            case 23:
                return new DialerConfigSyncManager((SimCallingApi) this.component.simCallingApi.get(), (AppPreferences) this.component.appPreferencesProvider.get());
            case 24:
                return new LeadRepository((SimCallingApi) this.component.simCallingApi.get());
            case 25:
                // The second preference binding: the same class, also built from the application
                // Context; the base-URL logic of cases 36 and 41 and the interceptors of cases 37
                // and 42 read this binding.
                return new app.prefs2.AppPreferences(ApplicationContextModule_ProvideContextFactory.provideContext(this.component.singletonImpl));
            case 26:
                return new AgentProfileRepository((SimCallingApi) this.component.simCallingApi.get(), (AppPreferences) this.component.appPreferencesProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(this.component.singletonImpl));
            case 27:
                return new MobileStatsLocalCache(ApplicationContextModule_ProvideContextFactory.provideContext(this.component.singletonImpl), (AppPreferences) this.component.appPreferencesProvider.get());
            case 28:
                // The only case in this switch that reads component.okHttpClient2Provider.
                return new CallAudioProfiles(ApplicationContextModule_ProvideContextFactory.provideContext(this.component.singletonImpl), (AppPreferences) this.component.appPreferencesProvider.get(), (SimCallingApi) this.component.simCallingApi.get(), (OkHttpClient) this.component.okHttpClient2Provider.get());
            case 29: {
                // Same shape as case 4 but with RetryAuthInterceptor and 30-second limits
                // throughout.
                RetryAuthInterceptor retryAuthInterceptor = new RetryAuthInterceptor((AppPreferences) this.component.appPreferencesProvider.get());
                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                loggingInterceptor.level(HttpLoggingInterceptor.Level.BASIC);
                OkHttpClient.Builder builder = new OkHttpClient.Builder().dns(CallerIdHelper.INSTANCE).addInterceptor(retryAuthInterceptor)
                        .addInterceptor(loggingInterceptor);
                TimeUnit unit = TimeUnit.SECONDS;
                // Here a read that stalls beyond 30 s fails, where the case 4 client would keep
                // waiting up to 180 s.
                OkHttpClient client = builder.connectTimeout(30L, unit).readTimeout(30L, unit).writeTimeout(30L, unit)
                        .build();
                Preconditions.checkNotNullFromProvides(client);
                return client;
            }
            case 30:
                return CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getDefault()));
            case 31:
                return new PcaRepository((SimCallingApi) this.component.simCallingApi.get());
            case 32:
                return new SimCallingClient((SimCallingApi) this.component.simCallingApi.get());
            case 33:
                return new ActiveCounter();
            case 34:
                // Wraps the SimCallingApi2 type; cases 45 and 46 build their objects from the same
                // field.
                return new CallApiService((SimCallingApi2) this.component.simCallingApi2.get());
            case 35: { // SimCallingApi2 created by Retrofit
                Retrofit retrofit = (Retrofit) this.component.retrofit2.get();
                return (SimCallingApi2) retrofit.create(SimCallingApi2.class);
            }
            case 36: { // Retrofit for SimCallingApi2; the base URL always ends in "/api/"
                OkHttpClient client = (OkHttpClient) this.component.okHttpClient3.get();
                app.prefs2.AppPreferences appPrefs = (app.prefs2.AppPreferences) this.component.appPrefsProvider.get();
                // The stored value is fetched through a PrefValueSupplier made with the argument
                // 2, passed through UrlUtils.toBaseUrl, and then given to StringsKt.trimEnd with '/' to
                // form trimmedUrl.
                String trimmedUrl = StringsKt.trimEnd(UrlUtils.toBaseUrl((String) appPrefs.read(new PrefValueSupplier(appPrefs, 2))), '/');
                // If StringsKt.endsWith accepts trimmedUrl against "/api" with its flag set to true, only
                // "/" is appended; otherwise "/api/" is appended. So for a trimmedUrl T the base
                // is either T + "/" or T + "/api/".
                String baseUrl = StringsKt.endsWith(trimmedUrl, "/api", true) ? trimmedUrl.concat("/") : trimmedUrl.concat("/api/");
                // From here on this is identical to case 3 except for the client field,
                // okHttpClient3; keep the two in step.
                Retrofit.Builder builder = new Retrofit.Builder();
                builder.baseUrl(baseUrl);
                builder.client(client);
                Gson gson = new Gson();
                GsonConverterFactory converterFactory = GsonConverterFactory.create(gson);
                builder.addConverterFactory(converterFactory);
                return builder.build();
            }
            case 37: {
                // Mirrors case 4 with AgentAuthInterceptor reading app.prefs2.AppPreferences but
                // without AppDns, so this client uses OkHttp's default system DNS.
                AgentAuthInterceptor agentAuthInterceptor = new AgentAuthInterceptor((app.prefs2.AppPreferences) this.component.appPrefsProvider.get());
                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                loggingInterceptor.level(HttpLoggingInterceptor.Level.BASIC);
                OkHttpClient.Builder builder = new OkHttpClient.Builder().addInterceptor(agentAuthInterceptor)
                        .addInterceptor(loggingInterceptor);
                TimeUnit unit = TimeUnit.SECONDS;
                // Same 30/180/180-second limits as case 4.
                OkHttpClient client = builder.connectTimeout(30L, unit).readTimeout(180L, unit).writeTimeout(180L, unit)
                        .build();
                Preconditions.checkNotNullFromProvides(client);
                return client;
            }
            case 38:
                return new CampaignRepository((SimCallingApi) this.component.simCallingApi.get());
            case 39:
                return new CampaignApiService((CallingAgentApi) this.component.callingAgentApiProvider.get());
            case 40: { // CallingAgentApi created by Retrofit
                Retrofit retrofit = (Retrofit) this.component.retrofit3.get();
                return (CallingAgentApi) retrofit.create(CallingAgentApi.class);
            }
            case 41: { // Retrofit for CallingAgentApi; the base URL always ends in "/api/"
                OkHttpClient client = (OkHttpClient) this.component.okHttpClient4.get();
                app.prefs2.AppPreferences appPrefs = (app.prefs2.AppPreferences) this.component.appPrefsProvider.get();
                // Same URL derivation as case 36 from the same settings value; changing one
                // without the other would send the two APIs to different base URLs.
                String trimmedUrl = StringsKt.trimEnd(UrlUtils.toBaseUrl((String) appPrefs.read(new PrefValueSupplier(appPrefs, 2))), '/');
                String baseUrl = StringsKt.endsWith(trimmedUrl, "/api", true) ? trimmedUrl.concat("/") : trimmedUrl.concat("/api/");
                Retrofit.Builder builder = new Retrofit.Builder();
                builder.baseUrl(baseUrl);
                // The only difference from case 36 is that the client comes from
                // component.okHttpClient4.
                builder.client(client);
                Gson gson = new Gson();
                GsonConverterFactory converterFactory = GsonConverterFactory.create(gson);
                builder.addConverterFactory(converterFactory);
                return builder.build();
            }
            case 42: {
                // Mirrors case 29 for the agent side: AgentRetryAuthInterceptor, no AppDns, and
                // 30-second limits throughout.
                AgentRetryAuthInterceptor agentRetryAuthInterceptor = new AgentRetryAuthInterceptor((app.prefs2.AppPreferences) this.component.appPrefsProvider.get());
                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                loggingInterceptor.level(HttpLoggingInterceptor.Level.BASIC);
                OkHttpClient.Builder builder = new OkHttpClient.Builder().addInterceptor(agentRetryAuthInterceptor)
                        .addInterceptor(loggingInterceptor);
                TimeUnit unit = TimeUnit.SECONDS;
                OkHttpClient client = builder.connectTimeout(30L, unit).readTimeout(30L, unit).writeTimeout(30L, unit)
                        .build();
                Preconditions.checkNotNullFromProvides(client);
                return client;
            }
            case 43:
                // Like CampaignApiService at case 39, this is built from the object in
                // component.callingAgentApiProvider.
                return new SessionApiService((CallingAgentApi) this.component.callingAgentApiProvider.get());
            case 44:
                return new SimRepository((SimCallingApi) this.component.simCallingApi.get());
            case 45:
                return new TaskAnalyticsFetcher((SimCallingApi2) this.component.simCallingApi2.get());
            case 46:
                return new TaskRepository((SimCallingApi2) this.component.simCallingApi2.get());
            default:
                // Any group-0 index above 46 ends up here, with the index as the message.
                throw new AssertionError(index);
        }
    }
}
