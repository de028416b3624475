/*
 * Handles the confirm button of a reason dialog: it trims the text typed into the EditText and, if
 * anything is left, launches a follow-up coroutine on the activity carrying the Pair key and the
 * reason. Kind 0 expects an AlertActivity and launches a FollowUpActionCoroutine; any other kind
 * expects a RemindersActivity and launches a FollowUpUpdateCoroutine.
 */
package app.alerts;

import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;
import android.widget.Toast;


import app.pca.result.Pair;
import app.reminders.FollowUpUpdateCoroutine;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.presentation.ui.screens.alerts.AlertActivity;
import com.quadetec.mobilego.presentation.ui.screens.reminders.RemindersActivity;

import androidx.appcompat.app.AppCompatActivity;
import kotlinx.coroutines.BuildersKt;
import app.text.StringUtils;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

/**
 * Reads a trimmed reason from the text field and starts the follow-up update; kind 0 is the alerts screen.
 */
public final class ReasonDialogListener implements DialogInterface.OnClickListener {
    /**
     * Decides both the activity cast and the coroutine type, so it must agree with the activity
     * passed in or the cast fails.
     */
    public final int kind;
    public final EditText editText;
    public final AppCompatActivity activity;
    public final Pair item;

    public ReasonDialogListener(EditText editText, AppCompatActivity appCompatActivityBase, Pair pair, int i) {
        this.kind = i;
        this.editText = editText;
        this.activity = appCompatActivityBase;
        this.item = pair;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int kind = this.kind;
        AppCompatActivity appCompatActivityBase = this.activity;
        EditText editText = this.editText;
        switch (kind) {
            case 0:
                AlertActivity alertActivity = (AlertActivity) appCompatActivityBase;
                Pair item = this.item;
                int alertCode = AlertActivity.DEFAULT_CODE;
                Editable text = editText.getText();
                // A null Editable is treated like an empty string, so "   " and no text both end
                // with an empty reason.
                String trim = text != null ? StringUtils.trim(text.toString()).toString() : null;
                if (trim == null) {
                    trim = "";
                }
                if (trim.length() == 0) {
                    // On the alerts screen an empty reason shows the hint as a toast and launches
                    // nothing.
                    Toast.makeText(alertActivity, alertActivity.getString(R.string.reject_reason_hint), 0).show();
                    return;
                }
                // The trimmed reason, not the raw text, is what the coroutine receives.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(alertActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FollowUpActionCoroutine(alertActivity, item, trim, null, 1));
                return;
            default:
                RemindersActivity remindersActivity = (RemindersActivity) appCompatActivityBase;
                Pair item2 = this.item;
                int remindersCode = RemindersActivity.DEFAULT_CODE;
                Editable text2 = editText.getText();
                String trim2 = text2 != null ? StringUtils.trim(text2.toString()).toString() : null;
                String str = trim2 != null ? trim2 : "";
                if (str.length() == 0) {
                    // On the reminders screen an empty reason is dropped without any message.
                    return;
                }
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(remindersActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FollowUpUpdateCoroutine(remindersActivity, item2, str, null, 1));
                return;
        }
    }
}
