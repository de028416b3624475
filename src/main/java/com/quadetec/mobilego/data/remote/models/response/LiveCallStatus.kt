/*
 * Gson model of an agent's live call state, with the JSON's snake_case keys mapped to camelCase
 * properties.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

data class LiveCallStatus(
    @SerializedName("availability_status") val availabilityStatus: String? = null,
    @SerializedName("is_on_call") val isOnCall: Boolean = false,
    @SerializedName("current_call_count") val currentCallCount: Int = 0,
    @SerializedName("is_available") val isAvailable: Boolean = true,
    @SerializedName("in_session") val inSession: Boolean = false
)
