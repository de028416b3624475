package com.quadetec.mobilego.presentation.ui.screens.settings;

import static com.quadetec.mobilego.presentation.ui.screens.settings.SettingsTest.await;
import static com.quadetec.mobilego.presentation.ui.screens.settings.SettingsTest.openSettings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.role.RoleManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.presentation.ui.screens.campaigns.ZalraNorDetailActivity;
import com.quadetec.mobilego.util.BrandRecordingProfiles;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings that work with the phone: the recordings folder (the system's folder picker, a typed
 * path, reset), the brand's recording profile, the brand's call-recording settings, the caller-ID
 * and dialer roles, draw-over-apps, the caller-ID and audio-route radio groups, support diagnostics.
 * The system screens are Robolectric's: started intents are recorded and their results played back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class SettingsDeviceTest {

    private static String location(SettingsActivity settings) {
        return settings.binding.firstLabel.getText().toString();
    }

    @Test
    public void recordingFolderIsPickedTypedAndReset() throws Exception {
        SettingsActivity settings = openSettings();
        SharedPreferences prefs = settings.getAppPreferences().getPrefs();
        // The folder picker is the system's: its result is played back.
        settings.findViewById(R.id.btnPickRecordingFolder).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ARecordings%2FCall");
        shadowOf(settings).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(tree));
        assertEquals(tree.toString(), prefs.getString("recording_tree_uri", ""));
        assertEquals("Recordings are read from: primary:Recordings/Call", location(settings));

        // A typed folder where the phone's recorder names files number first.
        File typed = new File(Environment.getExternalStorageDirectory(), "CallRec");
        typed.mkdirs();
        Files.write(new File(typed, "+919845000001 20261218 10-15-00.m4a").toPath(), new byte[2048]);
        settings.binding.secondInput.setText(" " + typed.getPath() + " ");
        settings.findViewById(R.id.btnSaveRecordingFolder).performClick();
        assertEquals("Recordings are read from: " + typed.getPath(), location(settings));
        assertEquals("", prefs.getString("recording_tree_uri", ""));
        String detected = settings.getString(R.string.recording_folder_format_detected, "number_date");
        await(() -> detected.equals(settings.binding.secondLabel.getText().toString()));
        assertEquals(detected, settings.binding.secondLabel.getText().toString());

        settings.findViewById(R.id.btnResetRecordingFolder).performClick();
        assertEquals("Recordings are read from: " + settings.getCallRecordingService().getBrandRecordingsFolder().getAbsolutePath(), location(settings));
    }

    @Test
    public void chosenBrandProfileIsKept() throws Exception {
        SettingsActivity settings = openSettings();
        int samsung = 1;
        assertEquals("samsung", BrandRecordingProfiles.recordingProfiles.get(samsung).id);
        await(() -> !settings.updatingRingRetry);
        settings.binding.spinner.setSelection(samsung);
        await(() -> "samsung".equals(settings.getAppPreferences().getPrefs().getString("recording_device_manufacturer", "")));
        assertEquals("samsung", settings.getAppPreferences().getPrefs().getString("recording_device_manufacturer", ""));
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class, settings.getIntent()).setup().get();
        assertEquals(samsung, again.binding.spinner.getSelectedItemPosition());
    }

    @Test
    public void phoneRecordingSettingsOpenTheBrandsCallSettings() throws Exception {
        ShadowBuild.setManufacturer("samsung");
        SettingsActivity settings = openSettings();
        // The phone's dialer, installed with its call-settings screen.
        ComponentName dialer = new ComponentName("com.samsung.android.dialer", "com.samsung.android.dialer.CallSettingsActivity");
        ShadowPackageManager pm = shadowOf(settings.getPackageManager());
        pm.addActivityIfNotPresent(dialer);
        IntentFilter filter = new IntentFilter("android.telecom.action.SHOW_CALL_SETTINGS");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(dialer, filter);
        settings.findViewById(R.id.btnOpenPhoneRecordingSettings).performClick();
        assertEquals("android.telecom.action.SHOW_CALL_SETTINGS", shadowOf(settings).getNextStartedActivity().getAction());
        assertEquals(settings.getString(R.string.open_phone_recording_settings_tip_samsung), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callerIdRoleIsRequestedAndShownWhenGranted() throws Exception {
        SettingsActivity settings = openSettings();
        RoleManager roles = settings.getSystemService(RoleManager.class);
        shadowOf(roles).addAvailableRole(RoleManager.ROLE_CALL_SCREENING);
        settings.findViewById(R.id.btnSetCallerIdApp).performClick();
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, request.intent.getAction());
        assertEquals(RoleManager.ROLE_CALL_SCREENING, request.intent.getStringExtra(Intent.EXTRA_ROLE_NAME));
        shadowOf(roles).addHeldRole(RoleManager.ROLE_CALL_SCREENING);
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(settings.getString(R.string.caller_id_success), ShadowToast.getTextOfLatestToast());
        assertEquals(settings.getString(R.string.caller_id_already_set), settings.binding.thirdLabel.getText().toString());
        assertFalse(settings.findViewById(R.id.btnSetCallerIdApp).isEnabled());
    }

    @Test
    public void pickingADialerOpensTheDefaultAppsScreenAndTheChoiceShowsOnReturn() throws Exception {
        ActivityController<SettingsActivity> controller = SettingsTest.settingsController();
        SettingsActivity settings = controller.get();
        ComponentName other = new ComponentName("com.google.android.dialer", "com.google.android.dialer.DialtactsActivity");
        ShadowPackageManager pm = shadowOf(settings.getPackageManager());
        pm.addActivityIfNotPresent(other);
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        dial.addDataScheme("tel");
        pm.addIntentFilterForActivity(other, dial);
        String ownLabel = settings.getApplicationInfo().loadLabel(settings.getPackageManager()).toString();

        for (boolean own : new boolean[]{false, true}) {
            settings.findViewById(R.id.btnChooseDefaultDialer).performClick();
            ListView rows = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            assertEquals(2, rows.getCount());
            int row = ownLabel.equals(rows.getItemAtPosition(0)) == own ? 0 : 1;
            rows.performItemClick(null, row, row);
            if (own) {
                assertEquals(settings.getString(R.string.already_default_dialer), ShadowToast.getTextOfLatestToast());
            } else {
                assertEquals(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
                assertEquals(settings.getString(R.string.list_of_dialer_hint), ShadowToast.getTextOfLatestToast());
                // There the agent makes this app the default dialer and comes back.
                shadowOf(settings.getSystemService(TelecomManager.class)).setDefaultDialerPackage(settings.getPackageName());
                controller.pause().resume();
                assertEquals(settings.getString(R.string.already_default_dialer), settings.binding.sixthLabel.getText().toString());
                assertTrue(settings.binding.thirteenthToggle.isChecked());
            }
        }
    }

    @Test
    public void overlayPermissionIsAskedAndShownOnReturn() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<SettingsActivity> controller = SettingsTest.settingsController();
        SettingsActivity settings = controller.get();
        settings.findViewById(R.id.btnOverlayPermission).performClick();
        Intent asked = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        assertEquals("package:" + settings.getPackageName(), asked.getDataString());
        // The agent allows it in system settings and comes back.
        ShadowSettings.setCanDrawOverlays(true);
        controller.pause().resume();
        assertEquals("Display over other apps: allowed", settings.binding.seventhLabel.getText().toString());
        assertFalse(settings.findViewById(R.id.btnOverlayPermission).isEnabled());
    }

    @Test
    public void callerIdAndAudioRouteChoicesAreKept() throws Exception {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.radioCallerIdAll).performClick();
        settings.findViewById(R.id.radioCallerIdDisplayIncoming).performClick();
        settings.findViewById(R.id.radioRecordingBluetooth).performClick();
        assertFalse(settings.getAppPreferences().getPrefs().getBoolean("caller_id_banner_enabled", true));
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class, settings.getIntent()).setup().get();
        assertEquals(R.id.radioCallerIdAll, again.binding.firstRadioGroup.getCheckedRadioButtonId());
        assertEquals(R.id.radioCallerIdDisplayIncoming, again.binding.secondRadioGroup.getCheckedRadioButtonId());
        assertEquals(R.id.radioRecordingBluetooth, again.binding.thirdRadioGroup.getCheckedRadioButtonId());
    }

    @Test
    public void supportDiagnosticsReportIsCopiedAndOpensTheRecordingQueue() throws Exception {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.btnSupportDiagnostics).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        SupportDiagnosticsActivity diagnostics = Robolectric.buildActivity(SupportDiagnosticsActivity.class, next).setup().get();
        String folder = "Recording folder: " + settings.getCallRecordingService().getBrandRecordingsFolder().getAbsolutePath() + " (brand_default)";
        assertTrue(((TextView) diagnostics.findViewById(R.id.tvDiagnostics)).getText().toString().contains(folder));

        diagnostics.findViewById(R.id.btnCopyDiagnostics).performClick();
        String copied = diagnostics.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.startsWith("MTracker support diagnostics\n"));
        assertEquals(settings.getString(R.string.support_diagnostics_copied), ShadowToast.getTextOfLatestToast());

        diagnostics.findViewById(R.id.btnOpenRecordingQueue).performClick();
        assertEquals(ZalraNorDetailActivity.class.getName(), shadowOf(diagnostics).getNextStartedActivity().getComponent().getClassName());
    }
}
