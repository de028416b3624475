/*
 * Hands a LeadsActivity's view-model plumbing to whoever calls invoke: kind 0 gives the default
 * factory, kind 1 the ViewModelStore, and any other kind the creation extras. Each call reads the
 * activity again, so nothing is cached here.
 */
package app.leads;

import com.quadetec.mobilego.presentation.ui.screens.leads.LeadsActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** Supplies the view-model factory, store or creation extras of a LeadsActivity. */
public final class ActivityViewModelSource extends Lambda implements Function0 {
    public final int kind;
    public final LeadsActivity activity;

    public ActivityViewModelSource(LeadsActivity leadsActivity, int kind) {
        super(0);
        this.kind = kind;
        this.activity = leadsActivity;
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
