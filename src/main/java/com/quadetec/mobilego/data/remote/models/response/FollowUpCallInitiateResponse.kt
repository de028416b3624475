/*
 * Gson reads the reply to starting a follow-up call into this class, pairing snake_case JSON keys
 * with camelCase properties through SerializedName.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so absent keys stay null; id and status need no
 * SerializedName because their JSON keys match their names.
 */
data class FollowUpCallInitiateResponse(
    val id: Long? = null,
    @SerializedName("phone_number") val phoneNumber: String? = null,
    @SerializedName("phone_display") val phoneDisplay: String? = null,
    @SerializedName("number_masked") val numberMasked: Boolean? = null,
    @SerializedName("lead_id") val leadId: Long? = null,
    val status: String? = null,
    @SerializedName("dial_mode") val dialMode: String? = null,
    @SerializedName("channel_key") val channelKey: String? = null,
    @SerializedName("channel_label") val channelLabel: String? = null,
    @SerializedName("cloud_initiated") val cloudInitiated: Boolean? = null
)
