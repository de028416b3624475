/*
 * Click handler bound to one EditText of DispositionActivity. Each tap calls the activity's
 * showDatePicker for that field, with the boolean fixed by mode when the listener is built, so a
 * given field always gets the same kind of picker.
 */
package app.callqueue;

import android.view.View;
import android.widget.EditText;

import com.quadetec.mobilego.presentation.ui.screens.calls.DispositionActivity;

/**
 * Opens the picker for a date field; mode 0 passes {@code false}, any other mode {@code true}.
 */
public final class EditTextClickListener implements android.view.View.OnClickListener {

    public final int                 mode;
    public final DispositionActivity activity;
    public final EditText            text;

    public EditTextClickListener(DispositionActivity activity, EditText text, int mode) {
        this.mode     = mode;
        this.activity = activity;
        this.text     = text;
    }

    @Override
    public void onClick(View v) {
        // Every mode other than 0, not only 1, takes the default branch and passes true.
        switch (mode) {
            case 0:  activity.showDatePicker(text, false); break;
            default: activity.showDatePicker(text, true);  break;
        }
    }
}
