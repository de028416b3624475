/*
 * Starts a chunked recording upload by sending the file's current byte length and name with the
 * upload session id. The mobile variant passes the conversation id as a separate argument, while
 * the SIM variant puts it in the request body.
 */
package app.calllog

import com.quadetec.mobilego.data.remote.models.request.RecordingChunkInitMobileRequest
import com.quadetec.mobilego.data.remote.models.request.RecordingChunkInitSimRequest
import java.io.File

/**
 * file.length() is read now, so the file should be fully written before init.
 */
suspend fun CallRepository.initMobileRecordingChunk(
    conversationId: Long,
    file: File,
    uploadSessionId: String
) = simCallingApi.initMobileRecordingChunk(
    conversationId,
    RecordingChunkInitMobileRequest(
        totalBytes = file.length(),
        extension = uploadSessionId,
        originalName = file.name
    )
)

suspend fun CallRepository.initSimRecordingChunk(
    conversationId: Long,
    file: File,
    uploadSessionId: String
) = simCallingApi.initSimRecordingChunk(
    RecordingChunkInitSimRequest(
        callId = conversationId,
        totalBytes = file.length(),
        extension = uploadSessionId,
        originalName = file.name
    )
)
