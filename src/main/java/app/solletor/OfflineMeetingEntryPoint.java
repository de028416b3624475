/*
 * Empty marker interface placing the offline meeting activity's generated Hilt entry point in the
 * activity component.
 */
package app.solletor;

import com.quadetec.mobilego.presentation.ui.screens.meetings.OfflineMeetingActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = OfflineMeetingActivity.class)
@GeneratedEntryPoint
public interface OfflineMeetingEntryPoint {
}
