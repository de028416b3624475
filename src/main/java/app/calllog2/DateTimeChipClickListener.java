/*
 * Opens a date or time picker for the follow-up dialog. It clears the chip group first, then hands
 * the shared Calendar, the dialog and the date label to the handler that receives the picked
 * value.
 */
package app.calllog2;

import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.chip.ChipGroup;
import com.quadetec.mobilego.util.DatePickerHelper;

import app.activities.DatePickedHandler;
import app.activities.TimePickedHandler;
import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;
import kotlin.Lazy;

/**
 * Date/time click listeners for the follow-up dialog
 */
public final class DateTimeChipClickListener implements View.OnClickListener {

    public final int kind;
    public final ChipGroup chipGroup;
    public final FollowUpDialog host;
    public final Calendar calendar;
    public final TextView dateLabel;

    // Opens the date picker
    public DateTimeChipClickListener(ChipGroup chipGroup, Calendar calendar, FollowUpDialog host, TextView dateLabel) {
        // The two constructors differ only in argument order: calendar before host gives kind 0,
        // which opens the date picker, and host before calendar gives kind 1, which opens the time
        // picker.
        this.kind = 0;
        this.chipGroup = chipGroup;
        this.calendar = calendar;
        this.host = host;
        this.dateLabel = dateLabel;
    }

    // Opens the time picker
    public DateTimeChipClickListener(ChipGroup chipGroup, FollowUpDialog host, Calendar calendar, TextView dateLabel) {
        this.kind = 1;
        this.chipGroup = chipGroup;
        this.host = host;
        this.calendar = calendar;
        this.dateLabel = dateLabel;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            // Clearing the chip group first means no preset chip stays checked once a value is
            // picked by hand.
            chipGroup.clearCheck();
            // The calendar's current value is passed to the picker as text in
            // yyyy-MM-dd'T'HH:mm:ss form, and Locale.US keeps the digits ASCII.
            java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", java.util.Locale.US);
            String dateStr = sdf.format(calendar.getTime());
            Lazy minDate = DatePickerHelper.minDateMillis;
            Context ctx = host.requireContext();
            Intrinsics.checkNotNullExpressionValue(ctx, "requireContext(...)");
            DatePickerHelper.showDatePicker(ctx, dateStr, new DatePickedHandler(calendar, host, dateLabel, 2));
        } else {
            chipGroup.clearCheck();
            // The time picker opens at the calendar's current hour and minute, and the false flag
            // shows a 12-hour clock.
            TimePickerDialog picker = new TimePickerDialog(host.requireContext(),
                    new TimePickedHandler(calendar, host, dateLabel, 2),
                    calendar.get(java.util.Calendar.HOUR_OF_DAY),
                    calendar.get(java.util.Calendar.MINUTE),
                    false);
            picker.show();
        }
    }
}
