/*
 * The progress loop of the contact call-history screen's player bar. While the screen's
 * MediaPlayer plays, each run sets the bar's seek bar and current-time label to the playback
 * position (the total time label to the length) and posts itself again on the screen's
 * progressHandler 500 ms later. It stops once the player is paused, released or replaced, or once
 * the screen has installed another updater in progressUpdater.
 */
package app.calllog2;

import android.media.MediaPlayer;

import java.util.Locale;

import app.binding.PlayerBarBinding;
import com.quadetec.mobilego.presentation.ui.screens.dialer.ContactCallHistoryActivity;

public final class PlayerBarProgressUpdater implements Runnable {
    public final ContactCallHistoryActivity activity;
    public final PlayerBarBinding binding;

    public PlayerBarProgressUpdater(ContactCallHistoryActivity activity, PlayerBarBinding binding) {
        this.activity = activity;
        this.binding = binding;
    }

    /** 125000 ms gives "02:05"; negative values count as 0. */
    static String format(int ms) {
        int seconds = Math.max(ms, 0) / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void run() {
        MediaPlayer mediaPlayer = activity.mediaPlayer;
        if (mediaPlayer == null || activity.progressUpdater != this) {
            return;
        }
        try {
            if (!mediaPlayer.isPlaying()) {
                return;
            }
            int position = mediaPlayer.getCurrentPosition();
            int duration = Math.max(mediaPlayer.getDuration(), 0);
            if (duration > 0 && binding.progressBar.getMax() != duration) {
                binding.progressBar.setMax(duration);
                binding.totalTimeView.setText(format(duration));
            }
            binding.progressBar.setProgress(position);
            binding.currentTimeView.setText(format(position));
        } catch (IllegalStateException e) {
            return;
        }
        activity.handler.postDelayed(this, 500L);
    }
}
