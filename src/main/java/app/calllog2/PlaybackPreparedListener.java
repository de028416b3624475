/*
 * Fills in a player's UI once a MediaPlayer has prepared a recording, for two hosts chosen by
 * which constructor was used. Kind 0 updates a PlayerBarBinding for ContactCallHistoryActivity,
 * and kind 1 updates the seek bar and labels of a RecordingPlayerDialogFragment. Both set the bar
 * maximum to the player's duration, enable it, show the total time and a zero current time, and
 * show a play icon. Both then fall back to a known duration when the player reports a non-positive
 * one.
 */
package app.calllog2;

import android.media.MediaPlayer;
import android.widget.TextView;

import app.binding.PlayerBarBinding;
import com.quadetec.mobilego.databinding.DialogRecordingPlayerBinding;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.presentation.ui.screens.dialer.ContactCallHistoryActivity;

public final class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {
    /**
     * Holds a PlayerBarBinding for kind 0 and a RecordingPlayerDialogFragment for kind 1.
     */
    public final Object target;
    /**
     * Holds a RecordingPlayInfo for kind 0; for kind 1 it is an Integer duration in seconds and
     * may be null.
     */
    public final Object extra;
    /**
     * Set only by the constructors, so it always agrees with the types stored in target and extra.
     */
    public final int kind;

    public PlaybackPreparedListener(PlayerBarBinding target, ContactCallHistoryActivity activity, RecordingPlayInfo extra) {
        this.kind = 0;
        this.target = target;
        this.extra = extra;
    }

    public PlaybackPreparedListener(RecordingPlayerDialogFragment target, Integer extra) {
        this.kind = 1;
        this.target = target;
        this.extra = extra;
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public final void onPrepared(MediaPlayer mediaPlayer) {
        switch (this.kind) {
            case 0:
                PlayerBarBinding playerBarBinding = (PlayerBarBinding) this.target;
                RecordingPlayInfo recordingPlayInfo = (RecordingPlayInfo) this.extra;
                int i = ContactCallHistoryActivity.DEFAULT_FLAG;
                // MediaPlayer.getDuration reports milliseconds, so the bar's range is in
                // milliseconds.
                playerBarBinding.progressBar.setMax(mediaPlayer.getDuration());
                playerBarBinding.progressBar.setEnabled(true);
                TextView textView = playerBarBinding.totalTimeView;
                textView.setText(ContactCallHistoryActivity.formatDuration(mediaPlayer.getDuration()));
                playerBarBinding.currentTimeView.setText(ContactCallHistoryActivity.formatDuration(0));
                playerBarBinding.closeButton.setImageResource(R.drawable.ic_play_arrow_24);
                // Fall back to the preset duration when the player reports none
                Integer num = recordingPlayInfo.presetDurationMs;
                // Worked example: presetDurationMs 65000 with getDuration() returning -1 replaces
                // the total text with formatDuration(65000). A null preset or a positive player
                // duration keeps the player's value.
                if ((num != null ? (mediaPlayer.getDuration() <= 0 ? num : null) : null) != null) {
                    textView.setText(ContactCallHistoryActivity.formatDuration(num.intValue()));
                    return;
                }
                return;
            default:
                RecordingPlayerDialogFragment recordingPlayerDialogFragment = (RecordingPlayerDialogFragment) this.target;
                Integer num2 = (Integer) this.extra;
                // The fragment's binding is read afresh for each step, so it must already be set
                // when preparation completes.
                DialogRecordingPlayerBinding recordingMappingBinding = recordingPlayerDialogFragment.binding;
                recordingMappingBinding.seekbar.setMax(mediaPlayer.getDuration());
                DialogRecordingPlayerBinding recordingMappingBinding2 = recordingPlayerDialogFragment.binding;
                recordingMappingBinding2.seekbar.setEnabled(true);
                int duration = mediaPlayer.getDuration();
                DialogRecordingPlayerBinding recordingMappingBinding3 = recordingPlayerDialogFragment.binding;
                recordingMappingBinding3.tvTimeTotal.setText(RecordingPlayerDialogFragment.formatTime(duration));
                DialogRecordingPlayerBinding recordingMappingBinding4 = recordingPlayerDialogFragment.binding;
                recordingMappingBinding4.tvTimeCurrent.setText(RecordingPlayerDialogFragment.formatTime(0));
                recordingPlayerDialogFragment.updatePlayPauseIcon(false);
                if (num2 != null) {
                    int intValue = num2.intValue();
                    // Show the known duration (in seconds) only when the player reports none
                    intValue = (intValue > 0 && duration <= 0) ? intValue : -1;
                    if (intValue != -1) {
                        // Worked example: extra 95 with a reported duration of 0 gives 95 * 1000 =
                        // 95000 ms for formatTime. An extra of 0 or below, or a positive duration,
                        // leaves the player's total in place.
                        int i2 = intValue * 1000;
                        DialogRecordingPlayerBinding recordingMappingBinding5 = recordingPlayerDialogFragment.binding;
                        recordingMappingBinding5.tvTimeTotal.setText(RecordingPlayerDialogFragment.formatTime(i2));
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
