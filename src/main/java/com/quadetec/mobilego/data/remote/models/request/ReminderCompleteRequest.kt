package com.quadetec.mobilego.data.remote.models.request

import com.google.gson.annotations.SerializedName

/**
 * Request body for completing reminder.
 */
data class ReminderCompleteRequest(
    @SerializedName("reminder_id")
    val reminderId: String
)
