/*
 * Callback for a recent call chosen in a bottom sheet. It puts the number in the phone field,
 * stores the item's call log id on the activity, and may fill the contact name. It then closes the
 * sheet and returns Unit.
 */
package app.dashboard2;

import android.text.Editable;
import android.widget.EditText;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quadetec.mobilego.domain.models.RecentCallPickerItem;
import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.Unit;

public final class RecentCallPickCallback implements Function1 {
    public final BottomSheetDialog sheet;
    public final EditText phoneInput;
    public final DashboardActivity activity;
    public final EditText contactNameInput;

    public RecentCallPickCallback(EditText editText, DashboardActivity dashboardActivity, EditText editText2, BottomSheetDialog bottomSheetDialog) {
        this.phoneInput = editText;
        this.activity = dashboardActivity;
        this.contactNameInput = editText2;
        this.sheet = bottomSheetDialog;
    }

    @Override
    public final Object invoke(Object obj) {
        RecentCallPickerItem item = (RecentCallPickerItem) obj;
        String phoneNumber = item.getPhoneNumber();
        EditText editText = this.phoneInput;
        editText.setText(phoneNumber);
        this.activity.recordingCallLogId = item.getMobileCallLogId();
        EditText editText2 = this.contactNameInput;
        Editable text = editText2.getText();
        // Fill the name only when it is empty or still just mirrors the number.
        if (text == null || StringsKt.isBlank(text) || Intrinsics.areEqual(editText2.getText().toString(), editText.getText().toString())) {
            editText2.setText(item.getContactName());
        }
        // The sheet is dismissed only after the fields are filled.
        this.sheet.dismiss();
        return Unit.INSTANCE;
    }
}
