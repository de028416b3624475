package com.quadetec.mobilego.presentation.ui.screens.engage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.engage.EngageConversationsFragment;

import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.R;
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
            Thread.sleep(50);
        }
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

        // An approved template from the templates panel.
        chat.findViewById(R.id.btnTemplates).performClick();
        RecyclerView templates = chat.findViewById(R.id.recyclerTemplates);
        await(() -> templates.getChildCount() == 2);
        templates.getChildAt(0).performClick();
        await(() -> chat.messageAdapter.getItemCount() == 3);
        assertEquals(3, chat.messageAdapter.getItemCount());
    }
}
