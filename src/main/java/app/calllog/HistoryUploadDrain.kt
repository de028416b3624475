/*
 * Builds suspending blocks for the upload worker that read and write through Ref holders, not
 * plain values. The item block reads its item only when it runs, so the caller may swap the item
 * after building it. The drain block adds its count into a shared IntRef, so the caller can read
 * the total once the block has finished.
 */
package app.calllog

import android.util.Log
import com.quadetec.mobilego.worker.SyncHistoryAndUploadWorker
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * Block that processes the item currently held in [item] for the given range.
 * The item is read when the block runs, not when it is created.
 */
internal fun processUploadBlock(
    coordinator: CallLogRecordingUploadCoordinator,
    item: Ref.ObjectRef<RecordingUploadItem>,
    from: Long,
    to: Long
): suspend CoroutineScope.() -> Unit = {
    coordinator.processUpload(item.element, from, to)
}

/**
 * Block that drains the recording upload queue of the worker's coordinator and
 * adds the number of drained entries to [uploadedCount]. Failures are logged.
 */
internal fun drainRecordingUploadQueueBlock(
    worker: SyncHistoryAndUploadWorker,
    from: Long,
    to: Long,
    uploadedCount: Ref.IntRef
): suspend CoroutineScope.() -> Any = {
    try {
        // If the drain throws, nothing is added, so uploadedCount keeps its earlier value.
        uploadedCount.element += worker.uploadCoordinator.drainRecordingUploadQueue(from, to)
    } catch (e: Exception) {
        Log.w("SyncHistoryUpload", "drainRecordingUploadQueue failed", e)
    }
}
