/*
 * Returns one of the forgot-password activity's view-model sources, chosen by kind: 0 gives the
 * default provider factory, 1 gives the view-model store, and any other value gives the default
 * creation extras.
 */
package app.auth.ui;

import com.quadetec.mobilego.presentation.ui.screens.auth.ForgotPasswordActivity;

import ha.a_2;

import ia.k_2;

public final class ForgotPasswordViewModelSupplier extends k_2 implements a_2 {
    public final int kind;

    public final ForgotPasswordActivity activity;

    public ForgotPasswordViewModelSupplier(ForgotPasswordActivity activity, int kind) {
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
