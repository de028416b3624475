/*
 * Supplies DialerActivity's view model plumbing on demand, chosen by type. Types 0 and 3 return
 * the default factory, 1 and 4 the view model store, and 2 or any other value the default creation
 * extras, so 3 to 5 repeat 0 to 2.
 */
package app.calllog2;

import com.quadetec.mobilego.presentation.ui.screens.dialer.DialerActivity;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DialerViewModelLambda extends Lambda implements Function0 {

    public final int type;
    public final DialerActivity activity;

    public DialerViewModelLambda(DialerActivity dialerActivity, int i) {
        super(0);
        this.type = i;
        this.activity = dialerActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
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
}
