/*
 * Gson request body that closes a chunked recording upload; only uploadId is required.
 */
package com.quadetec.mobilego.data.remote.models.request

import com.google.gson.annotations.SerializedName

/**
 * The call details default to null, so callers can pass just the upload id.
 */
data class RecordingChunkCompleteRequest(
    @SerializedName("upload_id")
    val uploadId: String,
    @SerializedName("audio_source")
    val audioSource: String? = null,
    @SerializedName("duration")
    val duration: Int? = null,
    @SerializedName("ended_at")
    val endedAt: String? = null,
    @SerializedName("contact_name")
    val contactName: String? = null,
    @SerializedName("phone_number")
    val phoneNumber: String? = null,
    @SerializedName("started_at")
    val startedAt: String? = null
)
