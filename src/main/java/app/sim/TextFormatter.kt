/*
 * A function object that turns a value into display text, with the conversion chosen by the mode
 * fixed at construction.
 */
package app.sim

import com.quadetec.mobilego.util.SimSlotProfile
import java.util.Locale

class TextFormatter(private val mode: Int) : (kotlin.Any?) -> kotlin.Any? {

    override fun invoke(value: kotlin.Any?): kotlin.Any? {
        if (mode != 0) {
            when(mode) {
                // Mode 1 needs a String and capitalizes only its first letter, so "hELLO" becomes
                // "hello" and then "Hello".
                1 -> {
                val up = value as String
                return up.lowercase(Locale.US).replaceFirstChar { it.uppercase(Locale.US) }
            }
                else -> {
                val pr = value as SimSlotProfile
                val slot = pr.slotIndex + 1
                val num = pr.phoneNumber
                    .ifBlank { "hidden" }
                val iccid = pr.iccid ?: "na"
                return "slot" + slot + "(num=" + num + ", iccid=" + iccid + ")"
            }
                        }
        } else {
            // Mode 0 converts nothing: a null input raises NullPointerException and anything else
            // raises ClassCastException.
            if (value == null) {
                throw NullPointerException("task")
            }
            throw ClassCastException()
        }
    }
}
