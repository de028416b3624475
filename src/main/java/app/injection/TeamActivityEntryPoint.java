/*
 * Marks a Hilt entry point installed in the activity component, tied to TeamActivity as its
 * originating class.
 */
package app.injection;

import com.quadetec.mobilego.presentation.ui.screens.team.TeamActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = TeamActivity.class)
@GeneratedEntryPoint
public interface TeamActivityEntryPoint {
}
