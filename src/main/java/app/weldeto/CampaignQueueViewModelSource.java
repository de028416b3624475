/*
 * Returns one of the three ViewModel inputs of the CampaignQueueActivity it holds, chosen by kind.
 * Kind 0 gives the default factory, 1 gives the ViewModelStore, and any other value gives the
 * default creation extras, read from the activity on each call.
 */
package app.weldeto;

import com.quadetec.mobilego.presentation.ui.screens.campaigns.CampaignQueueActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CampaignQueueViewModelSource extends Lambda implements Function0 {
    public final CampaignQueueActivity activity;
    public final int kind;

    public CampaignQueueViewModelSource(CampaignQueueActivity activity, int kind) {
        super(0);
        this.kind = kind;
        this.activity = activity;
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
