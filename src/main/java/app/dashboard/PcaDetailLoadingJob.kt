/*
 * Fetches a PCA detail by its own id or by a call log id, holding _loading true while the fetch
 * runs.
 */
package app.dashboard

import com.quadetec.mobilego.presentation.viewmodel.PcaViewModel
import com.quadetec.mobilego.util.MessageWithCauseException
import com.quadetec.mobilego.util.TaggedObjectPayload

/** [kind]: 0 fetches the PCA detail by its id, any other value by the call log id. */
class PcaDetailLoadingJob(private val viewModel: PcaViewModel, private val id: Long, private val kind: Int) {

    suspend fun invoke() {
        viewModel._loading.value = true
        val payload = when (kind) {
            0 -> viewModel.repository.fetchPcaDetail(id)
            else -> viewModel.repository.fetchPcaByCallLog(id)
        }
        // A success stores the detail and clears any old error. A MessageWithCauseException stores
        // only its message and leaves the previous detail. Any other payload changes neither.
        if (payload is TaggedObjectPayload) {
            viewModel._detail.value = payload.value as com.quadetec.mobilego.data.remote.models.response.PcaDetailResponse?
            viewModel._error.value = null
        } else if (payload is MessageWithCauseException) {
            viewModel._error.value = payload.message
        }
        viewModel._loading.value = false
    }
}
