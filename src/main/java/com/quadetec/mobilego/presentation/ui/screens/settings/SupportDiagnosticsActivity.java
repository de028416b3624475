/*
 * Support diagnostics, opened from settings. It shows the state support asks for (permissions,
 * battery optimisation, default dialer and caller-ID roles, network, recording folder and upload
 * settings, the server's count of missing recordings), read by CallServiceManager.collectCallStatus
 * each time the screen comes to the front. "Copy diagnostics" (SupportDiagnosticsClickListener
 * action 0) puts the report on the clipboard; "Open recording upload queue" (action 1) opens the
 * recording queue screen. MemberInjector kind 16 fills appPreferences and uploadRepository.
 */
package com.quadetec.mobilego.presentation.ui.screens.settings;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import app.calllog.UploadRepository;
import app.calllog2.MemberInjector;
import app.prefs2.AppPreferences;
import app.recording.ui.SupportDiagnosticsClickListener;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.util.CallServiceManager;
import com.quadetec.mobilego.util.Snapshot;

import dagger.hilt.android.AndroidEntryPoint;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

@AndroidEntryPoint
public final class SupportDiagnosticsActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
    public AppPreferences appPreferences;
    public UploadRepository uploadRepository;
    public boolean injected = false;
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();

    public SupportDiagnosticsActivity() {
        super();
        addOnContextAvailableListener(new MemberInjector(this, 16));
    }

    /** The stored settings the diagnostics are read from. */
    public final AppPreferences getCallState() {
        return this.appPreferences;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_diagnostics);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(v -> finish());
        findViewById(R.id.btnCopyDiagnostics).setOnClickListener(new SupportDiagnosticsClickListener(this, 0));
        findViewById(R.id.btnOpenRecordingQueue).setOnClickListener(new SupportDiagnosticsClickListener(this, 1));
    }

    @Override
    public final void onResume() {
        super.onResume();
        Snapshot snapshot = CallServiceManager.collectCallStatus(this, getCallState());
        StringBuilder text = new StringBuilder();
        text.append("Support code: ").append(snapshot.getSupportCode()).append('\n');
        text.append("Network: ").append(snapshot.getNetworkLabel())
                .append(snapshot.isWifi() ? " (Wi-Fi)" : "")
                .append(snapshot.isMetered() ? ", metered" : "").append('\n');
        text.append("Microphone: ").append(yesNo(snapshot.getMicGranted())).append('\n');
        text.append("Notifications: ").append(yesNo(snapshot.getNotificationsGranted())).append('\n');
        text.append("Call log: ").append(yesNo(snapshot.getReadCallLogGranted())).append('\n');
        text.append("Phone state: ").append(yesNo(snapshot.getReadPhoneStateGranted())).append('\n');
        text.append("Audio files: ").append(yesNo(snapshot.getReadMediaAudioGranted())).append('\n');
        text.append("Battery optimisation ignored: ").append(yesNo(snapshot.getBatteryOptimizationIgnored())).append('\n');
        text.append("Default dialer: ").append(yesNo(snapshot.isDefaultDialer())).append('\n');
        text.append("Caller ID app: ").append(yesNo(snapshot.isCallerIdApp)).append('\n');
        text.append("Recording folder: ").append(snapshot.getRecordingFolderPath())
                .append(" (").append(snapshot.getRecordingFolderSource()).append(")\n");
        text.append("Upload on Wi-Fi only: ").append(yesNo(snapshot.getRecordingUploadWifiOnly())).append('\n');
        text.append("Server missing recordings: ").append(getCallState().serverMissing()).append('\n');
        ((TextView) findViewById(R.id.tvDiagnostics)).setText(text);
    }

    private static String yesNo(boolean value) {
        return value ? "yes" : "no";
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
