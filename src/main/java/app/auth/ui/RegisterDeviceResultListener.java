/*
 * Serves the register-device screen in two roles: as an ActivityResultCallback that receives ActivityResult results,
 * and as the listener for SIM chip selection. A result is examined only when its code b is -1 and
 * it carries a non-empty qr_code_data extra; any exception raised while handling it is logged and
 * shown in a toast. A chip change passes the checked chip's Integer tag to the activity's
 * onSimSelected.
 */
package app.auth.ui;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.gson.Gson;
import com.quadetec.mobilego.presentation.ui.screens.auth.RegisterDeviceActivity;

import java.util.List;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class RegisterDeviceResultListener implements ActivityResultCallback, ChipGroup.OnCheckedStateChangeListener {

    public final RegisterDeviceActivity activity;

    public RegisterDeviceResultListener(RegisterDeviceActivity registerDeviceActivity) {
        this.activity = registerDeviceActivity;
    }

    @Override
    public void onActivityResult(Object obj) {
        ActivityResult result = (ActivityResult) obj;
        int stable = RegisterDeviceActivity.stable;
        RegisterDeviceActivity registerDeviceActivity = this.activity;
        // Any other code, a null data intent, or a missing or empty qr_code_data extra is ignored
        // without feedback.
        if (result.getResultCode() == -1) {
            Intent data = result.getData();
            String stringExtra = data != null ? data.getStringExtra("qr_code_data") : null;
            if (stringExtra != null && stringExtra.length() != 0) {
                try {
                    // Every parse result ends in an exception that is reported below
                    if (new Gson().fromJson(stringExtra, CloseableUtils.class) == null) {
                        throw null;
                    }
                    throw new ClassCastException();
                } catch (Exception e) {
                    Log.e("RegisterDeviceActivity", "Error parsing QR code", e);
                    Toast.makeText(registerDeviceActivity, "Invalid QR code format: " + e.getMessage(), 1).show();
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(ChipGroup group, List list) {
        Object tag;
        Integer simId;
        int stable = RegisterDeviceActivity.stable;
        int checkedChipId = group.getCheckedChipId();
        // -1 means no chip is checked, so clearing the selection does not call onSimSelected.
        if (checkedChipId != -1) {
            Chip chip = (Chip) group.findViewById(checkedChipId);
            if (chip != null) {
                tag = chip.getTag();
                // Only an Integer tag counts as a SIM id; a chip that cannot be found, or a tag of
                // another type, is ignored.
                if (tag instanceof Integer) {
                    simId = (Integer) tag;
                } else {
                    simId = null;
                }
                if (simId != null) {
                    int intValue = simId;
                    activity.onSimSelected(intValue);
                }
            }
        }
    }
}
