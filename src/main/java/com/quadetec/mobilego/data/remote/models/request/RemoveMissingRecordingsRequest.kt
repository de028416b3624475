package com.quadetec.mobilego.data.remote.models.request

import com.google.gson.annotations.SerializedName

/**
 * Request model for removing missing call recordings.
 */
data class RemoveMissingRecordingsRequest(
    @SerializedName("items")
    val items: List<RemoveMissingRecordingItem>,
    @SerializedName("reason")
    val reason: String? = null
)
