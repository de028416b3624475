package com.quadetec.mobilego.presentation.ui.screens.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.Session;
import com.quadetec.mobilego.presentation.ui.screens.auth.LoginActivity;
import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Settings from the dashboard drawer: the server's outbound-request config on screen, and logging out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class SettingsTest {

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(150);
        }
    }

    static SettingsActivity openSettings() throws Exception {
        return settingsController().get();
    }

    /** Logs in and opens settings from the dashboard drawer; the controller pauses and resumes it. */
    static ActivityController<SettingsActivity> settingsController() throws Exception {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, Session.logIn()).setup().get();
        dashboard.binding.navigationView.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SettingsActivity.class, next).setup();
    }

    @Test
    public void showsTheServersOutboundConfig() throws Exception {
        SettingsActivity settings = openSettings();
        String expected = "Rings for 30 s; a missed request is retried after 5 min";
        await(() -> settings.binding.fifthLabel.getText().toString().startsWith(expected));
        assertEquals(expected, settings.binding.fifthLabel.getText().toString().substring(0, expected.length()));
        // The app's version, as the rest of the app gives it.
        assertEquals("Version 2.4.36", settings.binding.eighthLabel.getText().toString());
    }

    @Test
    public void retentionDaysAreClampedSavedAndSentToTheServer() throws Exception {
        SettingsActivity settings = openSettings();
        // The signed-in start syncs the server's retention in the background; let it land first.
        await(() -> settings.getAppPreferences().getPrefs().contains("agent_retention_days"));
        settings.binding.firstInput.setText(" 5000 ");
        settings.findViewById(R.id.btnSaveRetention).performClick();
        await(() -> LauncherApplication.server.routes.contains("PUT config/storage-retention"));
        String saved = settings.getString(R.string.recording_retention_saved);
        await(() -> saved.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(3650, settings.getAppPreferences().getPrefs().getInt("agent_retention_days", 0));
        assertEquals(saved, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchingOutboundRequestsOffIsSavedOnTheServer() throws Exception {
        SettingsActivity settings = openSettings();
        // The server's ring time on screen tells that its config has landed (60 s until then).
        await(() -> settings.binding.fifthLabel.getText().toString().startsWith("Rings for 30 s"));
        settings.binding.seventhToggle.performClick();
        await(() -> LauncherApplication.server.routes.contains("PUT config/outbound-request"));
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class, settings.getIntent()).setup().get();
        await(() -> again.binding.fifthLabel.getText().toString().startsWith("Rings for 30 s"));
        assertFalse(again.binding.seventhToggle.isChecked());
    }

    @Test
    public void logoutReturnsToLogin() throws Exception {
        SettingsActivity settings = openSettings();
        settings.binding.firstButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("no logout confirmation", dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Other intents may be started before the login screen; the login screen must be among them.
        Intent[] login = new Intent[1];
        await(() -> {
            for (Intent n = shadowOf(settings).getNextStartedActivity(); n != null; n = shadowOf(settings).getNextStartedActivity()) {
                if (n.getComponent() != null && LoginActivity.class.getName().equals(n.getComponent().getClassName())) login[0] = n;
            }
            return login[0] != null;
        });
        assertNotNull("logout did not return to login", login[0]);
        assertFalse(settings.getAppPreferences().isLoggedIn());
    }

    @Test
    public void recordingsListShowsTheFilesInTheRecordingsFolder() throws Exception {
        SettingsActivity settings = openSettings();
        // A recording the phone's recorder left on shared storage (Robolectric's file system).
        File folder = settings.getCallRecordingService().getBrandRecordingsFolder();
        folder.mkdirs();
        Files.write(new File(folder, "Call_+919845000001_20261218.wav").toPath(), new byte[2048]);
        Files.write(new File(folder, "notes.txt").toPath(), new byte[10]);
        settings.binding.fourthButton.performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        RecordingsListActivity list = Robolectric.buildActivity(RecordingsListActivity.class, next).setup().get();
        await(() -> list.adapter.getItemCount() > 0);
        assertEquals(1, list.adapter.getItemCount());
    }
}
