/*
 * Supplies the Engage hub's view-model pieces lazily: step 0 returns the default factory, step 1
 * the view-model store, and any other step the default creation extras, each read from the
 * activity only when invoke is called.
 */
package app.engage;

import com.quadetec.mobilego.presentation.ui.screens.engage.EngageHubActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class HubViewModelFactoryProvider extends Lambda implements Function0 {
    public final int step;
    public final EngageHubActivity activity;

    public HubViewModelFactoryProvider(EngageHubActivity engageHubActivity, int i) {
        super(0);
        this.step = i;
        this.activity = engageHubActivity;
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
