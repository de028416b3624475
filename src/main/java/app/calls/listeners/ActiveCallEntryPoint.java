/*
 * Hilt entry point with no methods, installed in the activity component and tied to
 * ActiveCallActivity, so it declares no bindings of its own.
 */
package app.calls.listeners;

import com.alsatra.simcalling.presentation.ui.screens.calls.ActiveCallActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = ActiveCallActivity.class)
@GeneratedEntryPoint
public interface ActiveCallEntryPoint {
}
