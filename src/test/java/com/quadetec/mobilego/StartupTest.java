package com.quadetec.mobilego;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;
import com.quadetec.mobilego.presentation.ui.screens.splash.SplashActivity;
import com.quadetec.mobilego.service.HeartbeatService;
import com.quadetec.mobilego.util.CrashReportHandler;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/** The process start: what SimCallingApplication.onCreate sets up, and the route after it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class StartupTest {

    @Test
    public void startSchedulesBackgroundWorkAndInstallsCrashHandler() throws Exception {
        SimCallingApplication app = (SimCallingApplication) RuntimeEnvironment.getApplication();
        assertNotNull("the graph injected the api", app.api);
        WorkManager work = WorkManager.getInstance(app);
        for (String name : new String[] {"callback_reminder", "sync_history_and_upload", "sync_history_and_upload_once", "recording_retention_daily"}) {
            List<WorkInfo> infos = work.getWorkInfosForUniqueWork(name).get();
            assertFalse(name + " is scheduled", infos.isEmpty());
        }
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReportHandler);
    }

    @Test
    public void crashIsSavedAndUploadedAtTheNextStart() throws Exception {
        SimCallingApplication app = (SimCallingApplication) RuntimeEnvironment.getApplication();
        Session.logIn();
        new CrashReportHandler(app, null).uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        File report = new File(app.getFilesDir(), "crash_report.json");
        assertTrue("the crash is saved", report.exists());
        app.onCreate();
        for (int i = 0; i < 100 && report.exists(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(150);
        }
        assertFalse("the next start uploads the saved crash and deletes it", report.exists());
    }

    /**
     * A device's package manager (Android 13 on) hands every caller in the process the
     * ApplicationInfo it cached, so meta-data put into it stays for later readers such as the maps
     * SDK; Robolectric's makes a new copy for each call.
     */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class CachingPackageManager extends ShadowApplicationPackageManager {
        private final java.util.Map<String, ApplicationInfo> cached = new java.util.HashMap<>();

        @Override
        @Implementation
        protected ApplicationInfo getApplicationInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
            ApplicationInfo info = cached.get(packageName + "/" + flags);
            if (info == null) cached.put(packageName + "/" + flags, info = super.getApplicationInfo(packageName, flags));
            return info;
        }
    }

    @Test
    @Config(shadows = CachingPackageManager.class)
    public void signedInStartStartsTheHeartbeatAndKeepalive() throws Exception {
        SimCallingApplication app = (SimCallingApplication) RuntimeEnvironment.getApplication();
        Session.logIn();
        app.getAppPreferences().getPrefs().edit().putString("google_maps_android_api_key", " maps-key-1 ").commit();
        app.onCreate();
        assertEquals("the stored maps key is published", "maps-key-1", app.getPackageManager()
                .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("com.google.android.geo.API_KEY"));
        boolean heartbeat = false;
        for (Intent service : shadowOf(app).getAllStartedServices()) {
            heartbeat |= service.getComponent().getClassName().equals(HeartbeatService.class.getName());
        }
        assertTrue("the heartbeat service starts", heartbeat);
        assertFalse(WorkManager.getInstance(app).getWorkInfosForUniqueWork("location_keepalive").get().isEmpty());
    }

    @Test
    public void signedInLaunchRoutesToDashboard() throws Exception {
        Session.logIn();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = Session.awaitStarted(splash);
        assertNotNull("the splash screen routed nowhere", next);
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
    }
}
