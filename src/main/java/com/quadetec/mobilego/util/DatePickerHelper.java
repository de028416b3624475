/*
 * Opens date pickers seeded from a date string, in two forms. showDateTimePicker chains on to a
 * time picker through DateTimePickerListener mode 0, while showDatePicker reports the date alone
 * through CalendarDateSetListener. Both use a Locale.US Calendar, and both set the picker's
 * earliest selectable date from minDateMillis.
 */
package com.quadetec.mobilego.util;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;

public final class DatePickerHelper {
    /**
     * Read on every open (getValue recomputes now - 1 s); getValue is cast to Number and its long
     * value is used as milliseconds for setMinDate.
     */
    public static final Lazy minDateMillis;

    static {
        // The earliest selectable moment: when the picker is opened.
        kotlin.jvm.functions.Function0<Long> nowLessOneSecond = () -> System.currentTimeMillis() - 1000L;
        minDateMillis = new Lazy<Long>() {
            @Override
            public Long getValue() {
                return nowLessOneSecond.invoke();
            }

            @Override
            public boolean isInitialized() {
                return true;
            }
        };
    }

    public static void showDateTimePicker(Context context, String initialDate, Function1<? super Calendar, ?> call) {
        Calendar calendarObserverProgressCounter = Calendar.getInstance(Locale.US);
        Date callDate = CallerIdUtils.parseDate(initialDate);
        // Without a parsable date, start one hour from now.
        if (callDate != null) {
            calendarObserverProgressCounter.setTime(callDate);
        } else {
            // Field 11 is HOUR_OF_DAY. At 23:30, adding one hour rolls the Calendar to 00:30 the
            // next day, so the picker opens on tomorrow.
            calendarObserverProgressCounter.add(11, 1);
        }
        Intrinsics.checkNotNull(calendarObserverProgressCounter);
        // The same Calendar goes to the listener, so the time set above also seeds the later time
        // picker.
        DatePickerDialog dataPickerDialogApp2fix = new DatePickerDialog(context, new DateTimePickerListener(calendarObserverProgressCounter, context, call, 0), calendarObserverProgressCounter.get(1), calendarObserverProgressCounter.get(2), calendarObserverProgressCounter.get(5));
        dataPickerDialogApp2fix.getDatePicker().setMinDate(((Number) minDateMillis.getValue()).longValue());
        dataPickerDialogApp2fix.show();
    }

    public static void showDatePicker(Context context, String initialDate, Function1 call) {
        Calendar calendarObserverProgressCounter = Calendar.getInstance(Locale.US);
        // Seeds the Calendar the same way as showDateTimePicker, including the one-hour fallback
        // when parseDate returns null.
        Date callDate = CallerIdUtils.parseDate(initialDate);
        if (callDate != null) {
            calendarObserverProgressCounter.setTime(callDate);
        } else {
            calendarObserverProgressCounter.add(11, 1);
        }
        Intrinsics.checkNotNull(calendarObserverProgressCounter);
        // CalendarDateSetListener keeps the hour and minute already in the Calendar and passes the
        // Calendar straight to call.
        DatePickerDialog dataPickerDialogApp2fix = new DatePickerDialog(context, new CalendarDateSetListener(calendarObserverProgressCounter, call), calendarObserverProgressCounter.get(1), calendarObserverProgressCounter.get(2), calendarObserverProgressCounter.get(5));
        dataPickerDialogApp2fix.getDatePicker().setMinDate(((Number) minDateMillis.getValue()).longValue());
        dataPickerDialogApp2fix.show();
    }
}
