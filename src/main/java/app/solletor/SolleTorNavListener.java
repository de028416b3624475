/*
 * Navigation handler for the offline meetings list, with its behaviour chosen by an action code.
 * Action 0 forwards to the back-press dispatcher. Any other code opens the dashboard with an extra
 * that asks it to open the offline meeting screen.
 */
package app.solletor;

import android.content.Intent;
import android.view.View;

import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;
import com.quadetec.mobilego.presentation.ui.screens.meetings.SolleTorListActivity;

public final class SolleTorNavListener implements View.OnClickListener {
    public final int action;
    public final SolleTorListActivity activity;

    public SolleTorNavListener(SolleTorListActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                SolleTorListActivity solleTorListActivity = this.activity;
                int i = SolleTorListActivity.NO_FLAGS;
                // Goes through the dispatcher rather than finishing directly, so any registered
                // back callbacks still run.
                solleTorListActivity.getOnBackPressedDispatcher().onBackPressed();
                return;
            default:
                SolleTorListActivity solleTorListActivity2 = this.activity;
                int i2 = SolleTorListActivity.NO_FLAGS;
                Intent intent = new Intent(solleTorListActivity2, DashboardActivity.class);
                // setFlags replaces all existing intent flags with this fixed set.
                intent.setFlags(603979776);
                // The dashboard reads this extra to decide whether to open the offline meeting
                // screen.
                intent.putExtra("open_offline_meeting", true);
                solleTorListActivity2.startActivity(intent);
                return;
        }
    }
}
