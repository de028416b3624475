/*
 * Coroutine helpers for the call and stats view models: bulkMarkPersonal posts Loading and then
 * the repository result to _bulkUpdateResult, and refreshAll runs three stats loads concurrently.
 */
package app.dashboard

import com.quadetec.mobilego.domain.models.Call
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
    _bulkUpdateResult.postValue(callRepository.bulkMarkCallsAsPersonal(calls.map { it.id }, isPersonal))
}

internal suspend fun StatsHubViewModel.refreshAll(isUserInitiated: Boolean) = coroutineScope {
    val summaryJob = async { refreshTodayCallStats(isUserInitiated) }
    val callSummaryJob = async { refreshAgentStats(isUserInitiated) }
    val videoJob = async { refreshTaskAnalytics(isUserInitiated) }
    // Only user-initiated refreshes wait on each load before clearing _isUserRefreshing. Otherwise
    // coroutineScope still waits for all three loads, but the flag is left unchanged.
    if (isUserInitiated) {
        summaryJob.await()
        callSummaryJob.await()
        videoJob.await()
        _isUserRefreshing.value = false
    }
}
