/*
 * The early upload drain the history sync runs once a recording's call id is resolved: the rows
 * queued for the resolved call (and for the id it had before, when that differs) are claimed and
 * uploaded first, then the rest of the due queue is drained.
 */
package app.calllog

class RecordingDrainPass(
    private val resolvedId: Long,
    private val fallbackId: Long,
    private val callRepository: CallRepository,
) {
    /** Runs the pass; returns the number of recordings uploaded. */
    suspend fun run(): Int {
        val priority = LinkedHashMap<Long, String>()
        if (resolvedId > 0L) priority[resolvedId] = MOBILE_CALL_LOG
        if (fallbackId > 0L) priority.putIfAbsent(fallbackId, MOBILE_CALL_LOG)
        return drainQueue(callRepository, priority)
    }

    companion object {
        private const val MOBILE_CALL_LOG = "mobile_call_log"

        /**
         * Uploads the queued rows of the calls in [priority] (call id to upload type) first, then
         * the rest of the due queue (CallRepository.runSync). Returns the number uploaded.
         */
        @JvmStatic
        suspend fun drainQueue(repository: CallRepository?, priority: Map<*, *>?): Int {
            val repo = repository ?: return 0
            var uploaded = 0
            if (priority != null) {
                for ((id, type) in priority) {
                    val callId = (id as? Number)?.toLong() ?: continue
                    val row = repo.recordingStore.claimUploadForRetry(callId, type?.toString() ?: MOBILE_CALL_LOG, 0) ?: continue
                    if (repo.uploadPendingRecording(row)) uploaded++
                }
            }
            return uploaded + repo.runSync()
        }
    }
}
