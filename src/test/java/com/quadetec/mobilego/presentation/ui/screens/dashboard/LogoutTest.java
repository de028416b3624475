package com.quadetec.mobilego.presentation.ui.screens.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Leaving the signed-in app: logging out from the drawer, and the bounce when the session is gone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class LogoutTest {

    @Test
    public void drawerLogoutClearsTheSessionAndOpensLogin() throws Exception {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, Session.logIn()).setup().get();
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
