package com.quadetec.mobilego.service;

import static com.quadetec.mobilego.presentation.ui.screens.calls.CallQueueTest.grantPermissions;
import static com.quadetec.mobilego.presentation.ui.screens.calls.CallQueueTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;

import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.Session;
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

/**
 * The queue service the signed-in app runs: a check (as the realtime push "sim-call.created"
 * asks for) polls the server queue, shows its status and presents the oldest new request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class CallQueueServiceTest {

    @Test
    public void checkPresentsTheOldestQueuedRequest() throws Exception {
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
        CallQueueService service = Robolectric.buildService(CallQueueService.class, check).create().startCommand(0, 1).get();

        Intent[] prompt = new Intent[1];
        waitFor(() -> {
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(OutboundRequestActivity.class.getName())) prompt[0] = next;
            }
            return prompt[0] != null;
        });
        assertEquals("Asha Rao", prompt[0].getStringExtra("extra_lead_name"));
        assertEquals("+919876543210", prompt[0].getStringExtra("extra_phone_number"));
        assertEquals(50, prompt[0].getIntExtra("extra_ring_seconds", 0));
        assertEquals(true, prompt[0].getBooleanExtra("extra_auto_accept", false));
        NotificationManager nm = service.getSystemService(NotificationManager.class);
        android.app.Notification status = shadowOf(nm).getNotification(CallQueueService.NOTIFICATION_ID);
        assertNotNull(status);
        assertEquals(service.getString(com.quadetec.mobilego.R.string.call_queue_status_calls_in_queue, 2), ((ShadowNotification) shadowOf(status)).getContentText().toString());

        // QUEUE-06: with the agent's auto-accept on, the prompt dials the request itself and tells
        // the server of that plain dial (after the prompt's own "ringing").
        ((app.prefs2.AppPreferences) ((app.di2.ActivityComponentImpl) ((LauncherApplication) app).generatedComponent()).appPreferencesProvider.get()).setOutboundRequestAutoAccept(true);
        Robolectric.buildActivity(OutboundRequestActivity.class, prompt[0]).setup();
        waitFor(() -> LauncherApplication.server.routes.stream().filter("POST calls/status"::equals).count() == 2);
        assertEquals(0, LauncherApplication.server.routes.stream().filter("POST calls/initiate"::equals).count());
    }
}
