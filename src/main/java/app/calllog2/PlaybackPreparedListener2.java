/*
 * Runs when the inline player's MediaPlayer finishes preparing. It sizes the seek bar and the time
 * labels from the reported duration, falling back to a preset duration. When autoPlay is set, it
 * starts playback, swaps InlinePlayer's progress updater on its handler, and shows the pause icon.
 * Otherwise it shows the play icon.
 */
package app.calllog2;

import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.quadetec.mobilego.R;

import app.calllog2.inlineplayer.InlinePlayer;

public final class PlaybackPreparedListener2 implements MediaPlayer.OnPreparedListener {
    public final Integer duration;
    public final PlayerViews views;
    public final InlinePlayer player;
    public final boolean autoPlay;

    public PlaybackPreparedListener2(Integer duration, PlayerViews views, InlinePlayer player, boolean autoPlay) {
        this.duration = duration;
        this.views = views;
        this.player = player;
        this.autoPlay = autoPlay;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        PlayerViews views = player.views;
        SeekBar seekBar = views.seekBar;

        int currentDuration = mediaPlayer.getDuration();
        // MediaPlayer.getDuration can return -1 when the length is unknown, so negative values are
        // clamped to 0.
        int normalizedCurrentDuration = currentDuration < 0 ? 0 : currentDuration;

        int validDuration = 0;

        // Example: the player reports -1 and the preset is 45000, so validDuration is 45000. With
        // no preset it stays 0, and the seek bar is disabled.
        if (normalizedCurrentDuration > 0) {
            validDuration = normalizedCurrentDuration;
        } else if (duration != null) {
            validDuration = duration;
        }

        ImageView btnPlayPause = views.playPauseButton;

        seekBar.setMax(Math.max(validDuration, 0));
        seekBar.setEnabled(validDuration > 0);

        views.totalTimeView.setText(InlinePlayer.formatTime(validDuration));
        views.currentTimeView.setText(InlinePlayer.formatTime(0));

        if (autoPlay) {
            mediaPlayer.start();
            Handler handler = (Handler) player.handler;
            Runnable progressUpdater = (Runnable) player.progressUpdater;

            // The old updater is removed before a new one is posted, so only one progress loop
            // updates these views.
            if (progressUpdater != null) {
                handler.removeCallbacks(progressUpdater);
            }

            InlinePlayer inlinePlayer = player;
            Runnable newUpdater = new InlinePlayerProgressUpdater(inlinePlayer, views);
            // The updater is stored on the player so that a later prepare or stop can cancel it.
            inlinePlayer.progressUpdater = newUpdater;
            handler.post(newUpdater);

            btnPlayPause.setImageResource(R.drawable.ic_pause_24);
        } else {
            btnPlayPause.setImageResource(R.drawable.ic_play_arrow_24);
        }
    }
}
