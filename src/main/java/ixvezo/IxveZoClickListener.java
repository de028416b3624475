/*
 * Dispatches the SIM registration screen's button clicks by the action code given at construction,
 * reading form fields and preferences from the activity and calling back into it. Code 0 reloads
 * data and SIM info, 1 requests a SIM change with a typed reason, and 2 opens the QR scanner
 * through the activity's launcher. Code 3 validates and registers the selected SIM. Any other code
 * resolves a phone number and then either shows the new-SIM layout or asks the view model to
 * verify the number. Every failed check ends in a toast and no further work.
 */
package ixvezo;

import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.presentation.ui.screens.auth.QrCodeScannerActivity;
import com.quadetec.mobilego.presentation.ui.screens.sim.IxveZoActivity;
import com.quadetec.mobilego.util.PhoneUtils;
import com.quadetec.mobilego.util.SimSlotProfile;

import app.activities.ActivityUiTask;
import com.quadetec.mobilego.databinding.ActivitySimRegistrationBinding;
import app.collections.Analytics;
import app.prefs2.AppPreferences;
import app.prefs2.ProfilePrefReader;

import coroutines.CoroutineLauncher;

import java.util.Iterator;
import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class IxveZoClickListener implements View.OnClickListener {
    // Selects which of the screen's buttons this listener serves.
    public final int action;
    public final IxveZoActivity activity;

    /**
     * The int is stored as action; any value outside 0-3 takes the default verify branch.
     */
    public IxveZoClickListener(IxveZoActivity ixveZoActivity, int i) {
        this.action = i;
        this.activity = ixveZoActivity;
    }

    @Override
    public final void onClick(View v) {
        Object candidate;
        int selectedAction = this.action;
        String phoneForUi = null;
        String enteredDigits = "";
        IxveZoActivity ixveZoActivity = this.activity;
        switch (selectedAction) {
            case 0:
                // Refresh path: restarts the data load and then re-reads the SIM slot info.
                ixveZoActivity.launchDataLoad();
                ixveZoActivity.loadSimInfo();
                break;
            case 1:
                ActivitySimRegistrationBinding formBinding = ixveZoActivity.binding;
                if (formBinding != null) {
                    // The reason comes from the field named nameInput. Because it is trimmed, a
                    // reason of only spaces counts as empty and gets the prompt toast.
                    String reason = StringsKt.trim(String.valueOf(((TextInputEditText) formBinding.nameInput).getText())).toString();
                    if (reason.length() == 0) {
                        String reasonMessage = ixveZoActivity.getString(R.string.enter_sim_change_reason);
                        Intrinsics.checkNotNullExpressionValue(reasonMessage, "getString(...)");
                        ixveZoActivity.showToast(reasonMessage);
                    } else {
                        // The device id saved at login (getDeviceId) is used only when it is
                        // greater than zero. A value of 0 or a negative number becomes null and
                        // ends in the device-id toast, while 1234 is passed to requestSimChange as
                        // 1234.
                        Long lastSyncTime = Long.valueOf(ixveZoActivity.getAppPreferences().getDeviceId());
                        Object positiveTime = lastSyncTime;
                        if (!(lastSyncTime.longValue() > 0)) {
                            positiveTime = null;
                        }
                        Long deviceId = (Long) positiveTime;
                        if (deviceId == null) {
                            String missingIdMessage = ixveZoActivity.getString(R.string.device_id_not_found);
                            Intrinsics.checkNotNullExpressionValue(missingIdMessage, "getString(...)");
                            ixveZoActivity.showToast(missingIdMessage);
                        } else {
                            ixveZoActivity.getSimViewModel().requestSimChange(deviceId, reason);
                            // This break and the outer one both leave the switch, so every path
                            // through this case ends after at most one toast or one request.
                            break;
                        }
                    }
                } else {
                    // binding is a late-initialised property, so reaching here before it is set
                    // throws UninitializedPropertyAccessException rather than a
                    // NullPointerException.
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                break;
            case 2:
                // Launches the scanner screen; no result is handled in this listener.
                ixveZoActivity.simPermissionLauncher.launch(new Intent(ixveZoActivity, (Class<?>) QrCodeScannerActivity.class));
                break;
            case 3:
                ActivitySimRegistrationBinding formBinding2 = ixveZoActivity.binding;
                if (formBinding2 != null) {
                    // The SIM number is read from the field named emailInput and trimmed, so
                    // whitespace-only input gets the enter-number toast.
                    String simNumber = StringsKt.trim(String.valueOf(((TextInputEditText) formBinding2.emailInput).getText())).toString();
                    if (simNumber.length() == 0) {
                        String emptyNumberMessage = ixveZoActivity.getString(R.string.enter_sim_number);
                        Intrinsics.checkNotNullExpressionValue(emptyNumberMessage, "getString(...)");
                        ixveZoActivity.showToast(emptyNumberMessage);
                    } else {
                        // With two or more SIM profiles the user must pick a chip first; with one
                        // or none, the current selectedSlot is used as it stands. The break leaves
                        // the whole switch, so no registration happens.
                        if (ixveZoActivity.simProfiles.size() > 1) {
                            ActivitySimRegistrationBinding formBinding3 = ixveZoActivity.binding;
                            if (formBinding3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            if (((ChipGroup) formBinding3.chipGroup).getCheckedChipId() == -1) {
                                String selectSimMessage = ixveZoActivity.getString(R.string.select_sim_to_register);
                                Intrinsics.checkNotNullExpressionValue(selectSimMessage, "getString(...)");
                                ixveZoActivity.showToast(selectSimMessage);
                                break;
                            }
                        }
                        // The number to match comes from lastPhoneNumber, trimmed. If that is null
                        // or blank, the preference value read through ProfilePrefReader is used,
                        // also trimmed. For example, a lastPhoneNumber of "  " falls through to
                        // the preference.
                        String lastNumber = ixveZoActivity.lastPhoneNumber;
                        String trimmedNumber = lastNumber != null ? StringsKt.trim(lastNumber).toString() : null;
                        String profileNumber = trimmedNumber != null ? trimmedNumber : "";
                        if (profileNumber.length() == 0) {
                            AppPreferences preferences = ixveZoActivity.getAppPreferences();
                            trimmedNumber = (String) preferences.editAndList(new ProfilePrefReader(preferences, 3));
                            String storedNumber = trimmedNumber != null ? StringsKt.trim(trimmedNumber).toString() : null;
                            String profileNumber2 = storedNumber != null ? storedNumber : "";
                            profileNumber = profileNumber2;
                        }
                        if (profileNumber.length() == 0) {
                            String missingProfileMessage = ixveZoActivity.getString(R.string.sim_profile_missing);
                            Intrinsics.checkNotNullExpressionValue(missingProfileMessage, "getString(...)");
                            ixveZoActivity.showToast(missingProfileMessage);
                        } else if (!PhoneUtils.phoneNumbersEqual(simNumber, profileNumber)) {
                            String mismatchMessage = ixveZoActivity.getString(R.string.sim_profile_mismatch, profileNumber);
                            Intrinsics.checkNotNullExpressionValue(mismatchMessage, "getString(...)");
                            ixveZoActivity.showToast(mismatchMessage);
                        } else {
                            // Linear search for the first profile whose slotIndex equals
                            // selectedSlot. candidate is null when none matches, and the slot
                            // fields built later then fall back to empty strings.
                            Iterator iterator2 = ixveZoActivity.simProfiles.iterator();
                            while (true) {
                                if (iterator2.hasNext()) {
                                    candidate = iterator2.next();
                                    if (((SimSlotProfile) candidate).slotIndex == ixveZoActivity.selectedSlot) {
                                        break;
                                    }
                                } else {
                                    candidate = null;
                                    break;
                                }
                            }
                            SimSlotProfile slotProfile = (SimSlotProfile) candidate;
                            // The slot is saved in preferences and through PhoneUtils before the
                            // device id is checked, so it stays saved even when registration stops
                            // at the device-id toast.
                            ixveZoActivity.getAppPreferences().setRegisteredSimSlotIndex(ixveZoActivity.selectedSlot);
                            PhoneUtils.saveSimSlot(ixveZoActivity, ixveZoActivity.selectedSlot);
                            // Same positive-only rule as the SIM change branch: a stored value of
                            // 0 gives the device-id toast.
                            Long lastSyncTime2 = Long.valueOf(ixveZoActivity.getAppPreferences().getDeviceId());
                            Object positiveTime2 = lastSyncTime2;
                            if (!(lastSyncTime2.longValue() > 0)) {
                                positiveTime2 = null;
                            }
                            Long deviceId2 = (Long) positiveTime2;
                            if (deviceId2 == null) {
                                String missingDeviceIdMessage = ixveZoActivity.getString(R.string.device_id_not_found);
                                Intrinsics.checkNotNullExpressionValue(missingDeviceIdMessage, "getString(...)");
                                ixveZoActivity.showToast(missingDeviceIdMessage);
                            } else {
                                long deviceId3 = deviceId2.longValue();
                                int slot = ixveZoActivity.selectedSlot;
                                Log.d("IxveZo", "registerSim: deviceId=" + deviceId3 + " slot=" + slot + " sim=" + simNumber);
                                // getActiveSimInfo returns a pair: the active SIM count and a
                                // possibly null sole active slot. When the slot is null, both maps
                                // report selectedSlot instead. For example, a count of 2 with a
                                // null slot and selectedSlot 1 gives sole_active_sim_slot "1".
                                Pair simInfo = PhoneUtils.getActiveSimInfo(ixveZoActivity);
                                int activeSimCount = ((Number) simInfo.getFirst()).intValue();
                                Integer soleActiveSlot = (Integer) simInfo.getSecond();
                                String deviceIdentifier = StringsKt.trim(PhoneUtils.getDeviceIdentifier(ixveZoActivity)).toString();
                                // Device-level details for the request, all as strings: build
                                // manufacturer, model, release, API level, the trimmed device
                                // identifier and the SIM counts.
                                Pair[] pairArr = new Pair[7];
                                pairArr[0] = new Pair<>("manufacturer", Build.MANUFACTURER);
                                pairArr[1] = new Pair<>("model", Build.MODEL);
                                pairArr[2] = new Pair<>("android_version", Build.VERSION.RELEASE);
                                String apiLevel = String.valueOf(Build.VERSION.SDK_INT);
                                pairArr[3] = new Pair<>("api_level", apiLevel);
                                pairArr[4] = new Pair<>("device_identifier", deviceIdentifier);
                                pairArr[5] = new Pair<>("active_sim_count", String.valueOf(activeSimCount));
                                pairArr[6] = new Pair<>("sole_active_sim_slot", soleActiveSlot != null ? soleActiveSlot.toString() : String.valueOf(ixveZoActivity.selectedSlot));
                                Map extras = Analytics.mapOf(pairArr);
                                // Slot-level details. carrier and iccid are empty strings when no
                                // profile matched the slot or the iccid is null, and imsi is
                                // always empty.
                                Pair[] pairArr2 = new Pair[6];
                                pairArr2[0] = new Pair<>("carrier", slotProfile != null ? slotProfile.carrierName : "");
                                pairArr2[1] = new Pair<>("iccid", slotProfile == null || slotProfile.iccid == null ? "" : slotProfile.iccid);
                                pairArr2[2] = new Pair<>("imsi", "");
                                pairArr2[3] = new Pair<>("sim_slot", String.valueOf(ixveZoActivity.selectedSlot));
                                pairArr2[4] = new Pair<>("active_sim_count", String.valueOf(activeSimCount));
                                pairArr2[5] = new Pair<>("sole_active_sim_slot", soleActiveSlot != null ? soleActiveSlot.toString() : String.valueOf(ixveZoActivity.selectedSlot));
                                Map slotProps = Analytics.mapOf(pairArr2);
                                ActivitySimRegistrationBinding formBinding4 = ixveZoActivity.binding;
                                if (formBinding4 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                                // The cancel button is disabled and relabelled with the saving
                                // text before the task starts. This listener never restores it,
                                // and the work that completes registration runs in ActivityUiTask.
                                formBinding4.cancelButton.setEnabled(false);
                                ActivitySimRegistrationBinding formBinding5 = ixveZoActivity.binding;
                                if (formBinding5 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                                formBinding5.cancelButton.setText(ixveZoActivity.getString(R.string.saving));
                                // The task runs in the activity's lifecycle scope, so it is
                                // cancelled when the activity is destroyed. It receives the device
                                // id, the identifier, the typed number, the matched profile
                                // (possibly null) and both maps.
                                CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(ixveZoActivity), null, 0, new ActivityUiTask(ixveZoActivity, deviceId2, deviceIdentifier, simNumber, slotProfile, extras, slotProps, null), 3);
                            }
                        }
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                break;
            default:
                // The number is taken from the first non-blank source, in this order:
                // pendingSimNumber, the emailInput field, lastPhoneNumber, then the preference
                // read through ProfilePrefReader. Each source is trimmed. For example, a null
                // pending number and a blank field with a lastPhoneNumber of " 555 " give "555".
                String pendingNumber = ixveZoActivity.pendingSimNumber;
                String trimmedPending = pendingNumber != null ? StringsKt.trim(pendingNumber).toString() : null;
                String phoneForUi2 = trimmedPending != null ? trimmedPending : "";
                if (phoneForUi2.length() == 0) {
                    ActivitySimRegistrationBinding formBinding6 = ixveZoActivity.binding;
                    if (formBinding6 != null) {
                        phoneForUi2 = StringsKt.trim(String.valueOf(((TextInputEditText) formBinding6.emailInput).getText())).toString();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                if (phoneForUi2.length() == 0) {
                    String savedNumber = ixveZoActivity.lastPhoneNumber;
                    if (savedNumber != null) {
                        phoneForUi = StringsKt.trim(savedNumber).toString();
                    }
                    // phoneForUi and enteredDigits carry over between the fallback steps. This
                    // step runs only when the earlier sources were blank, so enteredDigits is
                    // still empty if a later source is null.
                    if (phoneForUi != null) {
                        enteredDigits = phoneForUi;
                    }
                    phoneForUi2 = enteredDigits;
                }
                if (phoneForUi2.length() == 0) {
                    AppPreferences preferences2 = ixveZoActivity.getAppPreferences();
                    phoneForUi = (String) preferences2.editAndList(new ProfilePrefReader(preferences2, 3));
                    if (phoneForUi != null) {
                        phoneForUi = StringsKt.trim(phoneForUi).toString();
                    }
                    if (phoneForUi != null) {
                        enteredDigits = phoneForUi;
                    }
                    phoneForUi2 = enteredDigits;
                }
                // All four sources are blank: prompt for a number and stop.
                if (phoneForUi2.length() == 0) {
                    String emptyMessage = ixveZoActivity.getString(R.string.enter_sim_number);
                    Intrinsics.checkNotNullExpressionValue(emptyMessage, "getString(...)");
                    ixveZoActivity.showToast(emptyMessage);
                } else if (ixveZoActivity.simChangePending) {
                    ixveZoActivity.showNewSimForm();
                    String bannerMessage = ixveZoActivity.getString(R.string.sim_reregister_banner);
                    Intrinsics.checkNotNullExpressionValue(bannerMessage, "getString(...)");
                    ixveZoActivity.showToast(bannerMessage);
                } else {
                    // Verification sends only manufacturer, model and Android release, fewer
                    // device details than registration sends.
                    Map deviceProps = Analytics.mapOf(new Pair[]{new Pair<>("manufacturer", Build.MANUFACTURER), new Pair<>("model", Build.MODEL), new Pair<>("android_version", Build.VERSION.RELEASE)});
                    ixveZoActivity.getSimViewModel().verifySim(phoneForUi2, deviceProps);
                }
                break;
        }
    }
}
