/*
 * Empty Hilt entry point for SplashActivity, installed in the activity component; MemberInjector
 * casts the splash screen's generated component to it before filling the screen's fields.
 */
package splash;

import com.quadetec.mobilego.presentation.ui.screens.splash.SplashActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = SplashActivity.class)
@GeneratedEntryPoint
public interface SplashEntryPoint {
}
