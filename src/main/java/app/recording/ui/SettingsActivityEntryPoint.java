/*
 * Declares an empty Hilt entry point, installed in the activity component and tied by its
 * annotations to SettingsActivity; it declares no accessor methods.
 */
package app.recording.ui;

import com.quadetec.mobilego.presentation.ui.screens.settings.SettingsActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({ActivityComponent.class})
@GeneratedEntryPoint
@OriginatingElement(topLevelClass = SettingsActivity.class)
public interface SettingsActivityEntryPoint {
}
