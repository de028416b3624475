/*
 * Sends one chunk of a chunked recording upload. The upload id, chunk index and total count go as
 * plain multipart form fields beside the prepared chunk part, with the index and total as decimal
 * strings. The API response is returned unchecked.
 */
package app.calllog

import okhttp3.MultipartBody

internal class ChunkUploadCoroutine(
    private val repository: CallRepository,
    private val callId: Long,
    private val uploadId: String,
    private val chunkIndex: Int,
    private val totalChunks: Int,
    private val chunkPart: MultipartBody.Part,
) {
    suspend fun run() =
        repository.simCallingApi.uploadMobileRecordingChunk(
            callId,
            chunkPart,
            MultipartBody.Part.createFormData("upload_id", uploadId),
            MultipartBody.Part.createFormData("chunk_index", chunkIndex.toString()),
            MultipartBody.Part.createFormData("total_chunks", totalChunks.toString()),
        )
}
