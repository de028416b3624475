/*
 * Models a mobile call record tied to a missing recording, mapping snake_case JSON keys to
 * properties through @SerializedName.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/**
 * Only id is required, and phoneNumber defaults to an empty string rather than null. Since id has
 * no default, Gson may bypass the constructor and leave these defaults unapplied when keys are
 * absent.
 */
data class MissingRecordingMobileDetail(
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
    val createdAt: String? = null,
    @SerializedName("source")
    val source: String? = null
)
