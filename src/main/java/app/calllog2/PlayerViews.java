/*
 * Bundles the four views of one inline player: the play/pause button, the seek bar, and the
 * elapsed and total time labels. Listeners and progress updaters receive them together. Two
 * bundles are equal when each corresponding view is equal.
 */
package app.calllog2;

import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

public final class PlayerViews {
    /**
     * ImageButton extends ImageView, so code that reads this field as an ImageView works as well.
     */
    public final ImageButton playPauseButton;
    public final SeekBar seekBar;
    public final TextView currentTimeView;
    public final TextView totalTimeView;

    public PlayerViews(ImageButton playPauseButton, SeekBar seekBar, TextView currentTimeView, TextView totalTimeView) {
        this.playPauseButton = playPauseButton;
        this.seekBar = seekBar;
        this.currentTimeView = currentTimeView;
        this.totalTimeView = totalTimeView;
    }

    @Override
    public final String toString() {
        // The labels here (btnPlayPause, tvCurrent, tvTotal) differ from the field names, which
        // matters when searching logs.
        return "PlayerViews(btnPlayPause=" + this.playPauseButton + ", seekBar=" + this.seekBar + ", tvCurrent=" + this.currentTimeView + ", tvTotal=" + this.totalTimeView + ")";
    }

    @Override
    public final int hashCode() {
        // All four views must be non-null, or this throws NullPointerException; the constructor
        // does not check them.
        return this.totalTimeView.hashCode() + ((this.currentTimeView.hashCode() + ((this.seekBar.hashCode() + (this.playPauseButton.hashCode() * 31)) * 31)) * 31);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof PlayerViews)) return false;
        PlayerViews playerViews = (PlayerViews) obj;
        if (!Intrinsics.areEqual(this.playPauseButton, playerViews.playPauseButton)) return false;
        if (!Intrinsics.areEqual(this.seekBar, playerViews.seekBar)) return false;
        if (!Intrinsics.areEqual(this.currentTimeView, playerViews.currentTimeView)) return false;
        return Intrinsics.areEqual(this.totalTimeView, playerViews.totalTimeView);
    }
}
