/*
 * Drives a dashboard of today's call counts, agent statistics and task analytics. Every stream is
 * seeded at once from a cached snapshot, and then each source is refreshed one after another in a
 * single coroutine. Each refresh first asks MobileStatsLocalCache whether the cache is fresh
 * enough to skip work, then shows cached data while loading and writes good results back. On
 * failure it falls back to the cache. A per-source loading flag is exposed, plus a user-refresh
 * flag that is raised only for forced loads. Non-forced reloads are time-throttled through
 * lastLoadMs.
 */
package com.quadetec.mobilego.presentation.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.calllog.CallRepository
import app.dashboard.TodayCallStats
import app.prefs2.AppPreferences
import com.quadetec.mobilego.data.remote.api.SimCallingApi
import com.quadetec.mobilego.data.remote.models.response.AgentDashboardStatsResponse
import com.quadetec.mobilego.data.remote.models.response.ApiResponse
import com.quadetec.mobilego.data.remote.models.response.TaskAnalyticsStatsResponse
import com.quadetec.mobilego.util.CallerIdUtils
import com.quadetec.mobilego.util.DashboardCallStatsHelper.CallDayStats
import com.quadetec.mobilego.util.MobileStatsLocalCache
import com.quadetec.mobilego.util.PhoneUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class StatsHubViewModel @Inject constructor(
    private val api: SimCallingApi,
    private val callRepository: CallRepository,
    private val appPreferences: AppPreferences,
    private val statsCache: MobileStatsLocalCache
) : ViewModel() {

    /**
     * Built synchronously during construction, so the LiveData fields declared below start out
     * holding cached values before any load runs.
     */
    private val bootstrapSnapshot = PhoneUtils.buildDashboardStats(statsCache, callRepository)

    private val _todayStats = MutableLiveData<TodayCallStats>(bootstrapSnapshot.callStatsToday.toTodayCallStats())
    val todayStats: LiveData<TodayCallStats> = _todayStats

    private val _agentStats = MutableLiveData<AgentDashboardStatsResponse?>(bootstrapSnapshot.agentStats)
    val agentStats: LiveData<AgentDashboardStatsResponse?> = _agentStats

    private val _taskAnalytics = MutableLiveData<TaskAnalyticsStatsResponse?>(bootstrapSnapshot.taskAnalytics)
    val taskAnalytics: LiveData<TaskAnalyticsStatsResponse?> = _taskAnalytics

    val _isUserRefreshing = MutableLiveData(false)
    val isUserRefreshing: LiveData<Boolean> = _isUserRefreshing

    private val _isLoadingAgent = MutableLiveData(false)
    val isLoadingAgent: LiveData<Boolean> = _isLoadingAgent

    private val _isLoadingToday = MutableLiveData(false)
    val isLoadingToday: LiveData<Boolean> = _isLoadingToday

    private val _isLoadingTasks = MutableLiveData(false)
    val isLoadingTasks: LiveData<Boolean> = _isLoadingTasks

    /**
     * Starts the cloud sync at most once per ViewModel instance, and only after a load has found
     * call logs. The sync is launched on IO and is not awaited, so stats publishing never waits on
     * it.
     */
    @Volatile
    private var hasTriggeredHistorySync = false

    init {
        loadAllStats(forceRefresh = true)
    }

    fun loadAllStats(forceRefresh: Boolean = false) {
        val now = System.currentTimeMillis()
        // Non-forced reloads run at most once every 8 seconds.
        if (!forceRefresh && now - lastLoadMs < 8_000L) return
        // Set before the coroutine starts, so a second call is dropped even while the first load
        // is still running. For example, a load at 10_000 drops a non-forced call at 15_000 and
        // accepts one at 18_000.
        lastLoadMs = now

        viewModelScope.launch {
            if (forceRefresh) {
                _isUserRefreshing.postValue(true)
            }
            try {
                // Run one after another, so agent and task refreshes wait for the call-log read.
                // The finally block clears the refresh flag even on an exception or cancellation.
                refreshTodayCallStats(forceRefresh)
                refreshAgentStats(forceRefresh)
                refreshTaskAnalytics(forceRefresh)
            } finally {
                if (forceRefresh) {
                    _isUserRefreshing.postValue(false)
                }
            }
        }
    }

    suspend fun refreshTodayCallStats(forceRefresh: Boolean) {
        // The day key uses Locale.US so the digits are always ASCII and match the key used to
        // write the cache.
        val statsDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        if (statsCache.shouldSkipCallStatsRefresh(statsDate, forceRefresh)) {
            // A cached day with zero calls is ignored, which leaves the snapshot value shown.
            statsCache.readCallStatsForDate(statsDate)?.takeIf { it.callsToday > 0 }?.let {
                _todayStats.postValue(it.toTodayCallStats())
            }
            return
        }
        _isLoadingToday.postValue(true)
        try {
            loadTodayCallStatsInternal(forceRefresh)
        } finally {
            _isLoadingToday.postValue(false)
        }
    }

    suspend fun loadTodayCallStatsInternal(forceContentResolver: Boolean) {
        val statsDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        try {
            val (callLogs, logSource) =
                withContext(Dispatchers.IO) { callRepository.getBestEffortCallLogs(statsDate) }
            val stats = CallerIdUtils.summarizeCallDay(statsDate, callLogs)
            Log.d(
                "StatsHubViewModel",
                "stats[$statsDate] source=$logSource total=${stats.callsToday} missed=${stats.missedCalls} " +
                    "incoming=${stats.incomingCalls} outgoing=${stats.outgoingCalls}"
            )
            // Zero counts are never cached, so an empty read cannot overwrite an earlier non-empty
            // entry for the day; the zero result is still shown.
            if (stats.callsToday > 0) {
                statsCache.writeCallStatsForDate(statsDate, stats)
            }
            _todayStats.postValue(stats.toTodayCallStats())
            if (callLogs.isNotEmpty() && !hasTriggeredHistorySync) {
                hasTriggeredHistorySync = true
                viewModelScope.launch(Dispatchers.IO) {
                    callRepository.syncCallsToCloud()
                }
            }
        } catch (e: Exception) {
            // On a failed read, only a non-empty cached day replaces what is displayed.
            val cached = statsCache.readCallStatsForDate(statsDate)
            if (cached != null && cached.callsToday > 0) {
                _todayStats.postValue(cached.toTodayCallStats())
            }
        }
    }

    suspend fun refreshAgentStats(forceRefresh: Boolean) {
        if (!forceRefresh && statsCache.isAgentStatsFresh()) {
            statsCache.readAgentStats()?.let { _agentStats.postValue(it) }
            return
        }
        // Two separate cache checks can each skip the network; in both cases the cached stats are
        // republished if present.
        if (!forceRefresh && statsCache.shouldSkipAgentNetworkRefresh()) {
            statsCache.readAgentStats()?.let { _agentStats.postValue(it) }
            return
        }
        _isLoadingAgent.postValue(true)
        try {
            // The cached value is shown first, so the UI has data while the request is in flight.
            statsCache.readAgentStats()?.let { _agentStats.postValue(it) }
            val result = api.getAgentDashboardStats()
            val body = result.body()
            // A response counts only if both the HTTP status and the body's success flag pass.
            // Missing data becomes an empty response, and a failed response falls back to the
            // cache or an empty default; either way the result is written back to the cache. An
            // exception writes nothing.
            val stats = if (result.raw().isSuccessful && body?.success == true) {
                body.data ?: AgentDashboardStatsResponse()
            } else {
                statsCache.readAgentStats() ?: AgentDashboardStatsResponse()
            }
            statsCache.writeAgentStats(stats)
            _agentStats.value = stats
        } catch (e: Exception) {
            statsCache.readAgentStats()?.let { _agentStats.value = it }
        } finally {
            _isLoadingAgent.postValue(false)
        }
    }

    suspend fun refreshTaskAnalytics(forceRefresh: Boolean) {
        if (!appPreferences.isFlagEnabled("lead_stats")) {
            // With the lead_stats flag off, analytics are cleared and never fetched.
            _taskAnalytics.value = null
            return
        }
        if (!forceRefresh && statsCache.isTaskAnalyticsFresh()) {
            statsCache.readTaskAnalytics()?.let { _taskAnalytics.postValue(it) }
            return
        }
        _isLoadingTasks.postValue(true)
        try {
            statsCache.readTaskAnalytics()?.let { _taskAnalytics.postValue(it) }
            val result = api.getTaskAnalytics("my_tasks")
            if (result.raw().isSuccessful && result.body()?.success == true) {
                val stats = result.body()!!
                statsCache.writeTaskAnalytics(stats)
                _taskAnalytics.value = stats
            } else {
                // Unlike agent stats, a failure here can publish null when nothing is cached,
                // which clears the shown analytics.
                _taskAnalytics.value = statsCache.readTaskAnalytics()
            }
        } catch (e: Exception) {
            _taskAnalytics.value = statsCache.readTaskAnalytics()
        } finally {
            _isLoadingTasks.postValue(false)
        }
    }

    private fun CallDayStats.toTodayCallStats(): TodayCallStats =
        TodayCallStats(
            callsToday,
            totalDuration,
            missedCalls,
            incomingCalls,
            outgoingCalls
        )

    /**
     * Epoch millis of the last accepted load; 0 lets a non-forced call pass the throttle.
     */
    private var lastLoadMs = 0L
}
