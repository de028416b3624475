/*
 * Wraps a CoroutineWorker as a suspend function of a scope, calling d when kind is 0 and c for any
 * other kind; the scope is unused.
 */
package app.calls.recording

import androidx.work.CoroutineWorker
import kotlinx.coroutines.CoroutineScope

class WorkerCoroutine(private val worker: CoroutineWorker, private val kind: Int) : suspend (CoroutineScope) -> Any {
    override suspend fun invoke(scope: CoroutineScope): Any {
        return when (kind) {
            0 -> worker.doWork()
            else -> worker.getForegroundInfo()
        }
    }
}
