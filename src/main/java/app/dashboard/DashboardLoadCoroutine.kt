/*
 * Extension functions on the dashboard view model that load device info and refresh one day's call
 * stats. loadDeviceInfo posts Loading, then Failure or Success, to _deviceInfo, and reloads stats
 * for the selected date when the stored SIM number changes. refreshStatsForDate fetches the day on
 * the IO dispatcher through fetchDayData, summarizes it, caches days that have calls and applies
 * the stats, then starts at most one background history sync.
 */
package app.dashboard

import android.util.Log
import com.quadetec.mobilego.presentation.viewmodel.DashboardViewModel
import com.quadetec.mobilego.util.Failure
import com.quadetec.mobilego.util.Loading
import com.quadetec.mobilego.util.Success
import com.quadetec.mobilego.util.CallerIdUtils as ViewUtils
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Load device info and reload the selected day's stats when the stored SIM number changes. */
internal suspend fun DashboardViewModel.loadDeviceInfo() {
    _deviceInfo.postValue(Loading())
    try {
        // Read before saveSimInfo so that the comparison below can detect a number changed by this
        // response.
        val simBefore = appPreferences.getSimPhoneNumber()
        val response = api.getDeviceInfo()
        val envelope = response.body()
        if (!response.isSuccessful || envelope == null || !envelope.success) {
            _deviceInfo.postValue(Failure(envelope?.message ?: "Failed to load device info"))
            return
        }
        val device = envelope.data!!
        if (device.isRegistered == true && !device.simPhoneNumber.isNullOrBlank()) {
            appPreferences.saveSimInfo(device.simPhoneNumber, device.simSlot)
            val simAfter = appPreferences.getSimPhoneNumber()
            // If the stored number is blank after saving, no reload is triggered, even when it
            // differs from the earlier value.
            if (simBefore != simAfter && !simAfter.isNullOrBlank()) {
                _selectedDateStr.value?.let { loadStatsForDate(it, true) }
            }
        }
        _deviceInfo.postValue(Success(device))
    } catch (e: Exception) {
        _deviceInfo.postValue(Failure(e.message ?: "Network error"))
    }
}

internal suspend fun DashboardViewModel.fetchDayData(date: String) =
    withContext(Dispatchers.IO) {
        callRepository.syncAndLoadDay(date)
    }

/** Dashboard stats refresh — syncAndLoadDay then persist to cache. */
internal suspend fun DashboardViewModel.refreshStatsForDate(date: String) {
    try {
        val (entities, source) = fetchDayData(date)
        val stats = ViewUtils.summarizeCallDay(date, entities)
        // Days with zero calls are not written to the cache, but their stats are still applied
        // below.
        if (stats.callsToday > 0) {
            statsCache.writeCallStatsForDate(date, stats)
        }
        applyCallDayStats(stats)
        Log.d(
            "DashboardViewModel",
            "stats[$date] source=$source total=${stats.callsToday} missed=${stats.missedCalls} " +
                "incoming=${stats.incomingCalls} outgoing=${stats.outgoingCalls}",
        )
        // Together with the flag, this starts the background history sync at most once per view
        // model, and only after a day that returned entities.
        if (!hasTriggeredHistorySync && entities.isNotEmpty()) {
            hasTriggeredHistorySync = true
            viewModelScope.launch(Dispatchers.IO) {
                callRepository.syncInBackground()
            }
        }
    } catch (e: Exception) {
        Log.w("DashboardViewModel", "loadStatsForDate failed date=$date", e)
    } finally {
        // The in-flight marker is cleared only if it still names this date, so a newer request for
        // another date keeps its marker.
        if (callStatsInflightDate == date) {
            callStatsInflightDate = null
        }
    }
}
