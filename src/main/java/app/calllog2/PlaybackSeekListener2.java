/*
 * Keeps a call recording's seek bar in step with the user. Only changes made by the user update
 * the current-time label and call the adapter's callbackAction with the entry, the new position
 * and TRUE. Progress changes made by code are ignored here.
 */
package app.calllog2;

import android.widget.SeekBar;

import app.binding.PlayerBarBinding;
import com.quadetec.mobilego.data.remote.models.response.CallLogResponse;

public final class PlaybackSeekListener2 implements SeekBar.OnSeekBarChangeListener {
    public final PlayerBarBinding binding;
    public final CallLogViewHolder2 holder;

    public final CallLogAdapter2 adapter;

    public final CallLogResponse item;

    /**
     * Touch start and stop need no handling, because each user progress change already acts on its
     * own.
     */
    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public PlaybackSeekListener2(PlayerBarBinding playerBarBinding, CallLogViewHolder2 callLogViewHolder, CallLogAdapter2 callLogAdapter2, CallLogResponse callLogResponse) {
        this.binding = playerBarBinding;
        this.holder = callLogViewHolder;
        this.adapter = callLogAdapter2;
        this.item = callLogResponse;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
        if (fromUser) {
            // The progress value is read as milliseconds, so 75000 shows as 01:15.
            this.binding.currentTimeView.setText(CallLogViewHolder2.formatDuration(i));
            this.adapter.callbackAction.invoke(this.item, Integer.valueOf(i), Boolean.TRUE);
        }
    }
}
