package com.quadetec.mobilego;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.di2.ActivityComponentImpl;
import app.prefs2.AppPreferences;

import com.quadetec.mobilego.presentation.ui.screens.auth.LoginActivity;
import com.quadetec.mobilego.presentation.ui.screens.update.PostUpdateSetupActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Logs in the way a user does: fills LoginActivity's form with the server stand-in's agent
 * (agent@example.com / agent123), taps the login button and runs the main looper until the
 * screen opens the next one. Used by the start harness (-Dlogin) and by tests of signed-in jobs.
 */
public final class Session {
    public static final String EMAIL = "agent@example.com";
    public static final String PASSWORD = "agent123";

    private Session() {
    }

    /**
     * The intent that LoginActivity started after logging in, or null when it started none. An
     * agent logs in after onboarding: unless the start set first_run_done, this leaves what
     * onboarding's finish leaves (first_run_done in both stores, this version's setup done).
     */
    public static Intent logIn() throws InterruptedException {
        return logIn(Robolectric.buildActivity(LoginActivity.class).setup());
    }

    /** As logIn, on a login screen the caller set up (and can take through the rest of its lifecycle). */
    public static Intent logIn(org.robolectric.android.controller.ActivityController<LoginActivity> screen) throws InterruptedException {
        AppPreferences prefs = (AppPreferences) ((ActivityComponentImpl) ((LauncherApplication) RuntimeEnvironment.getApplication()).generatedComponent()).appPreferencesProvider.get();
        if (!prefs.getPrefs().contains("first_run_done")) {
            prefs.getPrefs().edit().putBoolean("first_run_done", true).putString("last_post_update_setup_version", PostUpdateSetupActivity.APP_VERSION).commit();
            prefs.setFlagTrue("first_run_done");
        }
        LoginActivity login = screen.get();
        ((TextView) login.binding.loginEmailField).setText(EMAIL);
        ((TextView) login.binding.userEmailInput).setText(PASSWORD);
        login.binding.submitButton.performClick();
        return awaitStarted(login);
    }

    /** Runs the main looper (and lets background work finish) until the activity starts another. */
    public static Intent awaitStarted(android.app.Activity activity) throws InterruptedException {
        return awaitStartedWithin(activity, 100);
    }

    /** As awaitStarted, giving up after the given number of 200 ms steps. */
    public static Intent awaitStartedWithin(android.app.Activity activity, int steps) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < steps && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            next = shadowOf(activity).getNextStartedActivity();
            if (next == null) Thread.sleep(150);
        }
        return next;
    }
}
