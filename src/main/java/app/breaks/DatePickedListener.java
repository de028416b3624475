/*
 * Applies a date chosen in a DatePickerDialog to the target given at construction, with kind
 * deciding how the target is treated. Kinds 0 and 1 cast the target to the breaks list or daily
 * punch activity, store the date in selectedDate and refresh. Any other kind expects a
 * TextInputEditText and writes the date into it as text. A target that does not match its kind
 * makes the cast throw ClassCastException.
 */
package app.breaks;

import android.app.DatePickerDialog;
import android.view.KeyEvent;
import android.widget.DatePicker;

import com.google.android.material.textfield.TextInputEditText;
import com.quadetec.mobilego.presentation.ui.screens.breaks.BreaksListActivity;
import com.quadetec.mobilego.presentation.ui.screens.breaks.DailyPunchActivity;
import com.quadetec.mobilego.presentation.ui.screens.leads.LeadManageActivity;

import java.util.Arrays;
import java.util.Locale;
import org.threeten.bp.LocalDate;

public final class DatePickedListener implements DatePickerDialog.OnDateSetListener {
    public final int kind;
    public final KeyEvent.Callback target;

    public DatePickedListener(KeyEvent.Callback callback, int i) {
        this.kind = i;
        this.target = callback;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int i, int i3, int i4) {
        KeyEvent.Callback callback = this.target;
        switch (this.kind) {
            case 0:
                BreaksListActivity breaksListActivity = (BreaksListActivity) callback;
                int i5 = BreaksListActivity.DEFAULT_FLAG;
                // DatePicker months start at 0, so i3 + 1 turns the picker month into the 1-based
                // month passed to h0.
                breaksListActivity.selectedDate = LocalDate.of(i, i3 + 1, i4);
                breaksListActivity.refreshSelectedDate();
                return;
            case 1:
                DailyPunchActivity dailyPunchActivity = (DailyPunchActivity) callback;
                int i6 = DailyPunchActivity.initialCount;
                dailyPunchActivity.selectedDate = LocalDate.of(i, i3 + 1, i4);
                dailyPunchActivity.refreshSelectedDate();
                return;
            // Locale.US keeps the digits ASCII whatever the device locale. Each part is
            // zero-padded, so month index 0 and day 3 come out as 01 and 03.
            default:
                int i7 = LeadManageActivity.DEFAULT_FLAG;
                ((TextInputEditText) callback).setText(String.format(Locale.US, "%04d-%02d-%02d", Arrays.copyOf(new Object[]{Integer.valueOf(i), Integer.valueOf(i3 + 1), Integer.valueOf(i4)}, 3)));
                return;
        }
    }
}
