/*
 * Routes the three click targets of a missing-recording row to the holder's callbacks, with one
 * class and an int selecting the target. Each click reads the holder's item at click time, so the
 * callback gets the row most recently bound, and the click does nothing while no row is bound.
 */
package app.zalranor;

import android.view.View;

/**
 * Click handler of a missing-recording row: 0 plays, 1 uploads, anything else toggles the selection.
 */
public final class RowClickListener implements View.OnClickListener {
    /**
     * Set once by MissingRecordingViewHolder: 0 for the play button, 1 for the upload button, 2
     * for the whole row.
     */
    public final int kind;
    public final MissingRecordingViewHolder holder;

    public RowClickListener(MissingRecordingViewHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                MissingRecordingViewHolder missingRecordingViewHolder = this.holder;
                ZalraNorWebRow zalraNorWebRow = missingRecordingViewHolder.item;
                if (zalraNorWebRow != null) {
                    missingRecordingViewHolder.onPlay.invoke(zalraNorWebRow);
                    return;
                }
                return;
            case 1:
                MissingRecordingViewHolder missingRecordingViewHolder2 = this.holder;
                ZalraNorWebRow zalraNorWebRow2 = missingRecordingViewHolder2.item;
                if (zalraNorWebRow2 != null) {
                    missingRecordingViewHolder2.onUpload.invoke(zalraNorWebRow2);
                    return;
                }
                return;
            default:
                MissingRecordingViewHolder missingRecordingViewHolder3 = this.holder;
                ZalraNorWebRow zalraNorWebRow3 = missingRecordingViewHolder3.item;
                if (zalraNorWebRow3 != null) {
                    // Reports the opposite of the checkbox's current state as the requested
                    // selection, for example an unchecked box sends true; the checkbox itself is
                    // not toggled here.
                    missingRecordingViewHolder3.onSelectionChanged.invoke(zalraNorWebRow3, Boolean.valueOf(!missingRecordingViewHolder3.checkBox.isChecked()));
                    return;
                }
                return;
        }
    }
}
