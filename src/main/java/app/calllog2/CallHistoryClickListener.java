/*
 * Click handler for ContactCallHistoryActivity, chosen by kind. Kind 0 finishes the activity. Any
 * other kind opens the lead in LeadManageActivity when leadId is positive. Otherwise it asks a
 * contacts app to insert or edit a contact pre-filled with the phone and name.
 */
package app.calllog2;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.presentation.ui.screens.dialer.ContactCallHistoryActivity;
import com.quadetec.mobilego.presentation.ui.screens.leads.LeadManageActivity;

import app.text.StringUtils;

public final class CallHistoryClickListener implements View.OnClickListener {
    public final int kind;
    public final ContactCallHistoryActivity activity;

    public CallHistoryClickListener(ContactCallHistoryActivity contactCallHistoryActivity, int i) {
        this.kind = i;
        this.activity = contactCallHistoryActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                int i = ContactCallHistoryActivity.DEFAULT_FLAG;
                this.activity.finish();
                break;
            default:
                ContactCallHistoryActivity contactCallHistoryActivity = this.activity;
                // A leadId of 0 or below takes the contact-editor path.
                if (contactCallHistoryActivity.leadId > 0) {
                    Intent intent = new Intent(contactCallHistoryActivity, (Class<?>) LeadManageActivity.class);
                    intent.putExtra("extra_lead_id", contactCallHistoryActivity.leadId);
                    contactCallHistoryActivity.startActivity(intent);
                } else {
                    Intent intent2 = new Intent("android.intent.action.INSERT_OR_EDIT");
                    intent2.setType("vnd.android.cursor.item/contact");
                    intent2.putExtra("phone", contactCallHistoryActivity.phoneNumber);
                    String str = contactCallHistoryActivity.displayName;
                    // A null or blank name is replaced by the phone number; for example, a name of
                    // "  " sends phoneNumber as the name.
                    if (str != null && (StringUtils.isNullOrBlank(str) ^ true)) {
                        intent2.putExtra("name", str);
                    } else {
                        intent2.putExtra("name", contactCallHistoryActivity.phoneNumber);
                    }
                    // resolveActivity checks that some app handles the intent; calling
                    // startActivity without one would throw ActivityNotFoundException.
                    if (intent2.resolveActivity(contactCallHistoryActivity.getPackageManager()) != null) {
                        contactCallHistoryActivity.startActivity(intent2);
                    } else {
                        // When no app handles the intent, a short toast shows the contacts string.
                        Toast.makeText(contactCallHistoryActivity, R.string.contacts, 0).show();
                    }
                }
                break;
        }
    }
}
