/*
 * Save handler shared by two follow-up dialogs: FollowUpDialogFragment in mode 0 and
 * FollowUpDialog in mode 1, chosen by which constructor built it. On click it reads the shared
 * Calendar, the notes field and the category field. It turns them into a date string, an optional
 * note and an optional category id. It then locks the dialog's controls and hands everything to a
 * task started on the owning dialog's scope. The progress bar and both buttons are passed to that
 * task as well.
 */
package app.activities;

import android.text.Editable;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

import app.calllog2.CallbackScheduleCoroutine;
import app.calllog2.FollowUpDialog;

import com.google.android.material.button.MaterialButton;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class SaveFollowUpClickListener implements View.OnClickListener {
    public final int mode;
    public final Calendar calendar;
    public final EditText notesField;
    public final AutoCompleteTextView categoryField;
    /**
     * Typed as DialogFragment so either owner fits. onClick casts it back according to mode, so
     * the mode and the owner's class must match or the cast throws ClassCastException.
     */
    public final DialogFragment owner;
    public final ProgressBar progressBar;
    public final MaterialButton saveButton;
    public final MaterialButton cancelButton;

    public SaveFollowUpClickListener(Calendar calendar, EditText editText, AutoCompleteTextView actFollowUpCategory, FollowUpDialogFragment fragment, ProgressBar progressFollowUp, MaterialButton btnScheduleCallback, MaterialButton btnCancelCallback) {
        this.mode = 0;
        this.calendar = calendar;
        this.notesField = editText;
        this.categoryField = actFollowUpCategory;
        this.owner = fragment;
        this.progressBar = progressFollowUp;
        this.saveButton = btnScheduleCallback;
        this.cancelButton = btnCancelCallback;
    }

    public SaveFollowUpClickListener(FollowUpDialog dialog, Calendar calendar, EditText editText, AutoCompleteTextView actFollowUpCategory, ProgressBar progressFollowUp, MaterialButton btnScheduleCallback, MaterialButton btnCancelCallback) {
        this.mode = 1;
        this.owner = dialog;
        this.calendar = calendar;
        this.notesField = editText;
        this.categoryField = actFollowUpCategory;
        this.progressBar = progressFollowUp;
        this.saveButton = btnScheduleCallback;
        this.cancelButton = btnCancelCallback;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                FollowUpDialogFragment fragment = (FollowUpDialogFragment) this.owner;
                // The chosen moment is sent as yyyy-MM-dd'T'HH:mm:ss in the US locale. Because no
                // zone is set on the formatter, it is written in the device's default time zone.
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                String dateStr = dateFormat.format(this.calendar.getTime());
                EditText editText = this.notesField;
                String notes = editText.getText().toString();
                // Notes are trimmed, and a blank result becomes null, so input made only of spaces
                // is sent as no note rather than as an empty string.
                CharSequence noteSeq = StringsKt.trim(notes);
                String noteText = noteSeq.toString();
                if (StringsKt.isBlank(noteText)) {
                    noteText = null;
                }
                String rawCategory = null;
                Editable editable = this.categoryField.getText();
                if (editable != null) {
                    rawCategory = editable.toString();
                }
                // A missing Editable falls back to an empty string, so the trim and the lookup
                // below never receive null.
                if (rawCategory == null) {
                    rawCategory = "";
                }
                CharSequence categorySeq = StringsKt.trim(rawCategory);
                rawCategory = categorySeq.toString();
                LinkedHashMap map = fragment.nameToId;
                // The trimmed category text is looked up in the fragment's nameToId map. Text with
                // no entry there, such as a typed name that was never offered, gives a null
                // category id.
                Long categoryId = (Long) map.get(rawCategory);
                ProgressBar progressBar = this.progressBar;
                // Before the task starts, the progress bar is shown, both buttons are disabled and
                // the dialog is made non-cancelable. This stops a second submit or a dismissal
                // while the save is running.
                progressBar.setVisibility(0);
                MaterialButton saveButton = this.saveButton;
                saveButton.setEnabled(false);
                MaterialButton cancelButton = this.cancelButton;
                cancelButton.setEnabled(false);
                fragment.setCancelable(false);

                // ActivityUiTask receives the owner, the date string, the note, the category id
                // and the three views. It is passed to BuildersKt.launch together with the fragment's
                // scope.
                BuildersKt.launch(fragment.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ActivityUiTask(fragment, dateStr, noteText, categoryId, progressBar, saveButton, cancelButton, null, 0));
                break;
            default:
                FollowUpDialog dialog = (FollowUpDialog) this.owner;
                DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                String dateStr2 = dateFormat2.format(this.calendar.getTime());
                Intrinsics.checkNotNullExpressionValue(dateStr2, "format(...)");
                EditText editText2 = this.notesField;
                String notes2 = editText2.getText().toString();
                CharSequence noteSeq2 = StringsKt.trim(notes2);
                String noteText2 = noteSeq2.toString();
                if (StringsKt.isBlank(noteText2)) {
                    noteText2 = null;
                }
                AutoCompleteTextView categoryField = this.categoryField;
                String rawCategory2 = null;
                Editable editable2 = categoryField.getText();
                if (editable2 != null) {
                    rawCategory2 = editable2.toString();
                }
                if (rawCategory2 == null) {
                    rawCategory2 = "";
                }
                CharSequence categorySeq2 = StringsKt.trim(rawCategory2);
                rawCategory2 = categorySeq2.toString();
                LinkedHashMap map2 = dialog.categories;
                Long categoryId2 = (Long) map2.get(rawCategory2);
                ProgressBar progressBar2 = this.progressBar;
                MaterialButton saveButton2 = this.saveButton;
                MaterialButton cancelButton2 = this.cancelButton;
                // The mode 1 path hands the UI lock to FollowUpDialog.updateLoadingState with true
                // and also passes the category field, instead of toggling the views inline as mode
                // 0 does.
                FollowUpDialog.updateLoadingState(progressBar2, saveButton2, cancelButton2, categoryField, dialog, true);
                // CallbackScheduleCoroutine.schedule takes the note before the category id, the
                // same order as ActivityUiTask.
                String note2 = noteText2;
                BuildersKt.launch(dialog.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new CallbackScheduleCoroutine().schedule(dialog, dateStr2, note2, categoryId2, progressBar2, saveButton2, cancelButton2, categoryField, continuation));
                break;
        }
    }
}
