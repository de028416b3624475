/*
 * One dialog button handler reused by several screens: kind picks the screen, and the two untyped
 * fields carry that screen's activity and data, in an order that is reversed for the settings
 * case. Most kinds start a UiActionCoroutine on the activity through BuildersKt.launch, each with
 * its own trailing number. Kind 2 fills a phone field from a picked call log, and the default kind
 * sends the user to the system default-apps settings.
 */
package app.alerts;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;


import app.ui.actions.UiActionCoroutine;
import app.pca.result.Pair;
import app.binding.ActivityBinding;

import com.google.android.material.button.MaterialButton;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.data.remote.models.response.OfflineMeetingCallLog;
import com.quadetec.mobilego.domain.models.OfflineMeetingListRow;
import com.quadetec.mobilego.presentation.ui.screens.alerts.AlertActivity;
import com.quadetec.mobilego.presentation.ui.screens.campaigns.MissingRecordingActionsActivity;
import com.quadetec.mobilego.presentation.ui.screens.meetings.OfflineMeetingActivity;
import com.quadetec.mobilego.presentation.ui.screens.meetings.SolleTorListActivity;
import com.quadetec.mobilego.presentation.ui.screens.reminders.RemindersActivity;
import com.quadetec.mobilego.presentation.ui.screens.settings.SettingsActivity;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.BuildersKt;
import kotlin.jvm.internal.Intrinsics;
import app.text.StringUtils;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

/**
 * Dialog click listener shared by several screens; the kind selects the screen's action.
 */
public final class ActionClickListener implements DialogInterface.OnClickListener {
    /**
     * Chooses the branch in onClick; values 0 to 4 are explicit and any other value falls to the
     * settings case.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public ActionClickListener(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * The index i is used only by kind 2 and the default case, where it picks the clicked row from
     * a list dialog.
     */
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int kind = this.kind;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0:
                AlertActivity alertActivity = (AlertActivity) first;
                // Kind 0 expects the alerts activity first and a Pair key second, as passed by
                // AlertItemActionHandler's delete dialog.
                Pair item = (Pair) second;
                int alertCode = AlertActivity.DEFAULT_CODE;
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(alertActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UiActionCoroutine(alertActivity, item, null, 2));
                return;
            case 1:
                MissingRecordingActionsActivity missingRecordingActionsActivity = (MissingRecordingActionsActivity) first;
                ArrayList missing = (ArrayList) second;
                ActivityBinding activityBinding = missingRecordingActionsActivity.binding;
                // The screen's action button is disabled before the coroutine starts; if binding
                // was never set, throwUninitialized reports "binding" and the following throw null
                // is never reached.
                if (activityBinding != null) {
                    ((MaterialButton) activityBinding.actionButton).setEnabled(false);
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(missingRecordingActionsActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UiActionCoroutine(missingRecordingActionsActivity, missing, null, 5));
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            case 2:
                OfflineMeetingActivity offlineMeetingActivity = (OfflineMeetingActivity) first;
                // i indexes the call log list shown in the dialog; an index outside the list
                // throws IndexOutOfBoundsException.
                OfflineMeetingCallLog offlineMeetingCallLog = (OfflineMeetingCallLog) ((List) second).get(i);
                int meetingCode = OfflineMeetingActivity.DEFAULT_CODE;
                offlineMeetingActivity.getClass();
                // The call log id is stored even when the phone is blank, while the phone field is
                // only overwritten for a non-blank number.
                offlineMeetingActivity.callLogId = offlineMeetingCallLog.getId();
                String phoneNumber = offlineMeetingCallLog.getPhoneNumber();
                if (phoneNumber != null && !StringUtils.isBlank(phoneNumber)) {
                    ((EditText) offlineMeetingActivity.findViewById(R.id.etPhone)).setText(offlineMeetingCallLog.getPhoneNumber());
                    return;
                }
                return;
            case 3:
                SolleTorListActivity solleTorListActivity = (SolleTorListActivity) first;
                OfflineMeetingListRow offlineMeetingListRow = (OfflineMeetingListRow) second;
                int listCode = SolleTorListActivity.DEFAULT_CODE;
                String localPath = offlineMeetingListRow.getLocalPath();
                // A row without a local path throws here before any coroutine is launched.
                Intrinsics.checkNotNull(localPath);
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(solleTorListActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UiActionCoroutine(solleTorListActivity, localPath, null, 14));
                return;
            case 4:
                RemindersActivity remindersActivity = (RemindersActivity) first;
                Pair item2 = (Pair) second;
                int remindersCode = RemindersActivity.DEFAULT_CODE;
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(remindersActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UiActionCoroutine(remindersActivity, item2, null, 18));
                return;
            default:
                List ourPkg = (List) first;
                SettingsActivity settingsActivity = (SettingsActivity) second;
                int settingsCode = SettingsActivity.DEFAULT_FLAG;
                // Compares the package name in the clicked row's (package, label) pair, as the
                // settings screen lists them, with this app's own; a match only shows the
                // already-default toast.
                if (Intrinsics.areEqual((String) ((kotlin.Pair) ourPkg.get(i)).getFirst(), settingsActivity.getPackageName())) {
                    Toast.makeText(settingsActivity, R.string.already_default_dialer, 0).show();
                    return;
                }
                try {
                    Intent intent = new Intent("android.settings.MANAGE_DEFAULT_APPS_SETTINGS");
                    intent.addFlags(268435456);
                    settingsActivity.startActivity(intent);
                    Toast.makeText(settingsActivity, R.string.list_of_dialer_hint, 1).show();
                    return;
                } catch (Exception unused) {
                    // Any failure to start the settings screen, such as no activity handling the
                    // action, ends in the failure toast instead of a crash.
                    Toast.makeText(settingsActivity, R.string.default_dialer_failed, 0).show();
                    return;
                }
        }
    }
}
