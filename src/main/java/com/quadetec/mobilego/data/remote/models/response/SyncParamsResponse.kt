package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/** Server-driven sync params. */
data class SyncParamsResponse(
    @SerializedName("pull_after") val pullAfter: String?,
    @SerializedName("device_resolved") val deviceResolved: Boolean? = null
)
