/*
 * Takes the hour and minute from a TimePickerDialog, writes them into the shared Calendar and
 * shows the new time in a TextView. The Calendar's date, seconds and other fields keep their
 * earlier values.
 */
package app.activities;

import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import app.calllog2.FollowUpDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class TimePickedHandler implements TimePickerDialog.OnTimeSetListener {
    public final int mode;
    public final Calendar calendar;
    public final TextView timeView;

    public TimePickedHandler(Calendar calendar, DialogFragment fragment, TextView timeView, int mode) {
        this.mode = mode;
        this.calendar = calendar;
        this.timeView = timeView;
    }

    public final void onTimeSet(TimePicker view, int hour, int minute) {
        Calendar calendar;
        // The hour is set in the hour-of-day field, 0 to 23, as the dialog reports it. Mode 0
        // formats through FollowUpDialogFragment.showTime, mode 1 formats inline with h:mm a in
        // the US locale, and any other mode uses FollowUpDialog.setTimeText.
        switch (mode) {
            case 0:
                calendar = this.calendar;
                calendar.set(11, hour);
                calendar.set(12, minute);
                FollowUpDialogFragment.showTime(timeView, calendar);
                break;
            case 1:
                calendar = this.calendar;
                calendar.set(11, hour);
                calendar.set(12, minute);
                String timeStr = new SimpleDateFormat("h:mm a", Locale.US).format(calendar.getTime());
                timeView.setText(timeStr);
                break;
            default:
                calendar = this.calendar;
                calendar.set(11, hour);
                calendar.set(12, minute);
                FollowUpDialog.setTimeText(timeView, calendar);
                break;
        }
    }
}
