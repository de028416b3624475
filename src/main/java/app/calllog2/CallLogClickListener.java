/*
 * Forwards a click on a call log row control to one of the adapter's callbacks, passing the call
 * log entry that the listener was built with.
 */
package app.calllog2;

import android.view.View;

import com.quadetec.mobilego.data.remote.models.response.CallLogResponse;

public final class CallLogClickListener implements View.OnClickListener {
    public final CallLogResponse callLog;
    public final int index;
    public final CallLogAdapter adapter;

    public CallLogClickListener(CallLogAdapter callLogAdapter, CallLogResponse callLogResponse, int index) {
        this.index = index;
        this.adapter = callLogAdapter;
        this.callLog = callLogResponse;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The index picks the callback. Both 4 and 5 go to onAddContactClick, and any value not
        // listed, such as 7 or -1, falls through to onPlayClick.
        switch (this.index) {
            case 0:
                // The entry is captured at construction, so each listener stays tied to the row
                // item it was created for, whatever that row later shows.
                this.adapter.onMessageClick.invoke(this.callLog);
                return;
            case 1:
                this.adapter.onFollowUpClick.invoke(this.callLog);
                return;
            case 2:
                this.adapter.onWhatsappClick.invoke(this.callLog);
                return;
            case 3:
                this.adapter.onMoreClick.invoke(this.callLog, view);
                return;
            case 4:
                this.adapter.onPlayClick.invoke(this.callLog);
                return;
            case 5:
                this.adapter.onPlayClick.invoke(this.callLog);
                return;
            case 6:
                this.adapter.onPlayClick.invoke(this.callLog);
                return;
            default:
                this.adapter.onCallClick.invoke(this.callLog);
                return;
        }
    }
}
