package com.quadetec.mobilego.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.role.RoleManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telecom.Call;
import android.telecom.CallScreeningService;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import app.di2.ActivityComponentImpl;
import app.prefs2.AppPreferences;
import com.quadetec.mobilego.DeviceProvider;
import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.Screens;
import com.quadetec.mobilego.Session;
import com.quadetec.mobilego.Sims;
import com.quadetec.mobilego.presentation.ui.screens.campaigns.CampaignLeadsActivity;
import com.quadetec.mobilego.presentation.ui.screens.campaigns.CampaignListActivity;
import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;
import com.quadetec.mobilego.presentation.ui.screens.splash.SplashActivity;
import com.quadetec.mobilego.util.CallerIdOverlay;
import com.quadetec.mobilego.util.CallerIdUtils;
import com.quadetec.mobilego.util.ConfigStore;
import com.quadetec.mobilego.util.DeviceGuardPolicy;
import com.quadetec.mobilego.util.PhoneNameCache;
import com.quadetec.mobilego.util.PhoneNumberFilter;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.CallDetailsBuilder;
import org.robolectric.shadows.ShadowCallScreeningService;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowRoleManager;
import org.robolectric.shadows.ShadowSettings;

/**
 * Caller ID as the phone drives it: PHONE_STATE broadcasts to CallBroadcastReceiver and calls
 * screened by CallerIdScreeningService (Robolectric's CallScreeningService shadow takes its
 * answer). The card is drawn over other apps; tests read it from CallerIdOverlay's window view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class CallerIdTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() throws Exception {
        ShadowChoreographer.setPaused(true); // the card's ripple runs forever: frames only as idleFor advances
        // Call and card state is static: clear what an earlier test's call left.
        CallerIdOverlay.removeOverlayImmediately();
        CallerIdOverlay.currentResult = null;
        CallerIdOverlay.currentNumber = null;
        CallerIdOverlay.outgoing = false;
        CallerIdOverlay.inCallMode = false;
        CallerIdOverlay.activityShown = false;
        CallBroadcastReceiver.outgoingStarted = false;
        CallBroadcastReceiver.ringingStartTime = 0L;
        CallBroadcastReceiver.lastPhoneState = TelephonyManager.EXTRA_STATE_IDLE;
        CallBroadcastReceiver.currentNumber = null;
        CallBroadcastReceiver.incomingNumber = null;
        CallBroadcastReceiver.callStartTime = 0L;
        CallBroadcastReceiver.lastIdleTime = 0L;
        CallBroadcastReceiver.callLogId = -1L;
        CallerIdUtils.cachedNumber = null;
        CallerIdUtils.cachedRowId = -1L;
        CallerIdUtils.outgoingActive = false;
        CallerIdUtils.outgoingNumber = null;
        PhoneNumberFilter.blockedNumbers.clear();
        PhoneNumberFilter.allowedNumbers.clear();
        PhoneNameCache.phoneCache.clear();
        DeviceGuardPolicy.lastCheckMillis = 0L;
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
        DeviceProvider.install();
        ShadowSettings.setCanDrawOverlays(true);
    }

    @Test // CID-02
    public void ringingCallShowsTheCardAndLogsTheCall() throws Exception {
        Session.logIn();
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+919811115555");
        await(() -> card() != null && CallerIdUtils.cachedRowIdFor("+919811115555") > 0);
        assertEquals("+919811115555", text(R.id.tvOverlayCallerNumber));
        assertTrue(LauncherApplication.server.routes.contains("POST calls/log"));
    }

    @Test // CID-01
    public void screenedIncomingCallIsAllowedAndShown() throws Exception {
        Session.logIn();
        ShadowCallScreeningService screening = Shadow.extract(screen("+919811116666"));
        await(() -> card() != null);
        assertFalse(screening.getLastRespondToCallInput().get().getCallResponse().getRejectCall());
        assertEquals("+919811116666", text(R.id.tvOverlayCallerNumber));
    }

    @Test // CID-03, CID-06
    public void missedCallCardMarksTheCallerSpamAndBack() throws Exception {
        Session.logIn();
        String number = "+919811117777";
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, number);
        await(() -> card() != null);
        ringFor(1500); // unanswered
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        await(() -> card() != null && card().findViewById(R.id.btnMissedSpam) != null);
        assertEquals(View.VISIBLE, card().findViewById(R.id.layoutOverlayMissedActions).getVisibility());
        assertNotNull(card().findViewById(R.id.btnMissedCallBack));

        TextView spam = card().findViewById(R.id.btnMissedSpam);
        spam.performClick();
        await(() -> PhoneNumberFilter.isBlocked(number) && spam.isEnabled());
        assertTrue(LauncherApplication.server.routes.contains("POST blocked-numbers"));
        assertEquals(app.getString(R.string.missed_action_not_spam), spam.getText().toString());

        spam.performClick(); // "Not spam": off the server's block list again
        await(() -> !PhoneNumberFilter.isBlocked(number) && spam.isEnabled());
        assertTrue(LauncherApplication.server.routes.stream().anyMatch(r -> r.startsWith("DELETE blocked-numbers/")));
        assertTrue(PhoneNumberFilter.allowedNumbers.contains(PhoneNumberFilter.normalize(number)));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60)); // the missed card fades out after a minute
        await(() -> card() == null);
    }

    @Test // CID-01, CID-06
    public void blockedCallerIsRejectedWhileTheAppIsTheDefaultDialer() throws Exception {
        Session.logIn();
        String number = "+919811118888";
        PhoneNumberFilter.blockedNumbers.add(PhoneNumberFilter.normalize(number)); // as the spam button leaves it
        ShadowRoleManager roles = Shadow.extract(app.getSystemService(RoleManager.class));
        roles.addAvailableRole(RoleManager.ROLE_DIALER);
        roles.addHeldRole(RoleManager.ROLE_DIALER);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        ShadowCallScreeningService screening = Shadow.extract(screen(number));
        CallScreeningService.CallResponse response = screening.getLastRespondToCallInput().get().getCallResponse();
        assertTrue(response.getRejectCall());
        assertTrue(response.getSkipCallLog());
    }

    @Test // CID-05, CID-04
    public void heartbeatWarmsTheNameCacheAndTheCardShowsTheLeadName() throws Exception {
        addDeviceCall("+919800000001", CallLog.Calls.INCOMING_TYPE); // Asha Rao, a CRM lead, called earlier
        Session.logIn();
        Robolectric.buildService(HeartbeatService.class).create().startCommand(0, 1);
        await(() -> "Asha Rao".equals(PhoneNameCache.getCachedName("+919800000001")));
        assertTrue(LauncherApplication.server.routes.contains("GET caller-id/lookup"));

        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+919800000001");
        await(() -> card() != null);
        assertEquals("Asha Rao", text(R.id.tvOverlayCallerName));
    }

    @Test // CID-04, CID-03
    public void savedContactNameAndInitialShowOnTheCard() throws Exception {
        Session.logIn();
        String number = "+919811113333";
        ContentValues contact = new ContentValues(); // the phone's contacts answer a phone lookup of the number
        contact.put(ContactsContract.PhoneLookup.DISPLAY_NAME, "Meera Iyer");
        app.getContentResolver().insert(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)), contact);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, number);
        await(() -> card() != null);
        assertEquals("Meera Iyer", text(R.id.tvOverlayCallerName));
        assertEquals(number, text(R.id.tvOverlayCallerNumber));
        assertEquals("M", text(R.id.tvOverlayAvatarInitial));
    }

    @Test // CID-03, CID-09
    public void answeredCallTurnsTheCardInCallAndItsServerLogIsCompleted() throws Exception {
        String number = "+919811119999";
        addDeviceCall(number, CallLog.Calls.INCOMING_TYPE); // the phone's log row of this call, before anything queries the log (DeviceProvider types its columns from the first row)
        Session.logIn();
        Sims.insert("+919900000001");
        ((AppPreferences) ((ActivityComponentImpl) ((LauncherApplication) app).generatedComponent()).appPreferencesProvider.get())
                .saveRegisteredSimPhone("+919900000001", false);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, number);
        await(() -> card() != null && CallerIdUtils.cachedRowIdFor(number) > 0);
        long id = CallerIdUtils.cachedRowIdFor(number);
        ringFor(1500);
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        await(() -> CallerIdOverlay.inCallMode);
        ringFor(1500);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        await(() -> card() == null && LauncherApplication.server.routes.contains("PUT calls/log/" + id + "/status"));
        assertTrue(LauncherApplication.server.routes.toString(), LauncherApplication.server.routes.contains("PUT calls/log/" + id + "/status"));
        assertNull(card());
    }

    @Test // CID-09
    public void callOffTheRegisteredSimLeavesNoServerLog() throws Exception {
        String number = "+919811112222";
        addDeviceCall(number, CallLog.Calls.INCOMING_TYPE);
        Session.logIn(); // no SIM registered on this phone
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, number);
        await(() -> CallerIdUtils.cachedRowIdFor(number) > 0);
        long id = CallerIdUtils.cachedRowIdFor(number);
        ringFor(1000);
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        ringFor(1000);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        await(() -> LauncherApplication.server.routes.contains("DELETE calls/log/" + id));
        assertFalse(LauncherApplication.server.routes.contains("PUT calls/log/" + id + "/status"));
    }

    @Test // CID-07
    public void planMaskingMasksCampaignLeadsAndTheirCallerCard() throws Exception {
        LauncherApplication.server.numberMasking.put("enabled", true);
        try {
            Intent dashboardIntent = Session.logIn();
            Robolectric.buildActivity(SplashActivity.class).setup(); // the signed-in app comes forward: its config syncs
            await(() -> ConfigStore.isMaskingActive(app));
            DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, dashboardIntent).setup().get();
            dashboard.binding.navigationView.getMenu().performIdentifierAction(R.id.nav_campaigns, 0);
            CampaignListActivity list = (CampaignListActivity) Screens.start(Session.awaitStarted(dashboard));
            Screens.await("campaigns", () -> Screens.shows(list.getWindow().getDecorView(), "Spring Renewals"));
            list.binding.recyclerViewCampaigns.findViewHolderForAdapterPosition(0).itemView.performClick();
            CampaignLeadsActivity leads = (CampaignLeadsActivity) Screens.start(Session.awaitStarted(list));
            Screens.await("masked lead", () -> Screens.shows(leads.getWindow().getDecorView(), "XXXXXXXX0001"));
            assertFalse(Screens.shows(leads.getWindow().getDecorView(), "9800000001"));

            phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+919800000001");
            await(() -> card() != null);
            assertEquals("+XXXXXXXX0001", text(R.id.tvOverlayCallerNumber));
        } finally {
            LauncherApplication.server.numberMasking.put("enabled", false);
        }
    }

    @Test // CID-08
    public void deviceGuardPolicyForcesMaskingOnTheCard() throws Exception {
        Session.logIn();
        DeviceGuardPolicy.observing = false; // the observer an earlier test's application registered
        DeviceGuardPolicy.register((com.quadetec.mobilego.SimCallingApplication) app);
        assertFalse(ConfigStore.isMaskingActive(app));
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.quadetec.deviceguard.policy";
        Robolectric.buildContentProvider(GuardPolicy.class).create(info);
        app.getContentResolver().notifyChange(Uri.parse("content://com.quadetec.deviceguard.policy/policy"), null);
        await(() -> DeviceGuardPolicy.cachedSnapshot.forceNumberMasking);
        assertTrue(ConfigStore.isMaskingActive(app));

        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+919811110000");
        await(() -> card() != null);
        assertEquals("+XXXXXXXX0000", text(R.id.tvOverlayCallerNumber));
    }

    /** The device-guard app's policy provider: masking forced, keypad dialing locked unless a test allows it. */
    public static final class GuardPolicy extends ContentProvider {
        public static int allowKeypadDial;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {"guard_active", "force_number_masking", "allow_keypad_dial", "policy_version", "kiosk_package"});
            c.addRow(new Object[] {1, 1, allowKeypadDial, 3, ""});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private void phoneState(String state, String number) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state);
        if (number != null) intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        app.sendBroadcast(intent);
    }

    /** Telecom hands the service a ringing incoming call, as it does with the call-screening role. */
    private CallerIdScreeningService screen(String number) {
        CallerIdScreeningService service = Robolectric.setupService(CallerIdScreeningService.class);
        service.onScreenCall(CallDetailsBuilder.newBuilder()
                .setHandle(Uri.fromParts("tel", number, null))
                .setCallDirection(Call.Details.DIRECTION_INCOMING)
                .setState(Call.STATE_RINGING)
                .build());
        return service;
    }

    /** The receiver times calls by the wall clock: let real time pass while the looper runs. */
    private static void ringFor(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 250) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(250);
        }
    }

    private void addDeviceCall(String number, int type) {
        ContentValues call = new ContentValues();
        call.put(CallLog.Calls.NUMBER, number);
        call.put(CallLog.Calls.TYPE, type);
        call.put(CallLog.Calls.DATE, System.currentTimeMillis());
        call.put(CallLog.Calls.DURATION, 3);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
    }

    private static View card() {
        return CallerIdOverlay.overlayView;
    }

    private static String text(int id) {
        return ((TextView) card().findViewById(id)).getText().toString();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 80 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(150);
        }
        assertTrue(done.getAsBoolean());
    }
}
