/*
 * Handles MediaPlayer errors for two screens, chosen by kind. Kind 0 stops and resets
 * ContactCallHistoryActivity's player. Any other kind stops progress updates and releases
 * RecordingPlayerDialogFragment's player. Both paths show a short generic error toast.
 */
package app.calllog2;

import android.media.MediaPlayer;
import android.widget.Toast;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.presentation.ui.screens.dialer.ContactCallHistoryActivity;

public final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    /**
     * target must be a ContactCallHistoryActivity when kind is 0 and a
     * RecordingPlayerDialogFragment otherwise, or the cast throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public PlaybackErrorListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public final boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        int i3 = this.kind;
        Object obj = this.target;
        switch (i3) {
            case 0:
                ContactCallHistoryActivity contactCallHistoryActivity = (ContactCallHistoryActivity) obj;
                int i4 = ContactCallHistoryActivity.DEFAULT_FLAG;
                contactCallHistoryActivity.stopPlayback();
                contactCallHistoryActivity.resetPlayer();
                Toast.makeText(contactCallHistoryActivity, R.string.error_unknown, 0).show();
                // Returning true tells MediaPlayer the error was handled, so its completion
                // listener is not called.
                return true;
            default:
                RecordingPlayerDialogFragment recordingPlayerDialogFragment = (RecordingPlayerDialogFragment) obj;
                // Updates stop before the release, so no updater polls a released player.
                recordingPlayerDialogFragment.stopProgressUpdates();
                MediaPlayer mediaPlayer2 = recordingPlayerDialogFragment.mediaPlayer;
                if (mediaPlayer2 != null) {
                    mediaPlayer2.release();
                }
                // Clearing the field keeps later code from reusing the released instance.
                recordingPlayerDialogFragment.mediaPlayer = null;
                Toast.makeText(recordingPlayerDialogFragment.requireContext(), recordingPlayerDialogFragment.getString(R.string.error_unknown), 0).show();
                return true;
        }
    }
}
