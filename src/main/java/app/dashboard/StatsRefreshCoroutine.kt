/*
 * Coroutine helpers for the call and stats view models: bulkMarkPersonal posts Loading and then
 * the repository result to _bulkUpdateResult, and refreshAll runs three stats loads concurrently.
 */
package app.dashboard

import com.quadetec.mobilego.presentation.viewmodel.CallViewModel
import com.quadetec.mobilego.presentation.viewmodel.StatsHubViewModel
import com.quadetec.mobilego.util.Loading
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal suspend fun CallViewModel.bulkMarkPersonal(
    calls: List<Call>,
    isPersonal: Boolean,
) {
    _bulkUpdateResult.postValue(Loading())
    _bulkUpdateResult.postValue(callRepository.markCallsAsPersonal(calls, isPersonal))
}

internal suspend fun StatsHubViewModel.refreshAll(isUserInitiated: Boolean) = coroutineScope {
    val summaryJob = async { loadSummaryCards(isUserInitiated) }
    val callSummaryJob = async { loadCallSummary(isUserInitiated) }
    val videoJob = async { loadVideoStats(isUserInitiated) }
    // Only user-initiated refreshes wait on each load before clearing _isUserRefreshing. Otherwise
    // coroutineScope still waits for all three loads, but the flag is left unchanged.
    if (isUserInitiated) {
        summaryJob.await()
        callSummaryJob.await()
        videoJob.await()
        _isUserRefreshing.value = false
    }
}
