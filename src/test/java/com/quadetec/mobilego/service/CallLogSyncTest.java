package com.quadetec.mobilego.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.telephony.TelephonyManager;

import app.di2.ActivityComponentImpl;
import app.prefs2.AppPreferences;
import app.recording.CallLogMonitor;
import com.quadetec.mobilego.DeviceProvider;
import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.Screens;
import com.quadetec.mobilego.Session;
import com.quadetec.mobilego.Sims;
import com.quadetec.mobilego.presentation.ui.screens.activities.ActivitiesActivity;
import com.quadetec.mobilego.util.CallServiceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Phone calls in the device call log reach the server (and its timeline): on a call-log change, and right after a call. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class CallLogSyncTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
        DeviceProvider.install();
        DeviceProvider.addOutgoingCall("+919811110000"); // before login, whose background reads would add the log's columns untyped
        CallLogMonitor.instance.setObserver(null); // the monitor of an earlier test's application
        CallLogMonitor.refreshScheduled = false; // an earlier test's refresh died with its looper
        CallLogMonitor.instance.setLastSeenDeviceCallId(-1L);
        Session.logIn();
    }

    @Test
    public void newDeviceCallIsSyncedByTheMonitor() throws Exception {
        // Two SIMs, the agent's registered on the first (a number no other test registers).
        Sims.insert("+919900000088", "+919900000089");
        prefs().saveRegisteredSimPhone("+919900000088", false);
        CallServiceManager.startCallMonitoring(app); // as the dashboard does once it opens
        long now = System.currentTimeMillis();
        // BG-07: a quick redial, only in the phone's log: an unanswered call, then an answered one 4 s later.
        addCall("+919811116666", 1, now - 9_000, 0);
        addCall("+919811116666", 1, now - 5_000, 35);
        long onRegisteredSim = addCall("+919811113333", 1, now - 3_000, 25);
        addCall("+919811115555", 2, now - 2_000, 25); // newer, on the other SIM
        addCall("12345", 1, now - 1_000, 25); // newest, a short code under seven digits
        awaitSync();
        assertEquals(onRegisteredSim, CallLogMonitor.instance.getLastSeenDeviceCallId());
        // ACT-01: the timeline lists the synced call with its number and time.
        ActivitiesActivity timeline = Robolectric.buildActivity(ActivitiesActivity.class).setup().get();
        Screens.await("the synced call is listed", () -> listed(timeline, "+919811113333"));
        // BG-06, BG-07: the sync sent neither the other SIM's call nor the short code.
        assertFalse(listed(timeline, "+919811115555") || listed(timeline, "12345"));
        // The redial stays two calls.
        assertEquals(2, count(timeline, "+919811116666"));
    }

    private static boolean listed(ActivitiesActivity timeline, String phone) {
        return ((java.util.List<?>) ((app.activities.MixedListAdapter) timeline.binding.recyclerViewActivities.getAdapter()).items)
                .stream().anyMatch(row -> row instanceof app.activities.ContactItem && ((app.activities.ContactItem) row).group.activities.stream()
                .anyMatch(a -> phone.equals(a.getLeadPhone()) && a.getCreatedAt() != null));
    }

    @Test
    public void endedCallIsSyncedRightAway() throws Exception {
        // Calls on the agent's registered SIM are the ones the app reports.
        // A number no other test registers: the app caches the registered SIM per number for 5 s.
        Sims.insert("+919900000077");
        prefs().saveRegisteredSimPhone("+919900000077", false);
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "+919811114444"));
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 100 && CallBroadcastReceiver.callLogId <= 0; i++) Thread.sleep(100); // the app logs the call as it is placed (calls/log)
        // The phone's log row for the call starts a moment earlier, in the second before (the app sends whole seconds).
        addCall("+919811114444", 1, CallBroadcastReceiver.callStartTime / 1000 * 1000 - 250, 25);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        awaitSync();
        // BG-07: the synced call is the one the app logged: the timeline lists it once.
        ActivitiesActivity timeline = Robolectric.buildActivity(ActivitiesActivity.class).setup().get();
        Screens.await("the call is listed", () -> listed(timeline, "+919811114444"));
        assertEquals(1, count(timeline, "+919811114444"));
    }

    private static long count(ActivitiesActivity timeline, String phone) {
        return ((java.util.List<?>) ((app.activities.MixedListAdapter) timeline.binding.recyclerViewActivities.getAdapter()).items).stream()
                .filter(row -> row instanceof app.activities.ContactItem).flatMap(row -> ((app.activities.ContactItem) row).group.activities.stream())
                .filter(a -> phone.equals(a.getLeadPhone())).count();
    }

    private AppPreferences prefs() {
        return (AppPreferences) ((ActivityComponentImpl) ((LauncherApplication) app).generatedComponent()).appPreferencesProvider.get();
    }

    /** Adds a device call on the SIM of subscription sub, lasting duration seconds; gives its call-log row id. */
    private long addCall(String number, int sub, long date, int duration) {
        ContentValues call = new ContentValues();
        call.put(CallLog.Calls.NUMBER, number);
        call.put(CallLog.Calls.TYPE, CallLog.Calls.OUTGOING_TYPE);
        call.put(CallLog.Calls.DATE, date);
        call.put(CallLog.Calls.DURATION, duration);
        call.put(CallLog.Calls.PHONE_ACCOUNT_ID, sub);
        return ContentUris.parseId(app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call));
    }

    private static void awaitSync() throws InterruptedException {
        for (int i = 0; i < 200 && !LauncherApplication.server.routes.contains("POST calls/log/sync"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Thread.sleep(150);
        }
        assertTrue(LauncherApplication.server.routes.toString(), LauncherApplication.server.routes.contains("POST calls/log/sync"));
    }
}
