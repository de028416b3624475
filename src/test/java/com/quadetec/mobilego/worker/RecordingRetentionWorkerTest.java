package com.quadetec.mobilego.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.work.ListenableWorker;
import androidx.work.testing.TestListenableWorkerBuilder;

import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.SimCallingApplication;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The daily cleanup of old recordings (REC-10): the app schedules RecordingRetentionWorker as
 * recording_retention_daily; here it is built through the app's own WorkManager configuration
 * (its Hilt worker factory) and run once, as WorkManager would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class RecordingRetentionWorkerTest {

    private static File file(File dir, String name, long ageDays) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        Files.write(f.toPath(), new byte[100]);
        f.setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(ageDays));
        return f;
    }

    /** The worker as the app's WorkManager makes it. */
    private static RecordingRetentionWorker worker(SimCallingApplication app) {
        return TestListenableWorkerBuilder.from(app, RecordingRetentionWorker.class)
                .setWorkerFactory(app.getWorkManagerConfiguration().getWorkerFactory())
                .build();
    }

    @Test
    public void deletesRecordingsOlderThanTheRetentionDaysOnlyWhenCleanupIsOn() throws Exception {
        SimCallingApplication app = (SimCallingApplication) RuntimeEnvironment.getApplication();
        RecordingRetentionWorker worker = worker(app);
        File recordings = worker.callRecordingService.getBrandRecordingsFolder();
        File old = file(recordings, "call_old.wav", 10);
        File fresh = file(recordings, "call_new.wav", 2);
        File oldUpload = file(new File(app.getCacheDir(), "upload_recording"), "up_old.m4a", 10);
        worker.appPreferences.getPrefs().edit().putInt("agent_retention_days", 7).putBoolean("local_cleanup_enabled", false).commit();

        assertEquals(ListenableWorker.Result.success(), worker.startWork().get());
        assertTrue(old.exists());

        worker.appPreferences.getPrefs().edit().putBoolean("local_cleanup_enabled", true).commit();
        assertEquals(ListenableWorker.Result.success(), worker(app).startWork().get());
        assertFalse(old.exists());
        assertFalse(oldUpload.exists());
        assertTrue(fresh.exists());
    }
}
