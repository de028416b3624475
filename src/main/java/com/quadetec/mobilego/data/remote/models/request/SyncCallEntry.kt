package com.quadetec.mobilego.data.remote.models.request

import com.google.gson.annotations.SerializedName

/**
 * A single call log entry for sync to the backend.
 */
data class SyncCallEntry(
    @SerializedName("phone_number")        val phoneNumber: String,
    @SerializedName("call_type")           val callType: String,
    @SerializedName("started_at")          val startedAt: String,
    @SerializedName("duration")            val duration: Int? = null,
    @SerializedName("contact_name")        val contactName: String? = null,
    @SerializedName("call_log_cached_name") val callLogCachedName: String? = null,
    @SerializedName("agent_name")          val agentName: String? = null,
    @SerializedName("source")              val source: String? = null,
    @SerializedName("ended_at")            val endedAt: String? = null,
    @SerializedName("status")              val status: String? = null,
    @SerializedName("sim_slot")            val simSlot: Int? = null,
    @SerializedName("sim_iccid")           val simIccid: String? = null,
    @SerializedName("sim_imsi")            val simImsi: String? = null,
    @SerializedName("initiated_from")      val initiatedFrom: String? = null
)
