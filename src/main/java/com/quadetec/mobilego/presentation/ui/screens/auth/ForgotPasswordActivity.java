/*
 * The forgot-password screen. The agent enters the email of the account (prefilled from the login
 * screen's extra_email) and taps "Send reset link"; ForgotPasswordClickListener checks the address
 * and calls forgotPassword on DeviceViewModel, whose forgotPasswordResult this screen shows: the
 * server's confirmation, or the error, as a toast. The back arrow closes the screen and "Back to
 * login" returns to LoginActivity. ActivityMembersInjector kind 7 marks the screen injected; it
 * needs no fields of its own.
 */
package com.quadetec.mobilego.presentation.ui.screens.auth;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;

import app.alerts.LifecycleCallbackAdapter;
import app.auth.ui.ForgotPasswordClickListener;
import app.auth.ui.ForgotPasswordViewModelSupplier;
import app.binding.ActivityContactBinding;
import app.injection.ActivityMembersInjector;

import com.google.android.material.textfield.TextInputEditText;
import com.quadetec.mobilego.presentation.viewmodel.DeviceViewModel;
import com.quadetec.mobilego.util.MessageWithCauseException;
import com.quadetec.mobilego.util.TaggedPayload;

import dagger.hilt.android.AndroidEntryPoint;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.internal.Reflection;

@AndroidEntryPoint
public final class ForgotPasswordActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
    /** Read by the listener before it touches the screen; it carries no value of its own. */
    public static int stable;

    public ActivityContactBinding binding;
    /** DeviceViewModel, created on first use from this screen's store and Hilt factory. */
    public final Lazy viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(DeviceViewModel.class),
            new ForgotPasswordViewModelSupplier(this, 1), new ForgotPasswordViewModelSupplier(this, 0), new ForgotPasswordViewModelSupplier(this, 2));
    public boolean injected = false;
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();

    public ForgotPasswordActivity() {
        super();
        addOnContextAvailableListener(new ActivityMembersInjector(this, 7));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityContactBinding binding = ActivityContactBinding.inflateForgotPassword(getLayoutInflater());
        this.binding = binding;
        setContentView(binding.getRoot());

        String email = getIntent().getStringExtra("extra_email");
        if (email != null) {
            ((TextInputEditText) binding.emailField).setText(email);
        }
        // Action 0 closes the screen, 1 goes back to login, and any other value submits.
        binding.backButton.setOnClickListener(new ForgotPasswordClickListener(this, 0));
        binding.forgotPasswordLink.setOnClickListener(new ForgotPasswordClickListener(this, 1));
        binding.submitButton.setOnClickListener(new ForgotPasswordClickListener(this, 2));

        ((DeviceViewModel) this.viewModel.getValue()).getForgotPasswordResult().observe(this,
                new LifecycleCallbackAdapter(state -> {
                    showResult(state);
                    return Unit.INSTANCE;
                }, 0));
    }

    /**
     * Shows the outcome of a reset request: an error keeps the screen open for another try, and a
     * confirmation is shown and the screen stays so the agent can go back to login.
     */
    private void showResult(Object state) {
        if (state instanceof MessageWithCauseException) {
            String message = ((MessageWithCauseException) state).message;
            Toast.makeText(this, message != null ? message : "Failed to send email", Toast.LENGTH_LONG).show();
            return;
        }
        Object value = state instanceof TaggedPayload ? ((TaggedPayload) state).getValue() : null;
        String message = value instanceof String ? (String) value : "Password reset email sent successfully";
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public final ActivityComponentManager activityComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager;
    }

    @Override
    public final GeneratedComponentManager componentManager() {
        return activityComponentManager();
    }

    @Override
    public final Object generatedComponent() {
        return activityComponentManager().generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
