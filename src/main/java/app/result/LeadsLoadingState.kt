/*
 * UiResult published while a request is still running; it carries nothing.
 */
package app.result

import com.alsatra.simcalling.presentation.viewmodel.UiResult

class LeadsLoadingState : UiResult<Nothing>() {
    override fun toString(): String = "LeadsLoadingState"
}
