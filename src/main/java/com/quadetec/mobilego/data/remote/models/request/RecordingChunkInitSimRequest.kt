/*
 * Gson request body that starts a chunked SIM recording upload, tied to a call by callId, with
 * total size and extension.
 */
package com.quadetec.mobilego.data.remote.models.request

import com.google.gson.annotations.SerializedName

data class RecordingChunkInitSimRequest(
    @SerializedName("call_id")
    val callId: Long,
    @SerializedName("total_bytes")
    val totalBytes: Long,
    @SerializedName("extension")
    val extension: String,
    @SerializedName("original_name")
    val originalName: String? = null
)
