/*
 * Gson fills this class from a follow-up call channel's JSON, pairing each snake_case key with a
 * property; any missing key leaves null.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

data class FollowUpCallChannelResponse(
    @SerializedName("channel_key") val channelKey: String? = null,
    @SerializedName("channel_label") val channelLabel: String? = null,
    @SerializedName("dial_mode") val dialMode: String? = null,
    @SerializedName("outbound_provider") val outboundProvider: String? = null
)
