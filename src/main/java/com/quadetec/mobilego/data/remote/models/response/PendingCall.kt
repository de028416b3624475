/*
 * Holds one pending call decoded from JSON by Gson. Each @SerializedName maps a snake_case key to
 * its camelCase property, while id, priority and source match keys of the same name.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/**
 * Only id, phoneNumber and createdAt are non-nullable. Every other property is nullable, and
 * several default to null when built from Kotlin code.
 */
data class PendingCall(
    val id: Long,
    @SerializedName("phone_number") val phoneNumber: String,
    @SerializedName("phone_display") val phoneDisplay: String? = null,
    @SerializedName("number_masked") val numberMasked: Boolean? = null,
    @SerializedName("did_number") val didNumber: String? = null,
    @SerializedName("caller_id") val callerId: String?,
    @SerializedName("lead_id") val leadId: Long?,
    @SerializedName("lead_name") val leadName: String?,
    val priority: String?,
    val source: String? = null,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("auto_initiate") val autoInitiate: Boolean? = null,
    @SerializedName("dial_mode") val dialMode: String? = null,
    @SerializedName("channel_key") val channelKey: String? = null,
    @SerializedName("channel_label") val channelLabel: String? = null,
    @SerializedName("outbound_provider") val outboundProvider: String? = null
)
