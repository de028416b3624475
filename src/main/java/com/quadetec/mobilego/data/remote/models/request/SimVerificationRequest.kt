package com.quadetec.mobilego.data.remote.models.request

import com.google.gson.annotations.SerializedName

/**
 * SIM Verification Request Model
 */
data class SimVerificationRequest(
    @SerializedName("sim_number")
    val simNumber: String,
    
    @SerializedName("device_info")
    val deviceInfo: Map<String, Any>? = null
)
