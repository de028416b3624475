/*
 * Empty Hilt entry point installed in the activity component and bound to DailyPunchActivity by
 * its originating-element annotation.
 */
package app.breaks;

import com.quadetec.mobilego.presentation.ui.screens.breaks.DailyPunchActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = DailyPunchActivity.class)
@GeneratedEntryPoint
public interface DailyPunchEntryPoint {
}
