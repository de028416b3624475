/*
 * An empty Hilt entry point installed in the activity component and tied to
 * RecordingsListActivity; it declares no accessor methods.
 */
package app.recording.ui;

import com.quadetec.mobilego.presentation.ui.screens.settings.RecordingsListActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = RecordingsListActivity.class)
@GeneratedEntryPoint
public interface RecordingsListEntryPoint {
}
