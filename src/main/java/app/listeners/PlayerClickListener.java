/*
 * Play/pause button of a call row's inline player in CallLogAdapter2: hands the row's call and
 * player bar binding to the adapter's playbackToggle, which pauses or resumes the loaded call.
 */
package app.listeners;

import android.view.View;

import app.binding.PlayerBarBinding;
import app.calllog2.CallLogAdapter2;
import com.quadetec.mobilego.data.remote.models.response.CallLogResponse;

public final class PlayerClickListener implements View.OnClickListener {
    public final CallLogAdapter2 adapter;
    public final CallLogResponse call;
    public final PlayerBarBinding binding;
    public final int kind;

    public PlayerClickListener(CallLogAdapter2 adapter, CallLogResponse call, PlayerBarBinding binding, int kind) {
        this.adapter = adapter;
        this.call = call;
        this.binding = binding;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.playbackToggle.invoke(this.call, this.binding);
    }
}
