/*
 * Publishes a pending payload and then the repository's answer for a call's personal flag, so
 * observers see a loading state while the request runs.
 */
package app.dashboard

import com.quadetec.mobilego.presentation.viewmodel.CallViewModel
import com.quadetec.mobilego.util.DefaultTaggedPayload

/** Body of CallViewModel's personal-status update: publishes a pending state, then the repository result. */
internal suspend fun updatePersonalStatusJob(viewModel: CallViewModel, id: Long, isPersonal: Boolean) {
    // Set before the suspending call, so the pending state is visible until the result replaces
    // it.
    viewModel._updatePersonalStatusResult.value = DefaultTaggedPayload()
    viewModel._updatePersonalStatusResult.value =
        viewModel.callRepository.updateCallPersonal(id, isPersonal)
}
