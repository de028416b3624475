/*
 * Reports a missing-recording row's checkbox change to the holder's selection callback, with the
 * row bound at the time of the change. Nothing is reported while no row is bound.
 */
package app.zalranor;

import android.widget.CompoundButton;

public final class RowSelectionListener implements CompoundButton.OnCheckedChangeListener {
    public final MissingRecordingViewHolder holder;

    public RowSelectionListener(MissingRecordingViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        ZalraNorWebRow row = this.holder.item;
        if (row != null) {
            this.holder.onSelectionChanged.invoke(row, Boolean.valueOf(isChecked));
        }
    }
}
