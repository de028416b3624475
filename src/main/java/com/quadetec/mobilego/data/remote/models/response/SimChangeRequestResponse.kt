/*
 * Holds the server's answer about a SIM change request. Gson's SerializedName annotations map the
 * snake_case JSON keys onto Kotlin properties. Timestamps arrive as plain strings and are not
 * parsed here.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/**
 * Only hasPendingRequest is required; every other field is nullable, so a reply with no pending
 * request can leave out the request details.
 */
data class SimChangeRequestResponse(
    @SerializedName("has_pending_request")
    val hasPendingRequest: Boolean,

    @SerializedName("request_id")
    val requestId: Long? = null,

    @SerializedName("status")
    val status: String? = null,

    @SerializedName("status_display")
    val statusDisplay: String? = null,

    @SerializedName("reason")
    val reason: String? = null,

    @SerializedName("approved_at")
    val approvedAt: String? = null,

    @SerializedName("approved_by")
    val approvedBy: String? = null,

    @SerializedName("manager_notes")
    val managerNotes: String? = null,

    @SerializedName("created_at")
    val createdAt: String? = null,

    @SerializedName("current_sim_number")
    val currentSimNumber: String? = null,

    @SerializedName("new_sim_number")
    val newSimNumber: String? = null,

    @SerializedName("awaiting_final_approval")
    val awaitingFinalApproval: Boolean? = null,

    @SerializedName("can_register_sim")
    val canRegisterSim: Boolean? = null
)
