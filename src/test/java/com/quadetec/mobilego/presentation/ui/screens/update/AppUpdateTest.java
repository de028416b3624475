package com.quadetec.mobilego.presentation.ui.screens.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.Session;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.AuthArea;

/** Downloading an offered update and handing it to the system installer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class AppUpdateTest {

    private static AppUpdateActivity openOffer() {
        Intent offer = new Intent(RuntimeEnvironment.getApplication(), AppUpdateActivity.class)
                .putExtra("extra_version", AuthArea.UPDATE_VERSION)
                .putExtra("extra_apk_url", LauncherApplication.serverUrl + AuthArea.DOWNLOAD_PATH.substring(1));
        return Robolectric.buildActivity(AppUpdateActivity.class, offer).setup().get();
    }

    @Test
    public void downloadsTheUpdateAndOpensTheInstaller() throws Exception {
        // FileProvider keeps each authority's roots in a static map, and Robolectric gives every
        // test a new data directory: forget roots an earlier test of this JVM resolved.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        int before = AuthArea.downloads.get();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        AppUpdateActivity screen = openOffer();
        screen.findViewById(R.id.btnDownloadUpdate).performClick();
        Intent installer = Session.awaitStarted(screen);
        assertNotNull("no installer opened", installer);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        File apk = new File(new File(screen.getCacheDir(), "updates"), "update.apk");
        assertEquals(before + 1, AuthArea.downloads.get());
        assertEquals(true, apk.length() > 0);
    }

    @Test
    public void withoutInstallPermissionItAsksForItAndDownloadsNothing() throws Exception {
        int before = AuthArea.downloads.get();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(false);
        AppUpdateActivity screen = openOffer();
        screen.findViewById(R.id.btnDownloadUpdate).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, next.getAction());
        assertEquals(before, AuthArea.downloads.get());
    }
}
