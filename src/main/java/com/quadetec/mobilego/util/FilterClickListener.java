/*
 * Click listener that forwards every click to one of six showScheduleFollowUpDialog lambda helpers
 * in CallerIdMissedActions. Each call passes the same six captured objects plus the clicked view.
 * The mode fixed at construction picks the helper, so one class serves six distinct button
 * handlers.
 */
package com.quadetec.mobilego.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

public final class FilterClickListener implements View.OnClickListener {
    public final MaterialButton button;
    public final ChipGroup chipGroup;
    public final Context context;
    public final TextView label;
    public final int mode;
    public final Function0 onSelect;
    public final Ref.ObjectRef selectionRef;

    /**
     * All six captured references, including the Context, are kept for as long as the listener
     * lives. mode comes last, as in the sibling dispatch classes.
     */
    public FilterClickListener(Function0 onSelect, Ref.ObjectRef selectionRef, ChipGroup chipGroup, TextView textView, Context context, MaterialButton materialButton, int i) {
        this.mode = i;
        this.onSelect = onSelect;
        this.selectionRef = selectionRef;
        this.chipGroup = chipGroup;
        this.label = textView;
        this.context = context;
        this.button = materialButton;
    }

    @Override
    public final void onClick(View view) {
        // Modes 0 to 4 map to lambdas 37, 31, 36, 34 and 35. Any other value, including 5 or a
        // negative one, uses lambda 33.
        switch (this.mode) {
            case 0:
                CallerIdMissedActions.showScheduleFollowUpDialog$lambda$37(this.onSelect, this.selectionRef, this.chipGroup, this.label, this.context, this.button, view);
                break;
            case 1:
                CallerIdMissedActions.showScheduleFollowUpDialog$lambda$31(this.onSelect, this.selectionRef, this.chipGroup, this.label, this.context, this.button, view);
                break;
            case 2:
                CallerIdMissedActions.showScheduleFollowUpDialog$lambda$36(this.onSelect, this.selectionRef, this.chipGroup, this.label, this.context, this.button, view);
                break;
            case 3:
                CallerIdMissedActions.showScheduleFollowUpDialog$lambda$34(this.onSelect, this.selectionRef, this.chipGroup, this.label, this.context, this.button, view);
                break;
            case 4:
                CallerIdMissedActions.showScheduleFollowUpDialog$lambda$35(this.onSelect, this.selectionRef, this.chipGroup, this.label, this.context, this.button, view);
                break;
            default:
                CallerIdMissedActions.showScheduleFollowUpDialog$lambda$33(this.onSelect, this.selectionRef, this.chipGroup, this.label, this.context, this.button, view);
                break;
        }
    }
}
