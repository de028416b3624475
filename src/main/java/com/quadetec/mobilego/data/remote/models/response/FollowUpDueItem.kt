/*
 * Models one entry of a follow-up due list as Gson parses it from snake_case JSON keys. It carries
 * lead and campaign ids, display strings, timing text and flags that say which actions the entry
 * allows.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor. As a result,
 * a key missing from the JSON keeps its default: ids read 0, optional text reads null, and an
 * omitted can_ permission reads false.
 */
data class FollowUpDueItem(
    val type: String? = null,
    @SerializedName("campaign_lead_id") val campaignLeadId: Long = 0L,
    @SerializedName("campaign_id")      val campaignId: Long    = 0L,
    @SerializedName("call_activity_id") val callActivityId: Long? = null,
    @SerializedName("lead_id")          val leadId: Long        = 0L,
    @SerializedName("lead_name")        val leadName: String?   = null,
    @SerializedName("lead_phone")       val leadPhone: String?  = null,
    @SerializedName("phone_display")    val phoneDisplay: String? = null,
    @SerializedName("number_masked")    val numberMasked: Boolean? = null,
    @SerializedName("due_at")           val dueAt: String?      = null,
    @SerializedName("set_by")           val setBy: String?      = null,
    @SerializedName("time_left")        val timeLeft: String?   = null,
    @SerializedName("item_id")          val itemId: String?     = null,
    @SerializedName("time_bucket")      val timeBucket: String? = null,
    @SerializedName("display_title")    val displayTitle: String? = null,
    @SerializedName("can_call")         val canCall: Boolean    = false,
    @SerializedName("can_edit_date")    val canEditDate: Boolean = false,
    @SerializedName("can_delete")       val canDelete: Boolean  = false,
    @SerializedName("can_reject")       val canReject: Boolean  = false,
)
