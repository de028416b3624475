/*
 * Holds one SIM call entry from the missing-recordings reply, parsed by Gson, which maps each
 * snake_case JSON key to its property through @SerializedName.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/**
 * Only id is required, timestamps stay raw strings, and duration is left unparsed here.
 */
data class MissingRecordingSimDetail(
    @SerializedName("id")
    val id: Long,
    @SerializedName("phone_number")
    val phoneNumber: String = "",
    @SerializedName("started_at")
    val startedAt: String? = null,
    @SerializedName("duration")
    val duration: Int? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("contact_name")
    val contactName: String? = null,
    @SerializedName("call_log_cached_name")
    val callLogCachedName: String? = null,
    @SerializedName("created_at")
    val createdAt: String? = null
)
