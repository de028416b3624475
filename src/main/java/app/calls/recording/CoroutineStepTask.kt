/*
 * The job form of the steps in CoroutineStep.kt: Java and Kotlin callers build it with the step's
 * arguments and a selector and launch it (or, for selector 3, await invokeSuspend for the value).
 * 3 merges saved and device contacts, 11 uploads a pending crash report, 23 starts a break and 24
 * loads task analytics.
 */
package app.calls.recording

import app.calllog.CallRepository
import app.prefs2.AppPreferences
import com.alsatra.simcalling.presentation.viewmodel.SessionViewModel
import com.alsatra.simcalling.presentation.viewmodel.TaskAnalyticsViewModel
import com.quadetec.mobilego.data.remote.api.SimCallingApi
import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

class CoroutineStep private constructor(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?
) : suspend (CoroutineScope) -> Unit {

    /** Two-argument steps; the continuation slot is unused. */
    constructor(first: Any?, second: Any?, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?, kind: Int) :
        this(kind, first, second, null)

    /** Three-argument steps; the continuation slot is unused. */
    constructor(first: Any?, second: Any?, third: Any?, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?, kind: Int) :
        this(kind, first, second, third)

    override suspend fun invoke(scope: CoroutineScope) {
        run(scope)
    }

    /** Runs the step in its own scope and returns its value (the merged contacts for selector 3). */
    suspend fun invokeSuspend(): Any? = coroutineScope { run(this) }

    private suspend fun run(scope: CoroutineScope): Any? = when (kind) {
        3 -> loadContactsMerged(scope, first as CallRepository, second as String)
        11 -> uploadCrashReport(first as File, second as AppPreferences, third as SimCallingApi)
        23 -> refreshSession(first as SessionViewModel, second as String, third as String)
        24 -> loadTaskAnalytics(first as TaskAnalyticsViewModel, second as String)
        else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
    }
}
