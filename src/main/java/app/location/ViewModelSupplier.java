/*
 * Supplies view model plumbing from the activity on demand: kind 0 returns the default factory,
 * kind 1 the ViewModelStore, and any other value the default creation extras.
 */
package app.location;

import com.quadetec.mobilego.presentation.ui.screens.location.LocationActivity;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class ViewModelSupplier extends Lambda implements Function0 {
    public final int kind;
    public final LocationActivity activity;

    public ViewModelSupplier(LocationActivity locationActivity, int i) {
        super(0);
        this.kind = i;
        this.activity = locationActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.activity.getDefaultViewModelProviderFactory();
            case 1:
                return this.activity.getViewModelStore();
            default:
                return this.activity.getDefaultViewModelCreationExtras();
        }
    }
}
