/*
 * The two call-flow jobs of the SIM-calling CallViewModel, launched as its coroutine block. The
 * first form starts a call: it publishes a loading state into _callInitiation, then the result of
 * the initiate request for the dialled number. The second form reports a call's status: loading
 * into _callStatusUpdate, then the result of the status request.
 */
package app.viewmodel.jobs

import app.calls.data.CallStatusRequest
import app.result.LeadsLoadingState
import com.alsatra.simcalling.presentation.viewmodel.CallViewModel
import com.alsatra.simcalling.presentation.viewmodel.StatusResponse
import com.alsatra.simcalling.presentation.viewmodel.UiResult
import com.quadetec.mobilego.data.remote.models.response.CallResponse
import j9.CallInitiateRequest
import kotlinx.coroutines.CoroutineScope

class CallFlowCoroutine private constructor(
    private val viewModel: CallViewModel,
    private val initiate: Boolean,
    private val phoneNumber: String?,
    private val rawNumber: String?,
    private val callId: Long?,
    private val status: String?,
    private val simId: Int?,
    private val sessionId: String?,
    private val setId: String?,
    private val errorMessage: String?,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Starts a call to phoneNumber, sent from rawNumber (the number as the user typed it) for the
     * lead callId. The session, session call-log and SIM slot values stay on the device side.
     */
    constructor(
        viewModel: CallViewModel,
        phoneNumber: String,
        rawNumber: String?,
        callId: Long?,
        @Suppress("UNUSED_PARAMETER") sessionId: Long,
        @Suppress("UNUSED_PARAMETER") sessionCallLogId: Long?,
        @Suppress("UNUSED_PARAMETER") simSlot: Long?,
    ) : this(viewModel, true, phoneNumber, rawNumber, callId, null, null, null, null, null)

    /** Reports status for callId; the error message, when given, is logged with the request. */
    constructor(
        callId: Long,
        status: String,
        simId: Int?,
        sessionId: String?,
        setId: String?,
        errorMessage: String?,
        viewModel: CallViewModel,
    ) : this(viewModel, false, null, null, callId, status, simId, sessionId, setId, errorMessage)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        if (initiate) {
            viewModel._callInitiation.value = LeadsLoadingState()
            viewModel._callInitiation.value = viewModel.callRepository.initiateCall(
                CallInitiateRequest(rawNumber, phoneNumber, callId, null),
            ) as UiResult<CallResponse>
        } else {
            if (errorMessage != null) {
                android.util.Log.w("CallViewModel", "updateCallStatus($callId, $status) session=$sessionId set=$setId error=$errorMessage")
            }
            viewModel._callStatusUpdate.value = LeadsLoadingState()
            viewModel._callStatusUpdate.value = viewModel.callRepository.updateCallStatus(
                CallStatusRequest(callId!!, status!!, simId),
            ) as UiResult<StatusResponse>
        }
    }
}
