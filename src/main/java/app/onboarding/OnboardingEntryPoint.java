/*
 * Empty Hilt entry point installed in the activity component for OnboardingPermissionsActivity.
 * ActivityHiltComponent implements it, so the activity component satisfies it without any
 * accessors.
 */
package app.onboarding;

import com.quadetec.mobilego.presentation.ui.screens.onboarding.OnboardingPermissionsActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
        topLevelClass = OnboardingPermissionsActivity.class
)
@GeneratedEntryPoint
public interface OnboardingEntryPoint {
}
