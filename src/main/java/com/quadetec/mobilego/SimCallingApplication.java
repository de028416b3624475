/*
 * Sets up the process. onCreate first fills the injected fields through inject(), then runs a
 * fixed series of startup steps, each in its own try so a failing step only logs and the later
 * ones still run. The steps migrate stored keys, reset upload state and launch background
 * coroutines, publish the stored maps key into manifest metadata, and register activity lifecycle
 * callbacks once. They then start observers and enqueue unique periodic and one-time work. The
 * tail installs a crash handler that wraps the previous default one and launches an upload when a
 * crash report file exists. The fields read by getAppPreferences and onCreate are set only by
 * inject, so it must run first.
 */
package com.quadetec.mobilego;

import androidx.work.Configuration;
import app.calls.recording.CoroutineStep;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import dagger.internal.DaggerCollections;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.Constraints;
import androidx.work.WorkRequest;
import androidx.work.WorkManager;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.BaseBundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;


import app.calllog.CallRepository;
import app.calllog.LeadRepository;

import com.jakewharton.threetenabp.AndroidThreeTen;

import com.quadetec.mobilego.data.remote.api.SimCallingApi;
import com.quadetec.mobilego.util.ActivityLifecycleTracker;
import com.quadetec.mobilego.util.CallStateTracker;
import com.quadetec.mobilego.util.CallServiceManager;
import com.quadetec.mobilego.util.CrashReportHandler;
import com.quadetec.mobilego.util.DeviceGuardPolicy;
import com.quadetec.mobilego.util.DialerConfigSyncManager;
import com.quadetec.mobilego.util.DispositionSkipCache;
import com.quadetec.mobilego.util.ActivityTracker;
import com.quadetec.mobilego.util.PhoneUtils;
import com.quadetec.mobilego.util.RetryLane;
import com.quadetec.mobilego.util.SyncSettings;
import com.quadetec.mobilego.worker.CallbackReminderWorker;
import com.quadetec.mobilego.worker.LocationKeepaliveWorker;
import com.quadetec.mobilego.worker.RecordingRetentionWorker;
import com.quadetec.mobilego.worker.SyncHistoryAndUploadWorker;

import app.recording.CallLogMonitor;

import dagger.hilt.android.HiltAndroidApp;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import di.ComponentSupplier;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;

import app.di2.ActivityComponentImpl;
import app.di2.StartupTaskCoroutine;
import app.di2.AppJobLifecycleObserver;
import app.di2.AppHiltEntryPoint;

import app.prefs2.AppPreferences;
import app.prefs2.PrefValueReader;

import app.text.StringUtils;

@HiltAndroidApp
public class SimCallingApplication extends Application implements Configuration.Provider, GeneratedComponentManagerHolder {

    /**
     * Built by inject() from a map of worker class names to providers; it stays null until
     * inject() has run.
     */
    public androidx.work.WorkerFactory workerFactory;
    public AppPreferences appPreferences;
    public SimCallingApi api;
    /**
     * onCreate checks and sets this tracker's started flag, so the ActivityLifecycleTracker for it
     * is registered at most once.
     */
    public CallStateTracker dispositionGateManager;
    public DialerConfigSyncManager dialerConfigSync;
    public CallRepository dataStore;
    public LeadRepository uploadQueue;
    public volatile Job job;
    /**
     * Guards inject(), so the providers are asked for these objects only once even if inject()
     * runs again.
     */
    public boolean injected = false;
    /**
     * Both componentManager() and generatedComponent() go through this one manager, so every
     * caller shares the component it returns.
     */
    public final ApplicationComponentManager hiltComponentManager = new ApplicationComponentManager(new ComponentSupplier(13, this));

    /**
     * Returns the injected preferences, or throws UninitializedPropertyAccessException when
     * inject() has not run yet; the return null after the throw is never reached.
     */
    public final AppPreferences getAppPreferences() {
        AppPreferences appPreferences = this.appPreferences;
        if (appPreferences != null) {
            return appPreferences;
        }
        Intrinsics.throwUninitializedPropertyAccessException("appPreferences");
        return null;
    }

    // Fills the fields from the generated component once, then runs the framework's onCreate.
    public final void inject() {
        // Only the field assignments are guarded by the flag; super.onCreate() below runs on every
        // call.
        if (!(this.injected)) {
            this.injected = true;
            AppHiltEntryPoint appHiltEntryPoint = (AppHiltEntryPoint) this.hiltComponentManager.generatedComponent();
            SimCallingApplication application = (SimCallingApplication) UnsafeCasts.unsafeCast(this);
            ActivityComponentImpl component = (ActivityComponentImpl) appHiltEntryPoint;
            // Sized for the seven worker entries put next, each keyed by the worker's fully
            // qualified class name.
            Map contributions = DaggerCollections.newLinkedHashMapWithExpectedSize(7);
            contributions.put("com.quadetec.mobilego.worker.CallbackReminderWorker", component.callbackReminderWorkerProvider);
            contributions.put("com.quadetec.mobilego.worker.LocationKeepaliveWorker", component.locationKeepaliveWorkerProvider);
            contributions.put("com.quadetec.mobilego.worker.PreviousDayPunchWorker", component.previousDayPunchWorkerProvider);
            contributions.put("com.quadetec.mobilego.worker.RecordingRetentionWorker", component.recordingRetentionWorkerProvider);
            contributions.put("com.quadetec.mobilego.worker.RecordingUploadRetryWorker", component.recordingUploadRetryWorkerProvider);
            contributions.put("com.quadetec.mobilego.worker.ShiftSessionWorker", component.shiftSessionWorkerProvider);
            contributions.put("com.quadetec.mobilego.worker.SyncHistoryAndUploadWorker", component.syncHistoryAndUploadWorkerProvider);
            // Seven entries are always put above, so the map is never empty here and the factory
            // always gets an unmodifiable view of it.
            Map workerFactories = contributions.isEmpty() ? Collections.EMPTY_MAP : Collections.unmodifiableMap(contributions);
            application.workerFactory = WorkerFactoryModule_ProvideFactoryFactory.provideFactory(workerFactories);
            // Each provider is asked once here; these are the objects that onCreate and
            // getAppPreferences read later.
            application.appPreferences = (AppPreferences) component.appPreferencesProvider.get();
            application.api = (SimCallingApi) component.simCallingApiProvider.get();
            application.dispositionGateManager = (CallStateTracker) component.callStateTrackerProvider.get();
            application.dialerConfigSync = (DialerConfigSyncManager) component.dialerConfigSyncProvider.get();
            application.dataStore = (CallRepository) component.callRepositoryProvider.get();
            application.uploadQueue = (LeadRepository) component.leadRepositoryProvider.get();
        }
        super.onCreate();
    }

    /**
     * WorkManager initialises itself on first use from this configuration, so workers are built by
     * the Hilt worker factory that inject() sets up.
     */
    @Override
    public final Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().setWorkerFactory(this.workerFactory).build();
    }

    @Override
    public final GeneratedComponentManager componentManager() {
        return this.hiltComponentManager;
    }

    @Override
    public final Object generatedComponent() {
        return this.hiltComponentManager.generatedComponent();
    }

    @Override
    public final void onCreate() {
        // Must come first: the steps below read the injected fields, and any field still missing
        // makes its step throw.
        inject();
        // Called again when the call state tracker first starts, further down.
        DispositionSkipCache.migrateLegacyKeys(this);
        // A failure is logged and startup goes on; every try block in this method follows the same
        // rule.
        try {
            AndroidThreeTen.init(this);
            String TAG = "SimCallingApplication";
            Log.d(TAG, "Core initialization successful");
        } catch (Exception e) {
            Log.e("SimCallingApplication", "Initialization error", e);
        }

        try {
            // The reset shares a try with the launch, so if the reset throws, the startup
            // coroutine is not launched either.
            RetryLane.INSTANCE.forceResetStuckUploadSession("app_onCreate", true);
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StartupTaskCoroutine(this, null, 0));
        } catch (Exception e2) {
            Log.w("SimCallingApplication", "Startup upload session reset failed", e2);
        }

        String key;
        // The key is read through readCrypto and trimmed, so "  abc " becomes "abc". A missing key
        // or any exception leaves it empty, and an empty key skips the metadata step.
        try {
            AppPreferences appPreferences = this.getAppPreferences();
            appPreferences.migrateInstallTime();
            AppPreferences preferences = this.getAppPreferences();
            String apiKey = (String) preferences.readCrypto(new PrefValueReader(preferences, 8));
            key = (apiKey != null) ? StringUtils.trim(apiKey).toString() : null;
            if (key == null) {
                key = "";
            }
        } catch (Exception e) {
            Log.w("SimCallingApplication", "ensureAppInstallTimeRecorded", e);
            key = "";
        }

        // Expose the stored maps key through the application's manifest metadata.
        if (key.length() != 0) {
            try {
                // Flag 128 (GET_META_DATA) makes the package manager fill in the metaData bundle.
                // A failed lookup is ignored, and the key is then not published.
                ApplicationInfo applicationInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), 128);
                BaseBundle metaData = applicationInfo.metaData;
                // metaData is null when the manifest declares no meta-data, and in that case
                // nothing is written.
                if (metaData != null) {
                    metaData.putString("com.google.android.geo.API_KEY", key);
                }
            } catch (Exception e) {
            }
        }

        try {
            // The static flag is checked twice, the second time under the PhoneUtils lock, so the
            // outbound request callbacks are registered at most once per process.
            if (!PhoneUtils.callQueueChannelReady) {
                synchronized (PhoneUtils.CALLER_ID_REFRESHER) {
                    if (!PhoneUtils.callQueueChannelReady) {
                        this.registerActivityLifecycleCallbacks(new ActivityTracker());
                        PhoneUtils.callQueueChannelReady = true;
                    }
                }
            }
        } catch (Exception e) {
            Log.w("SimCallingApplication", "OutboundRequestPresenter install failed", e);
        }

        try {
            CallStateTracker dispositionGateManager = this.dispositionGateManager;
            // A missing tracker throws here and the catch below logs it, so the gate does not
            // start and the later steps still run.
            if (dispositionGateManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dispositionGateManager");
            }

            // started is set before the callbacks are registered, so a second pass over the same
            // tracker does nothing; appContext is assigned before the callbacks can fire.
            if (!dispositionGateManager.started) {
                dispositionGateManager.started = true;
                dispositionGateManager.appContext = this;
                DispositionSkipCache.migrateLegacyKeys(this);
                this.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(dispositionGateManager));
            }
        } catch (Exception e) {
            Log.e("SimCallingApplication", "Disposition gate start failed", e);
        }

        try {
            DeviceGuardPolicy.register(this);
        } catch (Exception e) {
            Log.w("SimCallingApplication", "Device Guard policy observer failed", e);
        }

        try {
            // ProcessLifecycleOwner reports the app as a whole moving between foreground and
            // background, so the observer sees one event stream for all activities.
            Lifecycle lifecycle = ProcessLifecycleOwner.get().getLifecycle();
            lifecycle.addObserver(new AppJobLifecycleObserver(this));
        } catch (Exception e) {
            Log.w("SimCallingApplication", "Foreground config observer failed", e);
        }

        // The int argument of the enqueue calls selects the policy for already existing work.
        try {
            // Asks for every 5 minutes under the unique name callback_reminder; WorkManager runs
            // periodic work at most every 15 minutes.
            androidx.work.PeriodicWorkRequest callbackReminderRequest = new PeriodicWorkRequest.Builder(CallbackReminderWorker.class, 5L, TimeUnit.MINUTES).build();
            WorkManager.getInstance(this).enqueueUniquePeriodicWork("callback_reminder", ExistingPeriodicWorkPolicy.KEEP, callbackReminderRequest);
        } catch (Exception e) {
            Log.e("SimCallingApplication", "Callback reminder schedule failed", e);
        }

        try {
            // Removes any work still enqueued under recording_upload_retry; a failure here is
            // ignored without logging.
            WorkManager.getInstance(this).cancelUniqueWork("recording_upload_retry");
        } catch (Exception e) {
        }

        try {
            // The same worker gets two requests: a periodic one every 30 minutes and a one-time
            // run delayed by 2 minutes, each under its own unique name.
            WorkRequest.Builder periodicBuilder = new PeriodicWorkRequest.Builder(SyncHistoryAndUploadWorker.class, 30L, TimeUnit.MINUTES);
            // Each request gets its own SyncConfig, built from the current preferences and
            // assigned to the workSpec input before build().
            Constraints periodicConfig = SyncSettings.createSyncConfig(this.getAppPreferences());
            periodicBuilder.setConstraints(periodicConfig);
            androidx.work.PeriodicWorkRequest syncRequest = (androidx.work.PeriodicWorkRequest) periodicBuilder.build();
            WorkManager.getInstance(this).enqueueUniquePeriodicWork("sync_history_and_upload", ExistingPeriodicWorkPolicy.UPDATE, syncRequest);
            WorkRequest.Builder onceBuilder = new OneTimeWorkRequest.Builder(SyncHistoryAndUploadWorker.class);
            Constraints onceConfig = SyncSettings.createSyncConfig(this.getAppPreferences());
            onceBuilder.setConstraints(onceConfig);
            OneTimeWorkRequest.Builder delayedBuilder = (OneTimeWorkRequest.Builder) onceBuilder.setInitialDelay(2L, TimeUnit.MINUTES);
            androidx.work.OneTimeWorkRequest onceRequest = (androidx.work.OneTimeWorkRequest) delayedBuilder.build();
            WorkManager scheduler = WorkManager.getInstance(this);
            scheduler.enqueueUniqueWork("sync_history_and_upload_once", ExistingWorkPolicy.KEEP, onceRequest);
        } catch (Exception e) {
            Log.e("SimCallingApplication", "Sync history and upload schedule failed", e);
        }

        try {
            CallLogMonitor.start(this);
        } catch (Exception e) {
            Log.w("SimCallingApplication", "CallLogMonitor start failed", e);
        }

        try {
            // Keepalive work and the heartbeat service start only for a logged-in user with a
            // non-null, non-blank server URL.
            if (this.getAppPreferences().isLoggedIn()) {
                String serverUrl = this.getAppPreferences().getServerUrl();
                if (serverUrl != null && !StringUtils.isBlank(serverUrl)) {
                    // An enqueue failure is swallowed here, so the heartbeat service below still
                    // starts.
                    try {
                        androidx.work.PeriodicWorkRequest keepaliveRequest = new PeriodicWorkRequest.Builder(LocationKeepaliveWorker.class, 15L, TimeUnit.MINUTES).build();
                        WorkManager.getInstance(this).enqueueUniquePeriodicWork("location_keepalive", ExistingPeriodicWorkPolicy.UPDATE, keepaliveRequest);
                    } catch (Exception e) {
                    }

                    CallServiceManager.startHeartbeatService(this);
                }
            }
        } catch (Exception e) {
            Log.w("SimCallingApplication", "Location keepalive start failed", e);
        }

        try {
            // If dialerConfigSync was not injected, this throws and the daily retention work is
            // not scheduled.
            if (this.dialerConfigSync == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialerConfigSync");
            }

            // Repeats every 24 hours under the unique name recording_retention_daily.
            androidx.work.PeriodicWorkRequest retentionRequest = new PeriodicWorkRequest.Builder(RecordingRetentionWorker.class, 24L, TimeUnit.HOURS).build();
            WorkManager.getInstance(this).enqueueUniquePeriodicWork("recording_retention_daily", ExistingPeriodicWorkPolicy.KEEP, retentionRequest);
        } catch (Exception e) {
            Log.w("SimCallingApplication", "Recording retention schedule failed", e);
        }

        // From here on nothing is wrapped in try, so an exception in these steps propagates out of
        // onCreate.
        CoroutineDispatcher ioDispatcher = Dispatchers.getIO();
        StartupTaskCoroutine coroutine = new StartupTaskCoroutine(this, null, 3);
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(ioDispatcher), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, coroutine);
        // The previous default handler is kept and passed to CrashReportHandler along with this
        // application.
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this, defaultHandler));
        SimCallingApi simCallingApi = this.api;
        // Unlike the earlier null checks, this one is not caught, so a missing api aborts
        // onCreate.
        if (simCallingApi == null) {
            Intrinsics.throwUninitializedPropertyAccessException("api");
        }

        AppPreferences appPreferences = this.getAppPreferences();
        File crashFile = new File(this.getFilesDir(), "crash_report.json");
        // A crash_report.json left in the files directory launches an upload on the IO dispatcher
        // with the preferences and api; with no file, nothing is launched.
        if (crashFile.exists()) {
            CoroutineStep uploadStep = new CoroutineStep(crashFile, appPreferences, simCallingApi, null, 11);
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(ioDispatcher), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, uploadStep);
        }
    }

}
