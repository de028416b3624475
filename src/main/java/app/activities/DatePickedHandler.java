/*
 * Takes the Calendar chosen in a date picker, copies its date into a shared Calendar and writes
 * that date into a TextView. The shared Calendar is the same object other listeners read, so this
 * copy changes the value they later format or save. Only the year, month and day of month are
 * copied, so the time of day already set stays as it was. The mode decides who formats the text.
 */
package app.activities;

import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.calllog2.FollowUpDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class DatePickedHandler implements Function1 {
    public final int mode;
    public final Calendar calendar;
    public final TextView dateView;

    public DatePickedHandler(Calendar calendar, DialogFragment fragment, TextView dateView, int mode) {
        this.mode = mode;
        this.calendar = calendar;
        this.dateView = dateView;
    }

    @Override
    public final Object invoke(Object obj) {
        int mode = this.mode;
        Calendar cal = (Calendar) obj;
        // Mode 0 uses FollowUpDialogFragment.showDate, mode 1 formats inline with the same MMM d,
        // yyyy pattern in the US locale, and any other mode uses FollowUpDialog.setDateText.
        switch (mode) {
            case 0:
                // checkNotNullParameter throws if the picker passes null, and it does so before
                // any field of the shared Calendar is touched.
                Intrinsics.checkNotNullParameter(cal, "picked");
                int year = cal.get(1);
                Calendar calendar = this.calendar;
                calendar.set(1, year);
                calendar.set(2, cal.get(2));
                calendar.set(5, cal.get(5));
                FollowUpDialogFragment.showDate(dateView, calendar);
                break;
            case 1:
                Intrinsics.checkNotNullParameter(cal, "picked");
                int year2 = cal.get(1);
                Calendar calendar2 = this.calendar;
                calendar2.set(1, year2);
                calendar2.set(2, cal.get(2));
                calendar2.set(5, cal.get(5));
                String dateStr = new SimpleDateFormat("MMM d, yyyy", Locale.US).format(calendar2.getTime());
                dateView.setText(dateStr);
                break;
            default:
                Intrinsics.checkNotNullParameter(cal, "picked");
                int year3 = cal.get(1);
                Calendar calendar3 = this.calendar;
                calendar3.set(1, year3);
                calendar3.set(2, cal.get(2));
                calendar3.set(5, cal.get(5));
                FollowUpDialog.setDateText(dateView, calendar3);
                break;
        }
        // Function1.invoke must return an Object, and Unit.INSTANCE stands for no result.
        return Unit.INSTANCE;
    }
}
