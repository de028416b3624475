/*
 * Carries one lead record as Gson decodes it, where each @SerializedName maps a snake_case JSON
 * key onto its camelCase property and unannotated properties use their own names as keys.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

data class LeadResponse(
    val id: Long,
    val name: String?,
    val phone: String?,
    @SerializedName("phone_display") val phoneDisplay: String? = null,
    @SerializedName("number_masked") val numberMasked: Boolean? = null,
    val email: String?,
    val company: String?,
    val industry: String? = null,
    @SerializedName("job_title") val jobTitle: String? = null,
    val address: String? = null,
    val notes: String?,
    val status: String?,
    val source: String?,
    val priority: String? = null,
    @SerializedName("pipeline_id") val pipelineId: Long? = null,
    @SerializedName("pipeline_name") val pipelineName: String? = null,
    @SerializedName("stage_id") val stageId: Long? = null,
    @SerializedName("stage_name") val stageName: String? = null,
    @SerializedName("follow_up_type_id") val followUpTypeId: Long? = null,
    @SerializedName("follow_up_at") val followUpAt: String? = null,
    @SerializedName("follow_up_date") val followUpDate: String? = null,
    @SerializedName("estimated_value") val estimatedValue: Double? = null,
    @SerializedName("related_call_log_id") val relatedCallLogId: Long? = null,
    @SerializedName("custom_attributes") val customAttributes: Map<String, String>? = null,
    val score: Int? = null,
    @SerializedName("updated_at") val updatedAt: String? = null,
)
