/*
 * Gson request body that starts a chunked mobile recording upload, sized by totalBytes and typed
 * by extension.
 */
package com.quadetec.mobilego.data.remote.models.request

import com.google.gson.annotations.SerializedName

data class RecordingChunkInitMobileRequest(
    @SerializedName("total_bytes")
    val totalBytes: Long,
    @SerializedName("extension")
    val extension: String,
    @SerializedName("original_name")
    val originalName: String? = null
)
