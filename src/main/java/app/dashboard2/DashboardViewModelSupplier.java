/*
 * Zero-argument supplier that returns one of DashboardActivity's view-model objects. Codes 0 and 3
 * give the default factory, 1 and 4 the store, and 2 with any other value the creation extras.
 * Each value is read from the activity at every invoke, not at construction.
 */
package app.dashboard2;

import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DashboardViewModelSupplier extends Lambda implements Function0 {
    // Selects which view-model dependency is returned.
    public final int variant;
    public final DashboardActivity activity;

    public DashboardViewModelSupplier(DashboardActivity dashboardActivity, int i) {
        // The 0 passed up is the lambda's arity, matching invoke taking no arguments.
        super(0);
        this.variant = i;
        this.activity = dashboardActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return this.activity.getDefaultViewModelProviderFactory();
            case 1:
                return this.activity.getViewModelStore();
            case 2:
                return this.activity.getDefaultViewModelCreationExtras();
            case 3:
                return this.activity.getDefaultViewModelProviderFactory();
            case 4:
                return this.activity.getViewModelStore();
            default:
                return this.activity.getDefaultViewModelCreationExtras();
        }
    }
}
