/*
 * The register-device screen: the agent names this handset, gives the account's email, password
 * and authorisation code, optionally a phone number, picks the SIM to register when there is more
 * than one, and taps "Register device" (RegisterDeviceClickListener kind 0), or scans a
 * registration QR code (kind 1, result through RegisterDeviceResultListener). The SIM chips list
 * the active SIMs, tagged with their subscription id; choosing one calls onSimSelected. Each state
 * of the request reaches UiActionHandler kind 5 through the view model's registrationResult,
 * which opens the dashboard once the device is registered. ScreenActivityBase variant 1 has Hilt
 * fill appPreferences through ActivityMembersInjector kind 9.
 */
package com.quadetec.mobilego.presentation.ui.screens.auth;

import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.ViewModelLazy;

import app.activities.ScreenActivityBase;
import app.alerts.LifecycleCallbackAdapter;
import app.auth.ui.RegisterDeviceClickListener;
import app.auth.ui.RegisterDeviceResultListener;
import app.prefs2.AppPreferences;
import app.shared.RegisterDeviceBinding;

import com.google.android.material.chip.Chip;
import com.quadetec.mobilego.presentation.viewmodel.DeviceViewModel;
import com.quadetec.mobilego.util.PhoneUtils;
import com.quadetec.mobilego.util.SimSlotProfile;
import com.quadetec.mobilego.util.UiActionHandler;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;

@AndroidEntryPoint
public final class RegisterDeviceActivity extends ScreenActivityBase {
    /** Read by the listeners before they touch the screen; it carries no value of its own. */
    public static int stable;

    public AppPreferences appPreferences;
    public RegisterDeviceBinding binding;
    /** DeviceViewModel, created on first use from this screen's store and Hilt factory. */
    public final Lazy viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(DeviceViewModel.class),
            () -> getViewModelStore(), () -> getDefaultViewModelProviderFactory(), () -> getDefaultViewModelCreationExtras());
    /** The active SIMs, read when the screen opens. */
    public List<SimSlotProfile> simSlots = new ArrayList<>();
    /** Subscription id of the chosen SIM; -1 until one is known. */
    public int selectedSimId = -1;
    /** Slot index (0 or 1) of the chosen SIM; -1 until one is known. */
    public int simSlotIndex = -1;
    /** Opens QrCodeScannerActivity; its result goes to RegisterDeviceResultListener. */
    public ActivityResultLauncher qrScannerLauncher;

    public RegisterDeviceActivity() {
        super(1);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RegisterDeviceResultListener resultListener = new RegisterDeviceResultListener(this);
        this.qrScannerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                (ActivityResultCallback) resultListener);
        RegisterDeviceBinding binding = RegisterDeviceBinding.inflate(getLayoutInflater());
        this.binding = binding;
        setContentView(binding.getRoot());

        binding.submitButton.setOnClickListener(new RegisterDeviceClickListener(this, 0));
        binding.scanQrButton.setOnClickListener(new RegisterDeviceClickListener(this, 1));
        binding.deviceNameInput.setText(android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL);

        loadSimSlots();
        binding.simChipGroup.setOnCheckedStateChangeListener(resultListener);

        ((DeviceViewModel) this.viewModel.getValue()).getRegistrationResult().observe(this,
                new LifecycleCallbackAdapter(new UiActionHandler(5, this), 5));
    }

    /**
     * Lists the active SIMs as chips. With one SIM it is chosen at once; with two the agent must
     * pick one (the register button checks this).
     */
    private void loadSimSlots() {
        List<SimSlotProfile> profiles;
        try {
            profiles = PhoneUtils.getActiveSimProfiles(this);
        } catch (SecurityException e) {
            profiles = new ArrayList<>();
        }
        this.simSlots = profiles;
        this.binding.simChipGroup.removeAllViews();
        for (SimSlotProfile profile : profiles) {
            Chip chip = new Chip(this);
            chip.setId(android.view.View.generateViewId());
            chip.setCheckable(true);
            String label = "SIM " + (profile.slotIndex + 1);
            if (profile.carrierName != null && profile.carrierName.length() > 0) {
                label = label + " · " + profile.carrierName;
            }
            if (profile.phoneNumber != null && profile.phoneNumber.length() > 0) {
                label = label + " · " + profile.phoneNumber;
            }
            chip.setText(label);
            chip.setTag(Integer.valueOf(profile.subscriptionId));
            this.binding.simChipGroup.addView(chip);
        }
        if (profiles.size() == 1) {
            onSimSelected(profiles.get(0).subscriptionId);
        }
    }

    /** Records the SIM whose chip was checked; simId is its subscription id. */
    public final void onSimSelected(int simId) {
        this.selectedSimId = simId;
        for (SimSlotProfile profile : this.simSlots) {
            if (profile.subscriptionId == simId) {
                this.simSlotIndex = profile.slotIndex;
                return;
            }
        }
    }
}
