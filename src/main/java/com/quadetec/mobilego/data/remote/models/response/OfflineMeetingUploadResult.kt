/*
 * Carries an upload's result. Every field defaults to null, and SerializedName maps the snake_case
 * JSON keys onto these properties.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

data class OfflineMeetingUploadResult(
    val id: Long? = null,
    @SerializedName("agent_name")
    val agentName: String? = null,
    @SerializedName("duration_seconds")
    val durationSeconds: Int? = null,
    @SerializedName("duration_label")
    val durationLabel: String? = null,
)
