package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/** Backend call log matched/created item. */
data class SyncCallLogItem(
    val id: Long,
    @SerializedName("phone_number") val phoneNumber: String?,
    @SerializedName("started_at") val startedAt: String?
)
