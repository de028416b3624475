/*
 * Lets the user seek the inline player with its seek bar. Only changes made by the user move the
 * MediaPlayer and update the elapsed-time label. Progress set from code is ignored.
 */
package app.calllog2;

import android.media.MediaPlayer;
import android.widget.SeekBar;

import app.calllog2.inlineplayer.InlinePlayer;

public final class InlineSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final InlinePlayer player;
    public final PlayerViews views;

    public InlineSeekBarListener(InlinePlayer inlinePlayer, PlayerViews playerViews) {
        this.player = inlinePlayer;
        this.views = playerViews;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // Calls to setProgress from code arrive with z false and are skipped, so they never
        // trigger a seek.
        if (z) {
            InlinePlayer inlinePlayer = this.player;
            MediaPlayer mediaPlayer = (MediaPlayer) inlinePlayer.mediaPlayer;
            if (mediaPlayer != null) {
                // Progress is in milliseconds, because PlaybackPreparedListener2 sets the bar's
                // max to the duration from MediaPlayer.
                mediaPlayer.seekTo(i);
            }
            // The label updates even when no MediaPlayer exists, so it follows the user's drag.
            this.views.currentTimeView.setText(InlinePlayer.formatTime(i));
        }
    }
}
