/*
 * Checked-change listener with two uses picked by variant. Variant 0 enables one switch only while
 * another switch is checked. Any other value keeps a call-log adapter's selection set in step with
 * a row checkbox and reports the change.
 */
package app.callqueue;

import android.widget.CompoundButton;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.quadetec.mobilego.data.remote.models.response.CallLogResponse;
import com.quadetec.mobilego.presentation.ui.screens.calls.OutboundRequestConfigActivity;

import java.util.Set;

import app.calllog2.CallLogAdapter;

public final class ToggleCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int variant;
    public final Object target;
    public final Object argument;

    public ToggleCheckListener(int variant, Object target, Object argument) {
        this.variant = variant;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        int variant = this.variant;
        Object argument = this.argument;
        Object target = this.target;
        switch (variant) {
            // target is enabled from argument's isChecked(), not from the checked parameter passed
            // in.
            case 0:
                int token = OutboundRequestConfigActivity.CONFIG_ID;
                ((SwitchMaterial) target).setEnabled(((SwitchMaterial) argument).isChecked());
                return;
            default:
                CallLogAdapter callLogAdapter = (CallLogAdapter) target;
                Set selectedIds = callLogAdapter.selectedIds;
                CallLogResponse callLogResponse = (CallLogResponse) argument;
                Long id = callLogResponse.getId();
                // Adding an id already in the set or removing one that is absent leaves the set
                // unchanged; onMoreClick still gets the id and the new state.
                if (checked) {
                    selectedIds.add(id);
                } else {
                    selectedIds.remove(id);
                }
                callLogAdapter.onMoreClick.invoke(callLogResponse.getId(), Boolean.valueOf(checked));
                return;
        }
    }
}
