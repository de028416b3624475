/*
 * Carries the body of a lead update that Gson writes as JSON. Properties marked with
 * @SerializedName go out under snake_case keys, and all the others keep their property names.
 */
package com.quadetec.mobilego.data.remote.models.request

import com.google.gson.annotations.SerializedName

/**
 * Only name, phone, status and source must be given. Every other field defaults to null, and Gson
 * leaves null fields out of its JSON by default. customAttributes is written as one nested object
 * of string pairs.
 */
data class UpdateLeadRequest(
    val name: String,
    val phone: String,
    val email: String? = null,
    val company: String? = null,
    val industry: String? = null,
    @SerializedName("job_title")
    val jobTitle: String? = null,
    val address: String? = null,
    val notes: String? = null,
    val status: String,
    val source: String,
    val priority: String? = null,
    @SerializedName("pipeline_id")
    val pipelineId: Long? = null,
    @SerializedName("stage_id")
    val stageId: Long? = null,
    @SerializedName("follow_up_type_id")
    val followUpTypeId: Long? = null,
    @SerializedName("follow_up_at")
    val followUpAt: String? = null,
    @SerializedName("estimated_value")
    val estimatedValue: Double? = null,
    @SerializedName("related_call_log_id")
    val relatedCallLogId: Long? = null,
    @SerializedName("custom_attributes")
    val customAttributes: Map<String, String>? = null
)
