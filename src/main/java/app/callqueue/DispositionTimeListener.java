/*
 * Time step of a date-and-time field: it holds the date picked earlier and, once a time is set,
 * writes both into the target field.
 */
package app.callqueue;

import android.app.TimePickerDialog;
import android.widget.EditText;
import android.widget.TimePicker;

/**
 * Writes the chosen date and time into the field as {@code yyyy-MM-ddTHH:mm}.
 */
public final class DispositionTimeListener implements TimePickerDialog.OnTimeSetListener {

    public final EditText target;

    public final int year;

    public final int month;

    public final int day;

    public DispositionTimeListener(EditText target, int year, int month, int day) {
        this.target   = target;
        this.year     = year;
        this.month    = month;
        this.day      = day;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // month is the zero-based DatePicker value, hence the + 1; hour 9 and minute 5 become
        // T09:05.
        target.setText(String.format(
            "%04d-%02d-%02dT%02d:%02d",
            year, month + 1, day, hourOfDay, minute));
    }
}
