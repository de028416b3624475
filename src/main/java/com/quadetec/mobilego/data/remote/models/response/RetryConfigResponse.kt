/*
 * Carries retry-queue settings, each with a default, for example a threshold of 10 and 15 minutes
 * before rescheduling when busy.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

data class RetryConfigResponse(
    @SerializedName("retry_separate_queue") val retrySeparateQueue: Boolean = false,
    @SerializedName("retry_queue_threshold") val retryQueueThreshold: Int = 10,
    @SerializedName("retry_alert_before_minutes") val retryAlertBeforeMinutes: Int = 5,
    @SerializedName("retry_reschedule_if_busy_minutes") val retryRescheduleIfBusyMinutes: Int = 15
)
