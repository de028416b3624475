package com.quadetec.mobilego.presentation.ui.screens.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.work.WorkManager;

import app.prefs2.AppPreferences;
import app.recording.CallLogMonitor;

import com.google.android.material.navigation.NavigationView;
import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.Session;
import com.quadetec.mobilego.presentation.ui.screens.auth.LoginActivity;
import com.quadetec.mobilego.service.PusherService;
import com.quadetec.mobilego.service.RealtimeWebSocketService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Leaving the signed-in app: logging out from the drawer, and the bounce when the session is gone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class LogoutTest {

    @Test
    public void drawerLogoutClearsTheSessionAndOpensLogin() throws Exception {
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CALL_LOG);
        Intent in = Session.logIn();
        // Services start at most once per 10 s of uptime; a fresh Robolectric clock is near 0.
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, in).setup().get();
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        dashboard.getAppPreferences().saveRegisteredSimPhone("+919811204477", false);
        assertNotNull(CallLogMonitor.instance.getObserver());
        NavigationView nav = dashboard.binding.navigationView;
        nav.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = Session.awaitStarted(dashboard);
        // The dashboard's own permission request may come first while the session ends.
        while (next != null && next.getComponent() == null) next = Session.awaitStarted(dashboard);
        assertNotNull("logout went nowhere", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(dashboard.getAppPreferences().isLoggedIn());
        assertTrue(LauncherApplication.server.routes.contains("POST session/end"));
        java.util.List<String> stopped = new java.util.ArrayList<>();
        for (Intent s; (s = org.robolectric.Shadows.shadowOf(dashboard).getNextStoppedService()) != null; ) stopped.add(s.getComponent().getClassName());
        assertTrue(stopped.toString(), stopped.contains(RealtimeWebSocketService.class.getName()) && stopped.contains(PusherService.class.getName()));
        // Call-log monitoring, sync and the location keep-alive stop; nothing of the agent or its SIM stays.
        assertNull(CallLogMonitor.instance.getObserver());
        for (String work : new String[] {"sync_history_and_upload", "location_keepalive"})
            assertTrue(work, WorkManager.getInstance(dashboard).getWorkInfosForUniqueWork(work).get().get(0).getState().isFinished());
        AppPreferences prefs = dashboard.getAppPreferences();
        assertFalse(prefs.getPrefs().contains("registered_sim_phone_number") || prefs.getPrefs().contains("session_active") || prefs.getPrefs().contains("agent_name"));
        assertNull(prefs.getUserId());
        // The next agent on this phone, without that SIM, gets the dashboard.
        assertEquals(DashboardActivity.class.getName(), Session.logIn().getComponent().getClassName());
    }

    @Test
    public void dashboardBouncesToLoginWhenTheSessionIsGone() throws Exception {
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class, Session.logIn()).setup().pause();
        DashboardActivity dashboard = controller.get();
        dashboard.getAppPreferences().setLoggedIn(false);
        org.robolectric.Shadows.shadowOf(dashboard).clearNextStartedActivities();
        controller.resume();
        Intent next = Session.awaitStarted(dashboard);
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
