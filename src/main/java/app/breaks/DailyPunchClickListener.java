/*
 * Handles clicks on the daily punch screen, choosing the response by action. Action 0 closes the
 * screen, 1 starts a session through the session view model, 2 asks for confirmation before
 * checking out, 3 and 4 shift selectedDate, and 5 and 6 open the date picker. Action 7 and the
 * default set selectedDate from LocalDate.now(). Date changes always end with refreshSelectedDate.
 */
package app.breaks;

import android.view.View;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.presentation.ui.screens.breaks.DailyPunchActivity;
import com.quadetec.mobilego.util.ActionDialogClickListener;
import androidx.appcompat.app.AlertDialog;
import org.threeten.bp.LocalDate;

public final class DailyPunchClickListener implements View.OnClickListener {
    public final int action;
    public final DailyPunchActivity activity;

    public DailyPunchClickListener(DailyPunchActivity dailyPunchActivity, int i) {
        this.action = i;
        this.activity = dailyPunchActivity;
    }

    @Override
    public final void onClick(View view) {
        DailyPunchActivity dailyPunchActivity = this.activity;
        switch (this.action) {
            case 0:
                int i3 = DailyPunchActivity.initialCount;
                dailyPunchActivity.finish();
                return;
            case 1:
                int i4 = DailyPunchActivity.initialCount;
                dailyPunchActivity.getSessionViewModel().startSession();
                return;
            case 2:
                int i5 = DailyPunchActivity.initialCount;
                // Check-out never runs directly from this click. It goes through a confirmation
                // dialog whose positive button is an ActionDialogClickListener with code 2 on this
                // activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(dailyPunchActivity);
                builder.setTitle(R.string.check_out_confirm_title);
                builder.setMessage(R.string.check_out_confirm_message);
                builder.setPositiveButton(R.string.check_out, new ActionDialogClickListener(2, dailyPunchActivity));
                // Cancel gets no listener, so pressing it runs no code of this screen.
                builder.setNegativeButton(android.R.string.cancel, null);
                builder.show();
                return;
            case 3:
                // Stepping back has no lower bound and always applies.
                dailyPunchActivity.selectedDate = dailyPunchActivity.selectedDate.plusDays(-1L);
                dailyPunchActivity.refreshSelectedDate();
                return;
            // When isBefore returns false this click does nothing, not even a refresh.
            case 4:
                // Only step forward while the selected date lies before today.
                if (dailyPunchActivity.selectedDate.isBefore(LocalDate.now())) {
                    dailyPunchActivity.selectedDate = dailyPunchActivity.selectedDate.plusDays(1L);
                    dailyPunchActivity.refreshSelectedDate();
                    return;
                }
                return;
            case 5:
                int i6 = DailyPunchActivity.initialCount;
                // Actions 5 and 6 open the same picker.
                dailyPunchActivity.showDatePicker();
                return;
            case 6:
                int i7 = DailyPunchActivity.initialCount;
                dailyPunchActivity.showDatePicker();
                return;
            case 7:
                int i8 = DailyPunchActivity.initialCount;
                dailyPunchActivity.selectedDate = LocalDate.now();
                dailyPunchActivity.refreshSelectedDate();
                return;
            // Every action above 7 ends here.
            default:
                int i9 = DailyPunchActivity.initialCount;
                dailyPunchActivity.selectedDate = LocalDate.now().plusDays(-1L);
                dailyPunchActivity.refreshSelectedDate();
                return;
        }
    }
}
