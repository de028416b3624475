/*
 * Coroutine body that sends one heartbeat from HeartbeatService: launched from the service's
 * heartbeat loop with a scope and a completion, it runs sendHeartbeatNow and reports its result or
 * suspension to that completion.
 */
package app.recording

import com.quadetec.mobilego.service.HeartbeatService
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

class HeartbeatSendCoroutine(
    private val service: HeartbeatService,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : (CoroutineScope, Continuation<Unit>) -> Any? {

    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        val block: suspend () -> Unit = { service.sendHeartbeatNow() }
        return block.startCoroutineUninterceptedOrReturn(completion)
    }
}
