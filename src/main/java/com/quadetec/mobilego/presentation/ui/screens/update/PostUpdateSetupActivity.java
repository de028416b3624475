/*
 * Shown after the app has been updated, before the agent goes on: it lists what the new version
 * needs (the runtime permissions and an unrestricted battery), with a line for each that says
 * whether it is granted. "Grant permissions" asks for the missing ones, "Battery settings" opens
 * the system's battery page for the app and "Continue" leaves once everything is granted
 * (PostUpdateSetupClickListener kinds 0, 1 and 2). Leaving stores the version as set up and
 * restarts the app at SplashActivity. Hilt fills appPreferences through ActivityMembersInjector
 * kind 2.
 */
package com.quadetec.mobilego.presentation.ui.screens.update;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.injection.ActivityMembersInjector;
import app.injection.SwitchingCallback;
import app.prefs2.AppPreferences;
import app.ui.handlers.PostUpdateSetupClickListener;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.presentation.ui.screens.splash.SplashActivity;

import dagger.hilt.android.AndroidEntryPoint;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import java.util.ArrayList;
import java.util.List;

@AndroidEntryPoint
public final class PostUpdateSetupActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
    /** Read by the listener before it touches the screen; it carries no value of its own. */
    public static int REQUEST_CODE;

    /** Version written once setup is done, as onboarding writes it. */
    public static final String APP_VERSION = "2.4.36";

    public AppPreferences appPreferences;
    /** Asks for the missing permissions; the result goes to SwitchingCallback tag 3. */
    public ActivityResultLauncher permissionLauncher;
    /** Set when a settings screen is opened, so the status is read again on return. */
    public boolean awaitingSettings;
    public boolean injected = false;
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();

    private TextView permissionsStatus;
    private TextView batteryStatus;

    public PostUpdateSetupActivity() {
        super();
        addOnContextAvailableListener(new ActivityMembersInjector(this, 2));
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                (ActivityResultCallback) new SwitchingCallback(3, this));
        setContentView(R.layout.activity_post_update_setup);
        this.permissionsStatus = findViewById(R.id.tvPermissionsStatus);
        this.batteryStatus = findViewById(R.id.tvBatteryStatus);
        findViewById(R.id.btnGrantPermissions).setOnClickListener(new PostUpdateSetupClickListener(this, 0));
        findViewById(R.id.btnBatterySettings).setOnClickListener(new PostUpdateSetupClickListener(this, 1));
        findViewById(R.id.btnContinue).setOnClickListener(new PostUpdateSetupClickListener(this, 2));
        refreshStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.awaitingSettings) {
            this.awaitingSettings = false;
        }
        refreshStatus();
    }

    /** The runtime permissions the app works with on this Android version. */
    public final String[] requiredPermissions() {
        List<String> list = new ArrayList<>();
        list.add("android.permission.READ_PHONE_STATE");
        list.add("android.permission.CALL_PHONE");
        list.add("android.permission.READ_CALL_LOG");
        list.add("android.permission.READ_CONTACTS");
        list.add("android.permission.RECORD_AUDIO");
        if (Build.VERSION.SDK_INT >= 33) {
            list.add("android.permission.POST_NOTIFICATIONS");
        }
        return list.toArray(new String[0]);
    }

    /** The required permissions not granted yet; empty when all are. */
    public final String[] getMissingPermissions() {
        List<String> missing = new ArrayList<>();
        for (String permission : requiredPermissions()) {
            if (checkSelfPermission(permission) != 0) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }

    public final boolean isBatteryUnrestricted() {
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        return pm != null && pm.isIgnoringBatteryOptimizations(getPackageName());
    }

    public final boolean allItemsGranted() {
        return getMissingPermissions().length == 0 && isBatteryUnrestricted();
    }

    /** Reads the permissions and the battery state again and shows them. */
    public final void refreshStatus() {
        if (this.permissionsStatus == null) {
            return;
        }
        int missing = getMissingPermissions().length;
        this.permissionsStatus.setText(missing == 0 ? "Permissions: all granted" : "Permissions: " + missing + " missing");
        this.batteryStatus.setText(isBatteryUnrestricted() ? "Battery: unrestricted" : "Battery: optimised (tap Battery settings)");
    }

    /** Called with the answer to the permission request. */
    public final void refreshPermissionStatus() {
        refreshStatus();
    }

    /** Marks this version as set up and restarts the app at the splash screen. */
    public final void proceedToApp() {
        this.appPreferences.getPrefs().edit().putString("last_post_update_setup_version", APP_VERSION).apply();
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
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
