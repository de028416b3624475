package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/**
 * One item in a sales task alert payload.
 */
data class SalesTaskAlertItem(
    val type: String? = null,
    /** Identifier of the alert item. */
    @SerializedName("item_id")
    val itemId: String? = null,

    // ── task / lead identifiers ──
    @SerializedName("sales_task_id")
    val salesTaskId: Long? = null,
    @SerializedName("lead_id")
    val leadId: Long? = null,
    @SerializedName("lead_name")
    val leadName: String? = null,

    // ── phone fields ──
    @SerializedName("lead_phone")
    val leadPhone: String? = null,
    @SerializedName("phone_display")
    val phoneDisplay: String? = null,
    /** Whether the server masked the number. */
    @SerializedName("number_masked")
    val numberMasked: Boolean? = null,

    // ── task semantics ──
    /** Raw task-type key. */
    @SerializedName("task_type")
    val taskType: String? = null,
    /** Pre-formatted task type label. */
    @SerializedName("task_type_label")
    val taskTypeLabel: String? = null,
    val status: String? = null,

    // ── urgency / time ──
    val urgency: String? = null,
    @SerializedName("time_bucket")
    val timeBucket: String? = null,
    @SerializedName("due_at")
    val dueAt: String? = null,
    @SerializedName("time_left")
    val timeLeft: String? = null,

    // ── server-authored copy ──
    @SerializedName("display_title")
    val displayTitle: String? = null,

    // ── action flags ──
    @SerializedName("can_call")
    val canCall: Boolean? = null,
    @SerializedName("task_queue")
    val taskQueue: String? = null,
)
