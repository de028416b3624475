/*
 * Forwards a call id to the repository's ack reconciliation, routed by case index, unless the
 * shared flag is cleared.
 */
package app.calllog

import kotlin.jvm.internal.Ref

class CallIdLookupJob(
    private val caseIndex: Int,
    private val state: Ref.BooleanRef,
    private val service: CallLogRepository,
    private val callId: Long,
) {

    suspend fun run() {
        // The call id is only passed on while the flag is set
        val remappedCallId = if (state.element) callId else null

        // Index 0 fills closedByAgent and every other index fills notifyByCall; the unused
        // argument is always null.
        when (caseIndex) {
            0 -> service.reconcileAcks(closedByAgent = remappedCallId, notifyByCall = null)
            else -> service.reconcileAcks(closedByAgent = null, notifyByCall = remappedCallId)
        }
    }
}
