/*
 * No-argument function that returns one of PendingDispositionsActivity's ViewModel inputs, chosen
 * by mode. Each call reads the activity at that moment rather than returning a value cached at
 * construction.
 */
package app.callqueue;

import com.quadetec.mobilego.presentation.ui.screens.calls.PendingDispositionsActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies the activity's ViewModel provider factory (mode 0), ViewModel store (mode 1)
 * or default creation extras (any other mode).
 */
public final class PendingDispositionsViewModelSource extends Lambda
        implements Function0 {

    public final int                     mode;
    public final PendingDispositionsActivity activity;

    public PendingDispositionsViewModelSource(PendingDispositionsActivity activity, int mode) {
        // Arity 0 matches the no-argument Function0 this class implements.
        super(0);
        this.mode     = mode;
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        switch (mode) {
            case 0: return activity.getDefaultViewModelProviderFactory();
            case 1: return activity.getViewModelStore();
            default: return activity.getDefaultViewModelCreationExtras();
        }
    }
}
