/*
 * Gson model of a meeting record in which every field except id is nullable, so missing keys come
 * back as null. Duration arrives both as seconds and as a ready-made label, and start and end
 * times stay unparsed strings.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

data class OfflineMeetingItem(
    val id: Long,
    val title: String? = null,
    val notes: String? = null,
    @SerializedName("phone_number") val phoneNumber: String? = null,
    @SerializedName("agent_name") val agentName: String? = null,
    @SerializedName("duration_seconds") val durationSeconds: Int? = null,
    @SerializedName("duration_label") val durationLabel: String? = null,
    @SerializedName("recording_url") val recordingUrl: String? = null,
    val status: String? = null,
    @SerializedName("started_at") val startedAt: String? = null,
    @SerializedName("ended_at") val endedAt: String? = null,
    @SerializedName("crm_push_status") val crmPushStatus: String? = null
)
