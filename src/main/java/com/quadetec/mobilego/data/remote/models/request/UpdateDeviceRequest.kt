/*
 * Gson request body whose two device fields both default to null, so either can be sent alone.
 */
package com.quadetec.mobilego.data.remote.models.request

import com.google.gson.annotations.SerializedName

data class UpdateDeviceRequest(
    @SerializedName("device_name")      val deviceName: String? = null,
    @SerializedName("sim_phone_number") val simPhoneNumber: String? = null
)
