/*
 * Resolves a recording's call id in two timed repository steps, then runs an early upload drain
 * inside SyncSettings.withMutex and stores the uploaded count in a shared int ref.
 */
package app.calllog

import android.util.Log
import com.quadetec.mobilego.util.SyncSettings
import com.quadetec.mobilego.worker.SyncHistoryAndUploadWorker
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withTimeoutOrNull
import java.io.File

class CallIdConsistencyJob {

    suspend fun resolveCallId(
        service: CallLogRepository,
        durationMs: Long,
        file: File,
    ): Long {
        // Each lookup step falls back to the previous id when it times out or finds nothing
        val resolvedId = withTimeoutOrNull(2500) {
            // Each step has its own 2500 ms limit, so resolving can take up to 5 s in total.
            service.findMatchingCallId(
                durationSeconds = durationMs,
                recordingFile = file,
            )
        } ?: durationMs

        return withTimeoutOrNull(2500) {
            service.remapCallIdForFile(
                callId = resolvedId,
                audioFile = file,
            )
        } ?: run {
            Log.w(
                "CallRecording",
                "enforcePhoneConsistentCallIdForFile timeout; using resolved=$resolvedId file=${file.name}",
            )
            resolvedId
        }
    }

    suspend fun earlyDrain(
        resolvedId: Long,
        fallbackId: Long,
        worker: SyncHistoryAndUploadWorker,
        info: Ref.IntRef,
    ) {
        try {
            // The drain pass runs inside SyncSettings.withMutex, and info is written only if the
            // pass returns normally.
            val uploaded = SyncSettings.withMutex {
                RecordingDrainPass(
                    resolvedId = resolvedId,
                    fallbackId = fallbackId,
                    callRepository = worker.callRepository,
                ).run()
            }
            info.element = uploaded
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Other failures are logged and swallowed, so info keeps its
            // previous value.
            Log.w("SyncHistoryUpload", "Early drain failed", e)
        }
    }
}
