/*
 * Groups alerts, retries, due follow-ups and sales tasks in non-null lists; only alerts and
 * upcomingRetries lack defaults and must be passed.
 */
package com.quadetec.mobilego.data.remote.models.response

data class AlertsResult(
    val alerts: List<AlertResponse>,
    val upcomingRetries: List<UpcomingRetryItem>,
    val followUpsDueItems: List<FollowUpDueItem> = emptyList(),
    val nextFollowUp: FollowUpDueItem? = null,
    val salesTasksItems: List<SalesTaskAlertItem> = emptyList(),
    val nextSalesTask: SalesTaskAlertItem? = null
)
