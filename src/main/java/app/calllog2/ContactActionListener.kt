/*
 * Handles a click on a phone number inside RecordingPlayerDialogFragment. The value of kind picks
 * one of three actions: copy to the clipboard, dial, or open an SMS compose screen.
 */
package app.calllog2

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import com.quadetec.mobilego.presentation.ui.screens.dialer.DialerActivity
import com.quadetec.mobilego.util.PhoneUtils

class ContactActionListener : View.OnClickListener {
    /**
     * 0 copies, 1 dials, and any other value sends an SMS.
     */
    private val kind: Int
    private val text: String?
    private val fragment: RecordingPlayerDialogFragment

    /**
     * The two-argument form always uses kind 0.
     */
    constructor(fragment: RecordingPlayerDialogFragment, text: String?) : this(text, fragment, 0)

    constructor(text: String?, fragment: RecordingPlayerDialogFragment, kind: Int) {
        this.kind = kind
        this.text = text
        this.fragment = fragment
    }
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val cm = fragment.requireContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cm.setPrimaryClip(ClipData.newPlainText("phone", text))
                Toast.makeText(fragment.requireContext(), text, Toast.LENGTH_SHORT).show()
            }
            1 -> {
                // A null or blank number ends the click silently.
                val number = text ?: return
                if (number.isBlank()) return
                // The dialog is dismissed before dialing. Without DialerActivity as host,
                // ACTION_DIAL opens the system dialer with the number filled in and does not place
                // the call.
                fragment.dismiss()
                val hostActivity = fragment.activity
                val dialer = hostActivity as? DialerActivity
                if (dialer != null) {
                    dialer.dial(number)
                } else {
                    fragment.startActivity(
                        Intent(
                            Intent.ACTION_DIAL,
                            Uri.parse("tel:" + PhoneUtils.formatForDial(number)),
                        ),
                    )
                }
            }
            else -> {
                val number = text ?: return
                if (number.isBlank()) return
                val uri = Uri.parse(
                    "smsto:" + Regex("[^0-9+]").replace(number, ""),
                )
                val smsIntent = Intent(Intent.ACTION_SENDTO, uri)
                fragment.startActivity(smsIntent)
            }
        }
    }
}
