package com.quadetec.mobilego.data.remote.models.request

import com.google.gson.annotations.SerializedName

/**
 * SIM Deactivation Request Model
 */
data class SimDeactivationRequest(
    @SerializedName("reason")
    val reason: String? = null
)
