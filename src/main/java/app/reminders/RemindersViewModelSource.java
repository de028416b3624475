/*
 * A no-argument function over an activity that returns one of its view-model inputs, chosen by a
 * kind number fixed at construction.
 */
package app.reminders;

import com.quadetec.mobilego.presentation.ui.screens.reminders.RemindersActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RemindersViewModelSource extends Lambda<Object> implements Function0<Object> {
    /**
     * Kinds 0 and 3 give the default factory, 1 and 4 the view-model store, and 2 or any other
     * value the default creation extras.
     */
    public final int kind;
    public final RemindersActivity activity;

    public RemindersViewModelSource(RemindersActivity activity, int kind) {
        // Arity 0 matches Function0, since invoke takes no arguments.
        super(0);
        this.kind = kind;
        this.activity = activity;
    }

    // Each kind supplies one of the activity's view-model dependencies.
    @Override
    public final Object invoke() {
        // No result is kept; every call reads the value from the activity again.
        switch (kind) {
            case 0:
                return activity.getDefaultViewModelProviderFactory();
            case 1:
                return activity.getViewModelStore();
            case 2:
                return activity.getDefaultViewModelCreationExtras();
            case 3:
                return activity.getDefaultViewModelProviderFactory();
            case 4:
                return activity.getViewModelStore();
            default:
                return activity.getDefaultViewModelCreationExtras();
        }
    }
}
