/*
 * The in-call audio state that every InCallAudioToggleListener shares: whether the microphone is
 * muted, the speaker is on and the Bluetooth route is on. The update functions redraw the matching
 * button inside the in-call view from these flags (selected means on); a view without that button
 * is left alone.
 */
package com.quadetec.mobilego.util

import android.view.View
import com.quadetec.mobilego.R

var muteOn: Boolean = false
var speakerOn: Boolean = false
var bluetoothOn: Boolean = false

fun updateMuteButton(view: View) {
    view.findViewById<View>(R.id.btnMute)?.isSelected = muteOn
}

fun updateSpeakerButton(view: View) {
    view.findViewById<View>(R.id.btnSpeaker)?.isSelected = speakerOn
}

fun updateBluetoothButton(view: View) {
    view.findViewById<View>(R.id.btnBluetooth)?.isSelected = bluetoothOn
}
