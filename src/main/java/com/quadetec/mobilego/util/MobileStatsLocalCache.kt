/*
 * Caches dashboard stats as JSON strings in a private SharedPreferences file, with each key
 * prefixed by the current agent id so different agents' entries stay apart. Writers store the Gson
 * JSON along with a save timestamp. Readers parse the JSON back and return null when the key is
 * missing or the JSON cannot be parsed. Freshness checks compare the timestamp against fixed TTLs,
 * and the skip helpers combine these checks so callers can decide whether to hit the network.
 */
package com.quadetec.mobilego.util

import android.content.Context
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.quadetec.mobilego.data.remote.models.response.AgentDashboardStatsResponse
import com.quadetec.mobilego.data.remote.models.response.TaskAnalyticsStatsResponse
import dagger.hilt.android.qualifiers.ApplicationContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import app.prefs2.AppPreferences

/**
 * Local persistence for dashboard stats, with keys scoped to the current agent.
 */
@Singleton
class MobileStatsLocalCache @Inject constructor(
	@ApplicationContext context: Context,
	private val appPreferences: AppPreferences,
) {
	private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
	private val gson = Gson()

	/**
	 * The prefix is resolved on every call, so a new agent id takes effect at once; with neither
	 * id present, keys fall under agent_0_.
	 */
	private fun scopePrefix(): String {
		val id = appPreferences.readAgentId() ?: appPreferences.getAgentId() ?: 0L
		return "agent_${id}_"
	}

	private fun key(suffix: String): String = scopePrefix() + suffix

	fun readAgentStats(): AgentDashboardStatsResponse? {
		val raw = prefs.getString(key("agent_stats_json"), null) ?: return null
		return runCatching { gson.fromJson(raw, AgentDashboardStatsResponse::class.java) }.getOrNull()
	}

	/**
	 * The JSON and its saved_ms timestamp go into one edit, which apply() writes asynchronously.
	 */
	fun writeAgentStats(stats: AgentDashboardStatsResponse) {
		prefs.edit()
			.putString(key("agent_stats_json"), gson.toJson(stats))
			.putLong(key("agent_stats_saved_ms"), System.currentTimeMillis())
			.apply()
	}

	fun readTaskAnalytics(): TaskAnalyticsStatsResponse? {
		val raw = prefs.getString(key("task_analytics_json"), null) ?: return null
		return runCatching { gson.fromJson(raw, TaskAnalyticsStatsResponse::class.java) }.getOrNull()
	}

	fun writeTaskAnalytics(stats: TaskAnalyticsStatsResponse) {
		prefs.edit()
			.putString(key("task_analytics_json"), gson.toJson(stats))
			.putLong(key("task_analytics_saved_ms"), System.currentTimeMillis())
			.apply()
	}

	fun readCallStatsForDate(date: String): DashboardCallStatsHelper.CallDayStats? {
		val raw = prefs.getString(key("call_stats_" + date), null) ?: return null
		val dto = runCatching { gson.fromJson(raw, CachedCallDayStats::class.java) }.getOrNull() ?: return null
		return DashboardCallStatsHelper.CallDayStats(
			date = dto.date.takeUnless { it.isNullOrBlank() } ?: date,
			callsToday = dto.callsToday,
			totalDuration = dto.totalDuration,
			missedCalls = dto.missedCalls,
			incomingCalls = dto.incomingCalls,
			outgoingCalls = dto.outgoingCalls,
		)
	}

	fun writeCallStatsForDate(date: String, stats: DashboardCallStatsHelper.CallDayStats) {
		val dto = CachedCallDayStats(
			date = date,
			callsToday = stats.callsToday,
			totalDuration = stats.totalDuration,
			missedCalls = stats.missedCalls,
			incomingCalls = stats.incomingCalls,
			outgoingCalls = stats.outgoingCalls,
			savedAtMs = System.currentTimeMillis(),
		)
		// Only the JSON is stored here; its savedAtMs field carries the timestamp that
		// isCallStatsFresh reads.
		prefs.edit()
			.putString(key("call_stats_" + date), gson.toJson(dto))
			.apply()
	}

	fun clear() {
		// Clears the whole preferences file, which removes every agent's entries and not just the
		// current scope.
		prefs.edit().clear().apply()
	}

	fun agentStatsSavedAtMs(): Long =
		prefs.getLong(key("agent_stats_saved_ms"), 0L)

	/** Skip hitting the network when we refreshed dashboard stats very recently. */
	fun shouldSkipAgentNetworkRefresh(nowMs: Long = System.currentTimeMillis()): Boolean {
		val savedAt = agentStatsSavedAtMs()
		// An entry that was never saved always allows a refresh. For example, a save 30,000 ms ago
		// gives 30,000 < 45,000, so the network call is skipped.
		if (savedAt <= 0L) return false
		return nowMs - savedAt < MIN_AGENT_REFRESH_MS
	}

	fun isAgentStatsFresh(nowMs: Long = System.currentTimeMillis()): Boolean {
		val savedAt = agentStatsSavedAtMs()
		return savedAt > 0L && nowMs - savedAt < AGENT_STATS_TTL_MS
	}

	fun isTaskAnalyticsFresh(nowMs: Long = System.currentTimeMillis()): Boolean {
		val savedAt = prefs.getLong(key("task_analytics_saved_ms"), 0L)
		return savedAt > 0L && nowMs - savedAt < TASK_ANALYTICS_TTL_MS
	}

	fun isCallStatsFresh(date: String, nowMs: Long = System.currentTimeMillis()): Boolean {
		val raw = prefs.getString(key("call_stats_" + date), null) ?: return false
		val dto = runCatching { gson.fromJson(raw, CachedCallDayStats::class.java) }.getOrNull() ?: return false
		// Today is formatted in the device's default time zone. Today's entry expires after 25
		// seconds, and other dates expire after 30 minutes (1,800,000 ms).
		val todayKey = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
		val ttlMs = if (date == todayKey) CALL_STATS_TODAY_TTL_MS else CALL_STATS_PAST_TTL_MS
		// For example, a past date saved 600,000 ms ago gives 600,000 < 1,800,000, so the entry is
		// fresh.
		return nowMs - dto.savedAtMs < ttlMs
	}

	/**
	 * Skip re-fetching call stats when the cached entry for [date] is fresh and has calls,
	 * unless the user forced a refresh.
	 */
	fun shouldSkipCallStatsRefresh(date: String, userForcedRefresh: Boolean): Boolean {
		if (userForcedRefresh) return false
		val cached = readCallStatsForDate(date) ?: return false
		// A cached day with zero calls is never skipped, so empty days keep being re-fetched.
		return isCallStatsFresh(date) && cached.callsToday != 0
	}

	/**
	 * Serialized form of a day's stats; savedAtMs is the write time in epoch milliseconds.
	 */
	data class CachedCallDayStats(
		@SerializedName("date") val date: String?,
		@SerializedName("callsToday") val callsToday: Int,
		@SerializedName("totalDuration") val totalDuration: Int,
		@SerializedName("missedCalls") val missedCalls: Int,
		@SerializedName("incomingCalls") val incomingCalls: Int,
		@SerializedName("outgoingCalls") val outgoingCalls: Int,
		@SerializedName("savedAtMs") val savedAtMs: Long,
	)

	companion object {
		private const val PREFS_NAME = "mobile_stats_cache"
		private const val CALL_STATS_TODAY_TTL_MS = 25_000L
		private const val CALL_STATS_PAST_TTL_MS = 1_800_000L
		/**
		 * Agent stats count as fresh for 3 minutes, but a refetch is blocked only for the first 45
		 * seconds.
		 */
		private const val AGENT_STATS_TTL_MS = 180_000L
		private const val TASK_ANALYTICS_TTL_MS = 180_000L
		private const val MIN_AGENT_REFRESH_MS = 45_000L
	}
}
