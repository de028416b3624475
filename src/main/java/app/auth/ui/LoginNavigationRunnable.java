/*
 * Performs the delayed hand-off after a successful login: it picks the next screen from two flags
 * and closes the login screen. Forced SIM registration takes priority over an absent SIM, and with
 * neither flag the dashboard opens. For example, forceIxveZo true and simAbsent true open
 * IxveZoActivity with only extra_force_sim_registration_required. Any exception is
 * logged, shown in a toast and resets isNavigating, so a later success can navigate again.
 */
package app.auth.ui;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.quadetec.mobilego.presentation.ui.screens.auth.LoginActivity;
import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;
import com.quadetec.mobilego.presentation.ui.screens.sim.IxveZoActivity;

public final class LoginNavigationRunnable implements Runnable {
    public final boolean simAbsent;

    public final LoginActivity loginActivity;

    public final LoginActivity activity;

    public final boolean forceIxveZo;

    public LoginNavigationRunnable(LoginActivity loginActivity, boolean forceIxveZo, boolean simAbsent, LoginActivity activity) {
        this.loginActivity = loginActivity;
        this.forceIxveZo = forceIxveZo;
        this.simAbsent = simAbsent;
        this.activity = activity;
    }

    @Override
    public final void run() {
        LoginActivity loginActivity = this.loginActivity;
        int stable = LoginActivity.stable;
        try {
            // Does nothing when the activity finished or was destroyed during the delay, so no
            // screen is started over a closed login.
            if (loginActivity.isFinishing() || loginActivity.isDestroyed()) {
                return;
            }
            Intent intent = this.forceIxveZo
                    ? new Intent(loginActivity.getApplicationContext(), IxveZoActivity.class).putExtra("extra_force_sim_registration_required", true)
                    : this.simAbsent ? new Intent(loginActivity.getApplicationContext(), IxveZoActivity.class).putExtra("extra_registered_sim_absent", true)
                    : new Intent(loginActivity.getApplicationContext(), DashboardActivity.class);
            Intent flags = intent.addFlags(268468224);
            Context appContext = loginActivity.getApplicationContext();
            // Started from the application context, with the flags added above, before the login
            // activity is finished.
            appContext.startActivity(flags);
            loginActivity.finish();
        } catch (Exception e) {
            Log.e("LoginActivity", "Error navigating after login", e);
            // Reset on the activity field, which LoginStateHandler passes as the same instance as
            // loginActivity.
            this.activity.isNavigating = false;
            if (!loginActivity.isDestroyed()) {
                Toast.makeText(loginActivity, "Error opening app: " + e.getMessage(), 1).show();
            }
        }
    }
}
