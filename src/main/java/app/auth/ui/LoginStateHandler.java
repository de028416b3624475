/*
 * Reacts to login states and biometric errors for the login screen, and kind chooses the role.
 * Kind 0 receives each TaggedPayload state of a login attempt; any other kind receives an error
 * string and shows it in a toast. For kind 0, a DefaultTaggedPayload disables submit and shows
 * progress, and a MessageWithCauseException restores both and reports its message. A
 * TaggedObjectPayload carrying a UserLoginOutcome also restores both, may start call-log sync and
 * schedules LoginNavigationRunnable. The activity's isNavigating flag is shared with that
 * runnable: it is set here and cleared there only when navigation fails.
 */
package app.auth.ui;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import kotlin.NoWhenBranchMatchedException;

import app.binding.ActivityContactBinding;
import app.calllog.CallRepository;
import app.dashboard.UserLoginOutcome;

import com.google.android.material.button.MaterialButton;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.presentation.ui.screens.auth.LoginActivity;
import com.quadetec.mobilego.util.CallerIdUtils;
import com.quadetec.mobilego.util.DefaultTaggedPayload;
import com.quadetec.mobilego.util.MessageWithCauseException;
import com.quadetec.mobilego.util.TaggedObjectPayload;
import com.quadetec.mobilego.util.TaggedPayload;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LoginStateHandler implements Function1 {
    public final int kind;
    public final LoginActivity activity;

    public LoginStateHandler(LoginActivity loginActivity, int kind) {
        this.kind = kind;
        this.activity = loginActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean simAbsent = false;
        int kind = this.kind;
        LoginActivity loginActivity = this.activity;
        // Every path that does not throw returns this same object.
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0:
                TaggedPayload taggedPayload = (TaggedPayload) obj;
                if (taggedPayload instanceof DefaultTaggedPayload) {
                    ActivityContactBinding activityContactBinding = loginActivity.binding;
                    ((MaterialButton) activityContactBinding.submitButton).setEnabled(false);
                    ActivityContactBinding activityContactBinding2 = loginActivity.binding;
                    CallerIdUtils.show((ProgressBar) activityContactBinding2.progressBar);
                } else if (taggedPayload instanceof TaggedObjectPayload) {
                    // Handle a successful login only once
                    if (!loginActivity.isNavigating) {
                        // Set before any other work, so a repeated success state that arrives
                        // while navigation is still pending skips this block and just returns.
                        loginActivity.isNavigating = true;
                        ActivityContactBinding activityContactBinding3 = loginActivity.binding;
                        ((MaterialButton) activityContactBinding3.submitButton).setEnabled(true);
                        ActivityContactBinding activityContactBinding4 = loginActivity.binding;
                        CallerIdUtils.hide((ProgressBar) activityContactBinding4.progressBar);
                        Toast.makeText(loginActivity, "Login successful", 0).show();
                        UserLoginOutcome outcome = (UserLoginOutcome) ((TaggedObjectPayload) taggedPayload).data;
                        // Both flags are false when the outcome is null. For example,
                        // requiresIxveZo true makes forceIxveZo true whatever
                        // the other flag holds.
                        boolean forceIxveZo = outcome != null && outcome.requiresIxveZo;
                        if (outcome != null && outcome.registeredSimAbsentOnDevice) {
                            simAbsent = true;
                        }
                        // When the registered SIM is absent, this warning is shown in addition to
                        // the "Login successful" toast.
                        if (simAbsent) {
                            Toast.makeText(loginActivity, loginActivity.getString(R.string.registered_sim_absent_calls_blocked), 1).show();
                        }
                        try {
                            if (outcome != null && outcome.registeredSimAbsentOnDevice) {
                                simAbsent = true;
                            }
                            // Call-log sync starts only when the registered SIM is present; any
                            // exception is logged and does not stop the navigation scheduled
                            // below.
                            if (!simAbsent) {
                                CallRepository callRepository = loginActivity.callRepository;
                                callRepository.startSyncTrigger();
                            }
                        } catch (Exception e) {
                            Log.e("LoginActivity", "ensureRecordingBackgroundWorkAfterLogin", e);
                        }
                        // Navigation runs 400 ms later on the main thread. The same activity is
                        // passed twice, once as the intent source and once as the holder of
                        // isNavigating to reset on failure.
                        new Handler(Looper.getMainLooper()).postDelayed(new LoginNavigationRunnable(loginActivity, forceIxveZo, simAbsent, loginActivity), 400L);
                        return unit;
                    }
                } else if (taggedPayload instanceof MessageWithCauseException) {
                    ActivityContactBinding activityContactBinding5 = loginActivity.binding;
                    ((MaterialButton) activityContactBinding5.submitButton).setEnabled(true);
                    ActivityContactBinding activityContactBinding6 = loginActivity.binding;
                    CallerIdUtils.hide((ProgressBar) activityContactBinding6.progressBar);
                    String message = ((MessageWithCauseException) taggedPayload).message;
                    // A failure without a message falls back to "Login failed" for both the log
                    // and the toast.
                    if (message == null) {
                        message = "Login failed";
                    }
                    Log.e("LoginActivity", "Login error: " + message);
                    Toast.makeText(loginActivity, message, 1).show();
                } else {
                    int stable = LoginActivity.stable;
                    // Any other TaggedPayload subtype is treated as unreachable and throws NoWhenBranchMatchedException.
                    throw new NoWhenBranchMatchedException();
                }
                return unit;
            default: {
                // LoginClickListener uses kind 1 as the error action of its biometric prompt; the
                // object is cast to String and shown as it is.
                String error = (String) obj;
                int stable = LoginActivity.stable;
                Toast.makeText(loginActivity, error, 0).show();
                return unit;
            }
        }
    }
}
