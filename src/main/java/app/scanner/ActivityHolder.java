/*
 * Holds the activity that a dialog's dismiss action closes: ActionDialogClickListener finishes
 * the activity kept here for its default action code.
 */
package app.scanner;

import android.app.Activity;

public class ActivityHolder {
    public final Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }
}
