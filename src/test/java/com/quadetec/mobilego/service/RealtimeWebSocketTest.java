package com.quadetec.mobilego.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.Session;
import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;
import com.quadetec.mobilego.util.DispositionCache;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import stubs.RealtimeArea;

/**
 * The realtime WebSocket feed of the signed-in app, which the dashboard starts, against the
 * stand-in's socket (stubs/java/stubs/RealtimeArea.java), which plays the server's pushes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class RealtimeWebSocketTest {

    @Test
    public void dashboardStartsTheFeedWhichSubscribesAndPrefetchesTheFormOfADispositionTheServerAsksFor() throws Exception {
        Intent next = Session.logIn();
        // The dashboard starts its services at most once per 10 s of uptime; a fresh clock is near 0.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(dashboard).getNextStartedService();
        while (started != null && !started.getComponent().getClassName().equals(RealtimeWebSocketService.class.getName())) {
            started = shadowOf(dashboard).getNextStartedService();
        }
        assertNotNull("the dashboard starts the realtime feed", started);
        RealtimeArea feed = RealtimeArea.of(LauncherApplication.server);
        ServiceController<RealtimeWebSocketService> service = Robolectric.buildService(RealtimeWebSocketService.class, started).create().startCommand(0, 1);
        await(() -> !feed.subscriptions.isEmpty());
        List<String> channels = feed.subscriptions.get(0);
        assertTrue(channels.toString(), channels.containsAll(List.of("user.1", "dialer.client.1", "calling-notifications", "agent-disposition-required")));

        assertTrue("the stand-in has ended calls waiting for a disposition", feed.announcePendingDispositions() > 0);
        await(() -> LauncherApplication.server.routes.stream().anyMatch(r -> r.startsWith("GET disposition/form-for-sim-call/")));
        String route = LauncherApplication.server.routes.stream().filter(r -> r.startsWith("GET disposition/form-for-sim-call/")).findFirst().get();
        long simCallId = Long.parseLong(route.substring(route.lastIndexOf('/') + 1));
        await(() -> DispositionCache.INSTANCE.isPrefetched(0L, simCallId));
        service.destroy();
    }

    @Test
    public void reconnectsAfterTheServerDropsTheSocket() throws Exception {
        Session.logIn();
        RealtimeArea feed = RealtimeArea.of(LauncherApplication.server);
        ServiceController<RealtimeWebSocketService> service = Robolectric.buildService(RealtimeWebSocketService.class).create().startCommand(0, 1);
        await(() -> feed.subscriptions.size() == 1);
        feed.dropConnections();
        await(() -> feed.subscriptions.size() == 2);
        assertEquals(2, LauncherApplication.server.routes.stream().filter("GET realtime/bootstrap"::equals).count());
        service.destroy();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Thread.sleep(150);
        }
        assertTrue(condition.getAsBoolean());
    }
}
