/*
 * Zero-argument function that returns one of CallQueueActivity's view-model objects, chosen by a
 * fixed variant number: the default factory, the ViewModelStore or the default creation extras.
 */
package app.callqueue;

import com.quadetec.mobilego.presentation.ui.screens.calls.CallQueueActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CallQueueViewModelAccessor extends Lambda implements Function0 {
    /**
     * 0 selects the factory, 1 the store, and any other value the creation extras.
     */
    public final int variant;
    public final CallQueueActivity activity;

    public CallQueueViewModelAccessor(CallQueueActivity callQueueActivity, int variant) {
        super(0);
        this.variant = variant;
        this.activity = callQueueActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return this.activity.getDefaultViewModelProviderFactory();
            case 1:
                return this.activity.getViewModelStore();
            default:
                return this.activity.getDefaultViewModelCreationExtras();
        }
    }
}
