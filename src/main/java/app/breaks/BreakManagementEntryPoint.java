/*
 * Empty Hilt entry point installed in the activity component and tied to BreakManagementActivity
 * through its originating-element annotation; it declares no methods.
 */
package app.breaks;

import com.quadetec.mobilego.presentation.ui.screens.breaks.BreakManagementActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = BreakManagementActivity.class)
@GeneratedEntryPoint
public interface BreakManagementEntryPoint {
}
