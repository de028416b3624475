/*
 * Handles clicks on the support diagnostics screen, and the action value chosen at construction
 * decides what a click does. Action 0 builds a plain-text status report from a call-status
 * snapshot and the activity's call state, copies it to the clipboard and confirms with a short
 * toast. Any other value opens the recording queue detail screen.
 */
package app.recording.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import com.quadetec.mobilego.R
import com.quadetec.mobilego.presentation.ui.screens.campaigns.ZalraNorDetailActivity
import com.quadetec.mobilego.presentation.ui.screens.settings.SupportDiagnosticsActivity
import com.quadetec.mobilego.util.CallServiceManager

/**
 * Click listener of the support diagnostics screen; [action] selects what a click does.
 */
class SupportDiagnosticsClickListener(
    val activity: SupportDiagnosticsActivity,
    val action: Int,
) : View.OnClickListener {

    /**
     * Only action 0 builds the report; every other value, such as 1 or -1, falls through to the
     * else branch and starts the queue detail screen.
     */
    override fun onClick(view: View) {
        when (action) {
            // Assemble the diagnostics report and copy it to the clipboard.
            0 -> {
                val diagnostics = buildString {
                    // The snapshot is collected once inside the builder, so the lines built from
                    // it share one reading. The server-missing line calls getCallState() again on
                    // its own.
                    val snapshot = CallServiceManager.collectCallStatus(activity, activity.getCallState())
                    appendLine("MTracker support diagnostics")
                    appendLine("Code: ${snapshot.supportCode}")
                    appendLine("App: 2.4.36")
                    appendLine(
                        "Network: ${snapshot.networkLabel} wifi=${snapshot.isWifi} metered=${snapshot.isMetered}"
                    )
                    appendLine(
                        "Mic: ${snapshot.micGranted} BatteryOptIgnored: ${snapshot.batteryOptimizationIgnored} " +
                            "DefaultDialer: ${snapshot.isDefaultDialer} CallerId: ${snapshot.isCallerIdApp} " +
                            "holder=${snapshot.callerIdHolderPackage}"
                    )
                    appendLine(
                        "Folder: ${snapshot.recordingFolderPath} source=${snapshot.recordingFolderSource}"
                    )
                    // When no manufacturer is set, the report prints auto instead of null.
                    appendLine(
                        "Manufacturer: ${snapshot.recordingManufacturer ?: "auto"} " +
                            "WiFiOnlyUpload: ${snapshot.recordingUploadWifiOnly}"
                    )
                    appendLine("Server missing: ${activity.getCallState().serverMissing()}")
                }
                // The whole buildString result goes into one plain-text clip labelled
                // support_diagnostics, with one group of fields per line because each appendLine
                // adds a line break.
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("support_diagnostics", diagnostics))
                Toast.makeText(activity, R.string.support_diagnostics_copied, Toast.LENGTH_SHORT).show()
            }
            // Open the recording queue detail screen.
            else -> activity.startActivity(Intent(activity, ZalraNorDetailActivity::class.java))
        }
    }
}
