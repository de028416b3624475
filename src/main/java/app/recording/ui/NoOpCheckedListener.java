/*
 * Ignores every checked-state change, so a button given this listener stores nothing and triggers
 * nothing when toggled.
 */
package app.recording.ui;

import android.widget.CompoundButton;

import com.quadetec.mobilego.presentation.ui.screens.settings.SettingsActivity;

public final class NoOpCheckedListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int i = SettingsActivity.DEFAULT_FLAG;
    }
}
