/*
 * Returns one of the login activity's view-model sources, chosen by kind: 0 gives the default
 * provider factory, 1 gives the view-model store, and any other value gives the default creation
 * extras.
 */
package app.auth.ui;

import com.quadetec.mobilego.presentation.ui.screens.auth.LoginActivity;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class LoginViewModelSupplier extends Lambda implements Function0 {
    public final int kind;

    public final LoginActivity activity;

    public LoginViewModelSupplier(LoginActivity loginActivity, int kind) {
        super(0);
        this.kind = kind;
        this.activity = loginActivity;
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
