/*
 * Handles the register-device screen's buttons. Kind 0 checks the form and calls registerDevice on
 * DeviceViewModel; any other kind opens the QR scanner through qrScannerLauncher. Submitting
 * relies on state held by the activity: the simSlots list, selectedSimId and AppPreferences. The
 * selected SIM id is saved and set as the preferred SIM before registerDevice is called. The
 * matching slot supplies a fallback phone number and the carrier name.
 */
package app.auth.ui;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.presentation.ui.screens.auth.QrCodeScannerActivity;
import com.quadetec.mobilego.presentation.ui.screens.auth.RegisterDeviceActivity;
import com.quadetec.mobilego.presentation.viewmodel.DeviceViewModel;
import com.quadetec.mobilego.util.PhoneUtils;
import com.quadetec.mobilego.util.SimSlotProfile;

import app.prefs2.AppPreferences;
import app.shared.RegisterDeviceBinding;

import java.util.Iterator;
import java.util.List;
import kotlin.text.StringsKt;

public final class RegisterDeviceClickListener implements View.OnClickListener {
    public final int kind;

    public final RegisterDeviceActivity activity;

    public RegisterDeviceClickListener(RegisterDeviceActivity registerDeviceActivity, int kind) {
        this.kind = kind;
        this.activity = registerDeviceActivity;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        RegisterDeviceActivity registerDeviceActivity = this.activity;
        switch (kind) {
            case 0: {
                RegisterDeviceBinding registerDeviceBinding = registerDeviceActivity.binding;
                // Each field's text is passed through String.valueOf and then StringsKt.trim before the
                // checks below.
                String deviceName = StringsKt.trim((CharSequence) String.valueOf(((TextInputEditText) registerDeviceBinding.deviceNameInput).getText())).toString();
                RegisterDeviceBinding registerDeviceBinding1 = registerDeviceActivity.binding;
                String email = StringsKt.trim((CharSequence) String.valueOf(((TextInputEditText) registerDeviceBinding1.emailInput).getText())).toString();
                RegisterDeviceBinding registerDeviceBinding2 = registerDeviceActivity.binding;
                String password = StringsKt.trim((CharSequence) String.valueOf(((TextInputEditText) registerDeviceBinding2.passwordInput).getText())).toString();
                RegisterDeviceBinding registerDeviceBinding3 = registerDeviceActivity.binding;
                String phoneNumber = StringsKt.trim((CharSequence) String.valueOf(((TextInputEditText) registerDeviceBinding3.phoneNumberInput).getText())).toString();
                RegisterDeviceBinding registerDeviceBinding4 = registerDeviceActivity.binding;
                String authCode = StringsKt.trim((CharSequence) String.valueOf(((TextInputEditText) registerDeviceBinding4.authCodeInput).getText())).toString();
                RegisterDeviceBinding registerDeviceBinding5 = registerDeviceActivity.binding;
                // The checks do not return early, so every empty required field is flagged in one
                // tap; the phone number is not required.
                boolean isValid = true;
                if (deviceName.isEmpty()) {
                    ((TextInputEditText) registerDeviceBinding5.deviceNameInput).setError("Required");
                    isValid = false;
                }
                if (email.isEmpty()) {
                    ((TextInputEditText) registerDeviceBinding5.emailInput).setError("Required");
                    isValid = false;
                }
                if (password.isEmpty()) {
                    ((TextInputEditText) registerDeviceBinding5.passwordInput).setError("Required");
                    isValid = false;
                }
                if (authCode.isEmpty()) {
                    ((TextInputEditText) registerDeviceBinding5.authCodeInput).setError("Required");
                    isValid = false;
                }
                // A SIM chip must be checked only when there are two or more slots; with one slot
                // or none, the current selectedSimId is used as it is.
                if (((List) registerDeviceActivity.simSlots).size() > 1) {
                    if (((ChipGroup) registerDeviceBinding5.simChipGroup).getCheckedChipId() == -1) {
                        Toast.makeText(registerDeviceActivity, registerDeviceActivity.getString(R.string.select_sim_to_register), 1).show();
                        isValid = false;
                    }
                }
                if (isValid) {
                    // Linear search for the slot whose simId equals selectedSimId; slot stays null
                    // when nothing matches, including when the list is empty.
                    Iterator it = ((Iterable) registerDeviceActivity.simSlots).iterator();
                    Object slot;
                    while (true) {
                        if (!it.hasNext()) {
                            slot = null;
                            break;
                        }
                        slot = it.next();
                        if (((SimSlotProfile) slot).subscriptionId == registerDeviceActivity.selectedSimId) {
                            break;
                        }
                    }
                    SimSlotProfile simSlotProfile = (SimSlotProfile) slot;
                    AppPreferences appPreferences = registerDeviceActivity.appPreferences;
                    // The SIM id is stored and applied before registerDevice is called.
                    appPreferences.saveSelectedSimId(registerDeviceActivity.selectedSimId);
                    PhoneUtils.setPreferredSim(registerDeviceActivity, registerDeviceActivity.selectedSimId);
                    DeviceViewModel deviceViewModel = (DeviceViewModel) registerDeviceActivity.viewModel.getValue();
                    // An empty phone number is replaced by the matched slot's phoneNumber, or by
                    // "Unknown" when no slot matched. For example, a blank field with a matched
                    // slot sends that slot's number.
                    if (phoneNumber.length() == 0) {
                        phoneNumber = simSlotProfile != null ? simSlotProfile.phoneNumber : "Unknown";
                    }
                    String release = Build.VERSION.RELEASE;
                    String deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
                    // The arguments after authentication details are the OS release, a model
                    // string built from manufacturer and model, the fixed string "2.4.36", the
                    // auth code, the SIM id, the carrier name or null, and a final null.
                    deviceViewModel.registerDevice(deviceName, email, password, phoneNumber, release, deviceModel, "2.4.36", authCode, registerDeviceActivity.selectedSimId, simSlotProfile != null ? simSlotProfile.carrierName : null, null);
                    break;
                }
                break;
            }
            default: {
                int stable = RegisterDeviceActivity.stable;
                Intent intent = new Intent(registerDeviceActivity, QrCodeScannerActivity.class);
                registerDeviceActivity.qrScannerLauncher.launch(intent);
                break;
            }
        }
    }
}
