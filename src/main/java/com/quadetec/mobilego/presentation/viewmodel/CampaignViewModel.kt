/*
 * State of the campaign screens: the campaign list, one campaign's leads and its status, the
 * agent's campaign queue, the reposting config, repost and schedule-follow-up outcomes, and the
 * missing-recording counts shown beside the queue. Each holder is a public underscore
 * MutableLiveData that the job classes in app.dashboard (CampaignListLoader, CampaignRepostJob,
 * the CampaignRefresher extensions) fill, with a read-only LiveData beside it for the screens.
 * Loads first post Loading, then the repository's Result. This is the Hilt view model under key
 * com.quadetec.mobilego.presentation.viewmodel.CampaignViewModel (SwitchingProvider case 6); the
 * legacy com.alsatra one (case 7) serves the API2 campaign calls.
 */
package com.quadetec.mobilego.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.calllog.CallLogRepository
import app.calllog.CallRepository
import com.quadetec.mobilego.data.remote.models.request.DispositionSubmitRequest
import app.calllog.CampaignRepository
import app.calllog.UploadRepository
import app.dashboard.CampaignListLoader
import app.dashboard.CampaignRepostJob
import app.dashboard.refreshMissingRecordingCounts
import app.dashboard.refreshRepostingConfig
import app.prefs2.AppPreferences
import com.quadetec.mobilego.data.local.entity.PendingRecordingUpload
import com.quadetec.mobilego.data.remote.models.request.InitiateCallRequest
import com.quadetec.mobilego.data.remote.models.response.RepostingConfigResponse
import com.quadetec.mobilego.util.DefaultTaggedPayload
import com.quadetec.mobilego.util.MessageWithCauseException
import com.quadetec.mobilego.util.Result
import com.quadetec.mobilego.util.TaggedObjectPayload
import com.quadetec.mobilego.util.TaggedPayload
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import androidx.lifecycle.map
import com.quadetec.mobilego.util.asPayload

@HiltViewModel
class CampaignViewModel @Inject constructor(
    val campaignRepository: CampaignRepository,
    val zalraNorRepository: UploadRepository,
    val callRepository: CallLogRepository,
    val appPreferences: AppPreferences
) : ViewModel() {

    val _campaigns = MutableLiveData<Result<*>?>()
    /** Campaign list load state; getCampaigns() (re)loads it. */
    val campaignList: LiveData<Result<*>?> = _campaigns.map { it.asPayload() }

    val _campaignLeads = MutableLiveData<Result<*>?>()
    val campaignLeads: LiveData<Result<*>?> = _campaignLeads.map { it.asPayload() }

    val _campaignStatus = MutableLiveData<Result<*>?>()
    val campaignStatus: LiveData<Result<*>?> = _campaignStatus.map { it.asPayload() }

    val _agentQueueLeads = MutableLiveData<Result<*>?>()
    val agentQueueLeads: LiveData<Result<*>?> = _agentQueueLeads.map { it.asPayload() }

    val _repostResult = MutableLiveData<Result<*>?>()
    val repostResult: LiveData<Result<*>?> = _repostResult.map { it.asPayload() }

    /** Set to null again once a follow-up request has been handled. */
    val _scheduleFollowUpResult = MutableLiveData<Result<*>?>()
    val scheduleFollowUpResult: LiveData<Result<*>?> = _scheduleFollowUpResult.map { it.asPayload() }

    /** Null until loaded, and after any failed load: the repost buttons stay hidden then. */
    val _repostingConfig = MutableLiveData<RepostingConfigResponse?>()
    val repostingConfig: LiveData<RepostingConfigResponse?> = _repostingConfig

    val _webMissingRecordingCount = MutableLiveData<Int>()
    val webMissingRecordingCount: LiveData<Int> = _webMissingRecordingCount

    val _webMissingRecordingServerCount = MutableLiveData<Int>()
    val webMissingRecordingServerCount: LiveData<Int> = _webMissingRecordingServerCount

    /** Outcome of a campaign call request: loading, the server's CallResponse, or an error. */
    val _callInitiation = MutableLiveData<TaggedPayload?>()
    val callInitiation: LiveData<TaggedPayload?> = _callInitiation

    /** Recording upload queue, shared while the view model lives; the queue screen counts it. */
    val pendingRecordingUploads: SharedFlow<List<PendingRecordingUpload>> =
        zalraNorRepository.observeAllUploads()
            .shareIn(viewModelScope, SharingStarted.Lazily, 1)

    /** The campaign whose leads were loaded last, -1 before any; reposts and follow-ups reload it. */
    var currentCampaignId: Long = -1L

    private val listLoader = CampaignListLoader(this)

    fun getCampaigns() {
        viewModelScope.launch { listLoader.loadCampaigns() }
    }

    fun loadAgentQueue() {
        viewModelScope.launch { listLoader.loadAgentQueue() }
    }

    fun getCampaignLeads(campaignId: Long) {
        currentCampaignId = campaignId
        viewModelScope.launch { CampaignRepostJob(this@CampaignViewModel, campaignId).loadLeads() }
    }

    /** Reloads the campaign's status and name (leads screen title and call gate). */
    fun refreshCampaignStatus(campaignId: Long) {
        viewModelScope.launch {
            _campaignStatus.value = campaignRepository.loadCampaign(campaignId)
        }
    }

    /** Reposts one campaign lead to the queue after the server confirms it may be reposted. */
    fun repostLead(campaignLeadId: Long) {
        viewModelScope.launch { CampaignRepostJob(this@CampaignViewModel, campaignLeadId).repost() }
    }

    fun loadRepostingConfig() {
        viewModelScope.launch { refreshRepostingConfig() }
    }

    fun loadMissingRecordingCounts() {
        viewModelScope.launch { refreshMissingRecordingCounts() }
    }

    /** Drops the stored follow-up result once the screen has shown it. */
    fun clearScheduleFollowUpResult() {
        _scheduleFollowUpResult.value = null
    }

    /**
     * Schedules the next follow-up of a campaign lead; its time and note go to the server as given.
     * A success reloads the current campaign's leads.
     */
    fun scheduleFollowUp(campaignLeadId: Long, nextFollowupAt: String, notes: String?) {
        // No loading state is posted: the disposition form marks its request pending before this
        // call, and its observer completes the request on the first value it gets.
        viewModelScope.launch {
            val result = campaignRepository.scheduleFollowUp(campaignLeadId, nextFollowupAt, notes)
            _scheduleFollowUpResult.value = result
            if (result is Result.Success<*> && currentCampaignId != -1L) {
                getCampaignLeads(currentCampaignId)
            }
        }
    }

    /**
     * Asks the server to place a campaign call from the agent's registered SIM to [phoneNumber].
     * The request carries the lead, the campaign and the agent; the caller name, campaign-lead id
     * and direction have no field in the request and stay on the screen that asked. The reply (a
     * CallResponse, possibly rescheduled) or the error lands in callInitiation.
     */
    /** Submits a filled disposition form; the screen's submit flow reads the result. */
    suspend fun submitDisposition(req: DispositionSubmitRequest): Result<*> = callRepository.submitDisposition(req)

    /** The server id of the call to [phone] nearest [startedAtMs] among the cached call logs, or null. */
    fun lookupCallLogId(phone: String, startedAtMs: Long?, simSlot: Int?): Long? =
        callRepository.resolveCallLogId(phone, startedAtMs?.let { CallRepository.isoTime(it) }, 0L, simSlot)

    /** The server's pending-disposition state (queue/pending). */
    suspend fun fetchPendingCalls(): Result<*> = callRepository.getPendingCalls()

    fun initiateCall(
        phoneNumber: String,
        callerName: String?,
        leadId: Long?,
        userId: Long,
        campaignId: Long?,
        campaignLeadId: Long?,
        direction: String?
    ) {
        viewModelScope.launch {
            // No loading state is published: the leads screen handles the first value after its
            // request (CampaignLeadsHandler mode 8) and would drop the reply behind a loading one.
            val fromNumber = appPreferences.getRegisteredSimPhoneNumber().orEmpty()
            _callInitiation.value = try {
                val response = campaignRepository.api.initiateCall(
                    InitiateCallRequest(
                        fromNumber = fromNumber,
                        toNumber = phoneNumber,
                        leadId = leadId,
                        campaignId = campaignId,
                        agentId = userId
                    )
                )
                val body = response.body()
                if (response.isSuccessful && body?.success == true) {
                    TaggedObjectPayload(body.data)
                } else {
                    MessageWithCauseException(body?.message ?: "Failed to initiate call")
                }
            } catch (e: Exception) {
                MessageWithCauseException(e.message ?: "Network error")
            }
        }
    }
}
