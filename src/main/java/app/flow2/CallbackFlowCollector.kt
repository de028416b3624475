/*
 * A ChannelFlow backs callbackFlow-style builders. collectTo runs the producer block and then
 * requires the channel to be closed. create rebuilds the flow with the same block whenever
 * operator fusion changes the context, capacity or overflow policy.
 */
package app.flow2

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.internal.ChannelFlow

/**
 * Channel flow that runs [flowBlock] and then requires the channel to have been closed, as callbackFlow expects.
 */
@OptIn(InternalCoroutinesApi::class)
class CallbackFlowCollector<T>(
    val flowBlock: suspend ProducerScope<T>.() -> Unit,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {
    public override suspend fun collectTo(scope: ProducerScope<T>) {
        scope.flowBlock()
        // If the block returned while the channel is still open, nothing waited for close, so the
        // flow fails with an error.
        if (!scope.isClosedForSend) {
            throw IllegalStateException(
                """
                    |'awaitClose { yourCallbackOrListener.cancel() }' should be used in the end of callbackFlow block.
                    |Otherwise, a callback/listener may leak in case of external cancellation.
                    |See callbackFlow API documentation for the details.
                    """.trimMargin()
            )
        }
    }

    public override fun create(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow
    ): ChannelFlow<T> {
        // Only the block is carried over; the buffer settings come from the arguments.
        return CallbackFlowCollector(flowBlock, context, capacity, onBufferOverflow)
    }

    override fun toString(): String = "block[$flowBlock] -> ${super.toString()}"
}
