/*
 * Resets the recording dialog's player controls when MediaPlayer reaches the end of the audio, so
 * the next tap replays it from the start.
 */
package app.calllog2;

import android.media.MediaPlayer;

import com.quadetec.mobilego.databinding.DialogRecordingPlayerBinding;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final RecordingPlayerDialogFragment fragment;

    public PlaybackCompletionListener(RecordingPlayerDialogFragment recordingPlayerDialogFragment) {
        this.fragment = recordingPlayerDialogFragment;
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer mediaPlayer) {
        RecordingPlayerDialogFragment recordingPlayerDialogFragment = this.fragment;
        // Progress updates are stopped before the seek bar and time are zeroed, so a pending
        // update cannot move them back to the final position.
        recordingPlayerDialogFragment.updatePlayPauseIcon(false);
        recordingPlayerDialogFragment.stopProgressUpdates();
        DialogRecordingPlayerBinding binding = recordingPlayerDialogFragment.binding;
        binding.seekbar.setProgress(0);
        DialogRecordingPlayerBinding binding2 = recordingPlayerDialogFragment.binding;
        binding2.tvTimeCurrent.setText(RecordingPlayerDialogFragment.formatTime(0));
    }
}
