package com.quadetec.mobilego.presentation.ui.screens.engage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.engage.EngageConversationsFragment;
import app.engage.EngageHubFragment;

import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.Screens;
import com.quadetec.mobilego.Session;
import com.quadetec.mobilego.presentation.ui.screens.calls.CallHistoryHubActivity;
import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;
import com.quadetec.mobilego.presentation.viewmodel.EngageHubViewModel;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Engage hub and a chat, reached through the call-history hub, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class EngageTest {

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Thread.sleep(150);
        }
    }

    /** Minutes between an "h:mm a" time a row shows and the device's (India Standard Time) clock less some hours, around the day. */
    static int minutesOff(String shown, int hours) {
        int t = java.time.LocalTime.parse(shown, java.time.format.DateTimeFormatter.ofPattern("h:mm a", java.util.Locale.US)).toSecondOfDay() / 60;
        int d = Math.floorMod(java.time.LocalTime.now().minusHours(hours).toSecondOfDay() / 60 - t, 1440);
        return Math.min(d, 1440 - d);
    }

    @Test
    public void hubListsConversationsAndChatSendsAMessage() throws Exception {
        DashboardActivity dash = Robolectric.buildActivity(DashboardActivity.class, Session.logIn()).setup().get();
        await(() -> dash.appPreferences.isFeatureEnabled("engage"));
        dash.binding.navigationView.getMenu().performIdentifierAction(R.id.nav_call_history, 0);
        CallHistoryHubActivity hub = Robolectric.buildActivity(CallHistoryHubActivity.class, Session.awaitStarted(dash)).setup().get();
        hub.findViewById(R.id.btnHubEngage).performClick();
        Intent open = Session.awaitStarted(hub);
        assertEquals(EngageHubActivity.class.getName(), open.getComponent().getClassName());

        EngageHubActivity engage = Robolectric.buildActivity(EngageHubActivity.class, open).setup().visible().get();
        EngageHubViewModel vm = (EngageHubViewModel) engage.viewModel.getValue();
        await(() -> vm.getConversations().getValue() != null && !vm.getConversations().getValue().isEmpty()
                && vm.getStats().getValue() != null);
        assertEquals(1, vm.getConversations().getValue().size());
        assertEquals(1, vm.getStats().getValue().getGroups());

        EngageConversationsFragment list = null;
        for (Fragment f : engage.getSupportFragmentManager().getFragments()) {
            if (f instanceof EngageConversationsFragment) list = (EngageConversationsFragment) f;
        }
        assertNotNull("no conversations tab", list);
        RecyclerView rows = list.requireView().findViewById(R.id.recyclerView);
        await(() -> rows.getChildCount() == 1);
        // The Contacts tab opens and lists the conversation's contact.
        ((com.google.android.material.tabs.TabLayout) engage.findViewById(R.id.tabLayout)).getTabAt(2).select();
        BooleanSupplier contacts = () -> engage.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof EngageHubFragment && f.getView() != null && Screens.shows(f.getView(), "Priya Sharma"));
        await(contacts);
        assertTrue("no contacts tab", contacts.getAsBoolean());
        rows.getChildAt(0).performClick();
        Intent chatIntent = Session.awaitStarted(engage);
        assertEquals(EngageChatActivity.class.getName(), chatIntent.getComponent().getClassName());

        EngageChatActivity chat = Robolectric.buildActivity(EngageChatActivity.class, chatIntent).setup().get();
        await(() -> chat.messageAdapter.getItemCount() == 1);
        assertEquals(1, chat.messageAdapter.getItemCount());
        ((TextView) chat.findViewById(R.id.etMessage)).setText("Yes, until Friday");
        chat.findViewById(R.id.btnSend).performClick();
        await(() -> chat.messageAdapter.getItemCount() == 2);
        assertEquals(2, chat.messageAdapter.getItemCount());
        // Each message shows the time it was sent: the seeded one an hour before the start.
        RecyclerView messages = chat.findViewById(R.id.recyclerMessages);
        await(() -> messages.getChildCount() == 2);
        String seeded = ((TextView) messages.getChildAt(0).findViewById(R.id.tvMessageTime)).getText().toString();
        assertTrue(seeded, minutesOff(seeded, 1) <= 1);
        String sent = ((TextView) messages.getChildAt(1).findViewById(R.id.tvMessageTime)).getText().toString();
        assertTrue(sent, minutesOff(sent, 0) <= 1);
        // ENG-02: the agent's own message on the agent's side (end), Priya's on hers (start).
        assertEquals(android.view.Gravity.START, gravityOf(messages, 0));
        assertEquals(android.view.Gravity.END, gravityOf(messages, 1));

        // An approved template from the templates panel.
        chat.findViewById(R.id.btnTemplates).performClick();
        RecyclerView templates = chat.findViewById(R.id.recyclerTemplates);
        await(() -> templates.getChildCount() == 2);
        templates.getChildAt(0).performClick();
        await(() -> chat.messageAdapter.getItemCount() == 3);
        assertEquals(3, chat.messageAdapter.getItemCount());
    }

    @Test
    @Config(qualifiers = "w360dp-h1000dp") // the recents rows stay in view under the dialer's follow-up banner
    public void recentCallsEngageOpensAWhatsAppChatForTheNumber() throws Exception {
        // A dual-SIM phone whose calls the dialer logs (as in DialerTest).
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.CALL_PHONE", "android.permission.READ_CALL_LOG", "android.permission.READ_PHONE_STATE");
        com.quadetec.mobilego.DeviceProvider.install();
        shadowOf(app.getSystemService(android.telephony.SubscriptionManager.class)).setActiveSubscriptionInfos(
                org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).setNumber("+919900000001").buildSubscriptionInfo(),
                org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1).setNumber("+919900000002").buildSubscriptionInfo());
        DashboardActivity dash = Robolectric.buildActivity(DashboardActivity.class, Session.logIn()).setup().get();
        await(() -> dash.appPreferences.isFeatureEnabled("engage"));
        dash.findViewById(R.id.cardCallLog).performClick();
        com.quadetec.mobilego.presentation.ui.screens.dialer.DialerActivity dialer = Robolectric.buildActivity(
                com.quadetec.mobilego.presentation.ui.screens.dialer.DialerActivity.class, Session.awaitStarted(dash)).setup().get();
        // A call to a number with no WhatsApp conversation yet, then its row in the recents.
        dialer.dialerFragment.appendDigit("9800000003");
        dialer.dialerFragment.binding.btnCallSim1.performClick();
        await(() -> dialer.lastCallLogId > 0);
        long id = dialer.lastCallLogId;
        dialer.binding.bottomNavigation.setSelectedItemId(R.id.nav_recents);
        shadowOf(Looper.getMainLooper()).idle();
        new app.calllog2.RecentCallsListener(dialer.recentsFragment).onRefresh();
        RecyclerView rows = dialer.recentsFragment.binding.recyclerView;
        app.calllog2.CallLogViewHolder[] row = new app.calllog2.CallLogViewHolder[1];
        await(() -> (row[0] = rowOf(dialer, rows, id)) != null);
        assertNotNull("no recents row for the call", row[0]);

        row[0].binding.menuButton.performClick();
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        android.view.MenuItem engage = menu.getMenu().findItem(R.id.action_view_engage);
        org.junit.Assert.assertTrue(engage.isVisible());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(engage);
        Intent chat = Session.awaitStarted(dialer);
        assertNotNull("no chat opened", chat);
        assertEquals(EngageChatActivity.class.getName(), chat.getComponent().getClassName());
        long conversation = chat.getLongExtra("conversation_id", 0);
        org.junit.Assert.assertTrue(conversation > 0 && conversation != 501);
        assertEquals("9800000003", chat.getStringExtra("title"));
    }

    private static int gravityOf(RecyclerView messages, int i) {
        return ((android.widget.FrameLayout.LayoutParams) messages.getChildAt(i).findViewById(R.id.layoutMessageContainer).getLayoutParams()).gravity;
    }

    static app.calllog2.CallLogViewHolder rowOf(com.quadetec.mobilego.presentation.ui.screens.dialer.DialerActivity dialer, RecyclerView rows, long id) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = rows.getChildViewHolder(rows.getChildAt(i));
            int at = holder.getBindingAdapterPosition();
            if (holder instanceof app.calllog2.CallLogViewHolder && at >= 0) {
                Object item = dialer.recentsFragment.recentCallsAdapter.getCurrentList().get(at);
                if (item instanceof com.quadetec.mobilego.util.CallRow && ((com.quadetec.mobilego.util.CallRow) item).primary.getId() == id) return (app.calllog2.CallLogViewHolder) holder;
            }
        }
        return null;
    }
}
