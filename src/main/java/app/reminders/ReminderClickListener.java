/*
 * A click listener that hands one fixed reminder to a callback each time its view is tapped.
 */
package app.reminders;

import android.view.View;

import com.quadetec.mobilego.data.remote.models.response.ReminderResponse;

import kotlin.jvm.functions.Function1;

public final class ReminderClickListener implements View.OnClickListener {
    // Identifies the button the listener was made for; every kind runs the same action.
    public final int kind;
    public final Function1 action;
    public final ReminderResponse reminder;

    public ReminderClickListener(Function1 action, ReminderResponse reminder, int kind) {
        this.kind = kind;
        this.action = action;
        this.reminder = reminder;
    }

    @Override
    public final void onClick(View v) {
        // The reminder captured at construction is passed, so the callback gets the item that was
        // bound when this listener was made.
        action.invoke(reminder);
    }
}
