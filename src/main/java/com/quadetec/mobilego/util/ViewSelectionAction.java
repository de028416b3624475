/*
 * Turns a pair of objects into a callback whose job depends on kind. Kind 0 reposts a
 * MultiTaskRunnable on the overlay's main handler and returns kotlin.Unit.INSTANCE. Kind 1 reads the
 * chosen string from a Spinner. Any other kind reads the chosen label from a RadioGroup. Both
 * selection kinds always return a String, using "" when nothing usable is selected. primary and
 * secondary must hold the types each kind casts to, or invoke throws ClassCastException.
 */
package com.quadetec.mobilego.util;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.quadetec.mobilego.presentation.ui.screens.calls.DispositionActivity;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import java.util.List;

public final class ViewSelectionAction implements Function0 {
    public final Object primary;
    public final Object secondary;
    public final int kind;

    public ViewSelectionAction(int kind, Object primary, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                View view = (View) this.primary;
                MultiTaskRunnable task = (MultiTaskRunnable) this.secondary;
                // Only reposts the task while the view is still bound to it
                if (view.getTag() == task) {
                    CallerIdOverlay.mainHandler.post(task);
                }
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                List list = (List) this.primary;
                Spinner spinner = (Spinner) this.secondary;
                int initialState = DispositionActivity.INITIAL_STATE;
                // The spinner's selected position indexes the caller's list, and it is -1 when
                // nothing is selected; whenever elementOrNull gives null, the result becomes "".
                String selected = (String) CollectionsKt.getOrNull(list, spinner.getSelectedItemPosition());
                return selected != null ? selected : "";
            }
        }
        // Reached for every kind other than 0 and 1; here primary is the RadioGroup and secondary
        // is the list of labels.
        RadioGroup radioGroup = (RadioGroup) this.primary;
        List labels = (List) this.secondary;
        int initialState = DispositionActivity.INITIAL_STATE;
        int checkedId = radioGroup.getCheckedRadioButtonId();
        String result = "";
        // RadioGroup reports -1 when no button is checked, and that case yields "".
        if (checkedId != -1) {
            RadioButton radioButton = (RadioButton) radioGroup.findViewById(checkedId);
            int index = -1;
            Object tag = radioButton == null ? null : radioButton.getTag();
            // An Integer tag on the button is an index into labels. For example, tag 2 with three
            // labels returns labels.get(2), while tag 5 or a non-Integer tag falls through to the
            // button text.
            Integer tagIndex = tag instanceof Integer ? ((Integer) tag) : null;
            if (tagIndex != null) {
                index = tagIndex;
            }
            if (index >= 0 && index < labels.size()) {
                return (String) labels.get(index);
            }
            // Falls back to the button's visible text when the tag is no valid index
            CharSequence text = radioButton == null ? null : radioButton.getText();
            String label = text == null ? null : text.toString();
            if (label != null) {
                result = label;
            }
        }
        return result;
    }
}
