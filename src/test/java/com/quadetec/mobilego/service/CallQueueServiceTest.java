package com.quadetec.mobilego.service;

import static com.quadetec.mobilego.presentation.ui.screens.calls.CallQueueTest.grantPermissions;
import static com.quadetec.mobilego.presentation.ui.screens.calls.CallQueueTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.Screens;
import com.quadetec.mobilego.Session;
import com.quadetec.mobilego.presentation.ui.screens.calls.CallQueueActivity;
import com.quadetec.mobilego.presentation.ui.screens.calls.OutboundRequestActivity;
import com.quadetec.mobilego.presentation.ui.screens.calls.OutboundRequestConfigActivity;
import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotification;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.time.Duration;

/**
 * The queue service the signed-in app runs: a check (as the realtime push "sim-call.created"
 * asks for) polls the server queue, shows its status and presents the oldest new request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class CallQueueServiceTest {

    /**
     * Logs in, saves the agent's outbound request settings (ring 50 s, auto-accept on) and has the
     * service check the queue; returns the prompt it presents.
     */
    static Intent presentOldestRequest() throws Exception {
        grantPermissions();
        Robolectric.buildActivity(DashboardActivity.class, Session.logIn()).setup();
        // The agent's outbound request settings: ring 50 s, auto-accept on.
        OutboundRequestConfigActivity config = Robolectric.buildActivity(OutboundRequestConfigActivity.class).setup().get();
        android.widget.EditText ring = config.findViewById(com.quadetec.mobilego.R.id.etRingSeconds);
        waitFor(() -> ring.getText().toString().equals("30"));
        ring.setText("50");
        ((android.widget.CompoundButton) config.findViewById(com.quadetec.mobilego.R.id.switchAutoAccept)).setChecked(true);
        config.findViewById(com.quadetec.mobilego.R.id.btnSave).performClick();
        waitFor(config::isFinishing);
        Application app = RuntimeEnvironment.getApplication();
        Intent check = new Intent(app, CallQueueService.class).setAction(CallQueueService.ACTION_CHECK_NOW);
        Robolectric.buildService(CallQueueService.class, check).create().startCommand(0, 1);

        Intent[] prompt = new Intent[1];
        waitFor(() -> {
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(OutboundRequestActivity.class.getName())) prompt[0] = next;
            }
            return prompt[0] != null;
        });
        return prompt[0];
    }

    @Test
    public void checkPresentsTheOldestQueuedRequest() throws Exception {
        Intent prompt = presentOldestRequest();
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("Asha Rao", prompt.getStringExtra("extra_lead_name"));
        assertEquals("+919876543210", prompt.getStringExtra("extra_phone_number"));
        assertEquals(50, prompt.getIntExtra("extra_ring_seconds", 0));
        assertEquals(true, prompt.getBooleanExtra("extra_auto_accept", false));
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        android.app.Notification status = shadowOf(nm).getNotification(CallQueueService.NOTIFICATION_ID);
        assertNotNull(status);
        assertEquals(app.getString(com.quadetec.mobilego.R.string.call_queue_status_calls_in_queue, 2), ((ShadowNotification) shadowOf(status)).getContentText().toString());

        // QUEUE-06: with auto-accept on (the request's extra_auto_accept), the prompt dials the
        // request itself and tells the server of that plain dial (after the prompt's own "ringing").
        Robolectric.buildActivity(OutboundRequestActivity.class, prompt).setup();
        waitFor(() -> LauncherApplication.server.routes.stream().filter("POST calls/status"::equals).count() == 2);
        assertEquals(0, LauncherApplication.server.routes.stream().filter("POST calls/initiate"::equals).count());
    }

    /**
     * QUEUE-06 with the Leads module on: the prompt's own dial is a lead call, for which the server
     * makes a SIM call; the dial, its end and its disposition go under that SIM call, which keeps the
     * acknowledged request's caller.
     */
    @Test
    public void autoAcceptedLeadCallIsTrackedUnderTheServersSimCall() throws Exception {
        LauncherApplication.server.planFeatures.add("Leads");
        Intent prompt = presentOldestRequest();
        Robolectric.buildActivity(OutboundRequestActivity.class, prompt).setup();
        Intent dial = Screens.awaitStartedMatching(i -> i.getComponent() != null && i.getComponent().getClassName().endsWith("CallQueueActivity"));
        long simCallId = dial.getLongExtra("extra_sim_call_id", -1);
        assertTrue(simCallId > 0 && simCallId != prompt.getLongExtra("extra_call_id", -1));
        assertEquals(1, LauncherApplication.server.routes.stream().filter("POST calls/initiate"::equals).count());

        Intent form = playCall(dial);
        assertEquals(simCallId, form.getLongExtra("extra_sim_call_id", -1));
        Screens.awaitShown(Screens.start(form), "Asha Rao");
    }

    /**
     * QUEUE-06 with the Leads module off: the prompt dials the request under its own id; the server
     * holds that call, so the form after the call opens for it with its fields.
     */
    @Test
    public void autoAcceptedPlainRequestIsTrackedUnderItsOwnId() throws Exception {
        Intent prompt = presentOldestRequest();
        long requestId = prompt.getLongExtra("extra_call_id", -1);
        Robolectric.buildActivity(OutboundRequestActivity.class, prompt).setup();
        Intent dial = Screens.awaitStartedMatching(i -> i.getComponent() != null && i.getComponent().getClassName().endsWith("CallQueueActivity"));
        assertEquals(requestId, dial.getLongExtra("extra_sim_call_id", -1));

        Intent form = playCall(dial);
        assertEquals(requestId, form.getLongExtra("extra_sim_call_id", -1));
        com.quadetec.mobilego.presentation.ui.screens.calls.DispositionActivity disposition =
                (com.quadetec.mobilego.presentation.ui.screens.calls.DispositionActivity) Screens.start(form);
        waitFor(() -> disposition.fieldViews.size() == 2);
        Screens.awaitShown(disposition, "Asha Rao");
        // No campaign lead: the form offers no follow-up.
        assertEquals(android.view.View.GONE, disposition.findViewById(com.quadetec.mobilego.R.id.btnScheduleFollowUp).getVisibility());
    }

    /** A web call pushed for immediate dialing while a poll waits for the request settings is the only one presented. */
    @Test
    @SuppressWarnings("unchecked")
    public void immediateCallDuringAPollIsPresentedAlone() throws Exception {
        grantPermissions();
        Robolectric.buildActivity(DashboardActivity.class, Session.logIn()).setup();
        Application app = RuntimeEnvironment.getApplication();
        CallQueueService service = Robolectric.buildService(CallQueueService.class).create().get();
        retrofit2.Response<com.quadetec.mobilego.data.remote.models.response.ApiResponse<com.quadetec.mobilego.data.remote.models.response.PendingCallsResponse>> queue =
                (retrofit2.Response) kotlinx.coroutines.BuildersKt.runBlocking(kotlinx.coroutines.Dispatchers.getIO(), (scope, c) -> service.getSimCallingApi().getPendingCalls(c));
        com.quadetec.mobilego.data.remote.models.response.PendingCall pushed = queue.body().getData().getCalls().get(1);
        shadowOf(Looper.getMainLooper()).idle();
        LauncherApplication.server.routes.clear();
        service.processQueuedCall(System.currentTimeMillis());
        // The poll runs step by step until it has asked for the request settings.
        for (int i = 0; i < 200 && !LauncherApplication.server.routes.contains("GET config/outbound-request"); i++) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(20);
        }
        service.onStartCommand(new Intent(app, CallQueueService.class).setAction(CallQueueService.ACTION_CHECK_NOW)
                .putExtra("extra_immediate_call_id", pushed.getId()).putExtra("extra_immediate_phone", pushed.getPhoneNumber()), 0, 2);
        java.util.List<Long> presented = new java.util.ArrayList<>();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(150);
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(OutboundRequestActivity.class.getName())) presented.add(next.getLongExtra("extra_call_id", -1));
            }
        }
        assertEquals(java.util.List.of(pushed.getId()), presented);
    }

    /** With the phone-state permission denied, the recording monitor goes through its checks of the call without stopping. */
    @Test
    public void monitorRunsWithoutThePhoneStatePermission() throws Exception {
        Robolectric.buildActivity(OutboundRequestActivity.class, presentOldestRequest()).setup();
        Intent dial = Screens.awaitStartedMatching(i -> i.getComponent() != null && i.getComponent().getClassName().endsWith("CallQueueActivity"));
        CallQueueActivity queue = (CallQueueActivity) Screens.start(dial);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.READ_PHONE_STATE");
        CallRecordingMonitorService monitor = Robolectric.buildService(CallRecordingMonitorService.class, shadowOf(queue).getNextStartedService()).create().startCommand(0, 1).get();
        shadowOf(monitor.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertFalse(shadowOf(monitor).isStoppedBySelf());
    }

    /** Opens the dial's call screen, plays the call through the recording monitor and gives the form it opens. */
    static Intent playCall(Intent dial) throws Exception {
        CallQueueActivity queue = (CallQueueActivity) Screens.start(dial);
        CallRecordingMonitorService monitor = Robolectric.buildService(CallRecordingMonitorService.class, shadowOf(queue).getNextStartedService()).create().startCommand(0, 1).get();
        ShadowTelephonyManager phone = shadowOf(monitor.getSystemService(TelephonyManager.class));
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        return Screens.awaitStartedMatching(i -> i.getComponent() != null && i.getComponent().getClassName().endsWith("DispositionActivity"));
    }
}
