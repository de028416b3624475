/*
 * Routes clicks on the break management screen to one of three responses, chosen by the integer
 * given at construction, so one listener class serves several buttons. Action 0 opens the break
 * dialog, 1 calls breakOut on the activity's view model, and any other value opens the breaks list
 * screen.
 */
package app.breaks;

import android.content.Intent;
import android.view.View;

import app.activities.ContactActionCallback;

import com.quadetec.mobilego.presentation.ui.screens.breaks.BreakManagementActivity;
import com.quadetec.mobilego.presentation.ui.screens.breaks.BreaksListActivity;
import com.quadetec.mobilego.util.CallerIdUtils;

public final class BreakManagementClickListener implements View.OnClickListener {
    public final int action;
    public final BreakManagementActivity activity;

    public BreakManagementClickListener(BreakManagementActivity breakManagementActivity, int i) {
        this.action = i;
        this.activity = breakManagementActivity;
    }

    @Override
    public final void onClick(View view) {
        BreakManagementActivity breakManagementActivity = this.activity;
        switch (this.action) {
            case 0:
                // breakCategories is read at click time, so the dialog offers whatever list the
                // activity holds at that moment.
                CallerIdUtils.showBreakDialog(breakManagementActivity, breakManagementActivity.breakCategories, new ContactActionCallback(1, breakManagementActivity));
                return;
            case 1:
                int i3 = BreakManagementActivity.DEFAULT_FLAG;
                breakManagementActivity.getViewModel().breakOut();
                return;
            // Every action other than 0 and 1 lands here, including out-of-range values.
            default:
                int i4 = BreakManagementActivity.DEFAULT_FLAG;
                breakManagementActivity.startActivity(new Intent(breakManagementActivity, (Class<?>) BreaksListActivity.class));
                return;
        }
    }
}
