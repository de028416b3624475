/*
 * On each invoke, returns one of three view-model inputs from the activity, chosen by kind. Kinds
 * 0 and 3 return the default provider factory, 1 and 4 the view model store, and 2 or any other
 * value the default creation extras. The two identical groups give two view models each their own
 * set of three suppliers.
 */
package ixvezo;

import com.quadetec.mobilego.presentation.ui.screens.sim.IxveZoActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ActivityViewModelDefaults extends Lambda implements Function0 {
    // Cases 0-2 and 3-5 each supply factory, store and creation extras for one view model.
    public final int kind;
    public final IxveZoActivity activity;

    @Override
    public final Object invoke() {
        switch (kind) {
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

    public ActivityViewModelDefaults(IxveZoActivity ixveZoActivity, int i) {
        super(0);
        this.kind = i;
        this.activity = ixveZoActivity;
    }
}
