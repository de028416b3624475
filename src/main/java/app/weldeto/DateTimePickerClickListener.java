/*
 * Opens a date picker or a time picker for the follow-up dialog and hands the shared Calendar to
 * the result handler. The constructor used sets kind: Calendar first gives 0 (date), and the
 * dialog first gives 1 (time). Both kinds use the dialog's context and pass the TextView on to the
 * handler.
 */
package app.weldeto;

import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.activities.DatePickedHandler;
import app.activities.TimePickedHandler;

import com.quadetec.mobilego.util.DatePickerHelper;

import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import kotlin.Lazy;

public final class DateTimePickerClickListener implements View.OnClickListener {
    public final Calendar calendar;
    public final ScheduleFollowUpDialog dialog;
    public final int kind;
    public final TextView textView;

    public DateTimePickerClickListener(Calendar calendar, ScheduleFollowUpDialog dialog, TextView textView) {
        this.kind = 0;
        this.calendar = calendar;
        this.dialog = dialog;
        this.textView = textView;
    }

    public DateTimePickerClickListener(ScheduleFollowUpDialog dialog, Calendar calendar, TextView textView) {
        this.kind = 1;
        this.dialog = dialog;
        this.calendar = calendar;
        this.textView = textView;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        TextView textView = this.textView;
        Calendar calendar = this.calendar;
        ScheduleFollowUpDialog dialog = this.dialog;
        switch (kind) {
            case 0:
                // The calendar's local date and time are passed as one pattern string, even though
                // the variable is named ymd. Locale.US keeps the output independent of the device
                // locale.
                String ymd = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(calendar.getTime());
                Lazy minDate = DatePickerHelper.minDateMillis;
                Context requireContext = dialog.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                DatePickerHelper.showDatePicker(requireContext, ymd, new DatePickedHandler(calendar, dialog, textView, 1));
                return;
            default:
                // Calendar fields 11 and 12 are HOUR_OF_DAY and MINUTE, so a calendar at 09:05
                // opens the picker at 9 and 5. The true flag selects 24-hour mode.
                new TimePickerDialog(dialog.requireContext(), new TimePickedHandler(calendar, dialog, textView, 1), calendar.get(11), calendar.get(12), true).show();
                return;
        }
    }
}
