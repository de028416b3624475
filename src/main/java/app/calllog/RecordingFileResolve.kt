/*
 * Runs RecordingFileResolveContinuation's fragment variant in the caller's coroutine: the
 * recording at path (resolved against basePath) as a local File, or null.
 */
package app.calllog

import android.content.Context
import app.calllog2.RecordingPlayerDialogFragment
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

internal suspend fun recordingFileResolveContinuation(
    fragment: RecordingPlayerDialogFragment,
    context: Context,
    path: String?,
    basePath: String?,
): File? {
    val block = RecordingFileResolveContinuation(fragment, context, path, basePath, null) as suspend CoroutineScope.() -> Any?
    return coroutineScope(block) as File?
}
