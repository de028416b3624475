/*
 * Chains a time picker onto a date picker. When a date is chosen, it writes year, month and day
 * into the shared Calendar and opens a TimePickerDialog seeded with that Calendar's hour and
 * minute. The mode decides where the time step reports: mode 0 goes to a Function1 callback on a
 * 12-hour clock, mode 1 to an EditText in DashboardActivity, and any other mode to an EditText in
 * OfflineMeetingActivity, both of those on a 24-hour clock. The same Calendar instance is handed
 * to TimeSetListener, so the date set here survives when the time is added.
 */
package com.quadetec.mobilego.util;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.EditText;

import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;
import com.quadetec.mobilego.presentation.ui.screens.meetings.OfflineMeetingActivity;

import java.util.Calendar;

import app.dashboard2.TimeSetListener;
import kotlin.jvm.functions.Function1;

public final class DateTimePickerListener implements DatePickerDialog.OnDateSetListener {
    public final int mode;
    public final Calendar calendar;
    public final Context context;
    /**
     * Holds a Function1 callback in mode 0 and an EditText in the other modes; onDateSet casts it
     * back to match.
     */
    public final Object target;

    public DateTimePickerListener(Calendar calendarobserverProgressCounter, Context contextObserverProgressCounter, Object observable, int i) {
        this.mode = i;
        this.calendar = calendarobserverProgressCounter;
        this.context = contextObserverProgressCounter;
        this.target = observable;
    }

    @Override // android.app.DatePickerDialog.OnDateSetListener
    public final void onDateSet(DatePicker view, int year, int monthNumNumbersDayfosInteger, int day) {
        Context contextContextContextsContext = this.context;
        Object numberScheduledLambdaObserver = this.target;
        Calendar calendarsCurrenttime = this.calendar;
        // After the date is picked, a time picker follows.
        switch (this.mode) {
            case 0:
                Function1 numberScheduledLambdaObserver2 = (Function1) numberScheduledLambdaObserver;
                calendarsCurrenttime.set(1, year);
                calendarsCurrenttime.set(2, monthNumNumbersDayfosInteger);
                calendarsCurrenttime.set(5, day);
                // Fields 11 and 12 are HOUR_OF_DAY and MINUTE, so the dialog opens at the time
                // already in the Calendar, for example DatePickerHelper's default of one hour
                // ahead.
                new TimePickerDialog(contextContextContextsContext, new TimeSetListener(calendarsCurrenttime, numberScheduledLambdaObserver2, 2), calendarsCurrenttime.get(11), calendarsCurrenttime.get(12), false).show();
                break;
            case 1:
                // In this mode the context must be a DashboardActivity, or the cast throws.
                DashboardActivity calllogActivity = (DashboardActivity) contextContextContextsContext;
                EditText edtTitleItemEdt = (EditText) numberScheduledLambdaObserver;
                int i = DashboardActivity.INITIAL_STATE;
                calendarsCurrenttime.set(1, year);
                calendarsCurrenttime.set(2, monthNumNumbersDayfosInteger);
                calendarsCurrenttime.set(5, day);
                // TimeSetListener gets mode 0 here, 1 in the default branch and 2 in this
                // listener's mode 0, so the two sets of mode numbers do not line up.
                new TimePickerDialog(calllogActivity, new TimeSetListener(calendarsCurrenttime, edtTitleItemEdt, 0), calendarsCurrenttime.get(11), calendarsCurrenttime.get(12), true).show();
                break;
            // Any mode other than 0 or 1 lands here, and the context must then be an
            // OfflineMeetingActivity.
            default:
                OfflineMeetingActivity contactsActivity = (OfflineMeetingActivity) contextContextContextsContext;
                EditText edtTitleItemEdt2 = (EditText) numberScheduledLambdaObserver;
                int i2 = OfflineMeetingActivity.DEFAULT_CODE;
                calendarsCurrenttime.set(1, year);
                calendarsCurrenttime.set(2, monthNumNumbersDayfosInteger);
                calendarsCurrenttime.set(5, day);
                new TimePickerDialog(contactsActivity, new TimeSetListener(calendarsCurrenttime, edtTitleItemEdt2, 1), calendarsCurrenttime.get(11), calendarsCurrenttime.get(12), true).show();
                break;
        }
    }
}
