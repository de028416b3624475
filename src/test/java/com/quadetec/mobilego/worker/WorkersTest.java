package com.quadetec.mobilego.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.TestListenableWorkerBuilder;

import com.quadetec.mobilego.DeviceProvider;
import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.presentation.ui.screens.breaks.BreakManagementActivity;
import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;
import com.quadetec.mobilego.Session;
import com.quadetec.mobilego.SimCallingApplication;
import com.quadetec.mobilego.data.remote.models.response.CallLogIdResponse;
import com.quadetec.mobilego.util.TaggedObjectPayload;

import app.calllog.CallRepository;
import app.di2.ActivityComponentImpl;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's WorkManager workers, built by the app's own worker factory (the Hilt map that
 * SimCallingApplication sets up) with the input and tags their schedulers give them, and run
 * through WorkManager's test builder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class WorkersTest {
    private final SimCallingApplication app = (SimCallingApplication) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
        DeviceProvider.install();
    }

    @Test
    public void syncPassSendsNewDeviceCallsAndUploadsQueuedRecordings() throws Exception {
        DeviceProvider.addOutgoingCall("+919811115555"); // first, so that DeviceProvider types its columns from this row
        Session.logIn();
        // The start schedules the pass (every 30 minutes, and once 2 minutes after start).
        List<WorkInfo> once = WorkManager.getInstance(app).getWorkInfosForUniqueWork("sync_history_and_upload_once").get();
        assertFalse(once.isEmpty());
        // A logged call whose recording waits in the upload queue.
        CallRepository calls = (CallRepository) ((ActivityComponentImpl) app.generatedComponent()).callRepositoryProvider.get();
        Object logged = BuildersKt.runBlocking(Dispatchers.getIO(), (scope, c) -> calls.logCall("+15550102", "outgoing", "mobile", 30, null, c));
        long id = ((CallLogIdResponse) ((TaggedObjectPayload) logged).getData()).getId();
        BuildersKt.runBlocking(Dispatchers.getIO(), (scope, c) -> calls.updateCallLogStatus(id, "completed", 30, "outgoing", "+15550102", c));
        File file = new File(app.getCacheDir(), "call_" + id + ".m4a");
        Files.write(file.toPath(), new byte[40000]);
        BuildersKt.runBlocking(Dispatchers.getIO(), (scope, c) -> calls.enqueuePendingUpload(id, "mobile_call_log", file, null, null, null, c));

        ListenableWorker.Result result = run(worker(SyncHistoryAndUploadWorker.class, Data.EMPTY, Collections.emptyList()));
        assertEquals(ListenableWorker.Result.success(), result);
        List<String> routes = LauncherApplication.server.routes;
        assertTrue(routes.toString(), routes.contains("POST calls/log/sync"));
        assertTrue(routes.toString(), routes.stream().anyMatch(r -> r.startsWith("POST calls/log/" + id + "/recording/upload")));
        // ACT-01: the timeline lists the calls newest first: the logged call, then the device call made before it and synced after it.
        com.quadetec.mobilego.presentation.ui.screens.activities.ActivitiesActivity timeline = Robolectric.buildActivity(
                com.quadetec.mobilego.presentation.ui.screens.activities.ActivitiesActivity.class).setup().get();
        java.util.function.Supplier<List<Object>> keys = () -> ((List<?>) ((app.activities.MixedListAdapter) timeline.binding.recyclerViewActivities.getAdapter()).items)
                .stream().filter(r -> r instanceof app.activities.ContactItem).map(r -> (Object) ((app.activities.ContactItem) r).group.contactKey).collect(java.util.stream.Collectors.toList());
        com.quadetec.mobilego.Screens.await("the timeline", () -> keys.get().size() >= 2);
        assertEquals(List.of("phone:15550102", "phone:919811115555"), keys.get().subList(0, 2));
    }

    @Test
    public void syncPassOfASignedOutAppSendsNothing() throws Exception {
        DeviceProvider.addOutgoingCall("+919811116666");
        ListenableWorker.Result result = run(worker(SyncHistoryAndUploadWorker.class, Data.EMPTY, Collections.emptyList()));
        assertEquals(ListenableWorker.Result.success(), result);
        assertFalse(LauncherApplication.server.routes.contains("POST calls/log/sync"));
    }

    @Test
    public void shiftOfTheDayIsScheduledFromTheBreaksScreen() throws Exception {
        // A shift from 11:00 to 19:00 in a zone where it is now 10 o'clock.
        int offset = Math.floorMod(10 - java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).getHour() + 12, 24) - 12;
        String zone = offset >= 0 ? "Etc/GMT-" + offset : "Etc/GMT+" + (-offset);
        LauncherApplication.server.shiftToday.putAll(Map.of("shift_id", 7, "name", "Day", "start_time", "11:00", "end_time", "19:00", "timezone", zone, "has_shift", true));
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, Session.logIn()).setup().get();
        dashboard.binding.bottomNav.setSelectedItemId(R.id.bottom_nav_breaks);
        Robolectric.buildActivity(BreakManagementActivity.class, Session.awaitStarted(dashboard)).setup();
        for (String tag : new String[] {ShiftSessionWorker.TAG_START, ShiftSessionWorker.TAG_END}) {
            List<WorkInfo> runs = WorkManager.getInstance(app).getWorkInfosForUniqueWork(tag).get();
            for (int i = 0; i < 100 && runs.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
                Thread.sleep(150);
                runs = WorkManager.getInstance(app).getWorkInfosForUniqueWork(tag).get();
            }
            assertEquals(tag, 1, runs.size());
            assertEquals(WorkInfo.State.ENQUEUED, runs.get(0).getState());
            assertTrue(runs.get(0).getTags().contains(tag));
        }
    }

    @Test
    public void shiftStartOpensTheSessionAndTellsTheScreens() throws Exception {
        Session.logIn();
        Data start = new Data.Builder().putString(ShiftSessionWorker.KEY_ACTION, ShiftSessionWorker.ACTION_START).build();
        ListenableWorker.Result result = run(worker(ShiftSessionWorker.class, start, List.of(ShiftSessionWorker.TAG_START)));
        assertEquals(ListenableWorker.Result.success(), result);
        assertTrue(LauncherApplication.server.routes.contains("POST session/start"));
        boolean told = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            told |= "com.quadetec.mobilego.SESSION_UPDATED".equals(sent.getAction());
        }
        assertTrue("SESSION_UPDATED is broadcast", told);
    }

    @Test
    public void shiftEndWithNoOpenSessionRespectsTheManualPunchOut() throws Exception {
        Session.logIn();
        Data end = new Data.Builder().putString(ShiftSessionWorker.KEY_ACTION, ShiftSessionWorker.ACTION_END).build();
        ListenableWorker.Result result = run(worker(ShiftSessionWorker.class, end, List.of(ShiftSessionWorker.TAG_END)));
        assertEquals(ListenableWorker.Result.success(), result);
        assertFalse(LauncherApplication.server.routes.contains("POST session/end"));
    }

    private ListenableWorker worker(Class<? extends ListenableWorker> type, Data input, List<String> tags) {
        return TestListenableWorkerBuilder.from(app, type)
                .setWorkerFactory(app.workerFactory)
                .setInputData(input)
                .setTags(tags)
                .build();
    }

    /** Runs the work off the main looper, so the call-log monitor's delayed refresh can't do the sync instead. */
    private static ListenableWorker.Result run(ListenableWorker worker) throws Exception {
        return worker.startWork().get(60, TimeUnit.SECONDS);
    }
}
