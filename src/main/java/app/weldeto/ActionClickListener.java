/*
 * Handles five unrelated clicks chosen by kind, using three untyped fields whose meaning depends
 * on that kind. The clicks are scheduling a follow-up, opening recent calls on the dashboard,
 * rebinding an active call, and two call-log row actions. Each branch casts the fields to the
 * types it needs, so a listener built with the wrong objects for its kind throws
 * ClassCastException on click.
 */
package app.weldeto;

import android.content.Intent;
import android.telecom.Call;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.quadetec.mobilego.data.remote.models.response.CallLogResponse;
import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;
import com.alsatra.simcalling.presentation.ui.screens.calls.ActiveCallActivity;

import app.binding.PlayerBarBinding;
import app.calllog2.CallLogAdapter;
import app.calllog2.CallLogAdapter2;
import app.calllog2.CallLogViewHolder;
import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import androidx.core.content.ContextCompat;
import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function3;

public final class ActionClickListener implements View.OnClickListener {
    public final Object first;
    public final int kind;
    public final Object second;
    public final Object third;

    public ActionClickListener(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                Calendar calendar = (Calendar) this.first;
                ScheduleFollowUpDialog dialog = (ScheduleFollowUpDialog) this.second;
                EditText etNotes = (EditText) this.third;
                // The chosen time is sent as a UTC timestamp
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                // Formatting in UTC turns the device's local time into UTC wall time, so 15:30
                // local at UTC+05:30 becomes 10:00:00. The result is then combined with "Z".
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                String date = simpleDateFormat.format(calendar.getTime()) + "Z";
                Function3 onScheduled = dialog.onScheduled;
                // The callback is optional: without one nothing is sent, but the dialog is
                // dismissed either way. The id is boxed from the dialog's primitive field, so a
                // missing argument arrives as 0, not null.
                if (onScheduled != null) {
                    Long campaignLeadId = dialog.campaignLeadId;
                    String notes = StringsKt.trim(etNotes.getText().toString()).toString();
                    if (StringsKt.isBlank(notes)) {
                        notes = null;
                    }
                    onScheduled.invoke(campaignLeadId, date, notes);
                }
                dialog.dismiss();
                return;
            case 1:
                DashboardActivity dashboardActivity = (DashboardActivity) this.first;
                MaterialAutoCompleteTextView materialAutoCompleteTextView = (MaterialAutoCompleteTextView) this.second;
                EditText editText = (EditText) this.third;
                int initialState = DashboardActivity.INITIAL_STATE;
                // When the value returned for READ_CALL_LOG is not 0, the title and notes fields
                // are stored on the activity and notificationPermissionLauncher is launched. The
                // recent-calls picker does not open on this click.
                if (ContextCompat.checkSelfPermission(dashboardActivity, "android.permission.READ_CALL_LOG") != 0) {
                    dashboardActivity.draftTitleField = materialAutoCompleteTextView;
                    dashboardActivity.draftNotesField = editText;
                    dashboardActivity.notificationPermissionLauncher.launch("android.permission.READ_CALL_LOG");
                    return;
                }
                dashboardActivity.showRecentCallsPicker(materialAutoCompleteTextView, editText);
                return;
            case 2:
                ActiveCallActivity activeCallActivity = (ActiveCallActivity) this.first;
                Call call = (Call) this.second;
                String phoneNumber = (String) this.third;
                // The call and number are stored before the refresh and bind calls run.
                // bindCallerInfo gets true only when the intent's call_direction extra equals
                // "incoming", so a null intent or a missing extra gives false.
                activeCallActivity.currentCall = call;
                activeCallActivity.phoneNumber = phoneNumber;
                activeCallActivity.refreshCurrentCall();
                Intent intent = activeCallActivity.getIntent();
                activeCallActivity.bindCallerInfo(Intrinsics.areEqual(intent != null ? intent.getStringExtra("call_direction") : null, "incoming"));
                return;
            case 3:
                CallLogAdapter2 adapter = (CallLogAdapter2) this.first;
                CallLogResponse item = (CallLogResponse) this.second;
                PlayerBarBinding binding = (PlayerBarBinding) this.third;
                adapter.playbackToggle.invoke(item, binding);
                return;
            default:
                CallLogAdapter adapter2 = (CallLogAdapter) this.first;
                CallLogViewHolder holder = (CallLogViewHolder) this.second;
                CallLogResponse item2 = (CallLogResponse) this.third;
                // In expanded mode a tap sets the row's checkbox to the opposite of whether the
                // item's id is in selectedIds of the holder's adapter, and onItemClick is not
                // called.
                if (adapter2.expanded) {
                    holder.binding.selectCheckBox.setChecked(!holder.adapter.selectedIds.contains(item2.getId()));
                    return;
                } else {
                    adapter2.onItemClick.invoke(item2);
                    return;
                }
        }
    }
}
