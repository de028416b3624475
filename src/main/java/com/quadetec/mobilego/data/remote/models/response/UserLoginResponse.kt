/*
 * Holds a login reply: the user and api token, plus optional agent, client, plan, features, menu
 * visibility flags, branch, sync scope, SIM registration and device details.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/**
 * Only user and apiToken have no default, so every other field is null when its JSON key is
 * missing.
 */
data class UserLoginResponse(
    val user: UserInfo,
    val agent: AgentInfo? = null,
    val client: ClientInfo? = null,
    val plan: PlanInfo? = null,
    val features: List<String>? = null,
    @SerializedName("menu_visibility") val menuVisibility: Map<String, Boolean>? = null,
    @SerializedName("api_token") val apiToken: String,
    @SerializedName("branch_id") val branchId: Long? = null,
    @SerializedName("branch_name") val branchName: String? = null,
    @SerializedName("sync_scope") val syncScope: String? = null,
    @SerializedName("requires_sim_registration") val requiresIxveZo: Boolean? = null,
    val device: DeviceResponse? = null
)
