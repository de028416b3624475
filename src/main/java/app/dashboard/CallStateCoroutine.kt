/*
 * Call helpers that go through the view model's call repository to end a call, report a missing
 * play, and decide whether a disposition form should be shown on mobile.
 */
package app.dashboard

import com.quadetec.mobilego.presentation.viewmodel.CallViewModel
import com.quadetec.mobilego.util.Success
import java.util.Locale

private suspend fun endCall(viewModel: CallViewModel, callId: Long) {
    val result = viewModel.callRepository.endCallRemote(callId)
    // _currentCall is cleared only on Success; on failure it keeps its call.
    if (result is Success) {
        viewModel._currentCall.setValue(null)
    }
}

private suspend fun reportPlayMissing(viewModel: CallViewModel, callId: Long) {
    viewModel.callRepository.reportPlayMissing(callId)
}

private suspend fun isMobileDispositionForm(viewModel: CallViewModel, callId: Long): Boolean {
    if (callId <= 0) return false
    val result = viewModel.callRepository.fetchDispositionForm(callId)
    if (result !is Success) return false
    val form = result.value as com.quadetec.mobilego.data.remote.models.response.DispositionFormApiResponse?
    val displayOn = form?.displayOn?.lowercase(Locale.ROOT)
    // Matching is case-insensitive, so "BOTH" counts; a null or other value, or a null form, gives
    // false.
    val shouldDisplay = displayOn == "mobile_only" || displayOn == "both"
    return shouldDisplay && form?.form != null
}
