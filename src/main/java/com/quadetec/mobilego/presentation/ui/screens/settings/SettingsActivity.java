/*
 * The agent's settings screen, opened from the dashboard's drawer and from the dialer. It holds
 * the call-recording settings (where the phone's own recorder stores its files, the phone brand
 * that names them, the audio source, retention on the phone), calling settings (any SIM, default
 * dialer), call requests from the web (on, full screen, auto accept: stored on the server through
 * SaveSettingsTask), caller ID (role, audience, display, lead/spam/TRAI/blocked options, overlay
 * permission), support diagnostics and log-out. The controls' work lives in app/recording/ui:
 * SettingsActionListener (one action per button), SettingsToggleListener (one per switch),
 * SettingsRadioListener (the three radio groups), SpinnerSelectionListener 1 (brand spinner),
 * SettingsResultCallback (activity results), SettingsRefreshTask (config load, log-out, dialer
 * config sync). MemberInjector kind 15 fills the injected fields; the field names are the ones
 * the injector writes, and the getters give them the names the Kotlin tasks read.
 */
package com.quadetec.mobilego.presentation.ui.screens.settings;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelProvider;

import app.binding.SettingsBinding;
import app.calllog.CallLogRepository;
import app.calllog.LeadRepository;
import app.calllog.SessionRepository;
import app.calllog2.MemberInjector;
import app.di2.Utils;
import app.onboarding.SpinnerSelectionListener;
import app.prefs2.AppPreferences;
import app.prefs2.DevicePrefReader;
import app.prefs2.PrefValueReader;
import app.recording.CallRecorder;
import app.recording.ui.NoOpCheckedListener;
import app.recording.ui.SettingsActionListener;
import app.recording.ui.SettingsRadioListener;
import app.recording.ui.SettingsRefreshTask;
import app.recording.ui.SettingsResultCallback;
import app.recording.ui.SettingsToggleListener;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.data.remote.models.response.OutboundRequestConfigResponse;
import com.quadetec.mobilego.util.BrandRecordingProfiles;
import com.quadetec.mobilego.util.CallServiceManager;
import com.quadetec.mobilego.util.CallerIdAudience;
import com.quadetec.mobilego.util.CallerIdUtils;
import com.quadetec.mobilego.util.ChipMode;
import com.quadetec.mobilego.util.DefaultDialerHelper;
import com.quadetec.mobilego.util.DialerConfigSyncManager;
import com.quadetec.mobilego.util.ManufacturerInfo;

import dagger.hilt.android.AndroidEntryPoint;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

@AndroidEntryPoint
public final class SettingsActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
    /**
     * Read by the listeners in app/recording/ui before they touch the screen, so that this class
     * is initialised first; it carries no value of its own.
     */
    public static int DEFAULT_FLAG = 0;

    /** Ring time and retry delay shown until the server's outbound request config arrives. */
    private static final int DEFAULT_RING_SECONDS = 60;
    private static final int DEFAULT_RETRY_MINUTES = 5;

    // Filled by MemberInjector kind 15.
    public AppPreferences appPreferences;
    public CallRecorder callRecorder;
    public CallLogRepository callRepository;
    /** The session repository (log-out ends the session through it). */
    public SessionRepository outboundRepository;
    /** The lead repository (caller-ID prefetch looks leads up through it). */
    public LeadRepository settingsRepository;
    /** The dialer config sync manager (dialer features and storage retention from the server). */
    public DialerConfigSyncManager callerIdHelper;
    public boolean injected = false;

    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();

    public SettingsBinding binding;

    /** Set while applyOutboundConfig / syncSwitchesFromPrefs move the outbound switches. */
    public boolean updatingFromConfig;
    /** Set while refreshCallerIdStatus moves the caller-ID switches and radio groups. */
    public boolean updatingCallerIdStatus;
    /** Set while the dialer status switches are moved by the screen itself. */
    public boolean updatingDialerOptions;
    /** Set while selectRecordingFolderSpinner moves the brand spinner. */
    public boolean updatingRingRetry;

    /** Ring time and retry delay of web call requests, sent back unchanged with the switches. */
    public int ringSeconds = DEFAULT_RING_SECONDS;
    public int retryMinutes = DEFAULT_RETRY_MINUTES;

    /**
     * Picks the recordings folder (document tree, launched with no start location); the picked
     * Uri goes to SettingsResultCallback 0. SettingsActionListener's default action launches it.
     */
    public ActivityResultLauncher folderPickerLauncher;
    /**
     * Carries the caller-ID (call screening) role request; the result goes to
     * SettingsResultCallback 2, which refreshes the caller-ID status. SettingsActionListener 5
     * launches it.
     */
    public ActivityResultLauncher callerIdRoleLauncher;

    public SettingsActivity() {
        super();
        addOnContextAvailableListener(new MemberInjector(this, 15));
    }

    public final AppPreferences getAppPreferences() {
        return this.appPreferences;
    }

    /** The recorder whose folder settings this screen edits. */
    public final CallRecorder getCallRecordingService() {
        return this.callRecorder;
    }

    public final SessionRepository getSessionRepository() {
        return this.outboundRepository;
    }

    public final LeadRepository getLeadRepository() {
        return this.settingsRepository;
    }

    public final DialerConfigSyncManager getDialerConfigSync() {
        return this.callerIdHelper;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.folderPickerLauncher = registerForActivityResult(new ActivityResultContracts.OpenDocumentTree(), new SettingsResultCallback(this, 0));
        this.callerIdRoleLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SettingsResultCallback(this, 2));
        setContentView(R.layout.activity_settings);
        this.binding = bind();
        SettingsBinding b = this.binding;

        setSupportActionBar(b.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        b.toolbar.setNavigationOnClickListener(v -> finish());

        // Buttons: the position in this array is SettingsActionListener's action id; the last
        // one (14) takes its default action, the folder picker.
        MaterialButton[] buttons = {b.firstButton, b.secondButton, b.thirdButton, b.fourthButton, b.fifthButton,
                b.sixthButton, b.seventhButton, b.eighthButton, b.ninthButton, b.tenthButton, b.eleventhButton,
                b.twelfthButton, b.thirteenthButton, b.fourteenthButton, b.fifteenthButton};
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setOnClickListener(new SettingsActionListener(this, i));
        }

        // Stored values first, listeners after, so that filling the screen writes nothing back.
        AppPreferences prefs = this.appPreferences;
        b.firstToggle.setChecked((Boolean) prefs.readValue(new PrefValueReader(prefs, 13)));
        b.secondToggle.setChecked(Utils.getBooleanPref(prefs, "recording_use_mode_in_communication", false));
        b.thirdToggle.setChecked((Boolean) prefs.readValue(new DevicePrefReader(prefs, 2)));
        selectRecordingModeRadio();

        List<String> brandNames = new ArrayList<>();
        for (ManufacturerInfo info : BrandRecordingProfiles.recordingProfiles) {
            brandNames.add(info.displayName);
        }
        ArrayAdapter<String> brandAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, brandNames);
        brandAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        b.spinner.setAdapter(brandAdapter);

        refreshRecordingPathFields();
        selectRecordingFolderSpinner();
        refreshRetentionViews();
        syncSwitchesFromPrefs(this);
        refreshCallerIdStatus();
        refreshDialerStatus();
        b.secondCard.setVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? View.VISIBLE : View.GONE);
        b.eighthLabel.setText(versionText());

        b.firstToggle.setOnCheckedChangeListener(new SettingsToggleListener(this, 0));
        b.secondToggle.setOnCheckedChangeListener(new SettingsToggleListener(this, 1));
        b.thirdToggle.setOnCheckedChangeListener(new SettingsToggleListener(this, 2));
        b.twelfthToggle.setOnCheckedChangeListener(new SettingsToggleListener(this, 3));
        b.seventhToggle.setOnCheckedChangeListener(new SettingsToggleListener(this, 4));
        b.tenthToggle.setOnCheckedChangeListener(new SettingsToggleListener(this, 5));
        b.ninthToggle.setOnCheckedChangeListener(new SettingsToggleListener(this, 6));
        b.fourthToggle.setOnCheckedChangeListener(new SettingsToggleListener(this, 7));
        b.fifthToggle.setOnCheckedChangeListener(new SettingsToggleListener(this, 8));
        b.sixthToggle.setOnCheckedChangeListener(new SettingsToggleListener(this, 9));
        b.eighthToggle.setOnCheckedChangeListener(new SettingsToggleListener(this, 10));
        b.eleventhToggle.setOnCheckedChangeListener(new SettingsToggleListener(this, 11));
        b.fifteenthToggle.setOnCheckedChangeListener(new SettingsToggleListener(this, 12));
        // The two role switches only show the state; changing them stores nothing.
        b.thirteenthToggle.setOnCheckedChangeListener(new NoOpCheckedListener());
        b.fourteenthToggle.setOnCheckedChangeListener(new NoOpCheckedListener());

        b.firstRadioGroup.setOnCheckedChangeListener(new SettingsRadioListener(this, 0));
        b.secondRadioGroup.setOnCheckedChangeListener(new SettingsRadioListener(this, 1));
        b.thirdRadioGroup.setOnCheckedChangeListener(new SettingsRadioListener(this, 2));
        b.spinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, 1));

        // The server's outbound request config (else the stored switches), then the dialer
        // config and retention sync with the caller-ID prefetch. SettingsRefreshTask is a Kotlin
        // suspend (CoroutineScope) -> Any?, which Java sees as a Function2 over Continuation<? super
        // Object>: the raw cast lets launch take it.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new SettingsRefreshTask(this, 0));
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new SettingsRefreshTask(this, 3));
    }

    /** The role and permission states can change in system settings while the screen is away. */
    @Override
    public final void onResume() {
        super.onResume();
        if (this.binding != null) {
            refreshCallerIdStatus();
            refreshDialerStatus();
        }
    }

    /** Finds the views of activity_settings and hands them to SettingsBinding in its order. */
    private SettingsBinding bind() {
        return new SettingsBinding(
                (CoordinatorLayout) findViewById(R.id.settingsRoot),
                (MaterialButton) findViewById(R.id.btnLogout),
                (MaterialButton) findViewById(R.id.btnResetRecordingFolder),
                (MaterialButton) findViewById(R.id.btnSupportDiagnostics),
                (MaterialButton) findViewById(R.id.btnRecordingsList),
                (MaterialButton) findViewById(R.id.btnOpenPhoneRecordingSettings),
                (MaterialButton) findViewById(R.id.btnSetCallerIdApp),
                (MaterialButton) findViewById(R.id.btnOutboundConfig),
                (MaterialButton) findViewById(R.id.btnSettingsUnused),
                (MaterialButton) findViewById(R.id.btnChooseDefaultDialer),
                (MaterialButton) findViewById(R.id.btnCallerIdHowTo),
                (MaterialButton) findViewById(R.id.btnOpenDefaultApps),
                (MaterialButton) findViewById(R.id.btnOverlayPermission),
                (MaterialButton) findViewById(R.id.btnSaveRetention),
                (MaterialButton) findViewById(R.id.btnSaveRecordingFolder),
                (MaterialButton) findViewById(R.id.btnPickRecordingFolder),
                (MaterialCardView) findViewById(R.id.cardOutboundRequests),
                (MaterialCardView) findViewById(R.id.cardCallerId),
                (TextInputEditText) findViewById(R.id.etRetentionDays),
                (TextInputEditText) findViewById(R.id.etRecordingFolderPath),
                (TextInputEditText) findViewById(R.id.etRecordingFolderName),
                (LinearLayout) findViewById(R.id.layoutCallerIdOptions),
                (LinearLayout) findViewById(R.id.layoutRecordingFolder),
                (RadioGroup) findViewById(R.id.radioGroupCallerIdAudience),
                (RadioGroup) findViewById(R.id.radioGroupCallerIdDisplay),
                (RadioGroup) findViewById(R.id.radioGroupRecordingMode),
                (Spinner) findViewById(R.id.spinnerRecordingManufacturer),
                (SwitchMaterial) findViewById(R.id.switchShowRecordingOptions),
                (SwitchMaterial) findViewById(R.id.switchRecordingCommunicationMode),
                (SwitchMaterial) findViewById(R.id.switchAllowAnySim),
                (SwitchMaterial) findViewById(R.id.switchCallerIdEnabled),
                (SwitchMaterial) findViewById(R.id.switchCallerIdShowLead),
                (SwitchMaterial) findViewById(R.id.switchCallerIdShowSpam),
                (SwitchMaterial) findViewById(R.id.switchOutboundEnabled),
                (SwitchMaterial) findViewById(R.id.switchCallerIdShowTrai),
                (SwitchMaterial) findViewById(R.id.switchOutboundAutoAccept),
                (SwitchMaterial) findViewById(R.id.switchOutboundAutoPopup),
                (SwitchMaterial) findViewById(R.id.switchCallerIdRejectBlocked),
                (SwitchMaterial) findViewById(R.id.switchLocalCleanup),
                (SwitchMaterial) findViewById(R.id.switchDefaultDialerStatus),
                (SwitchMaterial) findViewById(R.id.switchCallerIdAppStatus),
                (SwitchMaterial) findViewById(R.id.switchOverlayStatus),
                (Toolbar) findViewById(R.id.toolbar),
                (TextView) findViewById(R.id.tvRecordingLocation),
                (TextView) findViewById(R.id.tvDetectedRecordingFormat),
                (TextView) findViewById(R.id.tvCallerIdStatus),
                (TextView) findViewById(R.id.tvRetentionInfo),
                (TextView) findViewById(R.id.tvOutboundTimes),
                (TextView) findViewById(R.id.tvDefaultDialerStatus),
                (TextView) findViewById(R.id.tvOverlayStatus),
                (TextView) findViewById(R.id.tvAppVersion));
    }

    // ---- outbound requests -----------------------------------------------------------------

    /**
     * Shows the server's outbound request config: the three switches, ring time and retry delay,
     * and stores the flags so that the call-request handling reads the same values.
     */
    public static void applyOutboundConfig(SettingsActivity activity, OutboundRequestConfigResponse config) {
        activity.ringSeconds = config.getRingSeconds();
        activity.retryMinutes = config.getRetryMinutes();
        AppPreferences prefs = activity.getAppPreferences();
        prefs.setOutboundRequestEnabled(config.getEnabled());
        prefs.setOutboundRequestAutoPopup(config.getAutoPopup());
        prefs.setOutboundRequestAutoAccept(config.getAutoAccept());
        showOutboundSwitches(activity, config.getEnabled(), config.getAutoPopup(), config.getAutoAccept());
    }

    /** Shows the stored outbound request flags (no config from the server). */
    public static void syncSwitchesFromPrefs(SettingsActivity activity) {
        AppPreferences prefs = activity.getAppPreferences();
        showOutboundSwitches(activity, prefs.isOutboundRequestEnabled(), prefs.isAutoPopupEnabled(), prefs.isAutoAcceptEnabled());
    }

    private static void showOutboundSwitches(SettingsActivity activity, boolean enabled, boolean autoPopup, boolean autoAccept) {
        SettingsBinding b = activity.binding;
        if (b == null) {
            return;
        }
        // The guard keeps SettingsToggleListener 4 to 6 from sending these values back.
        activity.updatingFromConfig = true;
        try {
            b.seventhToggle.setChecked(enabled);
            b.tenthToggle.setChecked(autoPopup);
            b.ninthToggle.setChecked(autoAccept);
            b.tenthToggle.setEnabled(enabled);
            b.ninthToggle.setEnabled(enabled);
            b.fifthLabel.setText(String.format(Locale.ROOT, "Rings for %d s; a missed request is retried after %d min",
                    activity.ringSeconds, activity.retryMinutes));
        } finally {
            activity.updatingFromConfig = false;
        }
    }

    // ---- recording folder ------------------------------------------------------------------

    /** Shows the stored manual path and folder name, and where recordings are read from now. */
    public final void refreshRecordingPathFields() {
        AppPreferences prefs = this.appPreferences;
        String manualPath = prefs.getPrefs().getString("recording_manual_folder_path", "");
        String folderName = (String) prefs.readValue(new PrefValueReader(prefs, 3));
        this.binding.secondInput.setText(manualPath != null ? manualPath : "");
        this.binding.thirdInput.setText(folderName != null ? folderName : "");
        Object location = CallServiceManager.describeRecordingLocation(this, prefs);
        String text = location != null ? location.toString() : "";
        if (text.trim().isEmpty()) {
            text = this.callRecorder.getBrandRecordingsFolder().getAbsolutePath();
        }
        this.binding.firstLabel.setText("Recordings are read from: " + text);
    }

    /**
     * Selects the stored recording brand in the spinner (the device's own brand when none is
     * stored). The guard keeps SpinnerSelectionListener from storing the selection again.
     */
    public final void selectRecordingFolderSpinner() {
        AppPreferences prefs = this.appPreferences;
        String brand = (String) prefs.readValue(new PrefValueReader(prefs, 12));
        if (brand == null || brand.trim().isEmpty()) {
            brand = BrandRecordingProfiles.detectDeviceBrand();
        }
        List<ManufacturerInfo> profiles = BrandRecordingProfiles.recordingProfiles;
        int index = -1;
        for (int i = 0; i < profiles.size(); i++) {
            if (profiles.get(i).id.equalsIgnoreCase(brand != null ? brand : "")) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return;
        }
        this.updatingRingRetry = true;
        try {
            this.binding.spinner.setSelection(index, false);
        } finally {
            // Spinner delivers its selection later, as an event posted from the layout pass; clear
            // the guard in a second post, after that event, so the programmatic selection is still ignored.
            Spinner spinner = this.binding.spinner;
            spinner.post(() -> spinner.post(() -> this.updatingRingRetry = false));
        }
    }

    /**
     * Shows the recording format the recorder found in the folder ("auto" or blank: nothing
     * found, so the line is hidden).
     */
    public final void showDetectedRecordingFolder(String hint) {
        TextView label = this.binding.secondLabel;
        if (hint == null || hint.trim().isEmpty() || hint.equals("auto")) {
            label.setVisibility(View.GONE);
            return;
        }
        label.setText(getString(R.string.recording_folder_format_detected, hint));
        label.setVisibility(View.VISIBLE);
    }

    private void selectRecordingModeRadio() {
        String mode = (String) this.appPreferences.readValue(new DevicePrefReader(this.appPreferences, 19));
        int id;
        switch (mode != null ? mode.trim().toLowerCase(Locale.ROOT) : "auto") {
            case "bluetooth":
                id = R.id.radioRecordingBluetooth;
                break;
            case "headphone":
                id = R.id.radioRecordingHeadphone;
                break;
            case "phone":
                id = R.id.radioRecordingPhone;
                break;
            default:
                id = R.id.radioRecordingAuto;
                break;
        }
        this.binding.thirdRadioGroup.check(id);
    }

    // ---- retention -------------------------------------------------------------------------

    /**
     * Shows the retention days (the agent's own value, else the server's) and the local clean-up
     * switch; the days field is editable only while clean-up is on.
     */
    public final void refreshRetentionViews() {
        AppPreferences prefs = this.appPreferences;
        int days = ((Number) prefs.readValue(new PrefValueReader(prefs, 20))).intValue();
        boolean cleanup = (Boolean) prefs.readValue(new DevicePrefReader(prefs, 8));
        int serverDays = prefs.getPrefs().getInt("server_retention_days", 90);
        this.binding.firstInput.setText(String.valueOf(days));
        this.binding.twelfthToggle.setChecked(cleanup);
        this.binding.firstInput.setEnabled(cleanup);
        this.binding.fourthLabel.setText(String.format(Locale.ROOT, "Company default: %d days", serverDays < 1 ? 1 : serverDays));
    }

    // ---- caller ID -------------------------------------------------------------------------

    /** Enables the caller-ID options under the master switch, or greys them out. */
    public final void setCallerIdOptionsEnabled(boolean enabled) {
        setEnabledDeep(this.binding.firstContainer, enabled);
        this.binding.firstContainer.setAlpha(enabled ? 1.0f : 0.5f);
    }

    private static void setEnabledDeep(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setEnabledDeep(group.getChildAt(i), enabled);
            }
        }
    }

    /**
     * Shows whether the app holds the caller-ID role and the stored caller-ID options, and
     * whether it may draw over other apps. The guards keep the listeners from storing them again.
     */
    public final void refreshCallerIdStatus() {
        SettingsBinding b = this.binding;
        AppPreferences prefs = this.appPreferences;
        boolean roleHeld = CallerIdUtils.isCallScreeningRoleHeld(this);
        boolean enabled = prefs.isCallerIdEnabled();
        this.updatingCallerIdStatus = true;
        try {
            b.thirdLabel.setText(roleHeld ? getString(R.string.caller_id_already_set) : getString(R.string.caller_id_manual_required));
            b.sixthButton.setEnabled(!roleHeld);
            b.fourthToggle.setChecked(enabled);
            b.fifthToggle.setChecked(prefs.getContactSetting());
            b.sixthToggle.setChecked(prefs.getSpamSetting());
            b.eighthToggle.setChecked(prefs.getTraiSetting());
            b.eleventhToggle.setChecked(prefs.getBlockedSetting());
            CallerIdAudience audience = prefs.getCallerIdDisplayMode();
            if (audience == CallerIdAudience.NON_CONTACT) {
                b.firstRadioGroup.check(R.id.radioCallerIdNonContact);
            } else if (audience == CallerIdAudience.LEAD_SPAM) {
                b.firstRadioGroup.check(R.id.radioCallerIdLeadSpam);
            } else if (audience == CallerIdAudience.ALL) {
                b.firstRadioGroup.check(R.id.radioCallerIdAll);
            } else {
                b.firstRadioGroup.clearCheck();
            }
            ChipMode chipMode = prefs.getCallerIdChipMode();
            b.secondRadioGroup.check(chipMode == ChipMode.INCOMING_CHIP ? R.id.radioCallerIdDisplayIncoming
                    : chipMode == ChipMode.BOTH ? R.id.radioCallerIdDisplayBoth : R.id.radioCallerIdDisplayNotification);
            setCallerIdOptionsEnabled(enabled);
        } finally {
            this.updatingCallerIdStatus = false;
        }
        boolean overlay = Settings.canDrawOverlays(this);
        b.seventhLabel.setText(overlay ? "Display over other apps: allowed" : "Display over other apps: not allowed");
        b.twelfthButton.setEnabled(!overlay);
        this.updatingDialerOptions = true;
        try {
            b.fourteenthToggle.setChecked(roleHeld);
            b.fifteenthToggle.setChecked(overlay);
        } finally {
            this.updatingDialerOptions = false;
        }
    }

    // ---- default dialer --------------------------------------------------------------------

    private void refreshDialerStatus() {
        boolean isDefault = DefaultDialerHelper.isDefaultDialer(this);
        this.binding.sixthLabel.setText(isDefault ? getString(R.string.already_default_dialer) : getString(R.string.set_default_dialer_instructions));
        this.updatingDialerOptions = true;
        try {
            this.binding.thirteenthToggle.setChecked(isDefault);
        } finally {
            this.updatingDialerOptions = false;
        }
    }

    /**
     * After a default-dialer request: refreshes the status; a refusal leaves the manual-setup
     * message, a grant without the role (some phones) the failure message.
     */
    public final void handleDefaultDialerResult(int resultCode) {
        refreshDialerStatus();
        if (DefaultDialerHelper.isDefaultDialer(this)) {
            Toast.makeText(this, R.string.already_default_dialer, Toast.LENGTH_SHORT).show();
        } else if (resultCode == Activity.RESULT_OK) {
            Toast.makeText(this, R.string.default_dialer_failed, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.default_dialer_manual_required, Toast.LENGTH_LONG).show();
        }
    }

    private String versionText() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            return "Version " + info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    // ---- Hilt ------------------------------------------------------------------------------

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
