/*
 * Serializable Gson model holding a submitted disposition's loosely typed form fields and its
 * submission time string.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ActivityDisposition(
    @SerializedName("form_data") val formData: Map<String, Any?>? = null,
    @SerializedName("submitted_at") val submittedAt: String? = null
) : Serializable
