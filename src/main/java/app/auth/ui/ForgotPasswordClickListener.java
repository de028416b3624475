/*
 * Handles taps on the forgot-password screen. One listener class serves several views, and the
 * action value fixed at construction picks the behaviour. Action 0 closes the screen. Action 1
 * starts LoginActivity with a fixed set of intent flags and then closes this screen. Every other
 * value checks the email field and, when the check passes, calls forgotPassword on the activity's
 * DeviceViewModel. A failed check sets an error on the email field and sends nothing.
 */
package app.auth.ui;

import android.content.Intent;
import android.text.Editable;
import android.util.Patterns;
import android.view.View;

import app.binding.ActivityContactBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.quadetec.mobilego.presentation.ui.screens.auth.ForgotPasswordActivity;
import com.quadetec.mobilego.presentation.ui.screens.auth.LoginActivity;
import com.quadetec.mobilego.presentation.viewmodel.DeviceViewModel;
import kotlin.text.StringsKt;

public final class ForgotPasswordClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick; any value other than 0 or 1 means submit.
     */
    public final int action;

    public final ForgotPasswordActivity activity;

    public ForgotPasswordClickListener(ForgotPasswordActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        ForgotPasswordActivity activity = this.activity;
        switch (action) {
            case 0: {
                int stable = ForgotPasswordActivity.stable;
                activity.finish();
                return;
            }
            case 1: {
                int stable = ForgotPasswordActivity.stable;
                // LoginActivity is started first and this screen is finished afterwards, so the
                // back stack is never left without the login screen in between.
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.addFlags(603979776);
                activity.startActivity(intent);
                activity.finish();
                return;
            }
            default: {
                ActivityContactBinding activityContactBinding = activity.binding;
                Editable text = ((TextInputEditText) activityContactBinding.emailField).getText();
                // A null Editable becomes null here and then the empty string below, so a field
                // with no text is caught by the emptiness check.
                String email = text != null ? StringsKt.trim((CharSequence) text.toString()).toString() : null;
                if (email == null) {
                    email = "";
                }
                // Empty input gets its own message before the pattern check, and each check
                // returns early, so only one error is set per tap.
                if (email.length() == 0) {
                    ActivityContactBinding activityContactBinding2 = activity.binding;
                    ((TextInputEditText) activityContactBinding2.emailField).setError("Enter your email");
                    return;
                }
                if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    ActivityContactBinding activityContactBinding3 = activity.binding;
                    ((TextInputEditText) activityContactBinding3.emailField).setError("Enter a valid email");
                    return;
                }
                ((DeviceViewModel) activity.viewModel.getValue()).forgotPassword(email);
                return;
            }
        }
    }
}
