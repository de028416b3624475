package com.quadetec.mobilego.presentation.ui.screens.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.PermissionPrompt;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.presentation.ui.screens.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** First-run setup: the agent grants the permissions and finishes, and the app restarts at the splash. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class OnboardingTest {

    @Test
    public void finishesOnlyOncePermissionsAreGranted() {
        OnboardingPermissionsActivity screen = Robolectric.buildActivity(OnboardingPermissionsActivity.class).setup().get();
        screen.findViewById(R.id.btnFinishOnboarding).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(screen.getString(R.string.onboarding_message), ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.btnGrantPermissions).performClick();
        assertNotNull(PermissionPrompt.grantLast(screen));
        screen.findViewById(R.id.btnFinishOnboarding).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull("onboarding did not finish", next);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.getAppPreferences().getPrefs().getBoolean("first_run_done", false));
    }

    @Test
    public void becomingTheDefaultDialerSetsUpRecordingStorage() {
        OnboardingPermissionsActivity screen = Robolectric.buildActivity(OnboardingPermissionsActivity.class).setup().get();
        screen.getAppPreferences().setRecordingFilenameFormatHint("yyyyMMdd_number");
        RoleManager roles = screen.getSystemService(RoleManager.class);
        shadowOf(roles).addAvailableRole(RoleManager.ROLE_DIALER);
        screen.findViewById(R.id.btnSetDefaultDialer).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The agent accepts in the system's picker (REC-11).
        shadowOf(roles).addHeldRole(RoleManager.ROLE_DIALER);
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, null);
        assertTrue(screen.getCallRecorder().getBrandRecordingsFolder().isDirectory());
        assertEquals("", screen.getAppPreferences().getPrefs().getString("recording_filename_format_hint", null));
    }

    @Test
    public void pickedRecordingFolderIsShownWithItsAccess() {
        OnboardingPermissionsActivity screen = Robolectric.buildActivity(OnboardingPermissionsActivity.class).setup().get();
        screen.findViewById(R.id.btnChooseRecordingFolder).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ARecordings");
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(tree));
        // AUTH-10: the folder picked, not "not chosen".
        assertEquals("Recording folder: " + Uri.decode(tree.toString()), ((TextView) screen.binding.zipInput).getText().toString());
        assertEquals("Folder access: granted", ((TextView) screen.binding.countryInput).getText().toString());
    }
}
