package com.quadetec.mobilego.presentation.ui.screens.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.Session;
import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Editing the agent's profile, opened from the dashboard's drawer header. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class AgentProfileTest {

    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Thread.sleep(150);
        }
        org.junit.Assert.assertTrue(what, done.getAsBoolean());
    }

    private static AgentProfileActivity openProfile() throws Exception {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, Session.logIn()).setup().get();
        dashboard.binding.navigationView.getHeaderView(0).performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        AgentProfileActivity profile = Robolectric.buildActivity(AgentProfileActivity.class, next).setup().get();
        await("profile loaded", () -> "Demo".equals(text(profile, R.id.firstNameInput)));
        return profile;
    }

    private static String text(AgentProfileActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void savedNameReachesTheServerAndTheDevice() throws Exception {
        AgentProfileActivity profile = openProfile();
        ((TextView) profile.findViewById(R.id.firstNameInput)).setText("Dana");
        ((TextView) profile.findViewById(R.id.lastNameInput)).setText("Reyes");
        profile.binding.submitButton.performClick();
        await("name saved", () -> "Dana Reyes".equals(profile.appPreferences.getAgentName()));
        AgentProfileActivity reopened = Robolectric.buildActivity(AgentProfileActivity.class).setup().get();
        await("server keeps it", () -> "Reyes".equals(text(reopened, R.id.lastNameInput)));
        assertEquals("Dana", text(reopened, R.id.firstNameInput));
    }

    @Test
    public void blankLastNameIsRefusedAndNothingIsSent() throws Exception {
        AgentProfileActivity profile = openProfile();
        ((TextView) profile.findViewById(R.id.lastNameInput)).setText("  ");
        profile.binding.submitButton.performClick();
        assertEquals(profile.getString(R.string.profile_required_fields), ShadowToast.getTextOfLatestToast());
        AgentProfileActivity reopened = Robolectric.buildActivity(AgentProfileActivity.class).setup().get();
        await("server unchanged", () -> "Agent".equals(text(reopened, R.id.lastNameInput)));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void pickedPhotoIsUploadedWithTheSave() throws Exception {
        AgentProfileActivity profile = openProfile();
        java.io.File picked = new java.io.File(profile.getCacheDir(), "picked.png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.BLUE);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picked)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        profile.binding.changePhotoButton.performClick();
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        shadowOf(profile).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
        await("photo prepared", () -> profile.selectedPhoto != null);
        profile.binding.submitButton.performClick();
        await("saved", () -> profile.isFinishing() || ShadowToast.getLatestToast() != null);
        AgentProfileActivity reopened = Robolectric.buildActivity(AgentProfileActivity.class).setup().get();
        await("server has the photo", () -> reopened.findViewById(R.id.removePhotoButton).getVisibility() == android.view.View.VISIBLE);
    }
}
