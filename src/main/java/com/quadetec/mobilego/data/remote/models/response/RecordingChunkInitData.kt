/*
 * Holds the upload id, chunk size and chunk count that Gson reads from the snake_case JSON keys.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

data class RecordingChunkInitData(
    @SerializedName("upload_id")
    val uploadId: String,
    @SerializedName("chunk_size")
    val chunkSize: Int,
    @SerializedName("total_chunks")
    val totalChunks: Int
)
