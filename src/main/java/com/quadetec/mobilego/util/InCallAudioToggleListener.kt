/*
 * Handles taps on the in-call mute, speaker and Bluetooth buttons, with one listener per button
 * chosen by kind. Each tap flips one of the muteOn, speakerOn or bluetoothOn flags, pushes the new
 * value to AudioManager, then redraws buttons from those flags. The flags live outside the
 * listener, so every instance reads and changes the same state. Speaker and Bluetooth are kept
 * mutually exclusive: turning either on clears the other's flag before the route is applied.
 */
package com.quadetec.mobilego.util

import android.content.Context
import android.media.AudioManager
import android.util.Log
import android.view.View
import android.widget.Toast
import com.quadetec.mobilego.R

/** Mute / speaker / Bluetooth toggle: [kind] 0 is mute, 1 is speaker, anything else is Bluetooth. */
class InCallAudioToggleListener(
    private val context: Context,
    private val view: View,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // Flip the flag first so that both the AudioManager call and the button redraw
                // read the new value.
                muteOn = !muteOn
                val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                audio.isMicrophoneMute = muteOn
                updateMuteButton(view)
            }
            1 -> {
                speakerOn = !speakerOn
                // Clearing bluetoothOn here makes updateBluetoothButton below show Bluetooth as
                // off once the speaker takes over.
                if (speakerOn) bluetoothOn = false
                val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                audio.isSpeakerphoneOn = speakerOn
                if (speakerOn) {
                    // Errors while tearing down SCO are swallowed; speakerphone is already set, so
                    // the flags stay as they are.
                    try {
                        audio.setBluetoothScoOn(false)
                        audio.stopBluetoothSco()
                    } catch (_: Exception) {
                    }
                }
                // Both buttons are redrawn because this toggle may have cleared bluetoothOn.
                updateSpeakerButton(view)
                updateBluetoothButton(view)
            }
            else -> {
                bluetoothOn = !bluetoothOn
                val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                if (bluetoothOn) {
                    speakerOn = false
                    audio.isSpeakerphoneOn = false
                    try {
                        // The mode is set before SCO starts; any exception in these three calls is
                        // handled by the catch below.
                        audio.mode = AudioManager.MODE_IN_COMMUNICATION
                        audio.startBluetoothSco()
                        audio.setBluetoothScoOn(true)
                    } catch (e: Exception) {
                        Log.w("SamsungInCallOverlay", "bluetooth sco failed", e)
                        // Roll the flag back so the redraw shows that no Bluetooth route was set
                        // up; speakerOn stays false.
                        bluetoothOn = false
                        Toast.makeText(
                            context,
                            R.string.samsung_incall_bluetooth_failed,
                            Toast.LENGTH_SHORT,
                        ).show()
                    }
                } else {
                    // Turning Bluetooth off leaves speakerphone off; SCO teardown errors are
                    // ignored.
                    try {
                        audio.setBluetoothScoOn(false)
                        audio.stopBluetoothSco()
                    } catch (_: Exception) {
                    }
                }
                updateSpeakerButton(view)
                updateBluetoothButton(view)
            }
        }
    }
}
