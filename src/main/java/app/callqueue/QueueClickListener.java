/*
 * Handles clicks on the call queue screen, with kind picking the action. Kind 0 opens the
 * recording queue detail screen, and every other kind (1, 2 or any other value) shows the pending
 * dispositions. Several buttons can share the class, each bound to one activity and one kind when
 * it is built.
 */
package app.callqueue;

import android.content.Intent;
import android.view.View;

import com.quadetec.mobilego.presentation.ui.screens.calls.CallQueueActivity;
import com.quadetec.mobilego.presentation.ui.screens.campaigns.ZalraNorDetailActivity;

public final class QueueClickListener implements View.OnClickListener {
    public final int kind;
    public final CallQueueActivity activity;

    public QueueClickListener(CallQueueActivity callQueueActivity, int i) {
        this.kind = i;
        this.activity = callQueueActivity;
    }

    @Override
    public final void onClick(View view) {
        CallQueueActivity callQueueActivity = this.activity;
        switch (this.kind) {
            case 0:
                callQueueActivity.startActivity(new Intent(callQueueActivity, ZalraNorDetailActivity.class));
                break;
            case 1:
                // Kinds 1, 2 and the default make the same call, so only kind 0 navigates away.
                callQueueActivity.showPendingDispositions();
                break;
            case 2:
                callQueueActivity.showPendingDispositions();
                break;
            default:
                callQueueActivity.showPendingDispositions();
                break;
        }
    }
}
