/*
 * Gson request body with a required follow-up time string, plus optional notes and an optional
 * follow-up type id.
 */
package com.quadetec.mobilego.data.remote.models.request

import com.google.gson.annotations.SerializedName

data class UpdateFollowUpRequest(
    @SerializedName("follow_up_at")      val followUpAt: String,
    val notes: String? = null,
    @SerializedName("follow_up_type_id") val followUpTypeId: Long? = null
)
