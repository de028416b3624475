/*
 * Request body for creating a lead, serialized by Gson. Multi-word fields map to snake_case JSON
 * keys through @SerializedName, while single-word properties keep their Kotlin names as keys.
 */
package com.quadetec.mobilego.data.remote.models.request

import com.google.gson.annotations.SerializedName

/**
 * Only name and phone are required. Status defaults to "new", source to "outbound_call" and
 * priority to "medium", though priority may be set to null. Under Gson's default settings, fields
 * left null are left out of the JSON.
 */
data class CreateLeadRequest(
    val name:                  String,
    val phone:                 String,
    val email:                 String?              = null,
    val company:               String?              = null,
    val industry:              String?              = null,
    @SerializedName("job_title")       val jobTitle:          String?              = null,
    val address:               String?              = null,
    val notes:                 String?              = null,
    val status:                String               = "new",
    val source:                String               = "outbound_call",
    val priority:              String?              = "medium",

    // Pipeline linkage.
    @SerializedName("pipeline_id")      val pipelineId:        Long?               = null,
    @SerializedName("stage_id")         val stageId:           Long?               = null,
    @SerializedName("follow_up_type_id") val followUpTypeId:   Long?              = null,
    @SerializedName("follow_up_at")     val followUpAt:        String?             = null,
    @SerializedName("estimated_value")  val estimatedValue:    Double?             = null,

    // Call log this lead is linked to, if any.
    @SerializedName("related_call_log_id") val relatedCallLogId: Long?             = null,

    @SerializedName("custom_attributes") val customAttributes: Map<String, String>? = null,
)
