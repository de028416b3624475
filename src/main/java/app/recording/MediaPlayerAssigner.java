/*
 * Callback given to CallAudioProfiles.playLoop that stores the started MediaPlayer, or null after
 * a failure, in the profile field chosen by index.
 */
package app.recording;

import android.media.MediaPlayer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// Stores the player handed over by playLoop into one of the profile's player fields.
public final class MediaPlayerAssigner implements Function1 {
    public final int index;
    public final CallAudioProfiles owner;
    public MediaPlayerAssigner(CallAudioProfiles callAudioProfiles, int i) { this.index = i; this.owner = callAudioProfiles; }
    /**
     * Index 0 sets conferencePlayer and 1 sets holdPlayer; any other index sets ringbackPlayer. A
     * null value from a failed playLoop clears that field.
     */
    @Override public final Object invoke(Object value) { MediaPlayer mediaPlayer = (MediaPlayer) value; switch (index) { case 0: owner.conferencePlayer = mediaPlayer; break; case 1: owner.holdPlayer = mediaPlayer; break; default: owner.ringbackPlayer = mediaPlayer; break; } return Unit.INSTANCE; }
}
