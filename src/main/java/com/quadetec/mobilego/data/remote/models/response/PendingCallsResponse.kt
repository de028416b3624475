/*
 * Decodes, through Gson, a list of PendingCall records and a total, plus optional
 * pending-disposition data sent as one item, a count and a list.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

data class PendingCallsResponse(
    val calls: List<PendingCall>,
    val total: Int,
    @SerializedName("pending_disposition") val pendingDisposition: PendingDispositionInfo? = null,
    @SerializedName("pending_disposition_count") val pendingDispositionCount: Int? = null,
    @SerializedName("pending_dispositions") val pendingDispositions: List<PendingDispositionInfo>? = null,
)
