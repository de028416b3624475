/*
 * Carries the server's reply about call recordings it lacks, split into a mobile call log track
 * and a SIM call track, each given both as bare id lists and as detail objects. Alongside these it
 * carries upload control: ids that must be uploaded, a queue token, requested and paused flags, an
 * optional batch limit, ids whose upload is revoked, missing counts and upload stats.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/**
 * When built in Kotlin without arguments, every list is empty, both flags are false and the rest
 * are null.
 */
data class MissingRecordingsResponse(
    @SerializedName("missing_mobile_call_log_ids")
    val missingMobileCallLogIds: List<Long> = emptyList(),

    @SerializedName("missing_sim_call_ids")
    val missingSimCallIds: List<Long> = emptyList(),

    @SerializedName("missing_mobile_call_details")
    val missingMobileCallDetails: List<MissingRecordingMobileDetail> = emptyList(),

    @SerializedName("missing_sim_call_details")
    val missingSimCallDetails: List<MissingRecordingSimDetail> = emptyList(),

    @SerializedName("must_upload_ids")
    val mustUploadIds: List<Long> = emptyList(),

    @SerializedName("queue_token")
    val queueToken: String? = null,

    @SerializedName("upload_requested")
    val uploadRequested: Boolean = false,

    @SerializedName("upload_paused")
    val uploadPaused: Boolean = false,

    @SerializedName("upload_batch_limit")
    val uploadBatchLimit: Int? = null,

    @SerializedName("revoked_mobile_call_log_ids")
    val revokedMobileCallLogIds: List<Long> = emptyList(),

    @SerializedName("revoked_sim_call_ids")
    val revokedSimCallIds: List<Long> = emptyList(),

    @SerializedName("recording_missing_count_total")
    val recordingMissingCountTotal: Int? = null,

    @SerializedName("recording_missing_count_dialer")
    val recordingMissingCountDialer: Int? = null,

    @SerializedName("upload_stats")
    val uploadStats: RecordingUploadStatsDto? = null
)
