/*
 * Supplies one of three ViewModel inputs from the activity, chosen by the id given at
 * construction: 0 returns the default factory, 1 the ViewModelStore, and any other value the
 * default creation extras. It is evaluated lazily each time invoke is called.
 */
package app.leads;

import com.quadetec.mobilego.presentation.ui.screens.leads.LeadManageActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ActivityViewModelSupplier extends Lambda implements Function0 {
    public final int id;
    public final LeadManageActivity leadManageActivity;

    public ActivityViewModelSupplier(LeadManageActivity leadManageActivity, int i) {
        super(0);
        this.id = i;
        this.leadManageActivity = leadManageActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return this.leadManageActivity.getDefaultViewModelProviderFactory();
            case 1:
                return this.leadManageActivity.getViewModelStore();
            default:
                return this.leadManageActivity.getDefaultViewModelCreationExtras();
        }
    }
}
