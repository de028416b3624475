/*
 * Caches audio profiles as files named after the profile plus ".dat" in a call_audio_profiles
 * folder under the app's files directory, and plays them in a loop. downloadProfile fills the
 * cache over HTTP. playLoop only reads it and does nothing until that file exists. playLoop hands
 * the started MediaPlayer to a callback, which MediaPlayerAssigner uses to keep it in one of the
 * three player fields. setConferenceToneEnabled starts the conference profile this way and
 * releases its player on disable.
 */
package app.recording;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.util.Log;

import com.quadetec.mobilego.data.remote.api.SimCallingApi;

import app.prefs2.AppPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.io.ByteStreamsKt;

// Plays looping call audio profiles cached under files/call_audio_profiles and downloads missing ones.
public final class CallAudioProfiles {
    public final Context context;
    public final AppPreferences appPreferences;
    public final SimCallingApi api;
    public final OkHttpClient okHttpClient;

    /**
     * Profile URLs; volatile, so a write made on one thread is visible to reads on another.
     */
    public volatile String ringbackUrl, holdUrl, conferenceUrl;

    /**
     * Running players, filled through MediaPlayerAssigner; setConferenceToneEnabled releases
     * conferencePlayer before clearing it.
     */
    public MediaPlayer ringbackPlayer;
    public MediaPlayer holdPlayer;
    public MediaPlayer conferencePlayer;

    public CallAudioProfiles(Context context, AppPreferences appPreferences, SimCallingApi api, OkHttpClient okHttpClient) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appPreferences, "appPreferences");
        Intrinsics.checkNotNullParameter(api, "api");
        Intrinsics.checkNotNullParameter(okHttpClient, "okHttpClient");
        this.context = context;
        this.appPreferences = appPreferences;
        this.api = api;
        this.okHttpClient = okHttpClient;
    }

    // Starts looping playback of a cached profile and passes the player, or null on failure, to the callback.
    public final void playLoop(String profileName, Function1 callback) {
        File filesDir = new File(this.context.getFilesDir(), "call_audio_profiles");
        // mkdirs creates the folder on first use; its return value is ignored, since it is also
        // false when the folder already exists.
        filesDir.mkdirs();
        File file = new File(filesDir, profileName.concat(".dat"));
        // With no cached file the callback is never called, so the caller's player field keeps
        // whatever it held before.
        if (!file.exists()) {
            Log.d("CallAudioProfileService", "No cached file for " + profileName);
            return;
        }
        MediaPlayer mediaPlayer = null;
        try {
            mediaPlayer = new MediaPlayer();
            // Usage 2 and content type 1 are the platform's voice-communication and speech values,
            // and stream type 0 is the voice-call stream, so the loop plays on the call audio
            // path.
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(2).setContentType(1).build());
            mediaPlayer.setAudioStreamType(0);
            mediaPlayer.setDataSource(file.getAbsolutePath());
            mediaPlayer.setLooping(true);
            // prepare runs synchronously, so errors from it or from setDataSource land in the
            // catch below instead of arriving later.
            mediaPlayer.prepare();
            mediaPlayer.start();
            callback.invoke(mediaPlayer);
        } catch (Exception e) {
            Log.w("CallAudioProfileService", "playLoop " + profileName + " failed: " + e.getMessage());
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            // On any failure the callback receives null, which clears the player field the
            // callback writes.
            callback.invoke(null);
        }
    }
    /**
     * False releases and clears conferencePlayer. True plays the "conference" profile only when
     * recording storage is consented, and the new player reaches conferencePlayer through
     * MediaPlayerAssigner index 0.
     */
    public final void setConferenceToneEnabled(boolean z) {
        if (!z) {
            MediaPlayer mediaPlayer = this.conferencePlayer;
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            this.conferencePlayer = null;
            return;
        }
        if (this.appPreferences.isRecordingStorageConsented()) {
            playLoop("conference", new MediaPlayerAssigner(this, 0));
        }
    }
    // Downloads a profile into the cache unless a non-empty copy is already there.
    public static final void downloadProfile(CallAudioProfiles callAudioProfiles, String profileName, String url) {
        // Nothing happens for a null url or when StringsKt.isBlank returns true for it.
        if (url != null && !StringsKt.isBlank(url)) {
            File dir = new File(callAudioProfiles.context.getFilesDir(), "call_audio_profiles");
            dir.mkdirs();
            File file = new File(dir, profileName.concat(".dat"));
            // A non-empty file counts as cached and skips the network; a zero-length file is
            // fetched again.
            if (file.exists() && file.length() > 0) {
                return;
            }
            try {
                // execute is a blocking call, so this method returns only after the body has been
                // written or the request has failed.
                Response response = callAudioProfiles.okHttpClient.newCall(new Request.Builder().url(url).build()).execute();
                try {
                    // An unsuccessful status or a missing body writes no file and logs nothing.
                    if (response.isSuccessful()) {
                        ResponseBody body = response.body();
                        if (body != null) {
                            InputStream inputStream = body.byteStream();
                            if (inputStream != null) {
                                try {
                                    // FileOutputStream truncates any existing zero-length file
                                    // before the copy begins.
                                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                                    // On an error each level hands its resource and the error to
                                    // CloseableKt.closeFinally and rethrows. On success it closes the resource
                                    // directly, so output stream, input stream and response are
                                    // closed in that order either way.
                                    try {
                                        ByteStreamsKt.copyTo(inputStream, fileOutputStream, 8192);
                                    } catch (Throwable th2) {
                                        CloseableKt.closeFinally(fileOutputStream, th2);
                                        throw th2;
                                    }
                                    fileOutputStream.close();
                                } catch (Throwable th3) {
                                    CloseableKt.closeFinally(inputStream, th3);
                                    throw th3;
                                }
                                inputStream.close();
                            }
                        }
                    }
                } catch (Throwable th4) {
                    CloseableKt.closeFinally(response, th4);
                    throw th4;
                }
                response.close();
            } catch (Exception ex) {
                Log.w("CallAudioProfileService", "download " + profileName + " failed: " + ex.getMessage());
                file.delete();
            }
        }
    }
}
