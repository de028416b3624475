/*
 * Failed UiResult: the message to show and the Throwable behind it, if any. The three-argument
 * form takes a mask first; bit 0x4 means the cause was not supplied.
 */
package result

import com.alsatra.simcalling.presentation.viewmodel.UiResult

class ErrorResult(@JvmField val message: String?, @JvmField val cause: Throwable? = null) : UiResult<Nothing>() {
    constructor(mask: Int, message: String?, cause: Throwable?) : this(message, if (mask and 0x4 != 0) null else cause)

    override fun toString(): String = "ErrorResult(message=$message)"
}
