package com.quadetec.mobilego.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.calllog.CallRepository;
import com.google.firebase.messaging.RemoteMessage;
import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.Session;
import com.quadetec.mobilego.SimCallingApplication;
import com.quadetec.mobilego.worker.SyncHistoryAndUploadWorker;
import androidx.work.ListenableWorker;
import androidx.work.testing.TestListenableWorkerBuilder;
import com.quadetec.mobilego.data.remote.models.response.CallLogIdResponse;
import com.quadetec.mobilego.util.TaggedObjectPayload;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The recording-upload pipeline: a phone call that ended without a recording is listed by the
 * server as missing; a queue push makes the app fetch that list (REC-05) and upload the recordings
 * kept for a retry (REC-06); the sync pass finds the missing ones among the phone brand
 * recorder's files (REC-02, REC-03).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class RecordingUploadPipelineTest {

    @Test
    public void queuePushFetchesTheServersMissingRecordingList() throws Exception {
        Session.logIn();
        RecordingFirebaseMessagingService service = Robolectric.buildService(RecordingFirebaseMessagingService.class).create().get();
        CallRepository calls = service.callRepository;
        // A phone call the in-call screen logged and ended, with no recording uploaded yet.
        Object logged = BuildersKt.runBlocking(Dispatchers.getIO(), (scope, c) -> calls.logCall("+15550100", "outgoing", "mobile", 40, null, c));
        long id = ((CallLogIdResponse) ((TaggedObjectPayload) logged).getData()).getId();
        BuildersKt.runBlocking(Dispatchers.getIO(), (scope, c) -> calls.updateCallLogStatus(id, "completed", 40, "outgoing", "+15550100", c));
        service.onMessageReceived(new RemoteMessage.Builder("server@fcm").addData("type", "recording_queue_continue").build());
        for (int i = 0; i < 100 && calls.settings.getWebMissingRecordingCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Thread.sleep(150);
        }
        assertTrue(String.valueOf(logged), LauncherApplication.server.routes.contains("GET calls/recordings/missing"));
        assertEquals(1, calls.settings.getWebMissingRecordingCount());
    }

    @Test
    public void queuedRecordingIsUploadedWhenTheQueuePushArrives() throws Exception {
        Session.logIn();
        RecordingFirebaseMessagingService service = Robolectric.buildService(RecordingFirebaseMessagingService.class).create().get();
        CallRepository calls = service.callRepository;
        Object logged = BuildersKt.runBlocking(Dispatchers.getIO(), (scope, c) -> calls.logCall("+15550101", "outgoing", "mobile", 30, null, c));
        long id = ((CallLogIdResponse) ((TaggedObjectPayload) logged).getData()).getId();
        BuildersKt.runBlocking(Dispatchers.getIO(), (scope, c) -> calls.updateCallLogStatus(id, "completed", 30, "outgoing", "+15550101", c));
        // The recorder's file, kept for a later retry as a failed upload leaves it (REC-06).
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "call_" + id + ".m4a");
        java.nio.file.Files.write(file.toPath(), new byte[40000]);
        BuildersKt.runBlocking(Dispatchers.getIO(), (scope, c) -> calls.enqueuePendingUpload(id, "mobile_call_log", file, null, null, null, c));
        service.onMessageReceived(new RemoteMessage.Builder("server@fcm").addData("type", "recording_queue_continue").build());
        String upload = "POST calls/log/" + id + "/recording/upload";
        for (int i = 0; i < 100 && LauncherApplication.server.routes.stream().noneMatch(r -> r.startsWith(upload)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Thread.sleep(150);
        }
        Object url = BuildersKt.runBlocking(Dispatchers.getIO(), (scope, c) -> calls.fetchRecordingUrl(id, c));
        assertEquals(LauncherApplication.server.routes.toString(), LauncherApplication.serverUrl + "recordings/call_log_" + id + ".audio", url);
    }

    @Test
    public void brandRecordersFileOnSharedStorageIsIndexedMatchedAndUploaded() throws Exception {
        Session.logIn();
        RecordingFirebaseMessagingService service = Robolectric.buildService(RecordingFirebaseMessagingService.class).create().get();
        CallRepository calls = service.callRepository;
        String number = "+919845012345";
        Object logged = BuildersKt.runBlocking(Dispatchers.getIO(), (scope, c) -> calls.logCall(number, "outgoing", "mobile", 40, null, c));
        long id = ((CallLogIdResponse) ((TaggedObjectPayload) logged).getData()).getId();
        BuildersKt.runBlocking(Dispatchers.getIO(), (scope, c) -> calls.updateCallLogStatus(id, "completed", 40, "outgoing", number, c));
        // The phone brand's recorder left its file in its folder on shared storage, named with the
        // number and its India-time clock (5 h 30 ahead of the call's UTC start), so only the
        // index of brand recordings (REC-02), which allows for that shift, matches it (REC-03).
        java.io.File folder = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Recordings/Call");
        folder.mkdirs();
        String stamp = new java.text.SimpleDateFormat("yyyyMMdd_HHmmss", java.util.Locale.US).format(new java.util.Date(System.currentTimeMillis() + 19_800_000L));
        java.io.File recording = new java.io.File(folder, number + " " + stamp + ".m4a");
        // A long call: past the size at which a recording goes in pieces (REC-04).
        java.nio.file.Files.write(recording.toPath(), new byte[6_500_000]);
        calls.settings.setRecordingManualFolderPath(folder.getPath());
        // The periodic sync pass (sync_history_and_upload), run once as WorkManager would.
        SimCallingApplication app = (SimCallingApplication) RuntimeEnvironment.getApplication();
        ListenableWorker pass = TestListenableWorkerBuilder.from(app, SyncHistoryAndUploadWorker.class)
                .setWorkerFactory(app.getWorkManagerConfiguration().getWorkerFactory()).build();
        com.google.common.util.concurrent.ListenableFuture<ListenableWorker.Result> done = pass.startWork();
        for (int i = 0; i < 100 && !done.isDone(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Thread.sleep(150);
        }
        assertEquals(ListenableWorker.Result.success(), done.get());
        String upload = "POST calls/log/" + id + "/recording/upload";
        assertTrue(LauncherApplication.server.routes.toString(), LauncherApplication.server.routes.contains(upload + "-chunk-complete"));
        assertEquals(7, LauncherApplication.server.routes.stream().filter((upload + "-chunk")::equals).count());
        assertTrue(LauncherApplication.server.routes.stream().noneMatch(upload::equals));
        // The server joined the seven chunks into the file's 6,500,000 bytes and set the recording.
        Object url = BuildersKt.runBlocking(Dispatchers.getIO(), (scope, c) -> calls.fetchRecordingUrl(id, c));
        assertEquals(LauncherApplication.serverUrl + "recordings/call_log_" + id + ".m4a", url);
    }
}
