/*
 * Gson request body that opens a chunked offline-meeting upload: the size of the whole file and
 * its extension.
 */
package com.quadetec.mobilego.data.remote.models.request

import com.google.gson.annotations.SerializedName

data class OfflineMeetingChunkInitRequest(
    @SerializedName("total_bytes")
    val totalBytes: Long,
    @SerializedName("extension")
    val extension: String
)
