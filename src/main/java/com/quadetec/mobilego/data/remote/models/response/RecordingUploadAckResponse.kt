/*
 * Holds the server's JSON acknowledgment after a recording upload, mapped by Gson through the
 * SerializedName keys. Callers read whether the upload was confirmed, which call ids it matched,
 * and whether the upload queue should keep going.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so a reply that leaves out any key still maps, and
 * each flag needs a null check before use.
 */
data class RecordingUploadAckResponse(
    @SerializedName("recording_url")
    val recordingUrl: String? = null,
    @SerializedName("upload_confirmed")
    val uploadConfirmed: Boolean? = null,
    @SerializedName("confirmed_mobile_call_log_id")
    val confirmedMobileCallLogId: Long? = null,
    @SerializedName("confirmed_sim_call_id")
    val confirmedSimCallId: Long? = null,
    @SerializedName("device_missing_recordings_remaining")
    val deviceMissingRecordingsRemaining: Boolean? = null,
    @SerializedName("queue_should_continue")
    val queueShouldContinue: Boolean? = null,
    @SerializedName("web_acknowledged_at")
    val webAcknowledgedAt: String? = null,
    @SerializedName("ack_trace_id")
    val ackTraceId: String? = null
)
