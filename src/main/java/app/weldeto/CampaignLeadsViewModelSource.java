/*
 * Returns one of the three ViewModel inputs of the CampaignLeadsActivity it holds, chosen by kind.
 * Each call reads the activity again.
 */
package app.weldeto;

import com.quadetec.mobilego.presentation.ui.screens.campaigns.CampaignLeadsActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CampaignLeadsViewModelSource extends Lambda implements Function0 {
    public final CampaignLeadsActivity activity;
    public final int kind;

    public CampaignLeadsViewModelSource(CampaignLeadsActivity activity, int kind) {
        super(0);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // Kinds repeat in threes. Kinds 0, 3 and 6 give the default factory, and 1, 4 and 7 give
        // the ViewModelStore. Kinds 2, 5, 8 or any other value give the default creation extras.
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
