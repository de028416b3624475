package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/**
 * SIM verification result: { registration_id, sim_number, status, last_verified_at }.
 */
data class SimVerificationResponse(
    @SerializedName("registration_id") val registrationId: Long,
    @SerializedName("sim_number") val simNumber: String,
    @SerializedName("status") val status: String,
    @SerializedName("last_verified_at") val lastVerifiedAt: String
)
