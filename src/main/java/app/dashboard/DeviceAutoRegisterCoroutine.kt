/*
 * Runs device auto-registration and the post-login profile fetch as best-effort steps: each
 * catches any Exception and only logs it, so a failure never reaches the calling coroutine.
 */
package app.dashboard

import android.util.Log
import com.quadetec.mobilego.presentation.viewmodel.DeviceViewModel

private suspend fun autoRegisterDevice(viewModel: DeviceViewModel) {
    try {
        viewModel.checkAndAutoRegisterDevice()
    } catch (e: Exception) {
        Log.e("DeviceViewModel", "Error in checkAndAutoRegisterDevice", e)
    }
}

private suspend fun fetchProfileAfterLogin(viewModel: DeviceViewModel) {
    // Profile fetch is best-effort; failures are only logged.
    try {
        viewModel.agentProfileRepository.fetchProfile()
    } catch (e: Exception) {
        Log.w("DeviceViewModel", "Post-login profile fetch failed", e)
    }
}
