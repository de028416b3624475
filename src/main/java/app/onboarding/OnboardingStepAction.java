/*
 * Zero-argument callback, through the Function0 interface, that makes an OnboardingPermissionsActivity
 * re-read its status and redraw, returning Unit.INSTANCE as the result. The constructor's int is stored in
 * classId and selects a switch branch. Both branches run the same two calls, so every instance
 * behaves alike.
 */
package app.onboarding;

import com.quadetec.mobilego.presentation.ui.screens.onboarding.OnboardingPermissionsActivity;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class OnboardingStepAction implements Function0 {
    public final int classId;
    public final OnboardingPermissionsActivity activity;

    public OnboardingStepAction(OnboardingPermissionsActivity onboardingPermissionsActivity, int i) {
        this.classId = i;
        this.activity = onboardingPermissionsActivity;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        OnboardingPermissionsActivity onboardingPermissionsActivity = this.activity;
        switch (this.classId) {
            case 0: {
                int requestCode = OnboardingPermissionsActivity.REQUEST_CODE;
                // refreshStatus runs before updateUi so that the redraw reflects the freshly read
                // state.
                onboardingPermissionsActivity.refreshStatus();
                onboardingPermissionsActivity.updateUi();
                return unit;
            }
            default: {
                int requestCode = OnboardingPermissionsActivity.REQUEST_CODE;
                onboardingPermissionsActivity.refreshStatus();
                onboardingPermissionsActivity.updateUi();
                return unit;
            }
        }
    }
}
