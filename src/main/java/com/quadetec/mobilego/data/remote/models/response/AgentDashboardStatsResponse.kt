/*
 * Carries an agent's dashboard counters, per-stage breakdowns, sales task stats and leaderboard
 * placing, decoded by Gson from one JSON object.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson uses; a key
 * missing from the JSON then keeps 0 for counters and null for the lists, nested stats and
 * leaderboard fields.
 */
data class AgentDashboardStatsResponse(
    @SerializedName("assigned_leads") val assignedLeads: Int = 0,
    @SerializedName("assigned_deals") val assignedDeals: Int = 0,
    @SerializedName("callbacks_count") val callbacksCount: Int = 0,
    @SerializedName("reminders_count") val remindersCount: Int = 0,
    @SerializedName("pending_queue_count") val pendingQueueCount: Int = 0,
    @SerializedName("today_followup_count") val todayFollowupCount: Int = 0,
    @SerializedName("alerts_count") val alertsCount: Int = 0,
    @SerializedName("leads_progress_ratio") val leadsProgressRatio: Int = 0,
    @SerializedName("deals_by_stage") val dealsByStage: List<DealStageCount>? = null,
    @SerializedName("leads_by_stage") val leadsByStage: List<DealStageCount>? = null,
    @SerializedName("sales_tasks") val salesTasks: SalesTasksStatsResponse? = null,
    @SerializedName("leaderboard_position") val leaderboardPosition: Int? = null,
    @SerializedName("leaderboard_total_agents") val leaderboardTotalAgents: Int? = null
)
