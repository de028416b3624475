package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/** Backend sync call logs response. matched and created are arrays. */
data class SyncCallLogsResponse(
    @SerializedName("created") val created: List<SyncCallLogItem>,
    @SerializedName("matched") val matched: List<SyncCallLogItem>
)
