package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/**
 * Optional LSQ lead metadata for previous dispositions.
 */
data class PreviousDispositionLsqMeta(
    val available: Boolean = false,
    @SerializedName("lead_id") val leadId: String? = null,
    @SerializedName("lead_name") val leadName: String? = null,
    val url: String? = null
)
