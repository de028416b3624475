/*
 * Gson request body that closes a chunked offline-meeting upload and files the meeting: the
 * upload id from the init step plus the meeting's title, notes, phone, lead, call log, duration,
 * times, follow-up time and lead name, each optional.
 */
package com.quadetec.mobilego.data.remote.models.request

import com.google.gson.annotations.SerializedName

data class OfflineMeetingChunkCompleteRequest(
    @SerializedName("upload_id")
    val uploadId: String,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("notes")
    val notes: String? = null,
    @SerializedName("phone")
    val phone: String? = null,
    @SerializedName("lead_id")
    val leadId: Long? = null,
    @SerializedName("mobile_call_log_id")
    val mobileCallLogId: Long? = null,
    @SerializedName("duration")
    val duration: Int? = null,
    @SerializedName("started_at")
    val startedAt: String? = null,
    @SerializedName("ended_at")
    val endedAt: String? = null,
    @SerializedName("follow_up_at")
    val followUpAt: String? = null,
    @SerializedName("lead_name")
    val leadName: String? = null
)
