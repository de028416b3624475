/*
 * Dispatches one of three call-repository jobs by kind: a recording follow-up pass, a
 * blocked-number refresh, or a fetch of call ids that lack recordings. Only the last returns its
 * result; the others return Unit.
 */
package app.calllog

import android.util.Log
import kotlin.coroutines.cancellation.CancellationException

class RecordingFollowUpCoroutine(public val kind: Int, public val callRepository: CallRepository) : suspend () -> Any? {

    public override suspend fun invoke(): Any? {
        when (kind) {
            0 -> runFollowUp()
            1 -> callRepository.refreshBlockedNumbers(false)
            else -> return callRepository.simCallingApi.getMissingRecordingCallIds()
        }
        return Unit
    }

    private suspend fun runFollowUp() {
        val recordingStore = callRepository.recordingStore
        try {
            val pendingCount = recordingStore.dao.countPending()
            // With nothing pending, detection and enqueueing are skipped entirely.
            if (pendingCount <= 0) {
                return
            }
            val result = recordingStore.detectNow(System.currentTimeMillis())
            callRepository.enqueueFollowUpPass(result, true)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w("CallRecording", "enqueueSmartWorkerFollowUpPass failed", e)
        }
    }
}
