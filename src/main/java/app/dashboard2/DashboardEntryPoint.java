/*
 * Empty Hilt entry point, installed in the activity component and tied to DashboardActivity by its
 * originating-element annotation. It declares no methods.
 */
package app.dashboard2;

import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn({ActivityComponent.class})
@OriginatingElement(topLevelClass = DashboardActivity.class)
public interface DashboardEntryPoint {
}
