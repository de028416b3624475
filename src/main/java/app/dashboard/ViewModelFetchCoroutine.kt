/*
 * Suspend helpers that run a view model's repository call and pass its result to one of that view
 * model's state holders through g. Most first pass a loading marker, so the state shows work in
 * progress before the call suspends. fetchRecordingUrl instead hands its result to a callback.
 * collectSimState streams sim slot data into a collector. ensureDeviceTokenForRegistration
 * refreshes the device token with the stored device and agent ids, saves what the server returns,
 * and reports the outcome as a Boolean instead of throwing.
 */
package app.dashboard

import android.util.Log
import app.result.LeadsLoadingState
import app.flow.FlowCombiner
import com.quadetec.mobilego.data.remote.models.request.RefreshDeviceTokenRequest
import com.quadetec.mobilego.presentation.ui.screens.sim.IxveZoActivity
import com.quadetec.mobilego.presentation.viewmodel.CallViewModel
import com.quadetec.mobilego.presentation.viewmodel.CampaignViewModel
import com.quadetec.mobilego.presentation.viewmodel.LeadViewModel
import com.quadetec.mobilego.presentation.viewmodel.SimViewModel
import com.quadetec.mobilego.util.Loading
import com.quadetec.mobilego.util.Resource
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun deleteCallLog(model: CallViewModel, callId: Long) {
    // Loading goes in before the repository call suspends, and the second g replaces it with the
    // returned result.
    model._deleteCallLogResult.setValue(Loading())
    model._deleteCallLogResult.setValue(model.callRepository.deleteMobileCallLog(callId))
}

private suspend fun fetchRecordingUrl(model: CallViewModel, callId: Long, callback: (Resource<*>) -> Unit) {
    val result = model.callRepository.getRecordingUrl(callId)
    // Only the callback is switched to the main dispatcher, so it can touch UI; the repository
    // call runs on the caller's context.
    withContext(Dispatchers.Main) {
        callback(Resource.Success(result))
    }
}

private suspend fun loadCampaignStatus(model: CampaignViewModel, campaignId: Long) {
    model._campaignStatus.setValue(model.campaignRepository.loadCampaign(campaignId))
}

private suspend fun loadLead(model: LeadViewModel, leadId: Long) {
    model._leadDetail.setValue(com.quadetec.mobilego.util.DefaultTaggedPayload())
    model._leadDetail.setValue(model.leadRepository.getLead(leadId) as com.quadetec.mobilego.util.Result<com.quadetec.mobilego.data.remote.models.response.LeadResponse>)
}

private suspend fun collectSimState(simViewModel: SimViewModel, simPhone: String, entityId: Long) {
    // collect suspends until the flow completes or the coroutine is cancelled, and every emission
    // goes to the collector built from simViewModel and 5.
    FlowCombiner<Any?> { emit(simViewModel.simRepository.requestSimChange(entityId, simPhone)) }
        .collect(SimStateCollector(simViewModel, 5))
}

private suspend fun loadCampaignLeads(viewModel: com.alsatra.simcalling.presentation.viewmodel.CampaignViewModel, campaignId: Long) {
    // A LeadsLoadingState marks the load as in progress until the repository result replaces it.
    viewModel._campaignLeads.setValue(LeadsLoadingState())
    viewModel._campaignLeads.setValue(viewModel.campaignRepository.getCampaignLeads(campaignId))
}

suspend fun ensureDeviceTokenForRegistration(
    phone: String,
    activity: IxveZoActivity,
    entityId: Long
): Boolean {
    // An empty phone returns false before any preference read or network call.
    if (phone.isEmpty()) return false
    return try {
        val prefs = activity.appPreferences
        // A missing or non-positive id becomes null, so a stored 0 or -1 is sent as null rather
        // than as an id.
        val existingDeviceId = prefs.deviceId.takeIf { it > 0 }
        val existingAgentIdRaw = prefs.agentId
        val existingAgentId = existingAgentIdRaw?.takeIf { it > 0 }
        val response = activity.simCallingApi.refreshDeviceToken(
            RefreshDeviceTokenRequest(
                device_identifier = prefs.deviceIdentifier.orEmpty(),
                deviceId = existingDeviceId,
                clientId = entityId,
                userId = existingAgentId
            )
        )
        val body = response.body()
        // The call succeeds only with an HTTP success code, a success flag of true and non-null
        // data; anything else logs the code and message and returns false.
        if (response.isSuccessful && body?.success == true && body.data != null) {
            val loginData = body.data!!
            // A blank token is neither saved nor marks the user logged in, but the device id and
            // identifier below are still stored.
            if (!loginData.apiToken.isBlank()) {
                prefs.saveApiToken2(loginData.apiToken)
                prefs.setLoggedIn(true)
            }
            prefs.setDeviceId(loginData.device.id)
            prefs.saveDeviceIdentifier(loginData.device.deviceIdentifier)
            Log.d("IxveZo", "ensureDeviceTokenForRegistration: deviceId=${loginData.device.id}")
            true
        } else {
            Log.w("IxveZo", "ensureDeviceTokenForRegistration failed: http=${response.code()} msg=${body?.message}")
            false
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Log.w("IxveZo", "ensureDeviceTokenForRegistration exception", e)
        false
    }
}

/**
 * The coroutine body the Java view models launch: [kind] picks the helper above, with [target]
 * as its view model and [id] as its id. Kind 5 (CampaignViewModel.getCampaignLeads) loads the
 * leads of one campaign; [continuation] mirrors the launch site's argument.
 */
class ViewModelFetchCoroutine(
    private val target: Any,
    private val id: Long,
    @Suppress("UNUSED_PARAMETER") continuation: kotlin.coroutines.Continuation<*>?,
    private val kind: Int,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        when (kind) {
            5 -> loadCampaignLeads(target as com.alsatra.simcalling.presentation.viewmodel.CampaignViewModel, id)
        }
    }
}
