/*
 * Keeps recording playback in step with the seek bar: when the user drags it, the media player
 * seeks to the new position and the current-time label is updated.
 */
package app.calllog2;

import android.media.MediaPlayer;

import com.quadetec.mobilego.databinding.DialogRecordingPlayerBinding;
import kotlin.jvm.internal.Intrinsics;

/**
 * Seek listener for recording playback
 */
public final class PlaybackSeekListener implements android.widget.SeekBar.OnSeekBarChangeListener {

    public final RecordingPlayerDialogFragment owner;

    public PlaybackSeekListener(RecordingPlayerDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags have an effect here, so progress set by code never makes the player
        // seek.
        if (fromUser) {
            MediaPlayer mp = owner.mediaPlayer;
            // When there is no player yet, the label still follows the drag.
            if (mp != null) {
                mp.seekTo(progress);
            }
            DialogRecordingPlayerBinding b = owner.binding;
            Intrinsics.checkNotNull(b);
            b.tvTimeCurrent.setText(RecordingPlayerDialogFragment.formatTime(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
    }
}
