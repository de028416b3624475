/*
 * Handles the play and pause controls of a call recording, given the call and its player bar
 * binding. Kind 0 starts playback of a downloaded recording, but only for the call stored in the
 * activity's pendingPlayKey. It builds a MediaPlayer whose listeners take over once preparation
 * finishes. Any other kind pauses or resumes the activity's existing player for the call that is
 * already loaded, and keeps the progress updater and button icon in step.
 */
package app.calllog2;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.Toast;

import app.binding.PlayerBarBinding;
import app.callkeys.CallKeys;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.data.remote.models.response.CallLogResponse;
import com.quadetec.mobilego.presentation.ui.screens.dialer.ContactCallHistoryActivity;
import com.quadetec.mobilego.util.PhoneUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class PlaybackToggleHandler implements Function2 {
    public final int kind;
    public final ContactCallHistoryActivity activity;

    public PlaybackToggleHandler(ContactCallHistoryActivity contactCallHistoryActivity, int kind) {
        this.kind = kind;
        this.activity = contactCallHistoryActivity;
    }

    @Override
    public final Object invoke(final Object obj, final Object obj2) {
        final ContactCallHistoryActivity activity = this.activity;
        final CallLogResponse callLogResponse = (CallLogResponse) obj;
        final PlayerBarBinding playerBarBinding = (PlayerBarBinding) obj2;
        switch (this.kind) {
            case 0: {
                final int flag = ContactCallHistoryActivity.DEFAULT_FLAG;
                final String key = CallKeys.keyOf(callLogResponse);
                // Only the call the user asked to play proceeds; clearing pendingPlayKey below
                // stops a later invocation from restarting it.
                if (Intrinsics.areEqual(activity.pendingPlayKey, key)) {
                    final RecordingPlayInfo recording = activity.resolvedRecordings.get(key);
                    if (recording != null) {
                        activity.pendingPlayKey = null;
                        activity.playingCall = callLogResponse;
                        // Any earlier playback is stopped before a new player is made, so the
                        // activity never drives two players.
                        activity.stopPlayback();
                        MediaPlayer player = null;
                        try {
                            final String recordingPath = ContactCallHistoryActivity.resolvePlayableUrl(recording.playUrl, recording.baseUrl);
                            player = new MediaPlayer();
                            final Uri parse = Uri.parse(recordingPath);
                            if (Intrinsics.areEqual(parse.getScheme(), "file")) {
                                final String path = parse.getPath();
                                // A file URI is given to the player as a plain path; if the URI
                                // yields no path, a string derived from recordingPath is used
                                // instead.
                                player.setDataSource(path == null ? StringsKt.removePrefix(recordingPath, "file://") : path);
                            } else {
                                player.setDataSource(activity, parse);
                            }
                            player.setOnPreparedListener(new PlaybackPreparedListener(playerBarBinding, activity, recording));
                            player.setOnCompletionListener(new CompletionListener(0, playerBarBinding, activity));
                            player.setOnErrorListener(new PlaybackErrorListener(0, activity));
                            // Preparation is asynchronous, so playback proper begins in
                            // PlaybackPreparedListener; the player is stored only after every
                            // setup step has succeeded.
                            player.prepareAsync();
                            activity.mediaPlayer = player;
                        } catch (Exception e) {
                            if (player != null) {
                                player.release();
                            }
                            synchronized (PhoneUtils.LOCK) {
                                // On failure, audioInUse is cleared under PhoneUtils.LOCK, and a
                                // toast shows the exception message or a generic error.
                                PhoneUtils.audioInUse = false;
                            }
                            String message = e.getMessage();
                            if (message == null) {
                                message = activity.getString(R.string.error_unknown);
                            }
                            Toast.makeText(activity, message, 0).show();
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                final int flag = ContactCallHistoryActivity.DEFAULT_FLAG;
                // The binding's closeButton serves as the play and pause button whose icon changes
                // below.
                final ImageView playBtn = playerBarBinding.closeButton;
                final MediaPlayer mediaPlayer = activity.mediaPlayer;
                if (mediaPlayer != null) {
                    final String key = CallKeys.keyOf(callLogResponse);
                    final CallLogResponse currentCall = activity.playingCall;
                    // Only the call currently loaded is toggled; taps on other rows are ignored.
                    if (currentCall != null && Intrinsics.areEqual(key, CallKeys.keyOf(currentCall))) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                            activity.cancelProgressUpdates();
                            playBtn.setImageResource(R.drawable.ic_play_arrow_24);
                        } else {
                            mediaPlayer.start();
                            final Handler uiHandler = activity.handler;
                            final Runnable updater = activity.progressUpdater;
                            // Any earlier updater is removed before a new one is posted, so only
                            // one progress loop runs; the new one is stored on the activity so
                            // that it can be removed later.
                            if (updater != null) {
                                uiHandler.removeCallbacks(updater);
                            }
                            uiHandler.post(activity.progressUpdater = new PlayerBarProgressUpdater(activity, playerBarBinding));
                            playBtn.setImageResource(R.drawable.ic_pause_24);
                        }
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
