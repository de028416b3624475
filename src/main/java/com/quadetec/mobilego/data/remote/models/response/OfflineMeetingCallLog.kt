/*
 * Gson model of a call log entry in which only id is non-null, and started_at is kept as an
 * unparsed string.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

data class OfflineMeetingCallLog(
    val id: Long,
    @SerializedName("phone_number") val phoneNumber: String? = null,
    @SerializedName("started_at") val startedAt: String? = null,
    val duration: Int? = null,
    @SerializedName("call_type") val callType: String? = null
)
