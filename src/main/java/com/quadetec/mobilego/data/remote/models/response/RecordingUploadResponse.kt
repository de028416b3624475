/*
 * Maps the reply to a recording upload through Gson; unlike the acknowledgment model, every field
 * here is non-null with no default.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

data class RecordingUploadResponse(
    @SerializedName("recording_url")
    val recordingUrl: String,
    @SerializedName("file_size")
    val fileSize: Int,
    val format: String,
    @SerializedName("audio_source")
    val audioSource: String
)
