/*
 * Handles the recording player dialog's buttons, with the index chosen at construction deciding
 * the action. Index 0 toggles playback on the fragment's MediaPlayer and starts or stops the
 * progress updates together with the play/pause icon. Index 1 dismisses the dialog, and any other
 * index shows a short toast.
 */
package app.calllog2;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import app.dispatch.TaskRunner;

import com.quadetec.mobilego.R;

public final class RecordingPlayerClickListener implements View.OnClickListener {
    public final int index;
    public final RecordingPlayerDialogFragment fragment;

    public RecordingPlayerClickListener(RecordingPlayerDialogFragment recordingPlayerDialogFragment, int index) {
        this.index = index;
        this.fragment = recordingPlayerDialogFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        RecordingPlayerDialogFragment recordingPlayerDialogFragment = this.fragment;
        switch (this.index) {
            case 0:
                MediaPlayer mediaPlayer = recordingPlayerDialogFragment.mediaPlayer;
                // With no player yet the click does nothing, so the icon and progress state stay
                // unchanged.
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        // Pausing also stops the progress loop, so the progress display stops
                        // advancing while paused.
                        recordingPlayerDialogFragment.stopProgressUpdates();
                        recordingPlayerDialogFragment.updatePlayPauseIcon(false);
                    } else {
                        mediaPlayer.start();
                        Handler handler = recordingPlayerDialogFragment.handler;
                        TaskRunner taskRunner = recordingPlayerDialogFragment.progressUpdater;
                        // Removing the previous updater first means only one progress loop is ever
                        // queued. Without it, each play after a pause would add another runnable
                        // posting alongside the old one.
                        if (taskRunner != null) {
                            handler.removeCallbacks(taskRunner);
                        }
                        // A new TaskRunner replaces the stored one, so the next removeCallbacks
                        // targets the runnable that is actually posted.
                        recordingPlayerDialogFragment.progressUpdater = new TaskRunner(24, recordingPlayerDialogFragment);
                        TaskRunner taskRunner2 = recordingPlayerDialogFragment.progressUpdater;
                        handler.post(taskRunner2);
                        recordingPlayerDialogFragment.updatePlayPauseIcon(true);
                    }
                }
                return;
            case 1:
                recordingPlayerDialogFragment.dismiss();
                return;
            default:
                // Duration 0 is Toast.LENGTH_SHORT. Every index other than 0 and 1 ends here.
                Toast.makeText(recordingPlayerDialogFragment.requireContext(), R.string.recording_player_video_unavailable, 0).show();
                return;
        }
    }
}
