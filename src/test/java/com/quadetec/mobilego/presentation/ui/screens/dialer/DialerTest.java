package com.quadetec.mobilego.presentation.ui.screens.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.SubscriptionManager;
import android.view.View;

import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.quadetec.mobilego.DeviceProvider;
import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.Screens;
import com.quadetec.mobilego.Session;
import com.quadetec.mobilego.data.remote.models.response.CallLogResponse;
import com.quadetec.mobilego.util.CallRow;
import com.quadetec.mobilego.util.ListItem;
import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The dialer reached from the dashboard: keypad, contacts, favourites and recent calls. */
@RunWith(RobolectricTestRunner.class)
// A tall screen, so the recents rows stay in view under the follow-up banner.
@Config(application = LauncherApplication.class, qualifiers = "w360dp-h1000dp")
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
        return dialerScreen().get();
    }

    static org.robolectric.android.controller.ActivityController<DialerActivity> dialerScreen() throws Exception {
        Intent afterLogin = Session.logIn();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, afterLogin).setup().get();
        dashboard.findViewById(R.id.cardCallLog).performClick();
        Intent next = Session.awaitStarted(dashboard);
        assertNotNull("the tile opened nothing", next);
        assertEquals(DialerActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(DialerActivity.class, next).setup();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(150);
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
        // A second call keeps the row id the server gives it, not the first call's.
        dialer.dialerFragment.binding.btnBackspace.performLongClick();
        dialer.dialerFragment.appendDigit("08044556677");
        dialer.dialerFragment.binding.btnCallSim2.performClick();
        await(() -> "08044556677".equals(dialer.lastCallNumber));
        assertTrue(serverHas(dialer, "calls/history", "{\"id\":" + dialer.lastCallLogId + ",", "08044556677"));
    }

    @Test
    public void contactsTabListsServerAndPhoneContactsAndSearchesThem() throws Exception {
        for (String[] c : new String[][] {{"Kiran Desai", "+919811100001"}, {"Zoya Khan", "+919811100002"}}) {
            ContentValues phone = new ContentValues();
            phone.put(android.provider.ContactsContract.CommonDataKinds.Phone.CONTACT_ID, c[1].hashCode() & 0xffff);
            phone.put(android.provider.ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, c[0]);
            phone.put(android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER, c[1]);
            RuntimeEnvironment.getApplication().getContentResolver().insert(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phone);
        }
        DialerActivity dialer = openDialer();
        tab(dialer, R.id.nav_contacts);
        RecyclerView list = dialer.contactsFragment.binding.recyclerContacts;
        await(() -> rows(list) == 4);
        assertEquals("[Asha Verma, Kiran Desai, Ravi Kumar, Zoya Khan]", contactNames(dialer).toString());
        dialer.contactsFragment.binding.btnToggleSearch.performClick();
        dialer.contactsFragment.binding.editSearch.setText("ravi");
        await(() -> contactNames(dialer).equals(java.util.List.of("Ravi Kumar")));
        assertEquals(View.VISIBLE, dialer.contactsFragment.binding.btnClearSearch.getVisibility());
    }

    static java.util.List<String> contactNames(DialerActivity dialer) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (Object c : dialer.contactsFragment.contactsAdapter.getCurrentList()) names.add(((com.quadetec.mobilego.data.remote.models.response.ContactResponse) c).getName());
        return names;
    }

    @Test
    public void favouritesTabListsFavourites() throws Exception {
        // The server's favourite and a contact the user starred on the phone.
        ContentValues starred = new ContentValues();
        starred.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, 7);
        starred.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, "Meera Iyer");
        starred.put(ContactsContract.CommonDataKinds.Phone.NUMBER, "+919822220000");
        starred.put(ContactsContract.CommonDataKinds.Phone.STARRED, 1);
        RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, starred);
        DialerActivity dialer = openDialer();
        tab(dialer, R.id.nav_favourites);
        RecyclerView list = (RecyclerView) dialer.favouritesFragment.binding.recyclerFavourites;
        await(() -> rows(list) == 2);
    }

    @Test
    public void favouriteBlockThatFailsSaysSo() throws Exception {
        DialerActivity dialer = openDialer();
        tab(dialer, R.id.nav_favourites);
        RecyclerView list = (RecyclerView) dialer.favouritesFragment.binding.recyclerFavourites;
        await(() -> list.getChildCount() >= 1);
        LauncherApplication.server.stop(); // the phone loses the server
        list.getChildAt(0).performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.action_block_number));
        Screens.awaitShown(dialer, "Failed to connect");
    }

    @Test
    public void bannerShowsTheNextFollowUpAndHidesItWhenAlertsFail() throws Exception {
        org.robolectric.android.controller.ActivityController<DialerActivity> screen = dialerScreen();
        DialerActivity dialer = screen.get();
        await(() -> dialer.binding.followUpBanner.isShown());
        assertEquals("Follow-up with Vikram Shah due 3h ago", dialer.binding.followUpBanner.getText().toString());
        // Back to the dialer with the server out of reach: the failed reload hides the banner, and the app does not crash.
        LauncherApplication.server.stop();
        screen.pause().resume();
        await(() -> dialer.getAlertsViewModel().getAlerts().getValue() instanceof com.quadetec.mobilego.util.Failure);
        assertTrue(!dialer.binding.followUpBanner.isShown());
        assertTrue("the app crashed", !new java.io.File(dialer.getFilesDir(), "crash_report.json").exists());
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

    /** GETs a path of the server stand-in as the signed-in agent and returns the reply. */
    static String server(DialerActivity dialer, String path) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(LauncherApplication.serverUrl + "api/sim-calling/" + path).openConnection();
        c.setRequestProperty("Authorization", "Bearer " + dialer.appPreferences.getAuthToken());
        try (java.io.InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** The recents row of the server's call-log entry id, or null. */
    static CallLogResponse recentRow(DialerActivity dialer, long id) {
        for (ListItem item : dialer.recentsFragment.recentCallsAdapter.getCurrentList()) {
            if (item instanceof CallRow && ((CallRow) item).primary.getId() == id) return ((CallRow) item).primary;
        }
        return null;
    }

    /** The laid-out recents row of the server's call-log entry id. */
    static app.calllog2.CallLogViewHolder rowHolder(DialerActivity dialer, long id) {
        RecyclerView list = dialer.recentsFragment.binding.recyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof app.calllog2.CallLogViewHolder && holder.getBindingAdapterPosition() >= 0) {
                ListItem item = dialer.recentsFragment.recentCallsAdapter.getCurrentList().get(holder.getBindingAdapterPosition());
                if (item instanceof CallRow && ((CallRow) item).primary.getId() == id) return (app.calllog2.CallLogViewHolder) holder;
            }
        }
        throw new AssertionError("no row for call " + id);
    }

    /** Opens the row's overflow menu and picks the item. */
    static void rowMenu(DialerActivity dialer, long id, int itemId) {
        rowHolder(dialer, id).binding.menuButton.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(popup.getMenu().findItem(itemId).isVisible());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    @Test
    public void recentRowMenuMarksCallPersonalThenDeletesIt() throws Exception {
        DeviceProvider.addOutgoingCall("+919811113333"); // recents then hold device-backed rows
        DialerActivity dialer = openDialer();
        dialer.dialerFragment.appendDigit("9800000001");
        dialer.dialerFragment.binding.btnCallSim1.performClick();
        await(() -> dialer.lastCallLogId > 0);
        long id = dialer.lastCallLogId;
        tab(dialer, R.id.nav_recents);
        new app.calllog2.RecentCallsListener(dialer.recentsFragment).onRefresh(); // pull to refresh
        await(() -> recentRow(dialer, id) != null);
        assertTrue("the refresh did not end", !dialer.recentsFragment.isLoadingMore);
        shadowOf(Looper.getMainLooper()).idle();
        rowMenu(dialer, id, R.id.action_mark_personal);
        await(() -> serverHas(dialer, "calls/history", "{\"id\":" + id + ",", "\"is_personal\":true"));
        refreshUntil(dialer, () -> recentRow(dialer, id).isPersonal());
        awaitRefreshedSnackbarGone(dialer);
        rowMenu(dialer, id, R.id.action_delete_log);
        // DIAL-15: the screen says so and the row leaves without a pull to refresh.
        Screens.awaitShown(dialer, dialer.getString(R.string.call_log_deleted));
        assertTrue(!serverHas(dialer, "calls/history", "{\"id\":" + id + ",", ""));
        assertTrue(!serverHas(dialer, "activities", "\"mobile_call_log_id\":" + id + "}", "")); // nor its timeline activity
        await(() -> recentRow(dialer, id) == null);
    }

    @Test
    public void deletingARowAlreadyGoneShowsTheServersMessage() throws Exception {
        DeviceProvider.addOutgoingCall("+919811114444");
        DialerActivity dialer = openDialer();
        dialer.dialerFragment.appendDigit("9800000002");
        dialer.dialerFragment.binding.btnCallSim1.performClick();
        await(() -> dialer.lastCallLogId > 0);
        long id = dialer.lastCallLogId;
        tab(dialer, R.id.nav_recents);
        refreshUntil(dialer, () -> recentRow(dialer, id) != null);
        awaitRefreshedSnackbarGone(dialer);
        // Deleted elsewhere first: the screen shows the server's refusal as its text.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(LauncherApplication.serverUrl + "api/sim-calling/calls/log/" + id).openConnection();
        c.setRequestMethod("DELETE");
        c.setRequestProperty("Authorization", "Bearer " + dialer.appPreferences.getAuthToken());
        assertEquals(200, c.getResponseCode());
        rowMenu(dialer, id, R.id.action_delete_log);
        Screens.awaitShown(dialer, "No such call log");
        assertTrue(!Screens.shows(dialer.getWindow().getDecorView(), "\"success\""));
    }

    /**
     * Waits out the last pull's "refreshed" snackbar, as a user reading it would: a snackbar shown
     * just as it times out can be dropped by the library.
     */
    static void awaitRefreshedSnackbarGone(DialerActivity dialer) throws InterruptedException {
        await(() -> !dialer.recentsFragment.isLoadingMore);
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> !Screens.shows(dialer.getWindow().getDecorView(), dialer.getString(R.string.recent_calls_refreshed)));
    }

    /** Pulls recents to refresh (a pull while one runs or within the debounce is dropped) until done holds. */
    static void refreshUntil(DialerActivity dialer, BooleanSupplier done) throws InterruptedException {
        await(() -> {
            new app.calllog2.RecentCallsListener(dialer.recentsFragment).onRefresh();
            return done.getAsBoolean();
        });
    }

    /** Whether the stand-in's reply to path holds a row starting with rowStart that contains text. */
    static boolean serverHas(DialerActivity dialer, String path, String rowStart, String text) {
        try {
            String reply = server(dialer, path);
            int at = reply.indexOf(rowStart);
            return at >= 0 && reply.substring(at, Math.max(reply.indexOf('}', at), at)).contains(text);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void contactMenuBlocksNumber() throws Exception {
        DialerActivity dialer = openDialer();
        tab(dialer, R.id.nav_contacts);
        RecyclerView list = dialer.contactsFragment.binding.recyclerContacts;
        await(() -> list.getChildCount() >= 2);
        list.getChildAt(0).performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull("no contact menu", popup);
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.action_block_number));
        // DIAL-06: the screen says so (while its short snackbar shows) and reloads the contacts;
        // the blocked contact's menu now offers Unblock.
        Screens.awaitShown(dialer, dialer.getString(R.string.number_blocked));
        assertTrue(serverHas(dialer, "blocked-numbers", "{", "+919800000001"));
        await(() -> "blocked".equals(((com.quadetec.mobilego.data.remote.models.response.ContactResponse) dialer.contactsFragment.contactsAdapter.getCurrentList().get(0)).getStatus()));
        // Unblocked once that snackbar has gone: one shown just as the last times out can be dropped.
        await(() -> !Screens.shows(dialer.getWindow().getDecorView(), dialer.getString(R.string.number_blocked)));
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(0).performLongClick();
        PopupMenu again = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(again.getMenu().findItem(R.id.action_unblock_number).isVisible());
        assertTrue(!again.getMenu().findItem(R.id.action_block_number).isVisible());
        shadowOf(again).getOnMenuItemClickListener().onMenuItemClick(again.getMenu().findItem(R.id.action_unblock_number));
        Screens.awaitShown(dialer, dialer.getString(R.string.number_unblocked));
        assertTrue(!serverHas(dialer, "blocked-numbers", "{", "+919800000001"));
        await(() -> !"blocked".equals(((com.quadetec.mobilego.data.remote.models.response.ContactResponse) dialer.contactsFragment.contactsAdapter.getCurrentList().get(0)).getStatus()));
    }

    /** Places a call from the keypad, refreshes recents and returns the server's call-log id. */
    static long callAndShowInRecents(DialerActivity dialer, String number) throws Exception {
        dialer.dialerFragment.appendDigit(number);
        dialer.dialerFragment.binding.btnCallSim1.performClick();
        await(() -> dialer.lastCallLogId > 0);
        long id = dialer.lastCallLogId;
        tab(dialer, R.id.nav_recents);
        new app.calllog2.RecentCallsListener(dialer.recentsFragment).onRefresh();
        await(() -> recentRow(dialer, id) != null);
        shadowOf(Looper.getMainLooper()).idle();
        return id;
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // text measured as drawn
    public void recentRowOpensContactCallHistory() throws Exception {
        DialerActivity dialer = openDialer();
        long id = callAndShowInRecents(dialer, "9800000003");
        // The keypad call's row carries its SIM badge and still shows its time in full.
        android.widget.TextView time = rowHolder(dialer, id).binding.callTimeText;
        assertEquals(View.VISIBLE, rowHolder(dialer, id).binding.simSlotText.getVisibility());
        assertTrue("the time is cut", time.getWidth() >= time.getPaint().measureText(time.getText().toString()));
        rowMenu(dialer, id, R.id.action_view_call_history);
        Intent next = Screens.awaitStartedMatching(i -> i.getComponent() != null
                && i.getComponent().getClassName().equals(ContactCallHistoryActivity.class.getName()));
        assertNotNull("no call history opened", next);
        ContactCallHistoryActivity history = Robolectric.buildActivity(ContactCallHistoryActivity.class, next).setup().get();
        await(() -> history.getAdapter().getItemCount() >= 1);
        Screens.awaitShown(history, "9800000003");
        // Ravi Kumar's call has a recording: his history shows its time as the app shows times, and only his calls once it is resolved.
        rowMenu(dialer, 9001, R.id.action_view_call_history);
        ContactCallHistoryActivity ravi = Robolectric.buildActivity(ContactCallHistoryActivity.class, Screens.awaitStartedMatching(i -> i.getComponent() != null
                && i.getComponent().getClassName().equals(ContactCallHistoryActivity.class.getName()))).setup().get();
        Screens.awaitShown(ravi, com.quadetec.mobilego.util.CallerIdUtils.formatTimestampText(recentRow(dialer, 9001).getStartedAt()));
        await(() -> !ravi.resolvedRecordings.isEmpty() && ravi.pendingKeys.isEmpty());
        Thread.sleep(500); // a list handed to the adapter is diffed off the main thread
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("another number's call is listed", ravi.getAdapter().getCurrentList().stream().allMatch(c -> c.getPhoneNumber().endsWith("9800000002")));
        // His recording (95 s, on the stand-in's host) loads into the row's player: play plays and the time moves, pause pauses, a second tap stops it and frees the lock.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(LauncherApplication.serverUrl + "recordings/call_9001.m4a"),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(95_000, 0));
        ravi.findViewById(R.id.btn_toggle_recording).performClick();
        await(() -> "01:35".equals(((android.widget.TextView) ravi.findViewById(R.id.tv_time_total)).getText().toString()));
        ravi.findViewById(R.id.btn_play_pause).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500)); // two and a half seconds of play: the label reads 00:02 whatever the phase of its 500 ms updates
        assertTrue(ravi.mediaPlayer.isPlaying());
        assertEquals("00:02", ((android.widget.TextView) ravi.findViewById(R.id.tv_time_current)).getText().toString());
        assertTrue(((android.widget.SeekBar) ravi.findViewById(R.id.seekbar)).getProgress() >= 2000);
        ravi.findViewById(R.id.btn_play_pause).performClick();
        assertTrue(!ravi.mediaPlayer.isPlaying());
        ravi.findViewById(R.id.btn_toggle_recording).performClick();
        assertTrue(ravi.mediaPlayer == null && !com.quadetec.mobilego.util.RecordingPlaybackLock.isPlaying);
    }

    /** With one of a contact's recordings loaded in its history, play on another of its recorded calls plays that one. */
    @Test
    public void contactHistorySwitchesToAnotherRecording() throws Exception {
        DialerActivity dialer = openDialer();
        // A second call with Ravi Kumar, whose recording reaches the server.
        long second = callAndShowInRecents(dialer, "9800000002");
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "call_" + second + ".m4a");
        java.nio.file.Files.write(file.toPath(), new byte[20000]);
        kotlinx.coroutines.BuildersKt.runBlocking(kotlinx.coroutines.Dispatchers.getIO(), (scope, c) -> dialer.callRepository.uploadRecording(second, file, "phone", null, 30, null, c));
        app.calllog2.RecentCallsListener pull = new app.calllog2.RecentCallsListener(dialer.recentsFragment);
        await(() -> {
            pull.onRefresh();
            return recentRow(dialer, second).getRecordingUrl() != null;
        });
        String[] urls = {LauncherApplication.serverUrl + "recordings/call_9001.m4a", LauncherApplication.serverUrl + "recordings/call_log_" + second + ".audio"};
        for (String url : urls) {
            org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(url), new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(30_000, 0));
        }
        // The keypad call's number, as typed, is part of the seeded call's: its history lists both.
        rowMenu(dialer, second, R.id.action_view_call_history);
        ContactCallHistoryActivity ravi = Robolectric.buildActivity(ContactCallHistoryActivity.class, Screens.awaitStartedMatching(i -> i.getComponent() != null
                && i.getComponent().getClassName().equals(ContactCallHistoryActivity.class.getName()))).setup().get();
        await(() -> ravi.resolvedRecordings.size() == 2 && ravi.pendingKeys.isEmpty());
        Thread.sleep(500); // a list handed to the adapter is diffed off the main thread
        shadowOf(Looper.getMainLooper()).idle();
        for (long id : new long[] {9001, second}) {
            java.util.List<CallLogResponse> list = ravi.getAdapter().getCurrentList();
            int position = 0;
            while (list.get(position).getId() != id) position++;
            RecyclerView rows = ravi.findViewById(R.id.callsRecycler);
            rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.btn_toggle_recording).performClick();
            await(() -> ravi.mediaPlayer != null && ravi.playingCall != null && ravi.playingCall.getId() == id);
        }
        assertTrue(com.quadetec.mobilego.util.RecordingPlaybackLock.isPlaying);
    }

    @Test
    public void recentRowAddsDeviceContact() throws Exception {
        DialerActivity dialer = openDialer();
        long id = callAndShowInRecents(dialer, "9800000004");
        rowMenu(dialer, id, R.id.action_add_to_contact);
        Intent next = Screens.awaitStartedMatching(i -> i.getComponent() != null
                && i.getComponent().getClassName().equals(ContactEditActivity.class.getName()));
        assertNotNull("no contact editor opened", next);
        ContactEditActivity edit = Robolectric.buildActivity(ContactEditActivity.class, next).setup().get();
        // The screen reads the phone's accounts first; a save before that has no account to use.
        await(() -> !edit.accounts.isEmpty());
        // "Save to" shows its value under its label, as the name field does.
        assertEquals(edit.binding.nameInput.getPaddingTop(), edit.binding.accountDropdown.getPaddingTop());
        edit.binding.nameInput.setText("Ravi Kumar");
        edit.binding.saveButton.performClick();
        await(() -> deviceHasContact("Ravi Kumar"));
        await(edit::isFinishing);
        assertEquals(edit.getString(R.string.contact_saved), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    static boolean deviceHasContact(String text) {
        try (android.database.Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                android.provider.ContactsContract.Data.CONTENT_URI, null, null, null, null)) {
            while (c != null && c.moveToNext()) {
                for (int i = 0; i < c.getColumnCount(); i++) {
                    if (text.equals(c.getString(i))) return true;
                }
            }
        } catch (RuntimeException noTableYet) {
            return false;
        }
        return false;
    }

    @Test
    public void keypadAddContactOpensSystemInsert() throws Exception {
        DialerActivity dialer = openDialer();
        dialer.dialerFragment.appendDigit("9800000005");
        dialer.dialerFragment.binding.btnAddContact.performClick();
        Intent next = Screens.awaitStartedMatching(i -> Intent.ACTION_INSERT.equals(i.getAction()));
        assertNotNull("no insert-contact screen", next);
        assertEquals("9800000005", next.getStringExtra("phone"));
    }

    @Test
    public void typedNumberIsGroupedAndLooksUpDeviceContact() throws Exception {
        ContentValues contact = new ContentValues();
        contact.put(android.provider.ContactsContract.PhoneLookup.DISPLAY_NAME, "Meera Iyer");
        RuntimeEnvironment.getApplication().getContentResolver().insert(
                android.net.Uri.withAppendedPath(android.provider.ContactsContract.AUTHORITY_URI, "phone_lookup"), contact);
        DialerActivity dialer = openDialer();
        dialer.dialerFragment.appendDigit("9800000006");
        assertEquals("98000 00006", dialer.dialerFragment.binding.tvPhoneNumber.getText().toString());
        await(() -> dialer.dialerFragment.binding.contactRow.getVisibility() == View.VISIBLE);
        assertEquals("Meera Iyer", dialer.dialerFragment.binding.contactName.getText().toString());
    }

    /** Under the device guard's forced masking, with keypad dialing allowed, the typed number shows masked. */
    @Test
    public void forcedMaskingMasksTheTypedNumber() throws Exception {
        DialerActivity dialer = openDialer();
        com.quadetec.mobilego.service.CallerIdTest.GuardPolicy.allowKeypadDial = 1;
        try {
            android.content.pm.ProviderInfo info = new android.content.pm.ProviderInfo();
            info.authority = "com.quadetec.deviceguard.policy";
            Robolectric.buildContentProvider(com.quadetec.mobilego.service.CallerIdTest.GuardPolicy.class).create(info);
            com.quadetec.mobilego.util.DeviceGuardPolicy.lastCheckMillis = 0L;
            dialer.dialerFragment.appendDigit("9800000006");
            assertEquals("XXXXXX0006", dialer.dialerFragment.binding.tvPhoneNumber.getText().toString());
        } finally {
            com.quadetec.mobilego.service.CallerIdTest.GuardPolicy.allowKeypadDial = 0;
            com.quadetec.mobilego.util.DeviceGuardPolicy.lastCheckMillis = 0L;
        }
    }

    @Test
    public void recentRowMenuFavouritesNumber() throws Exception {
        DialerActivity dialer = openDialer();
        long id = callAndShowInRecents(dialer, "9800000007");
        rowMenu(dialer, id, R.id.action_add_favorite);
        shadowOf(Looper.getMainLooper()).idle();
        rowMenu(dialer, id, R.id.action_remove_favorite); // the menu now offers removal: the number is a favourite
    }

    @Test
    public void recentRowPlaysItsRecordingInline() throws Exception {
        // The stand-in's seeded call 9001 (Ravi Kumar, 95 s) has its recording at a path on the server's host.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                org.robolectric.shadows.util.DataSource.toDataSource(LauncherApplication.serverUrl + "recordings/call_9001.m4a"),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(95_000, 0));
        DialerActivity dialer = openDialer();
        tab(dialer, R.id.nav_recents);
        await(() -> recentRow(dialer, 9001) != null);
        shadowOf(Looper.getMainLooper()).idle();
        rowHolder(dialer, 9001).binding.recordingIndicator.performClick();
        app.calllog2.inlineplayer.InlinePlayer player = dialer.recentsFragment.inlinePlayer;
        await(() -> player.mediaPlayer != null && player.mediaPlayer.isPlaying());
        assertEquals("1:35", player.views.totalTimeView.getText().toString());
        // DIAL-11: the row shows its seek bar and close button, and the elapsed time follows the playback.
        app.binding.CallItemBinding row = rowHolder(dialer, 9001).binding;
        assertTrue("no seek bar", row.seekBar.getWidth() > 0);
        assertTrue("no close button", row.closePlayerButton.isShown() && row.closePlayerButton.getRight() <= row.inlinePlayerLayout.getWidth());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(player.mediaPlayer.getCurrentPosition() >= 1000);
        assertEquals(app.calllog2.inlineplayer.InlinePlayer.formatTime(player.mediaPlayer.getCurrentPosition()), row.currentTimeText.getText().toString());
        rowHolder(dialer, 9001).binding.playPauseButton.performClick(); // pause
        assertTrue(!player.mediaPlayer.isPlaying());
    }

    @Test
    public void recentRowSwipesToLeadAndToEngageChat() throws Exception {
        LauncherApplication.server.planFeatures.add("Leads");
        try {
            DialerActivity dialer = openDialer();
            long id = callAndShowInRecents(dialer, "9800000001"); // Priya Sharma's Engage conversation
            app.calllog2.SwipeActionCallback swipe = new app.calllog2.SwipeActionCallback(dialer.recentsFragment);
            swipe.onSwiped(rowHolder(dialer, id), androidx.recyclerview.widget.ItemTouchHelper.START);
            Intent lead = Screens.awaitStartedMatching(i -> i.getComponent() != null
                    && i.getComponent().getClassName().endsWith("LeadManageActivity"));
            assertNotNull("swipe to start opened no lead", lead);
            assertEquals("9800000001", lead.getStringExtra("extra_phone"));
            assertEquals(id, lead.getLongExtra("extra_call_log_id", 0));
            swipe.onSwiped(rowHolder(dialer, id), androidx.recyclerview.widget.ItemTouchHelper.END);
            Intent chat = Screens.awaitStartedMatching(i -> i.getComponent() != null
                    && i.getComponent().getClassName().endsWith("EngageChatActivity"));
            assertNotNull("swipe to end opened no chat", chat);
            assertEquals(501L, chat.getLongExtra("conversation_id", 0));
        } finally {
            LauncherApplication.server.planFeatures.remove("Leads");
        }
    }

    @Test
    public void recentRowSwipedToTheEndOpensItsCallAnalysis() throws Exception {
        LauncherApplication.server.setPlanMenu("pca", true);
        long id = 0;
        try {
            DialerActivity dialer = openDialer();
            id = callAndShowInRecents(dialer, "9800000009");
            long pcaId = LauncherApplication.server.addPcaResult(id, "Neha Gupta", "9800000009"); // the server analysed the call
            new app.calllog2.SwipeActionCallback(dialer.recentsFragment)
                    .onSwiped(rowHolder(dialer, id), androidx.recyclerview.widget.ItemTouchHelper.END);
            Intent pca = Screens.awaitStartedMatching(i -> i.getComponent() != null
                    && i.getComponent().getClassName().endsWith("PcaDetailActivity"));
            assertNotNull("swipe to end opened no call analysis", pca);
            assertEquals(pcaId, pca.getLongExtra("extra_pca_id", 0));
            assertTrue(LauncherApplication.server.routes.contains("GET pca/by-call-log/" + id));
        } finally {
            LauncherApplication.server.setPlanMenu("pca", null);
            LauncherApplication.server.removePcaResults(id);
        }
    }

    @Test
    public void keypadRefusesASimOtherThanTheRegisteredOne() throws Exception {
        DialerActivity dialer = openDialer();
        dialer.appPreferences.saveIxveZo("+919900000001", 0); // the SIM registration's result
        dialer.appPreferences.setSimRegistered(true);
        dialer.dialerFragment.appendDigit("9800000008");
        dialer.dialerFragment.binding.btnCallSim2.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(dialer.getString(R.string.call_only_registered_sim), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf(dialer.getSystemService(android.telecom.TelecomManager.class)).getAllOutgoingCalls().size());
        dialer.dialerFragment.binding.btnCallSim1.performClick();
        await(() -> dialer.lastCallLogId > 0);
    }

    /** The first button on screen whose text is text, or null. */
    public static android.widget.Button button(View view, String text) {
        if (view instanceof android.widget.Button && text.contentEquals(((android.widget.Button) view).getText())) return (android.widget.Button) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.Button found = button(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void leadActivityRecordingPlaysInThePlayerDialog() throws Exception {
        String url = LauncherApplication.serverUrl + "recordings/asha_rao_call.m4a"; // the stand-in's seeded recording
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(url),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(95_000, 0));
        com.quadetec.mobilego.presentation.ui.screens.leads.LeadsActivity leads =
                (com.quadetec.mobilego.presentation.ui.screens.leads.LeadsActivity) Screens.openFromDrawer(R.id.nav_leads);
        Screens.awaitShown(leads, "Asha Rao");
        leads.binding.recyclerViewLeads.findViewHolderForAdapterPosition(0).itemView.performClick();
        com.quadetec.mobilego.presentation.ui.screens.leads.LeadManageActivity form =
                (com.quadetec.mobilego.presentation.ui.screens.leads.LeadManageActivity) Screens.start(Session.awaitStarted(leads));
        Screens.await("lead loaded", () -> form.binding.submitButton.getVisibility() == View.VISIBLE);
        form.binding.submitButton.performClick(); // the lead's activities
        Intent next = Screens.awaitStartedMatching(i -> i.getComponent() != null && i.getComponent().getClassName().endsWith("ActivityDetailActivity"));
        android.app.Activity detail = Screens.start(next);
        String play = detail.getString(R.string.play_recording);
        Screens.await("play button", () -> button(detail.getWindow().getDecorView(), play) != null);
        button(detail.getWindow().getDecorView(), play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        app.calllog2.RecordingPlayerDialogFragment dialog = (app.calllog2.RecordingPlayerDialogFragment)
                ((androidx.fragment.app.FragmentActivity) detail).getSupportFragmentManager().findFragmentByTag("RecordingPlayerDialog");
        assertNotNull("no player dialog", dialog);
        await(() -> dialog.mediaPlayer != null && dialog.mediaPlayer.isPlaying());
        assertEquals("asha_rao_call.m4a", dialog.binding.tvRecordingTitle.getText().toString());
        assertEquals("01:35", dialog.binding.tvTimeTotal.getText().toString());
        dialog.binding.btnPlayPause.performClick();
        assertTrue(!dialog.mediaPlayer.isPlaying());
        dialog.binding.btnClose.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isRemoving() || !dialog.isAdded());
    }

    @Test
    public void recentCallGetsAFollowUp() throws Exception {
        DialerActivity dialer = openDialer();
        long id = callAndShowInRecents(dialer, "9800000008");
        RecyclerView list = dialer.recentsFragment.binding.recyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof app.calllog2.CallLogViewHolder && holder.getBindingAdapterPosition() >= 0
                    && dialer.recentsFragment.recentCallsAdapter.getCurrentList().get(holder.getBindingAdapterPosition()) instanceof CallRow
                    && ((CallRow) dialer.recentsFragment.recentCallsAdapter.getCurrentList().get(holder.getBindingAdapterPosition())).primary.getId() == id) {
                ((app.calllog2.CallLogViewHolder) holder).binding.followupButton.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment)
                dialer.getSupportFragmentManager().findFragmentByTag("RecentCallFollowUpDialog");
        assertNotNull("no follow-up dialog", sheet);
        View form = sheet.requireDialog().getWindow().getDecorView();
        form.findViewById(R.id.chipTomorrow9).performClick();
        ((android.widget.EditText) form.findViewById(R.id.etCallbackNotes)).setText("Send the brochure");
        form.findViewById(R.id.btnScheduleCallback).performClick();
        await(() -> !sheet.isAdded());
        await(() -> serverHas(dialer, "callbacks", "9800000008\"", "Send the brochure"));
    }
}
