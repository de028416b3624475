package com.quadetec.mobilego.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import android.os.Looper;

import app.recording.PusherEventHandler;

import com.pusher.client.channel.PusherEvent;
import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.Session;
import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/** Events that the Pusher channel hands the signed-in app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class PusherServiceTest {

    /**
     * BG-02: with the server's realtime on the Pusher driver, the dashboard starts Pusher, which
     * subscribes to this device's channel; a call created on the web asks the queue to check now,
     * once per call also after the socket dropped and the client reconnected.
     */
    @Test
    public void dashboardStartsPusherAndACallCreatedOnTheWebAsksTheQueueToCheckNow() throws Exception {
        Intent next = Session.logIn();
        stubs.RealtimeArea feed = stubs.RealtimeArea.of(LauncherApplication.server);
        feed.driver = "pusher";
        // The dashboard starts its services at most once per 10 s of uptime; a fresh clock is near 0.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = startedService(dashboard, PusherService.class);
        assertNotNull("the dashboard starts Pusher", started);
        ServiceController<PusherService> service = Robolectric.buildService(PusherService.class, started).create().startCommand(0, 1);
        String channel = "device." + dashboard.getAppPreferences().getDeviceIdentifier();
        await(() -> feed.subscriptions.contains(java.util.List.of(channel)));
        // Another handset's channel hears none of this device's calls.
        java.util.concurrent.atomic.AtomicInteger stray = new java.util.concurrent.atomic.AtomicInteger();
        service.get().subscribeChannel("device.another-handset").bind("sim-call.created", e -> stray.incrementAndGet());
        await(() -> feed.subscriptions.contains(java.util.List.of("device.another-handset")));

        int sent = feed.announceWebCalls();
        assertEquals("each of the web queue's two calls is sent once", 2, sent);
        java.util.List<Intent> queue = queueChecks(sent);
        assertEquals(2, queue.size());
        assertEquals(0, stray.get());
        assertEquals("com.quadetec.mobilego.CallQueueService.CHECK_NOW", queue.get(0).getAction());
        assertTrue(queue.get(0).getLongExtra("extra_immediate_call_id", 0) > 0);
        assertEquals("Asha Rao", queue.get(0).getStringExtra("extra_immediate_lead_name"));
        // The socket drops; the client reconnects and subscribes its three channels again.
        int subscribed = feed.subscriptions.size();
        feed.dropConnections();
        await(() -> feed.subscriptions.size() >= subscribed + 3);
        assertEquals(2, feed.announceWebCalls());
        assertEquals("after a reconnect each call is handled once", 2, queueChecks(2).size());
        service.destroy();
    }

    /** The queue checks the app asked for, once n came and 0.6 s more went by. */
    private static java.util.List<Intent> queueChecks(int n) throws InterruptedException {
        java.util.List<Intent> checks = new java.util.ArrayList<>();
        for (int i = 0, after = 0; i < 100 && after < 4; i++, after += checks.size() >= n ? 1 : 0) {
            Thread.sleep(150);
            for (Intent next; (next = startedService(RuntimeEnvironment.getApplication(), CallQueueService.class)) != null; ) checks.add(next);
        }
        return checks;
    }

    private static Intent startedService(android.content.ContextWrapper context, Class<?> cls) {
        for (Intent next; (next = shadowOf(context).getNextStartedService()) != null; ) {
            if (next.getComponent().getClassName().equals(cls.getName())) return next;
        }
        return null;
    }

    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Thread.sleep(150);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void breakNoticeForThisUserShowsOnTheDashboard() throws Exception {
        Robolectric.buildActivity(com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity.class, Session.logIn()).setup();
        PusherService service = Robolectric.buildService(PusherService.class).create().get();
        new PusherEventHandler(service, 2).onEvent(new PusherEvent("calling.notification", "calling-notifications", null,
                "{\"type\":\"break_denied\",\"data\":{\"user_id\":1,\"message\":\" Break denied: peak hour \"}}"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("the dashboard showed nothing", shown);
        assertEquals("Break denied: peak hour", ((TextView) shown.findViewById(android.R.id.message)).getText().toString());
    }
}
