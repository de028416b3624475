package com.quadetec.mobilego.presentation.ui.screens.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Asking for a password reset from the login screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class ForgotPasswordTest {

    private static String awaitToast() throws InterruptedException {
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Thread.sleep(150);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void resetLinkIsRequestedForTheTypedEmail() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.binding.loginEmailField).setText(Session.EMAIL);
        login.binding.forgotPasswordLink.performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertNotNull(intent);
        ForgotPasswordActivity screen = Robolectric.buildActivity(ForgotPasswordActivity.class, intent).setup().get();
        assertEquals(Session.EMAIL, ((TextView) screen.binding.emailField).getText().toString());
        screen.binding.submitButton.performClick();
        assertEquals("Password reset email sent successfully", awaitToast());
    }

    @Test
    public void unknownEmailShowsTheFailure() throws Exception {
        ForgotPasswordActivity screen = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        ((TextView) screen.binding.emailField).setText("nobody@example.com");
        screen.binding.submitButton.performClick();
        assertEquals("Failed to send email", awaitToast());
    }
}
