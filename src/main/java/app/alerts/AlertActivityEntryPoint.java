/*
 * Declares an empty Hilt entry point installed in the activity component and linked to
 * AlertActivity through its originating-element annotation.
 */
package app.alerts;

import com.quadetec.mobilego.presentation.ui.screens.alerts.AlertActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = AlertActivity.class)
@GeneratedEntryPoint
public interface AlertActivityEntryPoint {
}
