/*
 * First-run setup. The screen lists what the app needs and offers a button for each step:
 * "Grant permissions" (the runtime permissions), "Make default dialer" (the dialer role, through
 * RoleManager or TelecomManager, or the default-apps settings), "Default apps settings", the phone
 * brand whose recording folder and file names are used, "Choose recording folder" (a SAF tree),
 * "Reset recording folder", "Enable call recording", "App settings" and "Continue", which leaves
 * only once every permission is granted and restarts the app at SplashActivity.
 * OnboardingClickListener serves the buttons by classId, OnboardingResultCallback the launchers'
 * results, and SpinnerSelectionListener kind 0 the brand. Each status line is read again by
 * refreshStatus and shown by updateUi. Hilt fills appPreferences and callRecorder through
 * MemberInjector kind 9.
 */
package com.quadetec.mobilego.presentation.ui.screens.onboarding;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.binding.FormBinding;
import app.calllog2.MemberInjector;
import app.onboarding.OnboardingClickListener;
import app.onboarding.OnboardingResultCallback;
import app.onboarding.SpinnerSelectionListener;
import app.prefs2.AppPreferences;
import app.recording.CallRecorder;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.util.BrandRecordingProfiles;
import com.quadetec.mobilego.util.DefaultDialerHelper;
import com.quadetec.mobilego.util.ManufacturerInfo;

import dagger.hilt.android.AndroidEntryPoint;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

@AndroidEntryPoint
public final class OnboardingPermissionsActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
    /** Read by the listeners before they touch the screen; it carries no value of its own. */
    public static int REQUEST_CODE;

    public AppPreferences appPreferences;
    public CallRecorder callRecorder;
    /**
     * The form's views, built with FormBinding's ScrollView form: the action buttons, the two
     * cards, the brand spinner, and the status lines (see bindForm for which field holds which).
     */
    public FormBinding binding;
    /** The runtime permissions asked for, read again by refreshPermissions. */
    public String[] permissions = new String[0];
    public ActivityResultLauncher permissionLauncher;
    public ActivityResultLauncher roleLauncher;
    public ActivityResultLauncher telecomLauncher;
    public ActivityResultLauncher recordingFolderLauncher;
    public boolean injected = false;
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();

    /** What refreshStatus last read, shown by updateUi. */
    private int missingPermissions;
    private boolean defaultDialer;
    private boolean recordingReady;
    private String recordingFolder;

    public OnboardingPermissionsActivity() {
        super();
        addOnContextAvailableListener(new MemberInjector(this, 9));
    }

    public final AppPreferences getAppPreferences() {
        AppPreferences appPreferences = this.appPreferences;
        if (appPreferences != null) {
            return appPreferences;
        }
        Intrinsics.throwUninitializedPropertyAccessException("appPreferences");
        return null;
    }

    public final CallRecorder getCallRecorder() {
        CallRecorder callRecorder = this.callRecorder;
        if (callRecorder != null) {
            return callRecorder;
        }
        Intrinsics.throwUninitializedPropertyAccessException("callRecorder");
        return null;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                (ActivityResultCallback) new OnboardingResultCallback(this, 0));
        this.roleLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                (ActivityResultCallback) new OnboardingResultCallback(this, 1));
        this.telecomLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                (ActivityResultCallback) new OnboardingResultCallback(this, 2));
        this.recordingFolderLauncher = registerForActivityResult(new ActivityResultContracts.OpenDocumentTree(),
                (ActivityResultCallback) new OnboardingResultCallback(this, 3));

        View root = getLayoutInflater().inflate(R.layout.activity_onboarding_permissions, null, false);
        this.binding = bindForm(root);
        setContentView(root);

        findViewById(R.id.btnOpenDefaultApps).setOnClickListener(new OnboardingClickListener(this, 0));
        findViewById(R.id.btnFinishOnboarding).setOnClickListener(new OnboardingClickListener(this, 1));
        findViewById(R.id.btnGrantPermissions).setOnClickListener(new OnboardingClickListener(this, 2));
        findViewById(R.id.btnSetDefaultDialer).setOnClickListener(new OnboardingClickListener(this, 6));
        findViewById(R.id.btnChooseRecordingFolder).setOnClickListener(new OnboardingClickListener(this, 7));
        findViewById(R.id.btnEnableRecording).setOnClickListener(new OnboardingClickListener(this, 8));
        findViewById(R.id.btnResetRecordingFolder).setOnClickListener(new OnboardingClickListener(this, 9));
        findViewById(R.id.btnAppSettings).setOnClickListener(new OnboardingClickListener(this, 10));

        Spinner brandSpinner = (Spinner) this.binding.addressInput;
        List<String> brands = new ArrayList<>();
        for (ManufacturerInfo info : BrandRecordingProfiles.recordingProfiles) {
            brands.add(info.displayName);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, brands);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        brandSpinner.setAdapter(adapter);
        brandSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, 0));

        refreshPermissions();
        refreshStatus();
        updateUi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The role, the folder or a permission may have changed in a system screen.
        refreshStatus();
        updateUi();
    }

    /**
     * Builds the form binding from the inflated layout. Buttons: saveButton "Grant permissions",
     * cancelButton "Make default dialer", deleteButton "Default apps settings", submitButton
     * "Continue", chipGroup "Choose recording folder", panel "Reset recording folder", dropdownOne
     * "Enable call recording", dropdownTwo "App settings". Status lines: cityInput permissions,
     * stateInput dialer role, zipInput recording folder, countryInput folder access, notesInput
     * recording; toolbar is the manual-setup hint shown when the role cannot be requested.
     */
    private static FormBinding bindForm(View root) {
        return new FormBinding((ScrollView) root,
                root.findViewById(R.id.btnGrantPermissions), root.findViewById(R.id.btnSetDefaultDialer),
                root.findViewById(R.id.btnOpenDefaultApps), root.findViewById(R.id.btnFinishOnboarding),
                root.findViewById(R.id.btnChooseRecordingFolder), root.findViewById(R.id.btnResetRecordingFolder),
                root.findViewById(R.id.btnEnableRecording), root.findViewById(R.id.btnAppSettings),
                (MaterialButton) null, (MaterialButton) null, (MaterialButton) null,
                (MaterialCardView) root.findViewById(R.id.cardPermissions), (MaterialCardView) root.findViewById(R.id.cardRecording),
                (LinearLayout) root.findViewById(R.id.onboardingContainer), null, null, null, null, null,
                (Spinner) root.findViewById(R.id.spinnerRecordingBrand),
                (TextView) root.findViewById(R.id.tvOnboardingTitle), (TextView) root.findViewById(R.id.tvOnboardingSubtitle),
                (TextView) root.findViewById(R.id.tvPermissionsStatus), (TextView) root.findViewById(R.id.tvDialerStatus),
                (TextView) root.findViewById(R.id.tvRecordingFolder), (TextView) root.findViewById(R.id.tvDirectoryStatus),
                (TextView) root.findViewById(R.id.tvRecordingStatus), null, null, null, null, null,
                (TextView) root.findViewById(R.id.tvDialerManualHint));
    }

    /** Reads the list of runtime permissions to ask for on this Android version. */
    public final void refreshPermissions() {
        List<String> list = new ArrayList<>();
        list.add("android.permission.READ_PHONE_STATE");
        list.add("android.permission.CALL_PHONE");
        list.add("android.permission.READ_CALL_LOG");
        list.add("android.permission.READ_CONTACTS");
        list.add("android.permission.WRITE_CONTACTS");
        list.add("android.permission.RECORD_AUDIO");
        if (Build.VERSION.SDK_INT >= 33) {
            list.add("android.permission.POST_NOTIFICATIONS");
        }
        this.permissions = list.toArray(new String[0]);
    }

    public final boolean hasPermission(String permission) {
        return checkSelfPermission(permission) == 0;
    }

    /** Reads the permissions, the dialer role and the recording folder again. */
    public final void refreshStatus() {
        int missing = 0;
        for (String permission : this.permissions) {
            if (!hasPermission(permission)) {
                missing++;
            }
        }
        this.missingPermissions = missing;
        this.defaultDialer = DefaultDialerHelper.isDefaultDialer(this);
        refreshDirectoryStatus();
    }

    /** Reads the recording folder and whether the app may write to it. */
    public final void refreshDirectoryStatus() {
        String folder = null;
        try {
            folder = getAppPreferences().getRecordingFolderPath();
            // A folder picked in the system's picker is kept as a tree URI, with the path emptied.
            if (folder == null || folder.length() == 0) folder = getAppPreferences().getRecordingTreeUri();
        } catch (Exception e) {
            folder = null;
        }
        this.recordingFolder = folder;
        this.recordingReady = folder != null && folder.length() > 0 && isTreeReadable(folder);
        if (this.binding != null) {
            ((TextView) this.binding.countryInput).setText(this.recordingReady ? "Folder access: granted" : "Folder access: not granted");
            ((TextView) this.binding.notesInput).setText(this.defaultDialer && this.recordingReady && hasPermission("android.permission.RECORD_AUDIO")
                    ? "Call recording: ready" : "Call recording: not set up");
        }
    }

    /** The folder status after the recording format was detected. */
    public final void refreshRecordingFolderStatus() {
        updateRecordingFolderLabel();
        refreshDirectoryStatus();
    }

    private boolean isTreeReadable(String folder) {
        if (!folder.startsWith("content:")) {
            return new java.io.File(folder).canRead();
        }
        Uri uri = Uri.parse(folder);
        for (android.content.UriPermission permission : getContentResolver().getPersistedUriPermissions()) {
            if (permission.getUri().equals(uri) && permission.isReadPermission()) {
                return true;
            }
        }
        return false;
    }

    /** Shows the chosen recording folder, or that none is chosen. */
    public final void updateRecordingFolderLabel() {
        if (this.binding == null) {
            return;
        }
        String folder = null;
        try {
            folder = getAppPreferences().getRecordingFolderPath();
            // A folder picked in the system's picker is kept as a tree URI, with the path emptied.
            if (folder == null || folder.length() == 0) folder = getAppPreferences().getRecordingTreeUri();
        } catch (Exception e) {
            folder = null;
        }
        String label = folder == null || folder.length() == 0 ? "not chosen" : Uri.decode(folder);
        ((TextView) this.binding.zipInput).setText("Recording folder: " + label);
    }

    /** Shows what refreshStatus read. */
    public final void updateUi() {
        FormBinding binding = this.binding;
        if (binding == null) {
            return;
        }
        ((TextView) binding.cityInput).setText(this.missingPermissions == 0
                ? "Permissions: all granted" : "Permissions: " + this.missingPermissions + " missing");
        ((TextView) binding.stateInput).setText(this.defaultDialer ? "Default dialer: yes" : "Default dialer: no");
        binding.saveButton.setEnabled(this.missingPermissions != 0);
        binding.cancelButton.setEnabled(!this.defaultDialer);
        if (this.defaultDialer) {
            binding.toolbar.setVisibility(View.GONE);
        }
        updateRecordingFolderLabel();
        binding.submitButton.setEnabled(true);
    }

    /**
     * Called with the result code of a dialer-role request: a refusal shows the manual-setup hint,
     * and either way the status is read again.
     */
    public final void handleResult(int resultCode) {
        // The dialer picker's outcome: once the app holds the role the helper sets up
        // auto-recording storage; otherwise it tries the other route or the settings screen.
        DefaultDialerHelper.INSTANCE.onPickerResult(this, resultCode, getAppPreferences(), getCallRecorder(), this.roleLauncher, this.telecomLauncher);
        refreshStatus();
        if (resultCode != Activity.RESULT_OK && !this.defaultDialer && this.binding != null) {
            this.binding.toolbar.setVisibility(View.VISIBLE);
        }
        updateUi();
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
