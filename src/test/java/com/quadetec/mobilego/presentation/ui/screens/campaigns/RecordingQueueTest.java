package com.quadetec.mobilego.presentation.ui.screens.campaigns;

import static com.quadetec.mobilego.presentation.ui.screens.calls.CallQueueTest.next;
import static com.quadetec.mobilego.presentation.ui.screens.calls.CallQueueTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.calllog.CallRepository;
import com.quadetec.mobilego.DeviceProvider;
import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.Session;
import com.quadetec.mobilego.data.remote.models.response.CallLogIdResponse;
import com.quadetec.mobilego.presentation.ui.screens.calls.CallQueueActivity;
import com.quadetec.mobilego.presentation.ui.screens.calls.CallQueueTest;
import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;
import com.quadetec.mobilego.util.ExportFile;
import com.quadetec.mobilego.util.RecordingUploadCoordinator;
import com.quadetec.mobilego.util.TaggedObjectPayload;

import java.io.File;
import java.nio.file.Files;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The recording queue (REC-07) and its bulk actions on missing recordings (REC-08), reached from
 * the dashboard's queue tile and the call queue's recording card after logging in, and the export
 * for a USB copy (REC-09).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class RecordingQueueTest {

    private DashboardActivity dashboard;

    /** Logs in and opens the dashboard. */
    private CallRepository logIn() throws Exception {
        CallQueueTest.grantPermissions();
        dashboard = Robolectric.buildActivity(DashboardActivity.class, Session.logIn()).setup().get();
        return dashboard.callRepository;
    }

    /** A phone call the in-call screen logged and ended with no recording: the server lists it as missing. */
    static long endedCall(CallRepository calls, String number) throws Exception {
        Object logged = BuildersKt.runBlocking(Dispatchers.getIO(), (scope, c) -> calls.logCall(number, "outgoing", "mobile", 30, null, c));
        long id = ((CallLogIdResponse) ((TaggedObjectPayload) logged).getData()).getId();
        BuildersKt.runBlocking(Dispatchers.getIO(), (scope, c) -> calls.updateCallLogStatus(id, "completed", 30, "outgoing", number, c));
        return id;
    }

    /** The recorder's file of a call, kept for a later retry as a failed upload leaves it. */
    static File queuedRecording(CallRepository calls, long id) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "call_" + id + ".m4a");
        Files.write(file.toPath(), new byte[20000]);
        BuildersKt.runBlocking(Dispatchers.getIO(), (scope, c) -> calls.enqueuePendingUpload(id, "mobile_call_log", file, null, null, null, c));
        return file;
    }

    /** Dashboard queue tile, then the call queue's recording card. */
    private ZalraNorDetailActivity openRecordingQueue() throws Exception {
        dashboard.binding.cardQueue.performClick();
        CallQueueActivity queue = Robolectric.buildActivity(CallQueueActivity.class, next(dashboard)).setup().get();
        queue.findViewById(R.id.cardZalraNor).performClick();
        Intent toDetail = next(queue);
        assertEquals(ZalraNorDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        return Robolectric.buildActivity(ZalraNorDetailActivity.class, toDetail).setup().get();
    }

    @Test
    public void queueListsWaitingUploadsAndWebMissingCallsAndSyncsThem() throws Exception {
        CallRepository calls = logIn();
        endedCall(calls, "+15550110");
        long queued = endedCall(calls, "+15550111");
        queuedRecording(calls, queued);
        // The screen starts its sync only while no worker pass runs (one may follow the calls just logged).
        waitFor(() -> !RecordingUploadCoordinator.INSTANCE.isWorkerPassActive() && !RecordingUploadCoordinator.INSTANCE.isGateActive());
        ZalraNorDetailActivity detail = openRecordingQueue();
        RecyclerView pending = detail.findViewById(R.id.recyclerViewPending);
        waitFor(() -> pending.getChildCount() == 1);
        // With a web backlog waiting, the screen starts a sync on its own: the waiting recording is uploaded.
        String upload = "POST calls/log/" + queued + "/recording/upload";
        waitFor(() -> LauncherApplication.server.routes.stream().anyMatch(r -> r.startsWith(upload)));
        // The open screen keeps the rows it loaded; opened again, it lists only the call still missing.
        ZalraNorDetailActivity again = Robolectric.buildActivity(ZalraNorDetailActivity.class, detail.getIntent()).setup().get();
        RecyclerView web = again.findViewById(R.id.recyclerViewWebMissing);
        waitFor(() -> web.getAdapter().getItemCount() == 1);
        assertEquals("Server: 1 \u00b7 Uploadable: 1", ((TextView) again.findViewById(R.id.tvQueueCounts)).getText().toString());
        // The missing call's row labels its time once.
        waitFor(() -> web.getChildCount() == 1);
        String meta = ((TextView) web.getChildAt(0).findViewById(R.id.tvWebRowMeta)).getText().toString();
        assertTrue(meta, meta.startsWith("Time: ") && !meta.startsWith("Time: Time: "));
    }

    @Test
    public void selectedMissingCallIsRemovedFromTheServersList() throws Exception {
        CallRepository calls = logIn();
        endedCall(calls, "+15550120");
        ZalraNorDetailActivity detail = openRecordingQueue();
        detail.findViewById(R.id.btnMissingActions).performClick();
        MissingRecordingActionsActivity actions = Robolectric.buildActivity(MissingRecordingActionsActivity.class, next(detail)).setup().get();
        RecyclerView rows = actions.binding.recyclerView;
        waitFor(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).findViewById(R.id.cbRowSelect).performClick();
        actions.binding.actionButton.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> LauncherApplication.server.routes.contains("POST calls/recordings/missing/remove"));
        waitFor(() -> rows.getAdapter().getItemCount() == 0);
        assertTrue(LauncherApplication.server.routes.contains("GET calls/recordings/missing"));
    }

    @Test
    public void uploadMatchedSendsTheLocalRecordingsThatPassTheMatchScore() throws Exception {
        // The phone brand's recorder left a call's file, named with the number, in the recording folder.
        File folder = new File(android.os.Environment.getExternalStorageDirectory(), "Recordings/Call");
        folder.mkdirs();
        Files.write(new File(folder, "Call recording +15550140.m4a").toPath(), new byte[20000]);
        CallRepository calls = logIn();
        calls.settings.setRecordingManualFolderPath(folder.getPath());
        long id = endedCall(calls, "+15550140");
        ZalraNorDetailActivity detail = openRecordingQueue();
        detail.findViewById(R.id.btnMissingActions).performClick();
        MissingRecordingActionsActivity actions = Robolectric.buildActivity(MissingRecordingActionsActivity.class, next(detail)).setup().get();
        waitFor(() -> actions.binding.recyclerView.getChildCount() == 1);
        String upload = "POST calls/log/" + id + "/recording/upload";
        assertTrue(LauncherApplication.server.routes.stream().noneMatch(r -> r.startsWith(upload)));
        actions.binding.uploadAllButton.performClick();
        waitFor(() -> LauncherApplication.server.routes.stream().anyMatch(r -> r.startsWith(upload)));
    }

    @Test
    public void exportCopiesRecordingsTheServerLacksForUsbRecovery() throws Exception {
        DeviceProvider.installMediaStore();
        // The company has paused uploads: recordings stay on the phone (REC-09).
        LauncherApplication.server.recordingUploadsPaused = true;
        CallRepository calls = logIn();
        long id = endedCall(calls, "+15550130");
        queuedRecording(calls, id);
        ZalraNorDetailActivity detail = openRecordingQueue();
        detail.findViewById(R.id.btnUsbExport).performClick();
        waitFor(() -> detail.usbRecoveryExporter.listExportFiles().size() == 1);
        ExportFile export = (ExportFile) detail.usbRecoveryExporter.listExportFiles().get(0);
        assertEquals("call_" + id + "_mobile.m4a", export.name);
        assertEquals(Long.valueOf(id), export.callId);
        waitFor(() -> detail.findViewById(R.id.btnUsbExport).isEnabled());
        assertTrue(LauncherApplication.server.routes.stream().noneMatch(r -> r.contains("/recording/upload")));
    }
}
