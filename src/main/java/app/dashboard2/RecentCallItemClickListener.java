/*
 * Handles a pick from a recent-calls dropdown. The chosen adapter string is mapped back to a
 * RecentCallPickerItem. The listener then fills the phone field, stores the item's call log id on
 * the activity, and fills the contact name only when that field is blank. Labels must be either
 * "Name (number)" or the bare number, or the pick is silently ignored.
 */
package app.dashboard2;

import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.quadetec.mobilego.domain.models.RecentCallPickerItem;
import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class RecentCallItemClickListener implements AdapterView.OnItemClickListener {
    public final ArrayAdapter adapter;
    public final DashboardActivity activity;
    public final EditText contactNameInput;
    public final MaterialAutoCompleteTextView phoneInput;
    public final List<RecentCallPickerItem> recentItems;

    public RecentCallItemClickListener(ArrayAdapter arrayAdapter, List list, MaterialAutoCompleteTextView materialAutoCompleteTextView, DashboardActivity dashboardActivity, EditText editText) {
        this.adapter = arrayAdapter;
        this.recentItems = list;
        this.phoneInput = materialAutoCompleteTextView;
        this.activity = dashboardActivity;
        this.contactNameInput = editText;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // A null entry at the position leaves every field untouched.
        String str = (String) this.adapter.getItem(position);
        if (str == null) {
            return;
        }
        // Find the item whose label or phone number matches the chosen entry.
        Iterator<RecentCallPickerItem> it = this.recentItems.iterator();
        Object found;
        while (true) {
            if (!it.hasNext()) {
                found = null;
                break;
            }
            Object next = it.next();
            RecentCallPickerItem recentCallPickerItem = (RecentCallPickerItem) next;
            // Example: name "Sam" and number "555" match the label "Sam (555)" or "555". The first
            // match in list order wins, so duplicate numbers resolve to the earlier item.
            if (Intrinsics.areEqual(recentCallPickerItem.getContactName() + " (" + recentCallPickerItem.getPhoneNumber() + ")", str) || Intrinsics.areEqual(recentCallPickerItem.getPhoneNumber(), str)) {
                found = next;
                break;
            }
        }
        RecentCallPickerItem recentCallPickerItem2 = (RecentCallPickerItem) found;
        // With no match, neither the phone field nor recordingCallLogId changes.
        if (recentCallPickerItem2 != null) {
            String phoneNumber = recentCallPickerItem2.getPhoneNumber();
            this.phoneInput.setText(phoneNumber);
            this.activity.recordingCallLogId = recentCallPickerItem2.getMobileCallLogId();
            EditText editText = this.contactNameInput;
            Editable text = editText.getText();
            // A name the user already typed is kept.
            if (text == null || StringsKt.isBlank(text)) {
                editText.setText(recentCallPickerItem2.getContactName());
            }
        }
    }
}
