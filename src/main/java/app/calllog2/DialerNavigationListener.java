/*
 * Handles the dialer's navigation taps, with the kind given at construction choosing which screen
 * change happens.
 */
package app.calllog2;

import android.content.Intent;
import android.view.View;

import com.quadetec.mobilego.presentation.ui.screens.auth.LoginActivity;
import com.quadetec.mobilego.presentation.ui.screens.dialer.DialerActivity;
import com.quadetec.mobilego.presentation.ui.screens.settings.SettingsActivity;

/**
 * Click listeners for DialerActivity navigation
 */
public final class DialerNavigationListener implements View.OnClickListener {

    public final int kind;
    public final DialerActivity activity;

    public DialerNavigationListener(DialerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Kinds 0 and 1 are matched exactly, and every other value falls into the login branch.
        if (kind == 0) {
            // Close the dialer
            int flags = DialerActivity.classInit;
            activity.finish();
        } else if (kind == 1) {
            // Open settings
            DialerActivity a = activity;
            int flags = DialerActivity.classInit;
            // Settings is started without finishing, so the dialer stays on the back stack beneath
            // it.
            a.startActivity(new Intent(a, SettingsActivity.class));
        } else {
            // Open login and close the dialer
            DialerActivity a = activity;
            int flags = DialerActivity.classInit;
            a.startActivity(new Intent(a, LoginActivity.class));
            // finish runs after startActivity, so login is launched from this activity, and
            // pressing back in login does not return to the dialer.
            a.finish();
        }
    }
}
