/*
 * Handles MediaPlayer errors during inline recording playback. It logs the error codes and the
 * URL, stops the InlinePlayer, and releases and clears its MediaPlayer. It then passes the
 * recording_playback_unavailable text to the player's RecentCallsCallback.
 */
package app.calllog2;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.quadetec.mobilego.R;

import app.common.AppLogger;
import app.calllog2.inlineplayer.InlinePlayer;

public final class InlineRecordingErrorListener implements MediaPlayer.OnErrorListener {
    public final InlinePlayer player;
    public final String url;

    public InlineRecordingErrorListener(String str, InlinePlayer inlinePlayer) {
        this.url = str;
        this.player = inlinePlayer;
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public final boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        Log.e("InlineRecordingPlayer", AppLogger.startErrorMessage(i, i2, "Inline playback error what=", " extra=", " url=").append(this.url).toString());
        InlinePlayer inlinePlayer = this.player;
        // Playback stops before the player is released, so stopping never touches a released
        // instance.
        inlinePlayer.stopPlayback();
        MediaPlayer mediaPlayer2 = (MediaPlayer) inlinePlayer.mediaPlayer;
        if (mediaPlayer2 != null) {
            mediaPlayer2.release();
        }
        // Clearing the field makes the next play create a fresh MediaPlayer instead of reusing the
        // released one.
        inlinePlayer.mediaPlayer = null;
        ((RecentCallsCallback) inlinePlayer.callback).invoke(((Context) inlinePlayer.context).getString(R.string.recording_playback_unavailable));
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        return true;
    }
}
