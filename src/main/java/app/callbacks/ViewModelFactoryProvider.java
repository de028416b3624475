/*
 * Supplies one of three things a view-model lookup needs from CallBacksActivity, chosen by the
 * index given at construction. Each call reads the activity again instead of caching the value.
 */
package app.callbacks;

import com.quadetec.mobilego.presentation.ui.screens.callbacks.CallBacksActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** Supplies the activity's view-model factory (0), view-model store (1) or creation extras (other). */
public final class ViewModelFactoryProvider extends Lambda implements Function0 {
    public final int which;
    public final CallBacksActivity activity;

    /**
     * super(0) sets the Kotlin lambda's arity to zero arguments.
     */
    public ViewModelFactoryProvider(CallBacksActivity callBacksActivity, int which) {
        super(0);
        this.which = which;
        this.activity = callBacksActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.which) {
            case 0:
                return this.activity.getDefaultViewModelProviderFactory();
            case 1:
                return this.activity.getViewModelStore();
            default:
                return this.activity.getDefaultViewModelCreationExtras();
        }
    }
}
