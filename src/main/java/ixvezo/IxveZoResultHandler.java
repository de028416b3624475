/*
 * Handles two callbacks for the SIM registration screen: the QR scanner's activity result and
 * SIM-slot chip selection. A successful scan with a non-blank payload is parsed. A
 * device-registration QR is rejected with a toast, a usable token locks the form and starts a QR
 * login through the device view model, and anything else gets an invalid-QR toast. Chip changes
 * pass the checked chip's Integer tag to selectSimSlot.
 */
package ixvezo;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.presentation.ui.screens.sim.IxveZoActivity;
import com.quadetec.mobilego.presentation.viewmodel.DeviceViewModel;
import com.quadetec.mobilego.util.CallServiceManager;
import com.quadetec.mobilego.util.QrScanResult;

import com.quadetec.mobilego.databinding.ActivitySimRegistrationBinding;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class IxveZoResultHandler implements ActivityResultCallback<ActivityResult>, ChipGroup.OnCheckedStateChangeListener {
    public final IxveZoActivity activity;

    public IxveZoResultHandler(IxveZoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult obj) {
        ActivityResult result = (ActivityResult) obj;
        // -1 is Activity.RESULT_OK, so cancelled or failed scans are dropped without any toast.
        if (result.getResultCode() != -1) {
            return;
        }
        Intent resultData = result.getData();
        String qrData = resultData != null ? resultData.getStringExtra("qr_code_data") : null;
        if (qrData == null || StringsKt.isBlank(qrData)) {
            return;
        }
        Log.d("IxveZo", "QR scanned length=" + qrData.length());
        // Only the payload length is logged. The parsed result then picks the branch, and the
        // device-registration flag wins even when a token is present.
        QrScanResult scanResult = CallServiceManager.parseQrPayload(qrData);
        String qrToken = scanResult.token;
        if (scanResult.isDeviceRegistrationQr) {
            String string = this.activity.getString(R.string.sim_qr_wrong_type);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            this.activity.showToast(string);
        } else if (qrToken != null && !StringsKt.isBlank(qrToken)) {
            ActivitySimRegistrationBinding formBinding = this.activity.binding;
            if (formBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // Disabling the form container before the login call blocks input while verification
            // runs; this handler never re-enables it.
            formBinding.formContainer.setEnabled(false);
            Toast.makeText(this.activity, this.activity.getString(R.string.sim_qr_verifying), 0).show();
            ((DeviceViewModel) this.activity.getDeviceViewModel()).loginWithQrCode(qrToken);
        } else {
            Log.w("IxveZo", "QR token not found in payload");
            String invalidMessage = this.activity.getString(R.string.sim_qr_invalid);
            Intrinsics.checkNotNullExpressionValue(invalidMessage, "getString(...)");
            this.activity.showToast(invalidMessage);
        }
    }

    @Override
    public final void onCheckedChanged(ChipGroup group, List checkedIds) {
        Intrinsics.checkNotNullParameter(group, "group");
        Intrinsics.checkNotNullParameter(checkedIds, "<unused var>");
        int checkedChipId = group.getCheckedChipId();
        // getCheckedChipId returns -1 (View.NO_ID) when no chip is checked, for example after the
        // last chip is unchecked, so no slot is selected.
        if (checkedChipId == -1) {
            return;
        }
        Chip chipView = (Chip) group.findViewById(checkedChipId);
        Integer slotTag = null;
        if (chipView != null) {
            Object tag = chipView.getTag();
            // Only an Integer tag counts as a slot index. A chip with no tag, or with a tag of
            // another type such as the String "1", leaves the selected slot unchanged.
            Integer num = tag instanceof Integer ? (Integer) tag : null;
            slotTag = num;
        }
        if (slotTag != null) {
            int slotIndex = slotTag.intValue();
            this.activity.selectSimSlot(slotIndex);
        }
    }
}
