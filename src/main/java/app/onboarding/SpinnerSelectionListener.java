/*
 * Reacts to the recording-manufacturer spinner on two screens, with classId choosing the screen: 0
 * for OnboardingPermissionsActivity and anything else for SettingsActivity. Both look up the
 * ManufacturerInfo for the selected position in BrandRecordingProfiles.recordingProfiles through
 * CollectionsKt.getOrNull and store its id with setRecordingDeviceManufacturer. The settings variant also ignores
 * selections while updatingRingRetry is set. It invalidates the recording service's index cache
 * unless Intrinsics.areEqual matches the stored manufacturer against the new id. Clearing the selection
 * does nothing on either screen.
 */
package app.onboarding;

import android.view.View;
import android.widget.AdapterView;

import com.quadetec.mobilego.presentation.ui.screens.onboarding.OnboardingPermissionsActivity;
import com.quadetec.mobilego.presentation.ui.screens.settings.SettingsActivity;
import com.quadetec.mobilego.util.BrandRecordingProfiles;
import com.quadetec.mobilego.util.ManufacturerInfo;
import app.prefs2.PrefValueReader;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final int classId;
    /**
     * Held as AppCompatActivity and cast per branch, so classId must match the real activity type or
     * onItemSelected throws ClassCastException.
     */
    public final AppCompatActivity activity;

    public SpinnerSelectionListener(AppCompatActivity appCompatActivity, int i) {
        this.classId = i;
        this.activity = appCompatActivity;
    }

    public final void onNothingSelected(AdapterView parent) {
        switch (this.classId) {
            case 0:
                onItemsReset(parent);
                return;
            default:
                onItemsCleared(parent);
                return;
        }
    }

    private final void onItemsCleared(AdapterView parent) {
    }

    private final void onItemsReset(AdapterView parent) {
    }


    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        switch (this.classId) {
            case 0: {
                ManufacturerInfo info = (ManufacturerInfo) CollectionsKt.getOrNull(BrandRecordingProfiles.recordingProfiles, position);
                // A null lookup result leaves the preference unchanged.
                if (info != null) ((OnboardingPermissionsActivity) this.activity).getAppPreferences().setRecordingDeviceManufacturer(info.id);
                return;
            }
            default: {
                SettingsActivity settings = (SettingsActivity) this.activity;
                // skip selections made while the screen fills the spinner itself
                if (settings.updatingRingRetry) return;

                ManufacturerInfo info = (ManufacturerInfo) CollectionsKt.getOrNull(BrandRecordingProfiles.recordingProfiles, position);
                if (info == null) return;

                String newValue = info.id;
                String oldValue = (String) settings.getAppPreferences().readValue(new PrefValueReader(settings.getAppPreferences(), 12));

                settings.getAppPreferences().setRecordingDeviceManufacturer(newValue);

                if (Intrinsics.areEqual(oldValue, newValue)) return;

                settings.getCallRecordingService().invalidateIndexCache();
                return;
            }
        }
    }
}
