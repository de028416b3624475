package com.quadetec.mobilego.presentation.ui.screens.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.telephony.SubscriptionManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quadetec.mobilego.DeviceProvider;
import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.Session;
import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The dialer reached from the dashboard: keypad, contacts, favourites and recent calls. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class DialerTest {

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.CALL_PHONE", "android.permission.READ_CALL_LOG", "android.permission.WRITE_CALL_LOG",
                "android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS", "android.permission.READ_PHONE_STATE");
        DeviceProvider.install();
        // A dual-SIM phone: the dialer asks for a SIM and logs each call before dialing it.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).setNumber("+919900000001").buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1).setNumber("+919900000002").buildSubscriptionInfo());
    }

    /** Taps a tab of the bottom navigation and lets the switch happen. */
    static void tab(DialerActivity dialer, int itemId) {
        dialer.binding.bottomNavigation.setSelectedItemId(itemId);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in, taps the dashboard's call-log tile and starts the dialer it opens. */
    static DialerActivity openDialer() throws Exception {
        Intent afterLogin = Session.logIn();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, afterLogin).setup().get();
        dashboard.findViewById(R.id.cardCallLog).performClick();
        Intent next = Session.awaitStarted(dashboard);
        assertNotNull("the tile opened nothing", next);
        assertEquals(DialerActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(DialerActivity.class, next).setup().get();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void keypadCallIsLoggedOnServerAndDialed() throws Exception {
        DialerActivity dialer = openDialer();
        assertTrue(dialer.dialerFragment.isVisible());
        dialer.dialerFragment.appendDigit("9800000002");
        dialer.dialerFragment.binding.btnCallSim1.performClick();
        await(() -> dialer.lastCallLogId > 0);
        assertEquals("9800000002", dialer.lastCallNumber);
        assertEquals(1, shadowOf(dialer.getSystemService(android.telecom.TelecomManager.class)).getAllOutgoingCalls().size());
    }

    @Test
    public void contactsTabListsServerContacts() throws Exception {
        DialerActivity dialer = openDialer();
        tab(dialer, R.id.nav_contacts);
        RecyclerView list = dialer.contactsFragment.binding.recyclerContacts;
        await(() -> rows(list) >= 2);
        assertTrue(dialer.contactsFragment.isVisible());
    }

    @Test
    public void favouritesTabListsFavourites() throws Exception {
        DialerActivity dialer = openDialer();
        tab(dialer, R.id.nav_favourites);
        RecyclerView list = (RecyclerView) dialer.favouritesFragment.binding.recyclerFavourites;
        await(() -> rows(list) == 1);
    }

    @Test
    public void recentsMergeDeviceCallLogWithServerHistory() throws Exception {
        ContentValues call = new ContentValues();
        call.put(CallLog.Calls.NUMBER, "+919811112222");
        call.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
        call.put(CallLog.Calls.DATE, System.currentTimeMillis() - 60_000);
        call.put(CallLog.Calls.DURATION, 42);
        RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
        DialerActivity dialer = openDialer();
        tab(dialer, R.id.nav_recents);
        RecyclerView list = dialer.recentsFragment.binding.recyclerView;
        await(() -> rows(list) >= 1);
    }
}
