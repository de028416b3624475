/*
 * Carries recording-upload statistics from the server, mapped by Gson. It covers counts of
 * recordings missing on this device (mobile, SIM and total) and missing on the web side, plus
 * batch sizing, a priority label and a note.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/**
 * Every value is nullable with a null default, so any count may be absent, and a null here means
 * the key was not sent, which differs from a reported zero.
 */
data class RecordingUploadStatsDto(
    @SerializedName("device_missing_mobile")
    val deviceMissingMobile: Int? = null,
    @SerializedName("device_missing_sim")
    val deviceMissingSim: Int? = null,
    @SerializedName("device_missing_total")
    val deviceMissingTotal: Int? = null,
    @SerializedName("agent_missing_total_web")
    val agentMissingTotalWeb: Int? = null,
    @SerializedName("not_on_this_device")
    val notOnThisDevice: Int? = null,
    @SerializedName("active_batch_count")
    val activeBatchCount: Int? = null,
    @SerializedName("pending_after_active_batch")
    val pendingAfterActiveBatch: Int? = null,
    @SerializedName("upload_batch_limit")
    val uploadBatchLimit: Int? = null,
    @SerializedName("priority")
    val priority: String? = null,
    @SerializedName("stats_note")
    val statsNote: String? = null,
    @SerializedName("list_may_truncate")
    val listMayTruncate: Boolean? = null
)
