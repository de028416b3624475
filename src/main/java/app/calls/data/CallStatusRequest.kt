/*
 * Body of a SIM call's status update on the second API (calls/status): the call id, its status,
 * the talk time in seconds, start and end times when known, and the campaign the call belonged to.
 */
package app.calls.data

import com.google.gson.annotations.SerializedName

data class CallStatusRequest(
    @SerializedName("call_id") val callId: Long,
    val status: String,
    val duration: Int? = null,
    @SerializedName("started_at") val startedAt: String? = null,
    @SerializedName("ended_at") val endedAt: String? = null,
    @SerializedName("campaign_name") val campaignName: String? = null,
)
