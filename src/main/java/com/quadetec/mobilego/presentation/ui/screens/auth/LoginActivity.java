/*
 * The login screen. The agent types an email and a password and taps "Log in" (attemptLogin), or
 * logs in with the fingerprint using the credentials stored by an earlier login, or scans a login
 * QR code, or opens the forgot-password screen; LoginClickListener serves those buttons by kind.
 * Each state of a login attempt reaches LoginStateHandler through the view model's
 * userLoginResult, and a success schedules LoginNavigationRunnable, which opens the SIM screen or
 * the dashboard and finishes this one. A scanned code comes back through qrScannerLauncher to
 * SwitchingCallback tag 8, which logs in with the code's token. Hilt fills appPreferences and
 * callRepository through ActivityMembersInjector kind 8 once a context is available.
 */
package com.quadetec.mobilego.presentation.ui.screens.auth;

import android.os.Bundle;
import android.text.Editable;
import android.util.Patterns;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;

import app.alerts.LifecycleCallbackAdapter;
import app.auth.ui.LoginClickListener;
import app.auth.ui.LoginStateHandler;
import app.auth.ui.LoginViewModelSupplier;
import app.binding.ActivityContactBinding;
import app.calllog.CallRepository;
import app.injection.ActivityMembersInjector;
import app.injection.SwitchingCallback;
import app.prefs2.AppPreferences;

import com.google.android.material.textfield.TextInputEditText;
import com.quadetec.mobilego.presentation.viewmodel.DeviceViewModel;
import com.quadetec.mobilego.util.TaggedObjectPayload;

import dagger.hilt.android.AndroidEntryPoint;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

@AndroidEntryPoint
public final class LoginActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
    /**
     * Read by the listeners before they touch the screen, so that this class is initialised first;
     * it carries no value of its own.
     */
    public static int stable;

    public AppPreferences appPreferences;
    public CallRepository callRepository;
    public ActivityContactBinding binding;
    /**
     * Set by LoginStateHandler on the first success state and cleared by LoginNavigationRunnable
     * only when opening the next screen fails, so one login navigates once.
     */
    public boolean isNavigating;
    /** Opens QrCodeScannerActivity; its result goes to SwitchingCallback tag 8. */
    public ActivityResultLauncher qrScannerLauncher;
    /** Set by ActivityMembersInjector before it fills the fields, so the injection runs once. */
    public boolean injected = false;
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();

    /** The credentials of the attempt in flight, kept for the fingerprint login once it succeeds. */
    private String pendingEmail;
    private String pendingPassword;

    private final Lazy viewModelLazy = new ViewModelLazy(Reflection.getOrCreateKotlinClass(DeviceViewModel.class),
            new LoginViewModelSupplier(this, 1), new LoginViewModelSupplier(this, 0), new LoginViewModelSupplier(this, 2));

    public LoginActivity() {
        super();
        addOnContextAvailableListener(new ActivityMembersInjector(this, 8));
    }

    public final DeviceViewModel getViewModel() {
        return (DeviceViewModel) this.viewModelLazy.getValue();
    }

    /**
     * Returns the injected preferences, or throws UninitializedPropertyAccessException when
     * injection has not run.
     */
    public final AppPreferences getAppPreferences() {
        AppPreferences appPreferences = this.appPreferences;
        if (appPreferences != null) {
            return appPreferences;
        }
        Intrinsics.throwUninitializedPropertyAccessException("appPreferences");
        return null;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.qrScannerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                (ActivityResultCallback) new SwitchingCallback(8, this));
        ActivityContactBinding binding = ActivityContactBinding.inflateLogin(getLayoutInflater());
        this.binding = binding;
        setContentView(binding.getRoot());

        // Kind 1 logs in, 2 opens the forgot-password screen, 3 the fingerprint prompt and 4
        // (any other kind) the QR scanner.
        binding.submitButton.setOnClickListener(new LoginClickListener(this, 1));
        binding.forgotPasswordLink.setOnClickListener(new LoginClickListener(this, 2));
        binding.biometricButton.setOnClickListener(new LoginClickListener(this, 3));
        binding.qrLoginButton.setOnClickListener(new LoginClickListener(this, 4));

        // The last email used is offered again.
        String savedEmail = getAppPreferences().getSavedEmail();
        if (savedEmail != null) {
            ((TextInputEditText) binding.loginEmailField).setText(savedEmail);
        }

        getViewModel().getUserLoginResult().observe(this, new LifecycleCallbackAdapter(new LoginStateHandler(this, 0), 3));
        getViewModel().getUserLoginResult().observe(this, new LifecycleCallbackAdapter(state -> {
            // A successful password login keeps its credentials for the fingerprint login.
            if (state instanceof TaggedObjectPayload && this.pendingEmail != null && this.pendingPassword != null) {
                getAppPreferences().getPrefs().edit()
                        .putString("saved_email", this.pendingEmail)
                        .putString("saved_password", this.pendingPassword)
                        .apply();
                this.pendingEmail = null;
                this.pendingPassword = null;
            }
            return Unit.INSTANCE;
        }, 3));
    }

    /**
     * Checks the form and, when it is complete, sends the email and password to the server. An
     * empty or malformed email, or an empty password, sets an error on its field and sends nothing.
     */
    public final void attemptLogin() {
        String email = textOf(this.binding.loginEmailField);
        String password = textOf(this.binding.userEmailInput);
        TextInputEditText emailInput = (TextInputEditText) this.binding.loginEmailField;
        TextInputEditText passwordInput = (TextInputEditText) this.binding.userEmailInput;
        emailInput.setError(null);
        passwordInput.setError(null);
        if (email.length() == 0) {
            emailInput.setError("Enter your email");
            emailInput.requestFocus();
            return;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailInput.setError("Enter a valid email");
            emailInput.requestFocus();
            return;
        }
        if (password.length() == 0) {
            passwordInput.setError("Enter your password");
            passwordInput.requestFocus();
            return;
        }
        this.isNavigating = false;
        this.pendingEmail = email;
        this.pendingPassword = password;
        getViewModel().loginUser(email, password);
    }

    /**
     * Submits the form as it stands; the fingerprint login fills the fields with the stored
     * credentials and then calls this.
     */
    public final void submitLogin() {
        attemptLogin();
    }

    private static String textOf(View field) {
        Editable text = ((TextInputEditText) field).getText();
        return text != null ? StringsKt.trim((CharSequence) text.toString()).toString() : "";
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
