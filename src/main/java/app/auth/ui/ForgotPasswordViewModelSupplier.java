/*
 * Returns one of the forgot-password activity's view-model sources, chosen by kind: 0 gives the
 * default provider factory, 1 gives the view-model store, and any other value gives the default
 * creation extras.
 */
package app.auth.ui;

import com.quadetec.mobilego.presentation.ui.screens.auth.ForgotPasswordActivity;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class ForgotPasswordViewModelSupplier extends Lambda implements Function0 {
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
