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

import androidx.biometric.BiometricViewModel;
import androidx.fragment.app.i1_2;

import app.binding.ActivityContactBinding;
import prefs.AppPreferences;
import app.prefs2.ProfilePrefReader;

import com.google.android.material.textfield.TextInputEditText;
import com.quadetec.mobilego.presentation.ui.screens.auth.ForgotPasswordActivity;
import com.quadetec.mobilego.presentation.ui.screens.auth.LoginActivity;
import com.quadetec.mobilego.presentation.ui.screens.auth.QrCodeScannerActivity;
import com.quadetec.mobilego.util.BiometricAuthCallback;
import com.quadetec.mobilego.util.ScreenActionThunk;

import java.util.concurrent.Executor;

import o.r_2;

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
                loginActivity.getOnBackPressedDispatcher().b();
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
                String trimmed = text != null ? qa.j_2.N0(text.toString()).toString() : null;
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
                    Executor executor = a0.h.a(loginActivity);
                    BiometricAuthCallback callback = new BiometricAuthCallback(onSuccess, onError);
                    i1_2 fragmentManager = loginActivity.p();
                    // The view model is obtained through the activity, and the executor and
                    // callback are stored on it before any prompt is started.
                    BiometricViewModel model = (BiometricViewModel) new androidx.lifecycle.i1_2(loginActivity)
                            .a(BiometricViewModel.class);
                    model.setClientExecutor(executor);
                    model.setClientCallback(callback);
                    // These two checks test fixed non-empty literals, so the title and
                    // negative-text branches never throw.
                    if (TextUtils.isEmpty("Biometric Login")) {
                        throw new IllegalArgumentException("Title must be set and non-empty.");
                    }
                    if (!com.bumptech.glide.d_2.r(0)) {
                        throw new IllegalArgumentException("Authenticator combination is unsupported on API "
                                + Build.VERSION.SDK_INT + ": " + String.valueOf(0));
                    }
                    if (TextUtils.isEmpty("Cancel")) {
                        throw new IllegalArgumentException("Negative text must be set and non-empty.");
                    }
                    TextUtils.isEmpty("Cancel");
                    r_2 promptInfo = new r_2();
                    // Each guard below only logs and stops; the user sees nothing when the prompt
                    // cannot start.
                    if (fragmentManager == null) {
                        Log.e("BiometricPromptCompat",
                                "Unable to start authentication. Client fragment manager was null.");
                    } else if (fragmentManager.L()) {
                        Log.e("BiometricPromptCompat",
                                "Unable to start authentication. Called after onSaveInstanceState().");
                    } else {
                        // The fragment is looked up by the same fixed tag it is added under, so
                        // repeated taps reuse one fragment instead of adding another.
                        o.l_2 biometricFragment = (o.l_2) fragmentManager.B("androidx.biometric.BiometricFragment");
                        // Attach the biometric fragment if it is not there yet
                        if (biometricFragment == null) {
                            biometricFragment = new o.l_2();
                            androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
                            transaction.c(0, biometricFragment, "androidx.biometric.BiometricFragment", 1);
                            transaction.e(true);
                            fragmentManager.x(true);
                            fragmentManager.C();
                        }
                        if (biometricFragment.getActivity() == null) {
                            Log.e("BiometricFragment", "Not launching prompt. Client activity was null.");
                        } else {
                            biometricFragment.c.setPromptInfo(promptInfo);
                            biometricFragment.c.setCryptoObject(null);
                            biometricFragment.c.setNegativeButtonTextOverride(null);
                            // When the view model reports a delayed prompt, a k_2 runnable is
                            // posted 600 ms later on the fragment's handler b; otherwise j() is
                            // called at once.
                            if (biometricFragment.c.isDelayingPrompt()) {
                                biometricFragment.b.postDelayed(new o.k_2(biometricFragment), 600L);
                            } else {
                                biometricFragment.j();
                            }
                        }
                    }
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
                loginActivity.qrScannerLauncher.a(intent);
                break;
            }
        }
    }
}
