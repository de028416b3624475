/*
 * Writes a picked hour and minute into a shared Calendar, keeping its date fields, and passes the
 * result on according to the variant. Variants 0 and 1 show it in an EditText as "yyyy-MM-dd
 * HH:mm"; any other variant also zeroes seconds and milliseconds and hands the Calendar to a
 * callback. The Calendar is changed in place, so its owner sees the new time.
 */
package app.dashboard2;

import android.app.TimePickerDialog;
import android.widget.EditText;
import android.widget.TimePicker;

import kotlin.jvm.functions.Function1;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    // Selects which time handling this instance runs.
    public final int variant;
    public final Calendar calendar;
    /**
     * An EditText for variants 0 and 1, a Function1 otherwise; a mismatch fails at the cast with
     * ClassCastException.
     */
    public final Object target;

    public TimeSetListener(Calendar calendar, Object obj, int i) {
        this.variant = i;
        this.calendar = calendar;
        this.target = obj;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int hour, int minute) {
        int i = this.variant;
        Calendar calendar = this.calendar;
        Object obj = this.target;
        switch (i) {
            case 0:
                EditText dateTimeOutput = (EditText) obj;
                // Fields 11 and 12 are Calendar.HOUR_OF_DAY and MINUTE; hour 9, minute 5 shows as
                // "09:05" after the date.
                calendar.set(11, hour);
                calendar.set(12, minute);
                dateTimeOutput.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(calendar.getTime()));
                return;
            case 1:
                EditText editText = (EditText) obj;
                calendar.set(11, hour);
                calendar.set(12, minute);
                editText.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(calendar.getTime()));
                return;
            default:
                Function1 resultCallback = (Function1) obj;
                calendar.set(11, hour);
                calendar.set(12, minute);
                // Fields 13 and 14 are SECOND and MILLISECOND; clearing them makes the callback
                // receive an exact minute.
                calendar.set(13, 0);
                calendar.set(14, 0);
                resultCallback.invoke(calendar);
                return;
        }
    }
}
