/*
 * Date step of a field's picker. DatePickerDialog calls onDateSet, which either writes the date
 * straight into the target field or opens a TimePickerDialog. In the second case a
 * DispositionTimeListener carries the picked year, month and day on to the time step.
 */
package app.callqueue;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

import com.quadetec.mobilego.presentation.ui.screens.calls.DispositionActivity;

import java.util.Calendar;

/**
 * Writes the picked date into the field, or first asks for the time when {@code withTime} is set.
 */
public final class DispositionDateListener implements DatePickerDialog.OnDateSetListener {

    public final boolean withTime;

    public final EditText target;

    public final DispositionActivity activity;

    public final Calendar calendar;

    public DispositionDateListener(boolean withTime, EditText target, DispositionActivity activity, Calendar calendar) {
        this.withTime   = withTime;
        this.target     = target;
        this.activity   = activity;
        this.calendar   = calendar;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        boolean dateOnly = !withTime;
        if (dateOnly) {
            // DatePicker months are zero-based, so January arrives as 0 and is written as 01.
            target.setText(String.format(
                "%04d-%02d-%02d", year, month + 1, dayOfMonth));
            return;
        }
        // The time dialog starts at the calendar's current hour and minute, and false selects the
        // 12-hour picker.
        TimePickerDialog picker = new TimePickerDialog(activity,
            new DispositionTimeListener(target, year, month, dayOfMonth),
            calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
        picker.show();
    }
}
