/*
 * Returns one of the daily punch activity's ViewModel pieces when invoked, chosen by kind. Kind 0
 * gives the default provider factory, 1 gives the ViewModelStore, and any other value gives the
 * default creation extras. Values are read from the activity at call time.
 */
package app.breaks;

import com.quadetec.mobilego.presentation.ui.screens.breaks.DailyPunchActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DailyPunchViewModelSupplier extends Lambda implements Function0 {
    public final int kind;
    public final DailyPunchActivity activity;

    public DailyPunchViewModelSupplier(DailyPunchActivity dailyPunchActivity, int i) {
        super(0);
        this.kind = i;
        this.activity = dailyPunchActivity;
    }

    @Override
    public final Object invoke() {
        DailyPunchActivity dailyPunchActivity = this.activity;
        switch (this.kind) {
            case 0:
                return dailyPunchActivity.getDefaultViewModelProviderFactory();
            case 1:
                return dailyPunchActivity.getViewModelStore();
            default:
                return dailyPunchActivity.getDefaultViewModelCreationExtras();
        }
    }
}
