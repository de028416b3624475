/*
 * The launcher screen. It shows the app name and a progress indicator while it decides where the
 * user goes: before onboarding has finished it opens OnboardingPermissionsActivity, and while the
 * stored post-update setup version is missing or older than the app's PostUpdateSetupActivity (each restarts
 * this screen when done); otherwise onCreate posts the routing (checkAuthStatus, the default kind
 * of TaskRunnable) to the main thread, and that routing opens LoginActivity, IxveZoActivity or
 * DashboardActivity and finishes this screen, or calls finishWithError. Hilt fills appPreferences
 * and dialerConfigSync through MemberInjector once a context is available, before onCreate runs;
 * scope carries the background work the routing launches for a signed-in user, which has to
 * outlive this screen.
 */
package com.quadetec.mobilego.presentation.ui.screens.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.calllog2.MemberInjector;
import app.calls.recording.TaskRunnable;
import app.prefs2.AppPreferences;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.presentation.ui.screens.onboarding.OnboardingPermissionsActivity;
import com.quadetec.mobilego.presentation.ui.screens.update.PostUpdateSetupActivity;
import com.quadetec.mobilego.util.DialerConfigSyncManager;

import dagger.hilt.android.AndroidEntryPoint;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

@AndroidEntryPoint
public final class SplashActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
    /**
     * Read by the routing before it touches this class, so that the class is initialised first;
     * it carries no value of its own.
     */
    public static int defaultFlag;

    /**
     * Kind of TaskRunnable that runs checkAuthStatus; it is outside the kinds 0 to 25 that
     * TaskRunnable gives other work, so run() takes its default branch.
     */
    private static final int CHECK_AUTH_STATUS = 26;

    public AppPreferences appPreferences;
    public DialerConfigSyncManager dialerConfigSync;
    /**
     * Background work launched while routing. It is not tied to this screen's lifecycle, because
     * the screen finishes right after launching it.
     */
    public final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO()));
    /**
     * Set by MemberInjector before it fills the fields, so the injection runs only once.
     */
    public boolean injected = false;
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();

    public SplashActivity() {
        super();
        // Kinds 0 to 17 of MemberInjector belong to other screens; any other kind fills this one.
        addOnContextAvailableListener(new MemberInjector(this, 18));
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
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        AppPreferences prefs = getAppPreferences();
        String setupVersion = prefs.getPostUpdateSetupVersion();
        Class<?> setup = !prefs.isFirstRunDoneInEitherStore() ? OnboardingPermissionsActivity.class
                : setupVersion == null || isOlder(setupVersion, PostUpdateSetupActivity.APP_VERSION) ? PostUpdateSetupActivity.class : null;
        if (setup != null) {
            startActivity(new Intent(this, setup));
            finish();
            return;
        }
        // Routed after the first frame so the splash is drawn before another screen starts.
        new Handler(Looper.getMainLooper()).post(new TaskRunnable(CHECK_AUTH_STATUS, this));
    }

    /** Whether a dotted version such as "2.4.35" comes before another, number by number. */
    static boolean isOlder(String version, String than) {
        String[] a = version.split("\\."), b = than.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length && a[i].matches("\\d+") ? Long.parseLong(a[i]) : 0;
            long y = i < b.length && b[i].matches("\\d+") ? Long.parseLong(b[i]) : 0;
            if (x != y) return x < y;
        }
        return false;
    }

    /**
     * Called when the routing fails or no device identifier can be had: tells the user and closes
     * the app's first screen.
     */
    public final void finishWithError() {
        Log.e("SplashActivity", "Unable to start the app");
        Toast.makeText(this, getString(R.string.error_unknown), Toast.LENGTH_LONG).show();
        finish();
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
