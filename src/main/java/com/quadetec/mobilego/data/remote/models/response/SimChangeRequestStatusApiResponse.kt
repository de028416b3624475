/*
 * Wraps a SIM change status reply: a success flag, an optional message and the optional request
 * details.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

data class SimChangeRequestStatusApiResponse(
    val success: Boolean,
    val message: String? = null,
    @SerializedName("has_pending_request") val hasPendingRequest: Boolean = false,
    val data: SimChangeRequestResponse? = null
)
