/*
 * Drives the dashboard: agent counts from the server, device info, and call statistics for a
 * chosen day. At construction it seeds `LiveData` from a local snapshot so numbers appear before
 * any request, then `init` forces fresh loads. Per-day call stats are tried from the stats cache,
 * then the local call log, then server history, then the call log again. Server callback and
 * reminder counts are merged into the call stats. Timestamps throttle repeated fetches, and stored
 * jobs let a new request cancel the previous one.
 */
package com.quadetec.mobilego.presentation.viewmodel

import android.os.Build
import android.os.Looper
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.calllog.CallRepository
import app.dashboard.DashboardStats
import app.dashboard.refreshMenuVisibility as savePlanConfig
import app.prefs2.AppPreferences
import com.quadetec.mobilego.data.remote.api.SimCallingApi
import com.quadetec.mobilego.data.remote.models.response.AgentDashboardStatsResponse
import com.quadetec.mobilego.util.CallerIdUtils
import com.quadetec.mobilego.util.Result
import com.quadetec.mobilego.util.Success
import com.quadetec.mobilego.util.TaggedObjectPayload
import com.quadetec.mobilego.domain.models.AgentStatus
import com.quadetec.mobilego.util.DashboardCallStatsHelper
import com.quadetec.mobilego.util.MobileStatsLocalCache
import com.quadetec.mobilego.util.PhoneUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

@HiltViewModel
class DashboardViewModel @Inject constructor(
    val api: SimCallingApi,
    val appPreferences: AppPreferences,
    val callRepository: CallRepository,
    val statsCache: MobileStatsLocalCache
) : ViewModel() {

    /**
     * Built during construction, before `init`. Its `agentStats` seeds `_agentStats` and its
     * `callStatsToday` seeds `_stats`.
     */
    private val bootstrapSnapshot = PhoneUtils.buildDashboardStats(statsCache, callRepository)

    /**
     * Fixed when the view model is created; day navigation uses `todayDateStr()` instead, so it
     * follows the clock.
     */
    private val todayDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    private val _agentStatus = MutableLiveData<AgentStatus>(AgentStatus.UNAVAILABLE)
    val agentStatus: LiveData<AgentStatus> = _agentStatus

    // Holds a TaggedObjectPayload carrying the DeviceResponse from getDeviceInfo, the success the
    // dashboard's header readers take (see also loadDeviceInfo in
    // app.dashboard, which posts Loading and Failure too).
    val _deviceInfo = MutableLiveData<Result<*>?>()
    val deviceInfo: LiveData<Result<*>?> = _deviceInfo

    /**
     * Must stay declared above `_stats`, because `buildCallStats` reads `_agentStats.value` inside
     * `_stats`'s initializer and would otherwise find the field unassigned.
     */
    val _agentStats = MutableLiveData<AgentDashboardStatsResponse?>(bootstrapSnapshot.agentStats)
    val agentStats: LiveData<AgentDashboardStatsResponse?> = _agentStats

    // Call stats for the selected date
    private val _stats = MutableLiveData<DashboardStats>(
        buildCallStats(
            callsToday = bootstrapSnapshot.callStatsToday.callsToday,
            totalDuration = bootstrapSnapshot.callStatsToday.totalDuration,
            missedCalls = bootstrapSnapshot.callStatsToday.missedCalls,
            incomingCalls = bootstrapSnapshot.callStatsToday.incomingCalls,
            outgoingCalls = bootstrapSnapshot.callStatsToday.outgoingCalls
        )
    )
    val stats: LiveData<DashboardStats> = _stats

    /**
     * Starts at the creation date; `loadStatsForDate`, `nextDay`, `prevDay` and
     * `loadStatsForToday` move it.
     */
    val _selectedDateStr = MutableLiveData<String?>(todayDate)
    val selectedDateStr: LiveData<String?> = _selectedDateStr

    /**
     * Emits `Unit` only after menu visibility has been saved to preferences, as a signal to
     * re-read it.
     */
    val _menuVisibilityUpdated = MutableLiveData<Unit>()
    val menuVisibilityUpdated: LiveData<Unit> = _menuVisibilityUpdated

    /**
     * Set only after a successful server response, so failed fetches do not start the 45-second
     * throttle in `loadAgentStats`.
     */
    var lastAgentStatsFetchMs = 0L

    /** Non-null while callStatsJob is running; date string of the in-flight fetch. */
    var callStatsInflightDate: String? = null
        set
    /**
     * Set before the request launches, so even a failed device-info fetch blocks non-forced
     * retries for 60 seconds.
     */
    private var lastDeviceInfoFetchMs = 0L
    /**
     * Ensures the server's call history is written to the repository at most once per view model
     * instance.
     */
    @Volatile var hasTriggeredHistorySync = false
    private var agentStatsJob: Job? = null

    /**
     * Kept so a new `loadStatsForDate` can cancel the previous fetch before it overwrites a
     * different date's stats.
     */
    private var callStatsJob: Job? = null

    /**
     * Wraps day counts with the current server callback and reminder counts. On the main thread it
     * sets the value directly, so a following read such as `mergeAgentCountsIntoStats` sees it at
     * once. From other threads it posts instead.
     */
    fun applyCallDayStats(stats: DashboardCallStatsHelper.CallDayStats) {
        val next = buildCallStats(
            callsToday = stats.callsToday,
            totalDuration = stats.totalDuration,
            missedCalls = stats.missedCalls,
            incomingCalls = stats.incomingCalls,
            outgoingCalls = stats.outgoingCalls
        )
        if (Looper.myLooper() == Looper.getMainLooper()) {
            _stats.value = next
        } else {
            _stats.postValue(next)
        }
    }

    private fun buildCallStats(
        callsToday: Int,
        totalDuration: Int,
        missedCalls: Int,
        incomingCalls: Int,
        outgoingCalls: Int
    ): DashboardStats {
        // Before any server stats exist, a default-constructed response supplies the callback and
        // reminder counts. Break fields are always zero here.
        val server = _agentStats.value ?: AgentDashboardStatsResponse()
        return DashboardStats(
            callsToday,
            totalDuration,
            0,
            0,
            missedCalls,
            incomingCalls,
            outgoingCalls,
            server.callbacksCount,
            server.remindersCount
        )
    }

    fun loadDeviceInfo(forceRefresh: Boolean = false) {
        val now = System.currentTimeMillis()
        // For example, after a fetch at 0 ms, a call at 30_000 ms returns early and one at 60_000
        // ms proceeds.
        if (!forceRefresh && now - lastDeviceInfoFetchMs < 60_000) return
        lastDeviceInfoFetchMs = now
        viewModelScope.launch {
            try {
                val response = api.getDeviceInfo()
                if (response.isSuccessful && response.body()?.data != null) {
                    // `viewModelScope` runs on the main dispatcher, so assigning `.value` directly
                    // is allowed here.
                    _deviceInfo.value = TaggedObjectPayload(response.body()!!.data)
                }
            } catch (e: Exception) {
                Log.d("Profile", "fetchDeviceInfo failed: ${e.message}")
            }
        }
    }

    fun loadAgentStats(forceRefresh: Boolean = false) {
        val now = System.currentTimeMillis()
        // Non-forced calls within 45 seconds of the last successful fetch do nothing.
        if (!forceRefresh && now - lastAgentStatsFetchMs < 45_000L) return
        // When the cache says to skip the network, cached stats are shown if present, and the
        // method returns even when the cache is empty.
        if (!forceRefresh && statsCache.shouldSkipAgentNetworkRefresh(now)) {
            val cached = statsCache.readAgentStats()
            if (cached != null) {
                _agentStats.value = cached
                mergeAgentCountsIntoStats()
            }
            return
        }
        // Cancelling the earlier job keeps an older response from landing after a newer one.
        agentStatsJob?.cancel()
        agentStatsJob = viewModelScope.launch {
            try {
                val response = api.getAgentDashboardStats()
                if (response.isSuccessful && response.body()?.data != null) {
                    val stats = response.body()!!.data!!
                    _agentStats.value = stats
                    mergeAgentCountsIntoStats()
                    lastAgentStatsFetchMs = System.currentTimeMillis()
                    // The preferences copy is written only on API 33 and above, while `statsCache`
                    // is saved on every version.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        appPreferences.cacheAgentStats(
                            callbacks = stats.callbacksCount,
                            reminders = stats.remindersCount,
                            // The dashboard stats response has no callback or reminder breakdown.
                            totalCallbacks = null,
                            pendingCallbacks = null,
                            closedCallbacks = null,
                            calledCallbacks = null,
                            pendingReminders = null
                        )
                    }
                    statsCache.writeAgentStats(stats)
                    // The dashboard stats response carries no per-day call history to sync.
                    val history = emptyList<Any>()
                    // The flag is set before launching, so a second response arriving meanwhile
                    // cannot start another sync. Sync errors are swallowed.
                    if (!hasTriggeredHistorySync && history.isNotEmpty()) {
                        hasTriggeredHistorySync = true
                        viewModelScope.launch {
                            try { callRepository.saveCallHistoryStats(history) } catch (_: Exception) {}
                        }
                    }
                } else if (forceRefresh) {
                    val cached = statsCache.readAgentStats()
                    if (cached != null) {
                        _agentStats.value = cached
                        mergeAgentCountsIntoStats()
                    }
                }
            } catch (_: Exception) {
                // Exceptions, including cancellation by a newer call, follow the same rule: only
                // forced calls load the cache.
                if (forceRefresh) {
                    val cached = statsCache.readAgentStats()
                    if (cached != null) {
                        _agentStats.value = cached
                        mergeAgentCountsIntoStats()
                    }
                }
            }
        }
    }

    /**
     * Reloads the currently selected date without forcing, so the in-flight and cache-skip checks
     * still apply.
     */
    fun loadStats() {
        loadStatsForDate(
            _selectedDateStr.value ?: SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()),
            forceRefresh = false
        )
    }

    fun loadStatsForToday() {
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        _selectedDateStr.value = today
        loadStatsForDate(today, forceRefresh = true)
    }

    /**
     * Flow: mark the date selected, then skip if the same date is in flight. Next, show cached or
     * call-log numbers at once. Then stop if the cache policy allows, or launch a fetch that tries
     * the device stats, the call log, the server history and finally the call log again.
     */
    fun loadStatsForDate(dateStr: String, forceRefresh: Boolean = false) {
        _selectedDateStr.value = dateStr
        // Skip if the same date is already in flight.
        if (!forceRefresh && dateStr == callStatsInflightDate) return
        // Show cached stats for the date right away.
        val cached = statsCache.readCallStatsForDate(dateStr)
        // Cached stats count only when they have at least one call. When both the cache and the
        // preview show zero calls, the displayed stats stay unchanged at this point.
        if (cached != null && cached.callsToday > 0) {
            applyCallDayStats(cached)
        } else {
            // Otherwise build a preview from the local call log.
            val preview = PhoneUtils.buildDayCallStats(callRepository, dateStr)
            if (preview.callsToday > 0) applyCallDayStats(preview)
        }
        if (statsCache.shouldSkipCallStatsRefresh(dateStr, forceRefresh)) return

        callStatsJob?.cancel()
        // Recorded before launching, so a repeated non-forced call for this date returns early
        // until the `finally` block clears it.
        callStatsInflightDate = dateStr
        callStatsJob = viewModelScope.launch {
            try {
                // Prefer the stats computed from the device call log.
                var deviceStats = callRepository.getDayCallStats(dateStr)

                // With device calls found, the server is never contacted. A separate coroutine
                // recomputes stats for other dates, and the fetch ends here.
                if (deviceStats.callsToday > 0) {
                    applyCallDayStats(deviceStats)
                    // Recompute the other dates in the background.
                    viewModelScope.launch {
                        try { callRepository.computeStatsFromDeviceCalls() } catch (_: Exception) {}
                    }
                    return@launch
                }

                // Second look at the local call log before the network request.
                val callRepo = callRepository
                if (callRepo != null) {
                    val roomStats = PhoneUtils.buildDayCallStats(callRepo, dateStr)
                    if (roomStats.callsToday > 0) {
                        applyCallDayStats(roomStats)
                        return@launch
                    }
                }

                // Nothing found locally: show the device stats, even if zero.
                applyCallDayStats(deviceStats)

                // Fetch server history stats as a secondary update.
                try {
                    // Requests 90 days of history and saves all of it, then looks for the selected
                    // date among the returned days.
                    // The server has no per-day stats route: its call history for the selected
                    // date is summarised into the day's stats instead.
                    val response = api.getCallHistory(dateStr)
                    if (response.isSuccessful && response.body() != null) {
                        val historyStats = response.body()!!.data ?: emptyList()
                        val historyDay = CallerIdUtils.summarizeCallDay(dateStr, historyStats)
                        if (historyStats.isNotEmpty()) {
                            deviceStats = DashboardCallStatsHelper.CallDayStats(
                                date = dateStr,
                                callsToday = historyDay.callsToday,
                                totalDuration = historyDay.totalDuration,
                                missedCalls = historyDay.missedCalls,
                                incomingCalls = historyDay.incomingCalls,
                                outgoingCalls = historyDay.outgoingCalls
                            )
                            statsCache.writeCallStatsForDate(dateStr, deviceStats)
                            applyCallDayStats(deviceStats)
                            return@launch
                        }
                    }
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    Log.d("Dashboard", "getCallHistoryStats failed: ${e.message}")
                }

                // Last resort: use live device call log
                deviceStats = PhoneUtils.buildDayCallStats(callRepository, dateStr)
                statsCache.writeCallStatsForDate(dateStr, deviceStats)
                applyCallDayStats(deviceStats)
            } finally {
                // Clears the in-flight marker on normal completion, early return or failure; a
                // job cancelled by a newer request leaves that request's marker in place.
                if (isActive) callStatsInflightDate = null
            }
        }
    }

    /**
     * Does nothing unless both the call stats and the server stats are present, and replaces only
     * the two server-owned counts.
     */
    fun mergeAgentCountsIntoStats() {
        val current = _stats.value ?: return
        val server = _agentStats.value ?: return
        _stats.value = current.copy(
            callbacksCount = server.callbacksCount,
            remindersCount = server.remindersCount
        )
    }

    private fun todayDateStr(): String =
        SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    /**
     * Zero-padded "yyyy-MM-dd" strings sort like dates, so plain string comparison works here. For
     * example, "…-09-30" < "…-10-01".
     */
    fun nextDay() {
        val today = todayDateStr()
        val current = _selectedDateStr.value ?: today
        if (current >= today) return
        val cal = Calendar.getInstance()
        // An unparsable selected date makes the method return without changing anything.
        cal.time = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(current) ?: return
        cal.add(Calendar.DAY_OF_MONTH, 1)
        val next = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(cal.time)
        // Refuses to step past today, so the forward navigation never selects a future date.
        if (next <= today) loadStatsForDate(next, forceRefresh = true)
    }

    /**
     * Has no lower bound; each step back forces a reload for the earlier day.
     */
    fun prevDay() {
        val current = _selectedDateStr.value
            ?: SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        val cal = Calendar.getInstance()
        cal.time = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(current) ?: return
        cal.add(Calendar.DAY_OF_MONTH, -1)
        val prev = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(cal.time)
        loadStatsForDate(prev, forceRefresh = true)
    }

    /**
     * True only when the selected date is strictly before today, matching the guard in `nextDay`.
     */
    fun canAdvanceToNextDay(): Boolean {
        val today = todayDateStr()
        return (_selectedDateStr.value ?: today) < today
    }

    fun setAgentStatus(status: AgentStatus) {
        _agentStatus.value = status
    }

    /**
     * Skipped when logged out; failures are swallowed, so the menu keeps its stored visibility.
     * The plan config's menu visibility and features are both saved (app.dashboard's extension).
     */
    fun refreshMenuVisibility() {
        if (!appPreferences.isLoggedIn()) return
        viewModelScope.launch { savePlanConfig() }
    }

    /**
     * All three loads are non-forced, so their throttles, the in-flight check and the cache-skip
     * rules decide whether the network is hit.
     */
    fun refreshOnResume() {
        loadAgentStats(forceRefresh = false)
        loadDeviceInfo(forceRefresh = false)
        val selected = _selectedDateStr.value
            ?: SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        loadStatsForDate(selected, forceRefresh = false)
    }

    /**
     * Declared last, so it runs after every property above is initialised. Forced loads bypass the
     * throttles on first creation.
     */
    init {
        loadAgentStats(forceRefresh = true)
        loadStatsForDate(todayDate, forceRefresh = true)
        loadDeviceInfo(forceRefresh = true)
    }

}

/** DashboardStats is a Java class: this gives it the copy that mergeAgentCountsIntoStats uses. */
private fun DashboardStats.copy(callbacksCount: Int = callBacks, remindersCount: Int = reminders): DashboardStats =
    DashboardStats(
        callsToday, totalDuration, breaksToday, breakDuration, missedCalls, incomingCalls, outgoingCalls,
        callbacksCount, remindersCount
    )
