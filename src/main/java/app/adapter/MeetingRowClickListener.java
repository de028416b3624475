/*
 * Click handler tied to one offline-meeting row. MixedListAdapter creates one for the delete
 * button, one for the play button and one for the row itself. On click it passes the stored row to
 * one of the adapter's two ContextClickLambda callbacks.
 */
package app.adapter;

import android.view.View;

import app.solletor.ContextClickLambda;

import com.quadetec.mobilego.domain.models.OfflineMeetingListRow;

// actionKind 0 goes to the adapter's delete callback; 1 and 2 go to its play callback.
public final class MeetingRowClickListener implements View.OnClickListener {
    public final int actionKind;
    public final MixedListAdapter adapter;
    public final OfflineMeetingListRow row;

    public MeetingRowClickListener(MixedListAdapter adapter, OfflineMeetingListRow row, int actionKind) {
        this.actionKind = actionKind;
        this.adapter = adapter;
        this.row = row;
    }

    @Override
    public final void onClick(View v) {
        Object callback;
        switch (actionKind) {
            case 0:
                // adapter.data holds a ContextClickLambda only when the adapter was built with its
                // (play, delete) constructor. With any other adapter this cast throws
                // ClassCastException.
                callback = this.adapter.data;
                ((ContextClickLambda) callback).invoke(this.row);
                return;
            case 1:
                callback = this.adapter.callback;
                ((ContextClickLambda) callback).invoke(this.row);
                return;
            // Kind 2, the whole-row click, does exactly what kind 1 does.
            default:
                callback = this.adapter.callback;
                ((ContextClickLambda) callback).invoke(this.row);
        }
    }
}
