/*
 * Returns one of ActivitiesActivity's view-model objects on each call: the default factory in mode
 * 0, the ViewModelStore in mode 1 and the default creation extras in any other mode. Each call
 * reads from the activity at that moment, so nothing is cached between calls.
 */
package app.activities;

import com.quadetec.mobilego.presentation.ui.screens.activities.ActivitiesActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ActivityStoreSupplier extends Lambda implements Function0 {
    public final int mode;
    public final ActivitiesActivity activity;

    public ActivityStoreSupplier(ActivitiesActivity activity, int mode) {
        super(0);
        this.mode = mode;
        this.activity = activity;
    }

    public final Object invoke() {
        int mode = this.mode;
        ActivitiesActivity activity = this.activity;
        switch (mode) {
            case 0:
                return activity.getDefaultViewModelProviderFactory();
            case 1:
                return activity.getViewModelStore();
            default:
                return activity.getDefaultViewModelCreationExtras();
        }
    }
}
