/*
 * UiResult published on the call-status holder while an upload or status request is still
 * running; it carries nothing.
 */
package callstatus

import com.alsatra.simcalling.presentation.viewmodel.UiResult

class CallStatusLoading : UiResult<Nothing>() {
    override fun toString(): String = "CallStatusLoading"
}
