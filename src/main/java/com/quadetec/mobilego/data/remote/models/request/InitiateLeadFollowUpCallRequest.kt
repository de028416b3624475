/*
 * Gson request body for calling a lead from its follow-up: the SIM number to call from and,
 * when known, the follow-up being worked.
 */
package com.quadetec.mobilego.data.remote.models.request

import com.google.gson.annotations.SerializedName

data class InitiateLeadFollowUpCallRequest(
    @SerializedName("from_number")
    val fromNumber: String? = null,
    @SerializedName("follow_up_id")
    val followUpId: Long? = null
)
