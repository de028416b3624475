/*
 * Per-surface switches for number masking, each defaulting to true, nested as the surfaces field
 * of NumberMaskingConfigResponse.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

data class NumberMaskingSurfacesResponse(
    val leads: Boolean = true,
    val dialer: Boolean = true,
    @SerializedName("cloud_dialer") val cloudDialer: Boolean = true,
    @SerializedName("follow_ups") val followUps: Boolean = true,
    val campaigns: Boolean = true,
    val disposition: Boolean = true
)
