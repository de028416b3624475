/*
 * Flow body for the day lookups of the session screen: a DefaultTaggedPayload while the request
 * runs, then the outcome. [kind] 0 loads the breaks of the day [key], any other value its
 * sessions.
 */
package app.calllog

import com.quadetec.mobilego.util.DefaultTaggedPayload
import kotlinx.coroutines.flow.FlowCollector

class SessionFetchByIdBlock(
    val repository: SimSessionRepository,
    val key: String,
    val kind: Int,
) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>) {
        collector.emit(DefaultTaggedPayload())
        collector.emit(if (kind == 0) repository.getTodaysBreaks(key) else repository.getDatewiseSessions(key))
    }
}
