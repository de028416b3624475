/*
 * Supplies the host activity's view model factory, store or creation extras on demand, as a
 * no-argument function. Kinds repeat in groups of three. Kinds 0, 3 and 6 give the default
 * factory, and 1, 4 and 7 give the store. Kinds 2, 5 and any other value give the default creation
 * extras, so each group provides the three pieces one view model lookup needs.
 */
package app.callqueue;

import com.quadetec.mobilego.presentation.ui.screens.calls.CallHistoryHubActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreGetter extends Lambda implements Function0 {
    public final int kind;
    public final CallHistoryHubActivity activity;

    public ViewModelStoreGetter(CallHistoryHubActivity activity, int i) {
        // Arity 0, matching Function0.
        super(0);
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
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
            case 5:
                return this.activity.getDefaultViewModelCreationExtras();
            case 6:
                return this.activity.getDefaultViewModelProviderFactory();
            case 7:
                return this.activity.getViewModelStore();
            default:
                return this.activity.getDefaultViewModelCreationExtras();
        }
    }
}
