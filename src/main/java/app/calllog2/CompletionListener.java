/*
 * Resets a player UI to its idle state when a MediaPlayer finishes, for two hosts chosen by kind.
 * Kind 0 resets a PlayerBarBinding and calls ContactCallHistoryActivity.onPlaybackCompleted. Every
 * other kind resets PlayerViews and calls stopPlayback on a CampaignLeadsBinding.
 */
package app.calllog2;

import android.media.MediaPlayer;

import app.calllog2.inlineplayer.InlinePlayer;
import app.binding.PlayerBarBinding;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.presentation.ui.screens.dialer.ContactCallHistoryActivity;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final Object owner;
    public final Object payload;
    public final int kind;

    /**
     * owner and payload are stored as Object, so their runtime types must match kind:
     * PlayerBarBinding and ContactCallHistoryActivity for 0, PlayerViews and CampaignLeadsBinding
     * for any other value. Otherwise onCompletion throws ClassCastException.
     */
    public CompletionListener(int kind, Object owner, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer mediaPlayer) {
        switch (this.kind) {
            case 0:
                PlayerBarBinding playerBarBinding = (PlayerBarBinding) this.owner;
                ContactCallHistoryActivity activity = (ContactCallHistoryActivity) this.payload;
                int i = ContactCallHistoryActivity.DEFAULT_FLAG;
                playerBarBinding.closeButton.setImageResource(R.drawable.ic_play_arrow_24);
                activity.onPlaybackCompleted();
                // Progress and elapsed time return to zero so the bar shows the start of the
                // recording again.
                playerBarBinding.progressBar.setProgress(0);
                playerBarBinding.currentTimeView.setText(ContactCallHistoryActivity.formatDuration(0));
                return;
            default:
                PlayerViews playerViews = (PlayerViews) this.owner;
                InlinePlayer campaignLeadsBinding = (InlinePlayer) this.payload;
                playerViews.playPauseButton.setImageResource(R.drawable.ic_play_arrow_24);
                campaignLeadsBinding.stopPlayback();
                playerViews.seekBar.setProgress(0);
                playerViews.currentTimeView.setText(InlinePlayer.formatTime(0));
                return;
        }
    }
}
