/*
 * Answers a view-model lookup for AlertActivity each time it is invoked, choosing by the kind
 * fixed at construction: the factory for kinds 0 and 3, the store for 1 and 4, and the creation
 * extras for 2 and any other value.
 */
package app.alerts;

import com.quadetec.mobilego.presentation.ui.screens.alerts.AlertActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Supplies the AlertActivity's view model factory, store or creation extras, chosen by kind.
public final class ActivityViewModelSupplier extends Lambda implements Function0 {
    public final int kind;
    public final AlertActivity activity;

    public ActivityViewModelSupplier(AlertActivity activity, int kind) {
        super(0);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // The activity is read on every call, so nothing is cached between invokes.
        return switch (kind) {
            case 0 -> activity.getDefaultViewModelProviderFactory();
            case 1 -> activity.getViewModelStore();
            case 2 -> activity.getDefaultViewModelCreationExtras();
            case 3 -> activity.getDefaultViewModelProviderFactory();
            case 4 -> activity.getViewModelStore();
            default -> activity.getDefaultViewModelCreationExtras();
        };
    }
}
