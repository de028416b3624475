/*
 * Bundles the choices a lead form offers, such as pipelines, follow-up types, custom field
 * definitions, statuses, sources, priorities and source call logs.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

data class LeadFormOptionsResponse(
    val pipelines: List<LeadPipelineOption> = emptyList(),
    @SerializedName("follow_up_types") val followUpTypes: List<LeadOptionItem> = emptyList(),
    @SerializedName("custom_fields") val customFields: List<LeadCustomFieldDef> = emptyList(),
    val statuses: List<LeadOptionItem> = emptyList(),
    val sources: List<LeadOptionItem> = emptyList(),
    val priorities: List<LeadOptionItem> = emptyList(),
     @SerializedName("default_pipeline_id") val defaultPipelineId: Long? = null,
     @SerializedName("default_stage_id") val defaultStageId: Long? = null,
    @SerializedName("source_call_logs") val sourceCallLogs: List<LeadSourceCallLogOption> = emptyList()
)
