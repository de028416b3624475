/*
 * The device call-log read of MultiStepSuspendLambda's history lookup: at most [limit] rows of
 * the device call log, newest first, kept when their number matches [number]. Run on the IO
 * dispatcher by the caller.
 */
package repository

import app.calllog.CallRepository
import com.quadetec.mobilego.data.remote.models.response.CallLogResponse
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class LocalCallLogQuery(
    private val repository: CallRepository,
    private val number: String,
    private val limit: Int,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> List<CallLogResponse> {

    override suspend fun invoke(scope: CoroutineScope): List<CallLogResponse> =
        repository.filterHistoryByNumber(CallRepository.fetchLocalCallLogs(repository, limit), number)
}
