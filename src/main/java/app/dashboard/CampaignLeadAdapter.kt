/*
 * The IO-side reads of CallSyncCoroutine's refresh after a call ends, run through withContext.
 * Kind 7 gives the device call log of the last seven days with display names, polled for new
 * rows; kind 8 gives the same device rows unenriched, the seed that mergeRecentCalls merges with
 * the server history.
 */
package app.dashboard

import com.quadetec.mobilego.data.remote.models.response.CallLogResponse
import com.quadetec.mobilego.presentation.viewmodel.CallViewModel
import kotlinx.coroutines.CoroutineScope

internal class CampaignLeadAdapter(
    private val vm: CallViewModel,
    private val kind: Int,
) : suspend (CoroutineScope) -> List<CallLogResponse> {
    override suspend fun invoke(scope: CoroutineScope): List<CallLogResponse> {
        val rows = vm.callRepository.fetchLocalCallLogs(1)
        return if (kind == 7) vm.callRepository.enrichLocalCallLogs(rows) else rows
    }
}
