/*
 * Models the alerts JSON body; Gson's SerializedName maps its snake_case keys onto the camelCase
 * properties.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/**
 * Every list and single item is nullable, so callers must handle absent keys; actionableItems and
 * nextFollowUp share the FollowUpDueItem type.
 */
data class AlertsApiResponse(
    val success: Boolean = true,
    val message: String? = null,
    val data: List<AlertResponse>? = null,
    @SerializedName("upcoming_retries") val upcomingRetries: List<UpcomingRetryItem>? = null,
    @SerializedName("follow_ups_due_items") val followUpsDueItems: List<FollowUpDueItem>? = null,
    @SerializedName("next_follow_up") val nextFollowUp: FollowUpDueItem? = null,
    @SerializedName("actionable_items") val actionableItems: List<FollowUpDueItem>? = null,
    @SerializedName("sales_tasks_items") val salesTasksItems: List<SalesTaskAlertItem>? = null,
    @SerializedName("next_sales_task") val nextSalesTask: SalesTaskAlertItem? = null
)
