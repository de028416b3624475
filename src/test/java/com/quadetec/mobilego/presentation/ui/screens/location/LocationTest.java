package com.quadetec.mobilego.presentation.ui.screens.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.Session;
import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The team's live map, opened from the dashboard drawer, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class LocationTest {

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Thread.sleep(150);
        }
    }

    /** Logs in, opens the live map from the drawer, picks Field Agent and opens its history for today. */
    static LocationActivity historyOfFieldAgent() throws Exception {
        DashboardActivity dash = Robolectric.buildActivity(DashboardActivity.class, Session.logIn()).setup().get();
        await(() -> dash.appPreferences.isFeatureEnabled("location"));
        dash.binding.navigationView.getMenu().performIdentifierAction(R.id.nav_location, 0);
        Intent open = Session.awaitStarted(dash);
        assertNotNull("the drawer opened nothing", open);
        LocationActivity map = Robolectric.buildActivity(LocationActivity.class, open).setup().get();
        await(() -> map.agents != null && !map.agents.isEmpty());
        assertEquals(1, map.agents.size());
        assertEquals("Field Agent", map.agents.get(0).getName());
        assertEquals(1, map.agentAdapter.getItemCount());

        // Picking the agent and opening the history sheet loads its events and trail for today.
        androidx.recyclerview.widget.RecyclerView rows = map.findViewById(R.id.recyclerAgents);
        await(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        shadowOf(map).clickMenuItem(R.id.action_location_history);
        await(() -> map.events.size() == 3);
        return map;
    }

    @Test
    public void liveMapListsTheTeamFromTheDrawer() throws Exception {
        LocationActivity map = historyOfFieldAgent();
        assertEquals(3, map.events.size());
        assertTrue(map.events.stream().anyMatch(e -> "session_start".equals(e.getEventType())));
        // The sheet's header adds the trail's length along Field Agent's three pings.
        android.widget.TextView header = (android.widget.TextView) map.historySheetBinding.recyclerViewSecondary;
        await(() -> header.getText().toString().endsWith(" m"));
        assertEquals("3 events · 1 calls · 927 m", header.getText().toString());
        // LOC-03: a range from two days back shows the pings of each of its days.
        java.time.LocalDate from = java.time.LocalDate.now().minusDays(2);
        map.historySheetBinding.progressView.performClick();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        picker.updateDate(from.getYear(), from.getMonthValue() - 1, from.getDayOfMonth());
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> map.events.size() == 4);
        assertEquals(4, map.events.size());
    }

    /** LOC-01: with the company's Maps key stored, the live map opens with its map view. */
    @Test
    public void withAMapsKeyTheLiveMapOpensItsMap() throws Exception {
        DashboardActivity dash = Robolectric.buildActivity(DashboardActivity.class, Session.logIn()).setup().get();
        await(() -> dash.appPreferences.isFeatureEnabled("location"));
        dash.appPreferences.getPrefs().edit().putString("google_maps_android_api_key", "AIzaTestKey123").commit();
        dash.binding.navigationView.getMenu().performIdentifierAction(R.id.nav_location, 0);
        LocationActivity map = Robolectric.buildActivity(LocationActivity.class, Session.awaitStarted(dash)).setup().get();
        assertEquals(android.view.View.VISIBLE, map.findViewById(R.id.mapView).getVisibility());
        await(() -> map.agents != null && !map.agents.isEmpty());
        assertEquals("Field Agent", map.agents.get(0).getName());
    }

    @Test
    public void callsSheetPlaysAnEventsRecording() throws Exception {
        LocationActivity map = historyOfFieldAgent();
        androidx.recyclerview.widget.RecyclerView history = map.historySheetBinding.recyclerView;
        await(() -> history.getChildCount() == 3);
        android.view.View callButton = null;
        for (int i = 0; i < history.getChildCount(); i++) {
            android.view.View b = history.getChildAt(i).findViewById(R.id.btnCall);
            if (b.getVisibility() == android.view.View.VISIBLE) callButton = b;
        }
        assertNotNull("no call in the history", callButton);
        callButton.performClick();

        androidx.recyclerview.widget.RecyclerView calls = map.callsSheetBinding.recyclerCalls;
        await(() -> calls.getChildCount() == 1);
        assertEquals("Field Agent · 1 call", map.callsSheetBinding.tvCallsSub.getText().toString());
        calls.getChildAt(0).performClick();
        Intent play = shadowOf(map).getNextStartedActivity();
        assertNotNull("the recording was not opened", play);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("https://recordings.example.com/calls/3.m4a", play.getDataString());
    }

    @Test
    public void activeSessionAsksForLocationPermission() throws Exception {
        org.robolectric.android.controller.ActivityController<DashboardActivity> screen =
                Robolectric.buildActivity(DashboardActivity.class, Session.logIn()).setup();
        DashboardActivity dash = screen.get();
        dash.binding.cardControlPanelStart.performClick();
        await(() -> dash.appPreferences.isSessionActive());
        screen.pause().resume();
        android.app.Dialog latest = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("no rationale shown", latest instanceof androidx.appcompat.app.AlertDialog && latest.isShowing());
        ((androidx.appcompat.app.AlertDialog) latest).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String[] asked = shadowOf(dash).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(android.Manifest.permission.ACCESS_FINE_LOCATION));
    }

    @Test
    @Config(shadows = com.quadetec.mobilego.FusedLocation.class)
    public void heartbeatCarriesThisDevicesFixToTheLiveMap() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.9716);
        fix.setLongitude(77.5946);
        fix.setAccuracy(8f);
        fix.setTime(System.currentTimeMillis());
        shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(fix);

        DashboardActivity dash = Robolectric.buildActivity(DashboardActivity.class, Session.logIn()).setup().get();
        dash.binding.cardControlPanelStart.performClick();
        await(() -> dash.appPreferences.isSessionActive());
        // The heartbeat service, as the dashboard's service start has the system create it.
        Robolectric.buildService(com.quadetec.mobilego.service.HeartbeatService.class).create().startCommand(0, 1);

        dash.binding.navigationView.getMenu().performIdentifierAction(R.id.nav_location, 0);
        LocationActivity map = Robolectric.buildActivity(LocationActivity.class, Session.awaitStarted(dash)).setup().get();
        await(() -> map.agents != null && map.agents.stream().anyMatch(a -> "Demo Agent".equals(a.getName())));
        com.quadetec.mobilego.data.remote.models.response.LocationLiveAgentResponse me =
                map.agents.stream().filter(a -> "Demo Agent".equals(a.getName())).findFirst().orElse(null);
        assertNotNull("this device is not on the live map", me);
        assertEquals(12.9716, me.getLatitude(), 1e-6);
        assertEquals(77.5946, me.getLongitude(), 1e-6);

        // Clocking out somewhere else sends that fix with the session's end; the live map shows it.
        fix.setLatitude(13.0358);
        shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(fix);
        dash.binding.cardControlPanelEnd.performClick();
        await(() -> !dash.appPreferences.isSessionActive());
        LocationActivity again = Robolectric.buildActivity(LocationActivity.class, new android.content.Intent(dash, LocationActivity.class)).setup().get();
        await(() -> again.agents != null && again.agents.stream().anyMatch(a -> "Demo Agent".equals(a.getName()) && Math.abs(a.getLatitude() - 13.0358) < 1e-6));
        assertTrue("the clock-out carried no fix", again.agents.stream().anyMatch(a -> "Demo Agent".equals(a.getName()) && Math.abs(a.getLatitude() - 13.0358) < 1e-6));
    }
}
