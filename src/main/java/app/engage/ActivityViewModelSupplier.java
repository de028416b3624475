/*
 * Supplies the chat activity's view-model pieces lazily: step 0 returns the default factory, step
 * 1 the view-model store, and any other step the default creation extras. Each is read from the
 * activity only when invoke is called.
 */
package app.engage;

import com.quadetec.mobilego.presentation.ui.screens.engage.EngageChatActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ActivityViewModelSupplier extends Lambda implements Function0 {
    public final int step;
    public final EngageChatActivity activity;

    public ActivityViewModelSupplier(EngageChatActivity engageChatActivity, int i) {
        super(0);
        this.step = i;
        this.activity = engageChatActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.step) {
            case 0:
                return this.activity.getDefaultViewModelProviderFactory();
            case 1:
                return this.activity.getViewModelStore();
            default:
                return this.activity.getDefaultViewModelCreationExtras();
        }
    }
}
