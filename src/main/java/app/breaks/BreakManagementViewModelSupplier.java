/*
 * Returns one of the activity's ViewModel building blocks when invoked, with kind choosing which.
 * Kind 0 gives the default provider factory, 1 gives the ViewModelStore, and any other value gives
 * the default creation extras. Nothing is captured early, so each call reads the activity's
 * current values.
 */
package app.breaks;

import com.quadetec.mobilego.presentation.ui.screens.breaks.BreakManagementActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BreakManagementViewModelSupplier extends Lambda implements Function0 {
    public final int kind;
    public final BreakManagementActivity activity;

    public BreakManagementViewModelSupplier(BreakManagementActivity breakManagementActivity, int i) {
        super(0);
        this.kind = i;
        this.activity = breakManagementActivity;
    }

    @Override
    public final Object invoke() {
        BreakManagementActivity breakManagementActivity = this.activity;
        switch (this.kind) {
            case 0:
                return breakManagementActivity.getDefaultViewModelProviderFactory();
            case 1:
                return breakManagementActivity.getViewModelStore();
            default:
                return breakManagementActivity.getDefaultViewModelCreationExtras();
        }
    }
}
