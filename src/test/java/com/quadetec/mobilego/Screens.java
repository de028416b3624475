package com.quadetec.mobilego;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * Reaching a screen as the user does and waiting for what it shows: log in, open the dashboard,
 * tap a drawer item, start the activity it asked for; idle the main looper until a condition holds
 * (the app's calls to the server stand-in run on real threads).
 */
public final class Screens {
    private Screens() {
    }

    /** Logs in, opens the dashboard and taps the drawer item; returns the screen it starts. */
    public static Activity openFromDrawer(int itemId) throws Exception {
        Intent dashboardIntent = Session.logIn();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, dashboardIntent).setup().get();
        dashboard.binding.navigationView.getMenu().performIdentifierAction(itemId, 0);
        Intent next = Session.awaitStarted(dashboard);
        assertNotNull("the drawer item opened nothing", next);
        return start(next);
    }

    /** Starts (creates, resumes, shows) the activity an intent names. */
    public static Activity start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Thread.sleep(150);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** Whether a shown TextView under view contains text. */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    public static void awaitShown(Activity activity, String text) throws InterruptedException {
        await("screen shows " + text, () -> shows(activity.getWindow().getDecorView(), text));
    }

    /** Idles until the app has started an activity matching the test (intents before it are passed over). */
    public static Intent awaitStartedMatching(java.util.function.Predicate<Intent> test) throws InterruptedException {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (test.test(next)) return next;
            }
            Thread.sleep(150);
        }
        return null;
    }
}
