package com.quadetec.mobilego.data.remote.models.request

import com.google.gson.annotations.SerializedName

/**
 * SIM Change Request Model
 */
data class SimChangeRequest(
    @SerializedName("device_id")
    val deviceId: Long,
    
    val reason: String,
    
    @SerializedName("current_sim_number")
    val currentSimNumber: String? = null
)
