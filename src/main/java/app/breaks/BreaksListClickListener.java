/*
 * Handles clicks on the breaks list screen, with action picking the response. Action 0 closes the
 * screen, 1 and 2 shift selectedDate through plusDays, and 3 and 4 reload the breaks. Action 5 and the
 * default set selectedDate from LocalDate.now(). Every date change is followed by refreshSelectedDate,
 * so the screen reflects the new field value.
 */
package app.breaks;

import android.view.View;

import com.quadetec.mobilego.presentation.ui.screens.breaks.BreaksListActivity;
import org.threeten.bp.LocalDate;

public final class BreaksListClickListener implements View.OnClickListener {
    public final int action;
    public final BreaksListActivity activity;

    public BreaksListClickListener(BreaksListActivity breaksListActivity, int i) {
        this.action = i;
        this.activity = breaksListActivity;
    }

    @Override
    public final void onClick(View view) {
        BreaksListActivity breaksListActivity = this.activity;
        switch (this.action) {
            case 0:
                int i3 = BreaksListActivity.DEFAULT_FLAG;
                breaksListActivity.finish();
                return;
            case 1:
                // Stepping back has no lower bound; plusDays(-1L) is applied to whatever date is
                // currently selected.
                breaksListActivity.selectedDate = breaksListActivity.selectedDate.plusDays(-1L);
                breaksListActivity.refreshSelectedDate();
                return;
            // When isBefore returns false the click is ignored entirely, with no refresh.
            case 2:
                // Only step forward while the selected date lies before today.
                if (breaksListActivity.selectedDate.isBefore(LocalDate.now())) {
                    breaksListActivity.selectedDate = breaksListActivity.selectedDate.plusDays(1L);
                    breaksListActivity.refreshSelectedDate();
                    return;
                }
                return;
            case 3:
                int i4 = BreaksListActivity.DEFAULT_FLAG;
                // Actions 3 and 4 both reload without touching selectedDate.
                breaksListActivity.loadBreaks();
                return;
            case 4:
                int i5 = BreaksListActivity.DEFAULT_FLAG;
                breaksListActivity.loadBreaks();
                return;
            case 5:
                int i6 = BreaksListActivity.DEFAULT_FLAG;
                breaksListActivity.selectedDate = LocalDate.now();
                breaksListActivity.refreshSelectedDate();
                return;
            // Any action above 5 falls here: the LocalDate.now() value is shifted by plusDays(-1L) before the
            // refresh.
            default:
                int i7 = BreaksListActivity.DEFAULT_FLAG;
                breaksListActivity.selectedDate = LocalDate.now().plusDays(-1L);
                breaksListActivity.refreshSelectedDate();
                return;
        }
    }
}
