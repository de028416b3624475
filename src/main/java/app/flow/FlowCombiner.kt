/*
 * A cold flow over a suspend block, as flow { } builds one: each collection runs [block] against
 * its collector. The session and SIM flow bodies (SessionActionLambda and the like) are handed in
 * as the block.
 */
package app.flow

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.AbstractFlow
import kotlinx.coroutines.flow.FlowCollector

@OptIn(ExperimentalCoroutinesApi::class)
class FlowCombiner<T>(private val block: suspend FlowCollector<T>.() -> Unit) : AbstractFlow<T>() {
    override suspend fun collectSafely(collector: FlowCollector<T>) {
        collector.block()
    }
}
