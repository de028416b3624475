/*
 * Keeps four views of a player bar as fields: the close button, the progress bar, and the
 * current-time and total-time texts. The constructor accepts the whole set of bar views but stores
 * only those four, so they are the only views reachable through an instance.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class PlayerBarBinding {
    public final ImageButton closeButton;
    public final SeekBar progressBar;
    public final TextView currentTimeView;
    public final TextView totalTimeView;

    /**
     * Arguments are positional. The two trailing TextViews must come in current-then-total order,
     * or the two time fields swap with no compile error.
     */
    public PlayerBarBinding(LinearLayout rootLayout, ImageButton playPauseButton,
                            TextView titleView, TextView subtitleView,
                            ImageButton closeButton, ImageButton nextButton,
                            View topDivider, View bottomDivider,
                            ImageView artView, ConstraintLayout contentLayout,
                            LinearLayout controlsLayout, SeekBar progressBar,
                            TextView firstInfoView, TextView secondInfoView,
                            TextView thirdInfoView, TextView fourthInfoView,
                            TextView currentTimeView, TextView totalTimeView) {
        this.closeButton = closeButton;
        this.progressBar = progressBar;
        this.currentTimeView = currentTimeView;
        this.totalTimeView = totalTimeView;
    }

}
