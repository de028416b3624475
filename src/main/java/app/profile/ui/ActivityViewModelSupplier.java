/*
 * On each invoke, returns one of the activity's ViewModel inputs chosen by the action code: 0
 * gives the default ViewModel provider factory, 1 the ViewModelStore, and any other value the
 * default creation extras.
 */
package app.profile.ui;

import com.quadetec.mobilego.presentation.ui.screens.profile.AgentProfileActivity;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

public final class ActivityViewModelSupplier extends Lambda implements Function0 {

    public final int action;

    public final AgentProfileActivity activity;

    public ActivityViewModelSupplier(AgentProfileActivity agentProfileActivity, int action) {
        // Arity 0 for the Kotlin Lambda base, matching Function0.
        super(0);

        this.action = action;
        this.activity = agentProfileActivity;
    }

    @Override
    public final Object invoke() {
        int action = this.action;

        AgentProfileActivity agentProfileActivity = this.activity;

        switch (action) {
            case 0:
                return agentProfileActivity.getDefaultViewModelProviderFactory();
            case 1:
                return agentProfileActivity.getViewModelStore();
            default:
                return agentProfileActivity.getDefaultViewModelCreationExtras();
        }
    }
}
