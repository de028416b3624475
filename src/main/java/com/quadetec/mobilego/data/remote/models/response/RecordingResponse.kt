/*
 * Describes a stored recording by its URL, audio source, format and file size, which Gson reads
 * from snake_case keys.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

data class RecordingResponse(
    @SerializedName("recording_url") val recordingUrl: String,
    @SerializedName("audio_source") val audioSource: String,
    @SerializedName("file_size") val fileSize: Int,
    val format: String
)
