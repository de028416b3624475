/*
 * Supplies one of three ViewModel inputs from ContactCallHistoryActivity, picked by kind. Kind 0
 * gives the default factory, 1 gives the ViewModelStore, and any other value gives the default
 * creation extras.
 */
package app.calllog2;

import com.quadetec.mobilego.presentation.ui.screens.dialer.ContactCallHistoryActivity;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelSupplier extends Lambda implements Function0 {
    public final int kind;
    public final ContactCallHistoryActivity activity;

    public ViewModelSupplier(ContactCallHistoryActivity contactCallHistoryActivity, int i) {
        super(0);
        this.kind = i;
        this.activity = contactCallHistoryActivity;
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
