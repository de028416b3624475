/*
 * One dialog button listener that serves two dialogs, choosing its behaviour by mode and casting
 * its generic target, first, second and callback to the types that behaviour needs. Mode 0
 * confirms a break: it reads the chosen category key and the note and hands both to a two-argument
 * callback. Any other mode asks DefaultDialerHelper to grant recording storage, shows a success or
 * failure toast, then runs an optional completion callback.
 */
package com.quadetec.mobilego.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.data.remote.models.response.BreakCategoryResponse;

import java.util.List;

import kotlin.Function;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.prefs2.AppPreferences;
import app.recording.CallRecorder;
import kotlin.text.StringsKt;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final int mode;
    public final Function callback;
    public final KeyEvent.Callback target;
    public final Object first;
    public final Object second;

    /**
     * The arguments must match the mode. Mode 0 needs a RadioGroup, a category list, a
     * TextInputEditText and a Function2. Other modes need an Activity, AppPreferences, a
     * CallRecorder and a nullable Function0. A mismatch fails with ClassCastException on click.
     */
    public DialogClickHandler(KeyEvent.Callback target, Object first, Object second, Function callback, int mode) {
        this.mode = mode;
        this.target = target;
        this.first = first;
        this.second = second;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0: {
                RadioGroup group = (RadioGroup) this.target;
                List categories = (List) this.first;
                TextInputEditText noteInput = (TextInputEditText) this.second;
                Function2 onConfirm = (Function2) this.callback;
                // With no button checked, the id is -1, which finds no view and leaves the tag
                // null.
                View checked = (RadioButton) group.findViewById(group.getCheckedRadioButtonId());
                String note = null;
                Object tag;
                if (checked != null) {
                    tag = checked.getTag();
                } else {
                    tag = null;
                }
                String key;
                if (tag instanceof String) {
                    key = (String) tag;
                } else {
                    key = null;
                }
                // Falls back to the first category when no usable tag is selected.
                if (key != null) {
                    if (StringsKt.isBlank(key)) {
                        key = null;
                    }
                    if (key == null) {
                        // CollectionsKt.first throws NoSuchElementException when categories is
                        // empty, so the fallback needs at least one category.
                        key = ((BreakCategoryResponse) CollectionsKt.first(categories)).getKey();
                    }
                } else {
                    key = ((BreakCategoryResponse) CollectionsKt.first(categories)).getKey();
                }
                Editable text = noteInput.getText();
                if (text != null) {
                    String raw = text.toString();
                    if (raw != null) {
                        note = StringsKt.trim(raw).toString();
                    }
                }
                if (note == null) {
                    note = "";
                }
                // An empty or missing note is replaced by 'Break' before the callback runs.
                onConfirm.invoke(key, note.length() == 0 ? "Break" : note);
                return;
            }
            default: {
                Activity activity = (Activity) this.target;
                AppPreferences preferences = (AppPreferences) this.first;
                CallRecorder recorder = (CallRecorder) this.second;
                Function0 onDone = (Function0) this.callback;
                if (DefaultDialerHelper.ensureRecordingStorage(activity, preferences, recorder)) {
                    Toast.makeText(activity, R.string.default_dialer_recording_storage_granted, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, R.string.default_dialer_recording_storage_failed, Toast.LENGTH_LONG).show();
                }
                // The completion callback runs whether or not storage was granted, and only after
                // the toast has been shown.
                if (onDone != null) {
                    onDone.invoke();
                }
                return;
            }
        }
    }
}
