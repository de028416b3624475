package com.quadetec.mobilego.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.Session;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The location keep-alive: scheduled again after a reboot, and its work restarts the heartbeat for a signed-in agent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class LocationBootTest {

    @Test
    public void bootReschedulesLocationKeepalive() throws Exception {
        Session.logIn();
        Application app = RuntimeEnvironment.getApplication();
        WorkManager work = WorkManager.getInstance(app);
        work.cancelUniqueWork("location_keepalive").getResult().get();
        shadowOf(Looper.getMainLooper()).idle();

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        List<WorkInfo> infos = work.getWorkInfosForUniqueWork("location_keepalive").get();
        assertTrue("keep-alive not rescheduled: " + infos,
                infos.stream().anyMatch(i -> i.getState() == WorkInfo.State.ENQUEUED || i.getState() == WorkInfo.State.RUNNING));
    }

    @Test
    public void keepaliveWorkRestartsTheHeartbeat() throws Exception {
        Session.logIn();
        com.quadetec.mobilego.SimCallingApplication app = (com.quadetec.mobilego.SimCallingApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices();
        com.google.common.util.concurrent.ListenableFuture<androidx.work.ListenableWorker.Result> run =
                androidx.work.testing.TestListenableWorkerBuilder.from(app, com.quadetec.mobilego.worker.LocationKeepaliveWorker.class)
                        .setWorkerFactory(app.workerFactory).build().startWork();
        for (int i = 0; i < 100 && !run.isDone(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        org.junit.Assert.assertEquals(androidx.work.ListenableWorker.Result.success(), run.get());
        Intent started = shadowOf(app).getNextStartedService();
        org.junit.Assert.assertEquals(HeartbeatService.class.getName(), started.getComponent().getClassName());
    }
}
