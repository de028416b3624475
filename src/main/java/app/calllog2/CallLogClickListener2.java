/*
 * Forwards a tap on a call log entry to one of two callbacks on CallLogAdapter2, passing the
 * CallLogResponse captured when the listener was created.
 */
package app.calllog2;

import android.view.View;

import com.quadetec.mobilego.data.remote.models.response.CallLogResponse;

/**
 * Click listener for a call log item's primary and secondary actions
 */
public final class CallLogClickListener2 implements View.OnClickListener {

    public final int kind;
    public final CallLogAdapter2 presenter;
    public final CallLogResponse response;

    public CallLogClickListener2(CallLogAdapter2 presenter, CallLogResponse response, int kind) {
        this.kind = kind;
        this.presenter = presenter;
        this.response = response;
    }

    @Override
    public void onClick(View v) {
        // Only kind 0 calls onPrimaryAction; every other value calls onSecondaryAction.
        if (kind == 0) {
            CallLogResponse resp = response;
            presenter.inlinePlayerProvider.invoke(resp);
        } else {
            CallLogResponse resp = response;
            presenter.seekHandler.invoke(resp);
        }
    }
}
