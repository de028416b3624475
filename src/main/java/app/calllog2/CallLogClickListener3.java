/*
 * Forwards a click on a call log row to the adapter's onCallClick callback along with the bound
 * entry.
 */
package app.calllog2;

import android.view.View;

import com.quadetec.mobilego.data.remote.models.response.CallLogResponse;

/**
 * Passes the call log entry to the adapter's click callback when enabled.
 */
public final class CallLogClickListener3 implements View.OnClickListener {

    public final CallLogAdapter2 adapter;
    public final CallLogResponse callLog;
    public final boolean enabled;

    public CallLogClickListener3(boolean enabled, CallLogAdapter2 callLogAdapter2, CallLogResponse callLogResponse) {
        this.enabled = enabled;
        this.adapter = callLogAdapter2;
        this.callLog = callLogResponse;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // enabled is fixed when the listener is built, so a listener created with false ignores
        // every click until a new listener replaces it.
        if (this.enabled) {
            this.adapter.inlinePlayerProvider.invoke(this.callLog);
        }
    }
}
