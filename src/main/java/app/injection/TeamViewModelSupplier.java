/*
 * Supplies one of TeamActivity's view-model pieces on demand: kind 0 gives the default factory,
 * kind 1 the ViewModelStore, and any other kind the default creation extras. Each call reads the
 * value from the activity again instead of caching it.
 */
package app.injection;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.quadetec.mobilego.presentation.ui.screens.team.TeamActivity;

public final class TeamViewModelSupplier extends Lambda implements Function0 {

    public final int kind;

    public final TeamActivity activity;

    public TeamViewModelSupplier(TeamActivity teamActivity, int i2) {
        super(0);
        this.kind = i2;
        this.activity = teamActivity;
    }

    @Override // Function0
    public final Object invoke() {
        int i2 = this.kind;
        TeamActivity teamActivity = this.activity;
        switch (i2) {
            case 0:
                return teamActivity.getDefaultViewModelProviderFactory();
            case 1:
                return teamActivity.getViewModelStore();
            default:
                return teamActivity.getDefaultViewModelCreationExtras();
        }
    }
}
