package com.quadetec.mobilego.data.remote.models.request

import com.google.gson.annotations.SerializedName

/**
 * SIM Registration Request Model
 */
data class IxveZoRequest(
    @SerializedName("device_id")
    val deviceId: Long,
    
    @SerializedName("sim_number")
    val simNumber: String,
    
    @SerializedName("sim_iccid")
    val simIccid: String? = null,
    
    @SerializedName("sim_imsi")
    val simImsi: String? = null,
    
    @SerializedName("carrier_name")
    val carrierName: String? = null,
    
    @SerializedName("device_info")
    val deviceInfo: Map<String, Any>? = null,
    
    @SerializedName("sim_info")
    val simInfo: Map<String, Any>? = null,
    
    @SerializedName("notes")
    val notes: String? = null
)
