/*
 * Empty Hilt entry-point interface tied to AppUpdateActivity and installed in the activity
 * component; it declares no methods, so it exposes no bindings.
 */
package app.ui.handlers;

import com.quadetec.mobilego.presentation.ui.screens.update.AppUpdateActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AppUpdateActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface AppUpdateEntryPoint {
}
