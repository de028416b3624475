/*
 * An empty Hilt entry point, installed in the activity component and tied to AgentProfileActivity;
 * it declares no methods.
 */
package app.profile.ui;

import com.quadetec.mobilego.presentation.ui.screens.profile.AgentProfileActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({ActivityComponent.class})
@GeneratedEntryPoint
@OriginatingElement(topLevelClass = AgentProfileActivity.class)
public interface ProfileEntryPoint {
}
