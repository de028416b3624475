/*
 * The drain pass SyncHistoryAndUploadWorker runs (under NonCancellable) when the sync gate is
 * busy: claims left by a dead run are freed and the due queue rows are uploaded one by one.
 */
package uploads

import com.quadetec.mobilego.worker.SyncHistoryAndUploadWorker
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** [continuation] and [kind] mirror the call site's arguments; there is one kind. */
class UploadDrainLambda(
    private val worker: SyncHistoryAndUploadWorker,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Int {

    /** How many rows were uploaded. */
    override suspend fun invoke(scope: CoroutineScope): Int = worker.callRepository.drainRecordingUploadQueue()
}
