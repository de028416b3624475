/*
 * Declares an empty Hilt entry point that is installed in the activity component and tied through
 * OriginatingElement to RegisterDeviceActivity; it declares no methods. ActivityHiltComponent
 * implements it, so ActivityMembersInjector kind 9 can cast the screen's component to it.
 */
package app.auth.ui;

import com.quadetec.mobilego.presentation.ui.screens.auth.RegisterDeviceActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({ActivityComponent.class})
@GeneratedEntryPoint
@OriginatingElement(topLevelClass = RegisterDeviceActivity.class)
public interface RegisterDeviceEntryPoint {
}
