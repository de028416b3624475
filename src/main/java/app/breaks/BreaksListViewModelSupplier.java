/*
 * Hands out one of the breaks list activity's ViewModel pieces when invoked, selected by kind.
 * Kind 0 gives the default provider factory, 1 gives the ViewModelStore, and any other value gives
 * the default creation extras. Each call reads the activity's values at that moment.
 */
package app.breaks;

import com.quadetec.mobilego.presentation.ui.screens.breaks.BreaksListActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BreaksListViewModelSupplier extends Lambda implements Function0 {
    public final int kind;
    public final BreaksListActivity activity;

    public BreaksListViewModelSupplier(BreaksListActivity breaksListActivity, int i) {
        super(0);
        this.kind = i;
        this.activity = breaksListActivity;
    }

    @Override
    public final Object invoke() {
        BreaksListActivity breaksListActivity = this.activity;
        switch (this.kind) {
            case 0:
                return breaksListActivity.getDefaultViewModelProviderFactory();
            case 1:
                return breaksListActivity.getViewModelStore();
            default:
                return breaksListActivity.getDefaultViewModelCreationExtras();
        }
    }
}
