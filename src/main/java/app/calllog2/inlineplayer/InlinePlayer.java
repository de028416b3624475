/*
 * Plays one call recording inside an expanded recent-calls row. It owns a single MediaPlayer and a
 * progress updater posted on the main-thread handler, and drives the row's PlayerViews: the
 * prepared listener (PlaybackPreparedListener2) sizes the seek bar and may start playback, the
 * seek-bar listener seeks, and the error listener stops, releases and reports through callback.
 * togglePlayback pauses or resumes, stopPlayback stops the progress loop and pauses, reset also
 * releases the player and forgets the views.
 */
package app.calllog2.inlineplayer;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.quadetec.mobilego.R;

import java.util.Locale;
import java.util.Map;

import app.calllog2.InlinePlayerProgressUpdater;
import app.calllog2.InlineRecordingErrorListener;
import app.calllog2.PlaybackPreparedListener2;
import app.calllog2.PlayerViews;
import kotlin.jvm.functions.Function1;

public final class InlinePlayer {
    public final Context context;
    /**
     * Receives a user-facing message when playback fails; RecentCallsFragment passes its toast
     * callback.
     */
    public final Function1 callback;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Null while nothing is loaded, and after an error has released the player. */
    public MediaPlayer mediaPlayer;
    /** The loop that moves the seek bar; null while playback is not running. */
    public Runnable progressUpdater;
    /** The views of the row now bound to the player. */
    public PlayerViews views;
    /** The source now loaded, so a second play of the same source only resumes. */
    public String currentUrl;

    public InlinePlayer(Context context, Function1 callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Formats milliseconds as m:ss, or h:mm:ss from one hour up; negative values count as 0. For
     * example 65000 gives "1:05".
     */
    public static String formatTime(int ms) {
        int totalSeconds = Math.max(ms, 0) / 1000;
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds % 3600) / 60;
        int seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    /**
     * Loads url (an http(s) address, a content:// or file:// Uri, or a plain path) into a fresh
     * MediaPlayer bound to views. durationMs is the length to show when the player reports none;
     * headers go with an http request (for example the recording authorization). With autoPlay the
     * recording starts as soon as it is prepared.
     */
    public void play(String url, PlayerViews views, Integer durationMs, boolean autoPlay, Map<String, String> headers) {
        MediaPlayer loaded = this.mediaPlayer;
        if (loaded != null && url.equals(this.currentUrl)) {
            // The row was drawn again (each bind of the player row plays it): keep the loaded
            // recording and its position, move it to the row's views, and start it if asked.
            this.views = views;
            try {
                if (autoPlay && !loaded.isPlaying()) {
                    loaded.start();
                }
                if (loaded.isPlaying()) {
                    startProgressUpdates();
                    views.playPauseButton.setImageResource(R.drawable.ic_pause_24);
                }
            } catch (IllegalStateException stillPreparing) {
                // The prepared listener decides what happens next.
            }
            return;
        }
        reset();
        this.views = views;
        this.currentUrl = url;
        views.seekBar.setProgress(0);
        views.seekBar.setEnabled(false);
        views.currentTimeView.setText(formatTime(0));
        views.totalTimeView.setText(formatTime(durationMs != null ? durationMs : 0));
        MediaPlayer player = new MediaPlayer();
        this.mediaPlayer = player;
        try {
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build());
            if (url.startsWith("http://") || url.startsWith("https://")) {
                player.setDataSource(context, Uri.parse(url), headers);
            } else if (url.startsWith("content://") || url.startsWith("file://")) {
                player.setDataSource(context, Uri.parse(url));
            } else {
                player.setDataSource(url);
            }
            player.setOnPreparedListener(new PlaybackPreparedListener2(durationMs, views, this, autoPlay));
            player.setOnErrorListener(new InlineRecordingErrorListener(url, this));
            player.setOnCompletionListener(mp -> onCompleted());
            player.prepareAsync();
        } catch (Exception e) {
            Log.e("InlineRecordingPlayer", "Cannot open recording " + url, e);
            player.release();
            this.mediaPlayer = null;
            this.currentUrl = null;
            callback.invoke(context.getString(R.string.recording_playback_unavailable));
        }
    }

    /**
     * Pauses a running recording or resumes a paused one; does nothing when no recording is
     * loaded.
     */
    public void togglePlayback() {
        MediaPlayer player = this.mediaPlayer;
        PlayerViews v = this.views;
        if (player == null || v == null) {
            return;
        }
        try {
            if (player.isPlaying()) {
                player.pause();
                stopProgressUpdates();
                v.playPauseButton.setImageResource(R.drawable.ic_play_arrow_24);
            } else {
                player.start();
                startProgressUpdates();
                v.playPauseButton.setImageResource(R.drawable.ic_pause_24);
            }
        } catch (IllegalStateException e) {
            // The player is still preparing; the prepared listener decides what happens next.
            Log.w("InlineRecordingPlayer", "Toggle before prepared", e);
        }
    }

    /**
     * Ends the progress loop and pauses a running recording, keeping the player so it can resume.
     */
    public void stopPlayback() {
        stopProgressUpdates();
        MediaPlayer player = this.mediaPlayer;
        if (player != null) {
            try {
                if (player.isPlaying()) {
                    player.pause();
                }
            } catch (IllegalStateException ignored) {
                // Not prepared yet or already released: nothing is playing.
            }
        }
        PlayerViews v = this.views;
        if (v != null) {
            v.playPauseButton.setImageResource(R.drawable.ic_play_arrow_24);
        }
    }

    /** Stops, releases the player and forgets the bound row. */
    public void reset() {
        stopPlayback();
        MediaPlayer player = this.mediaPlayer;
        if (player != null) {
            player.release();
        }
        this.mediaPlayer = null;
        this.views = null;
        this.currentUrl = null;
    }

    private void onCompleted() {
        stopProgressUpdates();
        PlayerViews v = this.views;
        if (v != null) {
            v.seekBar.setProgress(0);
            v.currentTimeView.setText(formatTime(0));
            v.playPauseButton.setImageResource(R.drawable.ic_play_arrow_24);
        }
        MediaPlayer player = this.mediaPlayer;
        if (player != null) {
            player.seekTo(0);
        }
    }

    private void startProgressUpdates() {
        stopProgressUpdates();
        PlayerViews v = this.views;
        if (v == null) {
            return;
        }
        Runnable updater = new InlinePlayerProgressUpdater(this, v);
        this.progressUpdater = updater;
        handler.post(updater);
    }

    private void stopProgressUpdates() {
        Runnable updater = this.progressUpdater;
        if (updater != null) {
            handler.removeCallbacks(updater);
        }
        this.progressUpdater = null;
    }
}
