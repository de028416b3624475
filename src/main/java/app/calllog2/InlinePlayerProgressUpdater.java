/*
 * The progress loop of the inline recording player in an expanded recent-calls row. While the
 * player's MediaPlayer plays, each run moves the row's seek bar and current-time label to the
 * playback position and posts itself again on the player's handler 250 ms later. The loop ends when
 * playback stops, when the player drops the views or the MediaPlayer, or when the player has put
 * another updater in progressUpdater.
 */
package app.calllog2;

import android.media.MediaPlayer;

import app.calllog2.inlineplayer.InlinePlayer;

public final class InlinePlayerProgressUpdater implements Runnable {
    public final InlinePlayer player;
    public final PlayerViews views;

    public InlinePlayerProgressUpdater(InlinePlayer player, PlayerViews views) {
        this.player = player;
        this.views = views;
    }

    @Override
    public void run() {
        MediaPlayer mediaPlayer = player.mediaPlayer;
        if (mediaPlayer == null || player.views != views || player.progressUpdater != this) {
            return;
        }
        try {
            if (!mediaPlayer.isPlaying()) {
                return;
            }
            int position = mediaPlayer.getCurrentPosition();
            views.seekBar.setProgress(position);
            views.currentTimeView.setText(InlinePlayer.formatTime(position));
        } catch (IllegalStateException e) {
            // Released or reset between two ticks: nothing is playing any more.
            return;
        }
        player.handler.postDelayed(this, 250L);
    }
}
