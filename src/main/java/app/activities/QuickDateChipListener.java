/*
 * Handles taps on quick follow-up chips. Each tap resets a shared Calendar to the current time,
 * moves it to a preset moment, writes that moment into the due-date and due-time text views, and
 * checks the matching chip. Variants 0 to 2 format through FollowUpDialogFragment and variants 3
 * and up through FollowUpDialog. Each group offers in one hour, tomorrow at 9:00 and one week on
 * at 9:00. The caller owns the Calendar and it is changed in place, so anything reading it later
 * sees the last chip tapped.
 */
package app.activities;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.chip.ChipGroup;
import com.quadetec.mobilego.R;

import java.util.Calendar;

import app.calllog2.FollowUpDialog;

public final class QuickDateChipListener implements View.OnClickListener {
    /**
     * Shared with the caller. Each click sets it fully from the clock, so earlier clicks never add
     * up.
     */
    public final Calendar calendar;
    public final TextView dueDate;
    public final TextView dueTime;
    public final ChipGroup timeChipGroup;
    /**
     * Variants 0 to 2 and 3 to 5 repeat the same three presets, and any value above 4 behaves as
     * 5.
     */
    public final int variant;

    public QuickDateChipListener(Calendar calendar, ChipGroup chipGroup, DialogFragment fragment, TextView dueDate, TextView dueTime, int variant) {
        this.variant = variant;
        this.calendar = calendar;
        this.timeChipGroup = chipGroup;
        this.dueDate = dueDate;
        this.dueTime = dueTime;
    }

    @Override
    public final void onClick(View view) {
        TextView dueTime = this.dueTime;
        TextView dueDate = this.dueDate;
        switch (this.variant) {
            case 0: {
                // One hour from now
                long now = System.currentTimeMillis();
                Calendar calendar = this.calendar;
                // Resetting to now first matters because the calendar is shared; without it a
                // second tap would add to the previous tap's result.
                calendar.setTimeInMillis(now);
                // Field 11 is Calendar.HOUR_OF_DAY, so 14:20:37 becomes 15:20:37. Minutes and
                // seconds are kept, and a tap after 23:00 rolls into the next day.
                calendar.add(11, 1);
                FollowUpDialogFragment.showDate(dueDate, calendar);
                FollowUpDialogFragment.showTime(dueTime, calendar);
                this.timeChipGroup.check(R.id.chipIn1Hour);
                return;
            }
            case 1: {
                // Tomorrow at 9:00
                long now = System.currentTimeMillis();
                Calendar calendar = this.calendar;
                calendar.setTimeInMillis(now);
                // Field 6 is Calendar.DAY_OF_YEAR. add carries into the year, so 31 December
                // becomes 1 January.
                calendar.add(6, 1);
                // Hour, minute, second and millisecond are then pinned, so a tap at any time on
                // Monday gives Tuesday 09:00:00.000.
                calendar.set(11, 9);
                calendar.set(12, 0);
                calendar.set(13, 0);
                calendar.set(14, 0);
                FollowUpDialogFragment.showDate(dueDate, calendar);
                FollowUpDialogFragment.showTime(dueTime, calendar);
                this.timeChipGroup.check(R.id.chipTomorrow9);
                return;
            }
            case 2: {
                // Seven days from now at 9:00
                long now = System.currentTimeMillis();
                Calendar calendar = this.calendar;
                calendar.setTimeInMillis(now);
                // Moves seven days on before pinning to 09:00, so Monday 14:20 becomes the next
                // Monday at 09:00.
                calendar.add(6, 7);
                calendar.set(11, 9);
                calendar.set(12, 0);
                calendar.set(13, 0);
                calendar.set(14, 0);
                FollowUpDialogFragment.showDate(dueDate, calendar);
                FollowUpDialogFragment.showTime(dueTime, calendar);
                this.timeChipGroup.check(R.id.chipNextWeek);
                return;
            }
            case 3: {
                long now = System.currentTimeMillis();
                Calendar calendar = this.calendar;
                calendar.setTimeInMillis(now);
                calendar.add(11, 1);
                // Same preset as variant 0, but the text is written through FollowUpDialog's
                // formatters.
                FollowUpDialog.setDateText(dueDate, calendar);
                FollowUpDialog.setTimeText(dueTime, calendar);
                this.timeChipGroup.check(R.id.chipIn1Hour);
                return;
            }
            case 4: {
                long now = System.currentTimeMillis();
                Calendar calendar = this.calendar;
                calendar.setTimeInMillis(now);
                calendar.add(6, 1);
                calendar.set(11, 9);
                calendar.set(12, 0);
                calendar.set(13, 0);
                calendar.set(14, 0);
                FollowUpDialog.setDateText(dueDate, calendar);
                FollowUpDialog.setTimeText(dueTime, calendar);
                this.timeChipGroup.check(R.id.chipTomorrow9);
                return;
            }
            default: {
                long now = System.currentTimeMillis();
                Calendar calendar = this.calendar;
                calendar.setTimeInMillis(now);
                // Variant 5 and any value above it get the one-week preset.
                calendar.add(6, 7);
                calendar.set(11, 9);
                calendar.set(12, 0);
                calendar.set(13, 0);
                calendar.set(14, 0);
                FollowUpDialog.setDateText(dueDate, calendar);
                FollowUpDialog.setTimeText(dueTime, calendar);
                this.timeChipGroup.check(R.id.chipNextWeek);
                return;
            }
        }
    }
}
