/*
 * Writes the date chosen in a DatePickerDialog into a shared Calendar and then passes that same
 * Calendar to the callback. Hour and minute are left untouched, so the callback receives the
 * picked day with whatever time the Calendar already held.
 */
package com.quadetec.mobilego.util;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;
import kotlin.jvm.functions.Function1;

public final class CalendarDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final Calendar calendar;
    public final Function1 callback;

    public CalendarDateSetListener(Calendar calendarobserverProgressCounter, Function1 numberScheduledLambdaObserver) {
        this.calendar = calendarobserverProgressCounter;
        this.callback = numberScheduledLambdaObserver;
    }

    @Override // android.app.DatePickerDialog.OnDateSetListener
    public final void onDateSet(DatePicker datePickerApp2fix, int yeartmpIncomingvldivLength, int monthToneChanged, int day) {
        Calendar calendarsCurrenttime = this.calendar;
        // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH. The picker's zero-based
        // month is stored as it arrives.
        calendarsCurrenttime.set(1, yeartmpIncomingvldivLength);
        calendarsCurrenttime.set(2, monthToneChanged);
        calendarsCurrenttime.set(5, day);
        this.callback.invoke(calendarsCurrenttime);
    }
}
