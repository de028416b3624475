/*
 * One click listener shared by two lists. The kind value picks the branch, target is the owner
 * whose onItemClick callback receives the click, and item is the row's data passed to that
 * callback.
 */
package app.recording.ui;

import android.view.View;

import app.adapter.RecordingsAdapter;

import app.pca.ui.CallViewHolder;

import app.recording.model.RecordingItem;

import com.quadetec.mobilego.data.remote.models.response.PcaListItemResponse;
import com.quadetec.mobilego.util.UiActionHandler;

public final class RecordingClickListener implements View.OnClickListener {

    public final int kind;

    public final Object target;

    public final Object item;

    /**
     * The three arguments must match. Kind 0 needs a RecordingsAdapter and a RecordingItem; any
     * other kind needs a CallViewHolder and a PcaListItemResponse. Otherwise the casts in onClick
     * throw ClassCastException.
     */
    public RecordingClickListener(int kind, Object target, Object item) {
        this.kind = kind;
        this.target = target;
        this.item = item;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                RecordingsAdapter this$0 = (RecordingsAdapter) this.target;
                RecordingItem item = (RecordingItem) this.item;
                ((UiActionHandler) this$0.onItemClick).invoke(item);
                return;
            default:
                CallViewHolder this$02 = (CallViewHolder) this.target;
                PcaListItemResponse item2 = (PcaListItemResponse) this.item;
                this$02.onClick.invoke(item2);
                return;
        }
    }
}
