/*
 * Dispatches taps on the login screen, with kind choosing the action. Kind 0 goes back through the
 * back-press dispatcher, kind 1 calls attemptLogin, kind 2 opens the forgot-password screen with
 * any typed email, and kind 3 starts a biometric prompt. Any other kind launches the QR scanner
 * through qrScannerLauncher. The biometric path runs only when both an email and a password are
 * stored in AppPreferences. It uses a ScreenActionThunk holding those credentials as the success
 * action and a kind-1 LoginStateHandler as the error action, then shows the prompt through a
 * tagged fragment.
 */
package app.auth.ui;

import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import app.binding.ActivityContactBinding;
import app.prefs2.AppPreferences;
import app.prefs2.ProfilePrefReader;

import com.google.android.material.textfield.TextInputEditText;
import com.quadetec.mobilego.presentation.ui.screens.auth.ForgotPasswordActivity;
import com.quadetec.mobilego.presentation.ui.screens.auth.LoginActivity;
import com.quadetec.mobilego.presentation.ui.screens.auth.QrCodeScannerActivity;
import com.quadetec.mobilego.util.BiometricAuthCallback;
import com.quadetec.mobilego.util.ScreenActionThunk;

import java.util.concurrent.Executor;

import androidx.biometric.BiometricPrompt;
import kotlin.text.StringsKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.core.content.ContextCompat;

public final class LoginClickListener implements View.OnClickListener {
    public final int kind;

    public final LoginActivity activity;

    public LoginClickListener(LoginActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        LoginActivity loginActivity = this.activity;
        switch (kind) {
            case 0: {
                int stable = LoginActivity.stable;
                loginActivity.getOnBackPressedDispatcher().onBackPressed();
                break;
            }
            case 1: {
                int stable = LoginActivity.stable;
                loginActivity.attemptLogin();
                break;
            }
            case 2: {
                int stable = LoginActivity.stable;
                Intent intent = new Intent(loginActivity, ForgotPasswordActivity.class);
                ActivityContactBinding activityContactBinding = loginActivity.binding;
                Editable text = ((TextInputEditText) activityContactBinding.loginEmailField).getText();
                String trimmed = text != null ? StringsKt.trim((CharSequence) text.toString()).toString() : null;
                // A null Editable ends up as the empty string, so only non-empty text is sent as
                // extra_email; an empty field opens ForgotPasswordActivity with no extra.
                String email = trimmed == null ? "" : trimmed;
                if (email.length() > 0) {
                    intent.putExtra("extra_email", email);
                }
                loginActivity.startActivity(intent);
                break;
            }
            case 3: {
                int stable = LoginActivity.stable;
                String savedEmail = loginActivity.getAppPreferences().getSavedEmail();
                AppPreferences appPreferences = loginActivity.getAppPreferences();
                // The password is read through readSafely with a ProfilePrefReader of kind 2; a
                // null or empty value blocks the biometric option just as a missing email does.
                String savedPassword = (String) appPreferences.readSafely(new ProfilePrefReader(appPreferences, 2));
                if (savedEmail != null && savedEmail.length() != 0 && savedPassword != null && savedPassword.length() != 0) {
                    // Offer biometric login with the stored credentials
                    ScreenActionThunk onSuccess = new ScreenActionThunk(loginActivity, savedEmail, savedPassword, 1);
                    // Kind 1 makes this handler show whatever error text it receives as a toast.
                    LoginStateHandler onError = new LoginStateHandler(loginActivity, 1);
                    Executor executor = ContextCompat.getMainExecutor(loginActivity);
                    BiometricAuthCallback callback = new BiometricAuthCallback(onSuccess, onError);
                    // The prompt goes through the library's public BiometricPrompt, which keeps its
                    // fragment under a fixed tag so repeated taps reuse one prompt.
                    BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                            .setTitle("Biometric Login")
                            .setNegativeButtonText("Cancel")
                            .build();
                    new BiometricPrompt(loginActivity, executor, callback).authenticate(promptInfo);
                } else {
                    // Reached when the saved email or the saved password is null or empty.
                    Toast.makeText(loginActivity, "Please login with email and password first", 0).show();
                }
                break;
            }
            default: {
                int stable = LoginActivity.stable;
                Intent intent = new Intent(loginActivity, QrCodeScannerActivity.class);
                // The scanner is opened through qrScannerLauncher.a rather than startActivity.
                loginActivity.qrScannerLauncher.launch(intent);
                break;
            }
        }
    }
}
