package com.quadetec.mobilego.presentation.ui.screens.calls;

import static com.quadetec.mobilego.presentation.ui.screens.calls.CallQueueTest.next;
import static com.quadetec.mobilego.presentation.ui.screens.calls.CallQueueTest.openQueue;
import static com.quadetec.mobilego.presentation.ui.screens.calls.CallQueueTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import androidx.recyclerview.widget.RecyclerView;

import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.service.CallRecordingMonitorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A queued call request, tapped in the queue, is presented as the outbound prompt; accepted, it
 * is placed on the server and dialled from the queue screen under the recording monitor, which
 * opens the call's disposition when the call ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class OutboundRequestTest {

    @Test
    public void acceptedRequestIsDialledMonitoredAndOpensItsDisposition() throws Exception {
        OutboundRequestActivity prompt = promptForRow(0);
        prompt.findViewById(R.id.cardOutboundAccept).performClick();
        waitFor(prompt::isFinishing);
        Intent toDial = next(prompt);
        assertEquals(CallQueueActivity.class.getName(), toDial.getComponent().getClassName());
        long simCallId = toDial.getLongExtra("extra_sim_call_id", -1);
        assertTrue(simCallId > 0);

        CallQueueActivity dialer = Robolectric.buildActivity(CallQueueActivity.class, toDial).setup().get();
        ShadowTelecomManager telecom = shadowOf(dialer.getSystemService(TelecomManager.class));
        assertEquals("+919876543210", telecom.getLastOutgoingCall().address.getSchemeSpecificPart());
        Intent monitor = shadowOf(dialer).getNextStartedService();
        assertEquals(CallRecordingMonitorService.class.getName(), monitor.getComponent().getClassName());
        assertEquals(simCallId, monitor.getLongExtra("sim_call_id", -1));
        RecyclerView left = dialer.findViewById(R.id.recyclerViewCalls);
        waitFor(() -> left.getAdapter().getItemCount() == 1);

        // The monitor follows the call: off-hook, then idle when the callee hangs up; the
        // disposition form for the SIM call opens once.
        CallRecordingMonitorService service = Robolectric.buildService(CallRecordingMonitorService.class, monitor).create().startCommand(0, 1).get();
        // CALL-08: telecom hands the dialled call to the app's in-call service; the call screen
        // goes under the SIM call id and reports the call's end under it.
        com.quadetec.mobilego.Telecom inCall = new com.quadetec.mobilego.Telecom();
        android.telecom.Call call = inCall.dial("+919876543210");
        List<Intent> screens = new ArrayList<>();
        waitFor(() -> started(com.alsatra.simcalling.presentation.ui.screens.calls.ActiveCallActivity.class, screens) > 0);
        assertEquals(simCallId, screens.get(0).getLongExtra("extra_sim_call_id", -1));
        // The call screen records the SIM call and, hung up, uploads it under the SIM call id.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        com.alsatra.simcalling.presentation.ui.screens.calls.InCallTest.voiceOnTheLine();
        com.alsatra.simcalling.presentation.ui.screens.calls.ActiveCallActivity screen = Robolectric.buildActivity(com.alsatra.simcalling.presentation.ui.screens.calls.ActiveCallActivity.class, screens.get(0)).setup().get();
        inCall.setState(call, android.telecom.Call.STATE_ACTIVE);
        waitFor(() -> screen.isRecording);
        Thread.sleep(300);
        long reports = LauncherApplication.server.routes.stream().filter("POST calls/status"::equals).count();
        // REC-01: the server refuses the recording at first; it waits in the upload queue as the SIM call's.
        LauncherApplication.server.recordingUploadsPaused = true;
        screen.findViewById(R.id.btnEndCall).performClick();
        waitFor(() -> LauncherApplication.server.routes.stream().filter("POST calls/status"::equals).count() > reports
                && LauncherApplication.server.routes.contains("POST calls/recording/upload"));
        assertTrue(LauncherApplication.server.routes.contains("POST calls/recording/upload"));
        waitFor(() -> com.alsatra.simcalling.presentation.ui.screens.calls.InCallTest.queued(screen.mobileCallRepository) == 1);
        // Once the server takes recordings again, the retry worker sends it to the SIM call's upload.
        LauncherApplication.server.recordingUploadsPaused = false;
        com.google.common.util.concurrent.ListenableFuture<androidx.work.ListenableWorker.Result> retry = androidx.work.testing.TestListenableWorkerBuilder
                .from(RuntimeEnvironment.getApplication(), com.quadetec.mobilego.worker.RecordingUploadRetryWorker.class)
                .setWorkerFactory(((com.quadetec.mobilego.SimCallingApplication) RuntimeEnvironment.getApplication()).getWorkManagerConfiguration().getWorkerFactory()).build().startWork();
        waitFor(retry::isDone);
        assertEquals(2, LauncherApplication.server.routes.stream().filter("POST calls/recording/upload"::equals).count());
        assertEquals(0, com.alsatra.simcalling.presentation.ui.screens.calls.InCallTest.queued(screen.mobileCallRepository));
        ShadowTelephonyManager phone = shadowOf(service.getSystemService(TelephonyManager.class));
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        List<Intent> forms = new ArrayList<>();
        waitFor(() -> startedForms(forms) > 0);
        assertEquals(simCallId, forms.get(0).getLongExtra("extra_sim_call_id", -1));
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, startedForms(forms));
    }

    @Test
    public void declinedRequestLeavesTheQueueWithoutDialling() throws Exception {
        // QUEUE-04: the agent's own auto-accept setting is on, but the request says no (the
        // server's settings, extra_auto_accept): the prompt waits for the agent's answer.
        ((app.prefs2.AppPreferences) ((app.di2.ActivityComponentImpl) ((LauncherApplication) RuntimeEnvironment.getApplication()).generatedComponent()).appPreferencesProvider.get()).setOutboundRequestAutoAccept(true);
        OutboundRequestActivity prompt = promptForRow(1);
        assertFalse(prompt.getIntent().getBooleanExtra("extra_auto_accept", true));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(prompt.inProgress);
        prompt.findViewById(R.id.cardOutboundDecline).performClick();
        waitFor(prompt::isFinishing);
        assertTrue(shadowOf(prompt.getSystemService(TelecomManager.class)).getAllOutgoingCalls().isEmpty());
        CallQueueActivity again = Robolectric.buildActivity(CallQueueActivity.class).setup().get();
        RecyclerView left = again.findViewById(R.id.recyclerViewCalls);
        waitFor(() -> left.getAdapter().getItemCount() == 1);
    }

    @Test
    public void acceptedRequestWithoutALeadIsDialledUnderItsOwnId() throws Exception {
        // QUEUE-05: a request whose lead is neither given nor found (GET calls/{id}) is dialled as
        // the auto-accept dials it.
        Intent plain = promptIntentForRow(1).putExtra("extra_lead_id", -1L);
        OutboundRequestActivity prompt = Robolectric.buildActivity(OutboundRequestActivity.class, plain).setup().get();
        prompt.findViewById(R.id.cardOutboundAccept).performClick();
        List<Intent> dials = new ArrayList<>();
        waitFor(() -> started(CallQueueActivity.class, dials) > 0);
        assertEquals(plain.getLongExtra("extra_call_id", 0), dials.get(0).getLongExtra("extra_sim_call_id", -1));
        assertEquals(0, LauncherApplication.server.routes.stream().filter("POST calls/initiate"::equals).count());
    }

    /** Collects the disposition screens started so far (the caller-ID overlay starts too). */
    private static int startedForms(List<Intent> forms) {
        return started(DispositionActivity.class, forms);
    }

    private static int started(Class<?> cls, List<Intent> found) {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) found.add(next);
        }
        return found.size();
    }

    /** Each test takes its own row: the app drops a repeat prompt for the same request id. */
    static OutboundRequestActivity promptForRow(int row) throws Exception {
        return Robolectric.buildActivity(OutboundRequestActivity.class, promptIntentForRow(row)).setup().get();
    }

    static Intent promptIntentForRow(int row) throws Exception {
        CallQueueActivity queue = openQueue();
        RecyclerView rows = queue.findViewById(R.id.recyclerViewCalls);
        // The agent taps once the screen has the outbound-request settings too.
        waitFor(() -> rows.getChildCount() == 2 && queue.getViewModel().getOutboundRequestConfig().getValue() != null);
        rows.getChildAt(row).performClick();
        Intent toPrompt = next(queue);
        assertEquals(OutboundRequestActivity.class.getName(), toPrompt.getComponent().getClassName());
        return toPrompt;
    }
}
