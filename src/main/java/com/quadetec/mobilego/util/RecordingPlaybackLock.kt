/*
 * Process-wide claim on recording playback. A screen that wants to play a recording sets isPlaying
 * inside synchronized(RecordingPlaybackLock) only when it was false, so two screens never play at
 * once; the screen clears it when its playback stops or the screen is destroyed.
 */
package com.quadetec.mobilego.util

object RecordingPlaybackLock {
    /** True while some screen holds the playback claim. Read and written under this object's lock. */
    @JvmField
    @Volatile
    var isPlaying: Boolean = false
}
