/*
 * Click handler in the recording player dialog that navigates from a call to either the lead
 * screen or the contact's call history, passing ids and contact details as intent extras.
 */
package app.calllog2;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quadetec.mobilego.presentation.ui.screens.dialer.ContactCallHistoryActivity;
import com.quadetec.mobilego.presentation.ui.screens.leads.LeadManageActivity;
import kotlin.text.StringsKt;

public final class CallHistoryClickListener2 implements View.OnClickListener {
    public final long leadId;
    public final RecordingPlayerDialogFragment fragment;
    public final String phoneNumber;
    public final String contactName;
    public final long callLogId;

    public CallHistoryClickListener2(long leadId, RecordingPlayerDialogFragment dialogFragment, String phoneNumber, String contactName, long callLogId) {
        this.leadId = leadId;
        this.fragment = dialogFragment;
        this.phoneNumber = phoneNumber;
        this.contactName = contactName;
        this.callLogId = callLogId;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        long leadId = this.leadId;
        RecordingPlayerDialogFragment fragment = this.fragment;
        // A positive lead id takes priority and opens LeadManageActivity. The call log id is
        // attached only when it is positive, and the dialog is dismissed after the activity
        // starts.
        if (leadId > 0) {
            Intent intentPutExtra = new Intent(fragment.requireContext(), (Class<?>) LeadManageActivity.class).putExtra("extra_lead_id", leadId);
            long callLogId = this.callLogId;
            if (callLogId > 0) {
                intentPutExtra.putExtra("extra_call_log_id", callLogId);
            }
            fragment.startActivity(intentPutExtra);
            fragment.dismiss();
            return;
        }
        // Without a lead, navigation needs a phone number that StringsKt.isBlank rejects, and otherwise
        // the click does nothing. Here the dialog is dismissed first, and the lead id passed on is
        // zero or negative.
        String str = this.phoneNumber;
        if (str != null && !StringsKt.isBlank(str)) {
            fragment.dismiss();
            Context contextRequireContext = fragment.requireContext();
            Intent intentPutExtra2 = new Intent(contextRequireContext, (Class<?>) ContactCallHistoryActivity.class).putExtra("extra_phone", str);
            intentPutExtra2.putExtra("extra_name", this.contactName);
            intentPutExtra2.putExtra("extra_lead_id", leadId);
            fragment.startActivity(intentPutExtra2);
        }
    }
}
