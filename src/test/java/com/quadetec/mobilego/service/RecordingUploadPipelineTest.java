package com.quadetec.mobilego.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.calllog.CallRepository;
import com.google.firebase.messaging.RemoteMessage;
import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.Session;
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
 * server as missing; a queue push makes the app fetch that list (REC-05).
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
            Thread.sleep(50);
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
            Thread.sleep(50);
        }
        Object url = BuildersKt.runBlocking(Dispatchers.getIO(), (scope, c) -> calls.fetchRecordingUrl(id, c));
        assertEquals(LauncherApplication.server.routes.toString(), "recordings/call_log_" + id + ".audio", url);
    }
}
