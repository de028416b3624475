/*
 * Click handler for the follow-up dialog's date and time buttons. It first clears the quick-pick
 * chip selection, because a manual pick replaces any chip choice, and then opens a picker built
 * from the shared Calendar. The picker's result goes to DatePickedHandler or TimePickedHandler,
 * which write it back into that Calendar and into the given TextView.
 */
package app.activities;

import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.chip.ChipGroup;

import kotlin.jvm.internal.Intrinsics;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import kotlin.Lazy;

public final class PickerClickListener implements View.OnClickListener {
    public final int mode;
    public final ChipGroup chipGroup;
    public final FollowUpDialogFragment fragment;
    public final Calendar calendar;
    public final TextView display;

    /**
     * The two constructors differ only in argument order, and that order sets the mode. Fragment
     * before calendar gives mode 1, the time picker. Calendar before fragment gives mode 0, the
     * date picker.
     */
    public PickerClickListener(ChipGroup chipGroup, FollowUpDialogFragment fragment, Calendar calendar, TextView display) {
        this.mode = 1;
        this.chipGroup = chipGroup;
        this.fragment = fragment;
        this.calendar = calendar;
        this.display = display;
    }

    public PickerClickListener(ChipGroup chipGroup, Calendar calendar, FollowUpDialogFragment fragment, TextView display) {
        this.mode = 0;
        this.chipGroup = chipGroup;
        this.calendar = calendar;
        this.fragment = fragment;
        this.display = display;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        TextView display = this.display;
        Calendar calendar = this.calendar;
        FollowUpDialogFragment fragment = this.fragment;
        ChipGroup chipGroup = this.chipGroup;
        switch (mode) {
            case 0:
                chipGroup.clearCheck();
                // DatePickerHelper.showDatePicker gets the current Calendar value as a
                // yyyy-MM-dd'T'HH:mm:ss string in the US locale. It also gets a mode 0
                // DatePickedHandler, which sends the result to FollowUpDialogFragment.showDate.
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                String dateStr = dateFormat.format(calendar.getTime());
                Lazy pickDateMinDate = com.quadetec.mobilego.util.DatePickerHelper.minDateMillis;
                Context context = fragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
                com.quadetec.mobilego.util.DatePickerHelper.showDatePicker(context, dateStr, new DatePickedHandler(calendar, fragment, display, 0));
                break;
            default:
                chipGroup.clearCheck();
                // The time picker starts at the Calendar's hour of day and minute. The false
                // argument asks for a 12-hour display, matching the h:mm a label, and the mode 0
                // TimePickedHandler writes the result through FollowUpDialogFragment.showTime.
                new TimePickerDialog(fragment.requireContext(), new TimePickedHandler(calendar, fragment, display, 0), calendar.get(11), calendar.get(12), false).show();
                break;
        }
    }
}
