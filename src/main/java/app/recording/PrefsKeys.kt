/*
 * Names of the stored settings that the heartbeat reads by key rather than through an
 * AppPreferences getter.
 */
package app.recording

object PrefsKeys {
    /** The last recording upload outcome shown on the settings screen; AppPreferences writes it. */
    const val LAST_RECORDING_UPLOAD_RESULT = "last_recording_upload_result"
}
