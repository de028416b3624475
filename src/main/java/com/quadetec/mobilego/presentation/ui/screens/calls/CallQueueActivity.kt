/*
 * Shows the agent's pending outbound call queue, pending call dispositions and a recording-upload
 * status card, and places calls through the backend or directly through the system telecom
 * service. On creation it registers LiveData observers on CallViewModel, loads pending calls,
 * outbound config and recording counts, and listens for a package-local sync-state broadcast that
 * drives the swipe spinner and the device upload count. A pending call can be auto-dialed once per
 * activity instance, and a launching or new intent can carry a number to dial right away. Every
 * direct dial goes through placeCallWithSystemUi, which drops repeats of the same number for eight
 * seconds across all instances.
 */
package com.quadetec.mobilego.presentation.ui.screens.calls

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.telecom.PhoneAccount
import android.telecom.TelecomManager
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.quadetec.mobilego.R
import com.quadetec.mobilego.data.remote.models.response.PendingCall
import com.quadetec.mobilego.data.remote.models.response.PendingDispositionInfo
import com.quadetec.mobilego.databinding.ActivityCallQueueBinding
import com.quadetec.mobilego.presentation.viewmodel.CallViewModel
import com.quadetec.mobilego.service.CallQueueService
import com.quadetec.mobilego.service.CallRecordingMonitorService
import com.quadetec.mobilego.util.CallerIdHelper
import com.quadetec.mobilego.util.CallerIdUtils
import com.quadetec.mobilego.util.ConfigStore
import com.quadetec.mobilego.util.RecordingUploadState
import com.quadetec.mobilego.util.UploadingState
import app.callqueue.CallQueueAdapter
import app.callqueue.CallQueueHandler
import com.quadetec.mobilego.data.local.entity.PendingRecordingUpload
import com.quadetec.mobilego.data.remote.models.response.OutboundRequestConfigResponse
import com.quadetec.mobilego.data.remote.models.response.PendingCallsResponse
import com.quadetec.mobilego.presentation.ui.screens.campaigns.ZalraNorDetailActivity
import com.quadetec.mobilego.util.fold
import com.quadetec.mobilego.util.onSuccess
import app.prefs2.AppPreferences
import app.weldeto.RecordingUploadAdapter
import views.RecyclerViewHelper
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Hilt-injected screen; appPreferences is only usable after super.onCreate, since injection
 * happens there.
 */
@AndroidEntryPoint
class CallQueueActivity : AppCompatActivity(), dagger.hilt.internal.GeneratedComponentManager<Any> {

    /** Set by ActivityMembersInjector before it fills the injected fields, so that runs once. */
    @JvmField
    var injected = false

    /** Built on first use; holds this screen's Hilt activity component. */
    private val activityComponentManager by lazy { dagger.hilt.android.internal.managers.ActivityComponentManager(this) }

    /** The Hilt activity component that ActivityMembersInjector reads the providers through. */
    override fun generatedComponent(): Any = activityComponentManager.generatedComponent()

    /** View models come from the Hilt graph (the activity component's view-model factory). */
    override val defaultViewModelProviderFactory: androidx.lifecycle.ViewModelProvider.Factory
        get() = dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    init {
        addOnContextAvailableListener(app.injection.ActivityMembersInjector(this, 15))
    }

    companion object {
        // Repeated dials of the same number within this window are ignored.
        private const val DUPLICATE_DIAL_WINDOW_MS = 8_000L
        /**
         * Holds at most the last ten digits of the last dialed number, never the raw formatted
         * string.
         */
        @JvmField @Volatile internal var lastDialedNumber: String? = null
        @Volatile private var lastDialTimeMillis: Long = 0L

        /** Recomputes the recording queue card for the given screen (upload-state collectors call this). */
        fun refreshZalraNorStatus(activity: CallQueueActivity) {
            activity.refreshZalraNorStatus()
        }
    }

    @Inject
    lateinit var appPreferences: AppPreferences

    val viewModel: CallViewModel by viewModels()
    internal lateinit var binding: ActivityCallQueueBinding
    /**
     * Replaced wholesale on each successful pending-calls result and handed to the adapter;
     * auto-dial always reads its first element.
     */
    internal var pendingCalls: List<PendingCall> = emptyList()
    /**
     * Always the first element of pendingDispositions, or null when that list is empty.
     */
    internal var pendingDisposition: PendingDispositionInfo? = null
    internal var pendingDispositions: List<PendingDispositionInfo> = emptyList()
    /**
     * This and the four campaign fields below are filled from the intent only when
     * handleAutoDialIntent takes the backend-initiated path.
     */
    internal var autoDialNumber: String? = null
    /**
     * Latches to true on the first auto-dial and never resets, so each activity instance
     * auto-dials at most one queued call.
     */
    private var autoDialPlaced = false
    internal var campaignId: Long = -1L
    internal var campaignNextIndex: Int = -1
    internal var campaignStatus: String? = null
    internal var campaignName: String? = null
    /**
     * Lets onResume skip its first call, because onCreate has already requested pending calls.
     */
    private var resumeSeen = false
    private var syncStateReceiver: BroadcastReceiver? = null
    /**
     * Last device-side upload count reported by the sync broadcast; refreshZalraNorStatus
     * reads it instead of a LiveData value.
     */
    internal var deviceUploadCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCallQueueBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.call_queue)

        RecyclerViewHelper.setup(binding.recyclerViewCalls)
        // Tapping a row dials that call through the same path used for auto-dial.
        binding.recyclerViewCalls.adapter = CallQueueAdapter(CallQueueHandler(this, 0))

        RecyclerViewHelper.setup(binding.recyclerViewZalraNor)
        binding.recyclerViewZalraNor.adapter = RecordingUploadAdapter { item -> viewModel.retryRecordingUpload(item as PendingRecordingUpload) }
        // Runs before the recording counts are loaded further down.
        viewModel.pruneIneligiblePendingRecordingUploads()

        binding.cardZalraNor.setOnClickListener {
            startActivity(Intent(this, ZalraNorDetailActivity::class.java))
        }
        binding.swipeRefresh.setOnRefreshListener {
            // Full refresh: pending calls, outbound config and the recording queue.
            viewModel.getPendingCalls()
            viewModel.loadOutboundRequestConfig()
            viewModel.loadWebMissingRecordingCount()
            viewModel.triggerSyncAndUploadMissingRecordings()
        }

        binding.btnCompleteDisposition.setOnClickListener { showPendingDispositions() }
        binding.cardPendingDisposition.setOnClickListener { showPendingDispositions() }
        binding.tvPendingDispositionSection.setOnClickListener { showPendingDispositions() }
        // Auto-dial needs both the config and the pending list, so both observers call
        // tryAutoDialPendingCall; whichever arrives last decides, and autoDialPlaced stops a
        // second dial.
        viewModel.outboundRequestConfig.observe(this) {
            tryAutoDialPendingCall(pendingCalls, pendingDisposition)
        }
        // Any of these three sources can change the card text, so each one rebuilds the whole
        // card.
        viewModel.webMissingRecordingCount.observe(this) {
            refreshZalraNorStatus()
        }
        viewModel.webMissingRecordingServerCount.observe(this) {
            refreshZalraNorStatus()
        }
        RecordingUploadState.stateLiveDataView.observe(this) {
            refreshZalraNorStatus()
        }
        // Sets the card text after 600 ms even if none of the observed values has emitted yet.
        lifecycleScope.launch {
            delay(600)
            refreshZalraNorStatus()
        }

        // Clears the spinner and toasts the outcome; a blank server message falls back to a stock
        // string.
        viewModel.callInitiation.observe(this) { result ->
            result.fold(
                onSuccess = { response ->
                    binding.progressBar.visibility = View.GONE
                    val message = result.message.orEmpty().ifBlank { getString(R.string.call_initiated) }
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                    viewModel.resetCallInitiationState()
                },
                onFailure = {
                    binding.progressBar.visibility = View.GONE
                    val message = it.message ?: getString(R.string.call_initiation_failed)
                    Toast.makeText(this, message, Toast.LENGTH_LONG).show()
                    viewModel.resetCallInitiationState()
                }
            )
        }

        // Every result, success or failure, stops the swipe-refresh spinner first.
        viewModel.pendingCalls.observe(this) { result ->
            binding.swipeRefresh.isRefreshing = false
            // If allCalls is empty the list falls back to actionableQueueCallsOnly(); dispositions
            // come from the list field, or the single field wrapped in a list, and entries with a
            // blank lastDisposition are dropped.
            result.fold(
                onSuccess = { data ->
                    val response = data as PendingCallsResponse?
                    binding.progressBar.visibility = View.GONE
                    pendingCalls = response?.calls.orEmpty()
                    pendingDispositions = (response?.pendingDispositions ?: response?.pendingDisposition?.let { listOf(it) }.orEmpty())
                        .filter { (it.simCallId ?: 0L) > 0L || (it.mobileCallLogId ?: 0L) > 0L }
                    pendingDisposition = pendingDispositions.firstOrNull()
                    val isEmpty = pendingCalls.isEmpty()
                    binding.tvEmpty.visibility = if (isEmpty) View.VISIBLE else View.GONE
                    binding.recyclerViewCalls.visibility = if (isEmpty) View.GONE else View.VISIBLE
                    val hasPending = pendingDispositions.isNotEmpty()
                    binding.cardPendingDisposition.visibility = if (hasPending) View.VISIBLE else View.GONE
                    if (hasPending) {
                        // The section label shows the filtered count, so three raw entries with
                        // one blank lastDisposition read as 2.
                        binding.tvPendingDispositionSection.text = getString(R.string.pending_dispositions_section, pendingDispositions.size)
                    }
                    (binding.recyclerViewCalls.adapter as? CallQueueAdapter)?.submitList(pendingCalls)
                    tryAutoDialPendingCall(pendingCalls, pendingDisposition)
                },
                onFailure = {
                    binding.progressBar.visibility = View.GONE
                    binding.tvEmpty.visibility = View.VISIBLE
                    binding.recyclerViewCalls.visibility = View.GONE
                    binding.tvEmpty.text = it.message ?: getString(R.string.error)
                }
            )
        }

        // A second observer on the same LiveData; on success it reloads the queue so the initiated
        // call's state shows up.
        viewModel.callInitiation.observe(this) { result ->
            result.onSuccess {
                viewModel.getPendingCalls()
            }
        }

        // Set when the activity is opened to resume uploads; the same block runs in onNewIntent
        // for an activity that is already open.
        if (intent.getBooleanExtra("extra_resume_recording_upload", false)) {
            viewModel.resumeRecordingUploadRetry()
            // Clear the last upload result, then let listeners refresh their sync state.
            appPreferences.setLastRecordingUploadResult("")
            // Sent only within this package, matching the not-exported receiver registered below.
            sendBroadcast(Intent("com.quadetec.mobilego.CallQueueService.SYNC_STATE_CHANGED").setPackage(packageName))
        }
        viewModel.getPendingCalls()
        viewModel.loadOutboundRequestConfig()
        viewModel.loadWebMissingRecordingCount()
        viewModel.triggerSyncAndUploadMissingRecordings()
        // The receiver touches binding and viewModel, so it is registered only after both are
        // ready.
        syncStateReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent?.action != "com.quadetec.mobilego.CallQueueService.SYNC_STATE_CHANGED") return
                val syncing = intent.getBooleanExtra(CallQueueService.EXTRA_SYNC_STATE_IS_SYNCING, false)
                // The spinner is turned on only if it is off and turned off whenever syncing ends,
                // which keeps a user-started refresh from being reset.
                if (syncing && !binding.swipeRefresh.isRefreshing) binding.swipeRefresh.isRefreshing = true
                else if (!syncing) binding.swipeRefresh.isRefreshing = false
                val deviceCount = intent.getIntExtra(CallQueueService.EXTRA_SYNC_STATE_DEVICE_UPLOAD_COUNT, 0)
                deviceUploadCount = deviceCount
                refreshZalraNorStatus()
                // The queue is reloaded only when syncing has stopped and no device uploads
                // remain, e.g. syncing=false with count 0 reloads, count 2 does not.
                if (!syncing && deviceCount == 0) viewModel.getPendingCalls()
            }
        }
        ContextCompat.registerReceiver(
            this,
            syncStateReceiver!!,
            IntentFilter("com.quadetec.mobilego.CallQueueService.SYNC_STATE_CHANGED"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        // Runs last so any extra auto-dial number acts on a fully set-up screen.
        handleAutoDialIntent(intent)
    }

    override fun onDestroy() {
        syncStateReceiver?.let {
            // Unregister failures are swallowed so teardown always reaches super.onDestroy.
            try { unregisterReceiver(it) } catch (_: Exception) {}
        }
        syncStateReceiver = null
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later reads of intent, such as the auto-dial extra check,
        // see the new extras.
        setIntent(intent)
        if (intent.getBooleanExtra("extra_resume_recording_upload", false)) {
            viewModel.resumeRecordingUploadRetry()
            appPreferences.setLastRecordingUploadResult("")
            sendBroadcast(Intent("com.quadetec.mobilego.CallQueueService.SYNC_STATE_CHANGED").setPackage(packageName))
        }
        handleAutoDialIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // The first resume follows onCreate, which has already requested pending calls, so only
        // later resumes reload the queue, and only for a logged-in user.
        if (!resumeSeen) {
            resumeSeen = true
            return
        }
        if (appPreferences.isLoggedIn()) {
            viewModel.getPendingCalls()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    /**
     * True when outbound requests are enabled, when a campaign call is not exempted by the
     * follow-up automation, or when the call comes from click-to-call.
     */
    internal fun shouldAutoPlaceCall(call: PendingCall?): Boolean {
        // Config values take precedence; when no config has loaded yet the stored preference
        // decides whether outbound requests are enabled.
        val config = viewModel.outboundRequestConfig.value?.data as? OutboundRequestConfigResponse
        val outboundEnabled = config?.enabled ?: appPreferences.isOutboundRequestEnabled()
        // True only when the config explicitly sets requireOutboundAccept to false; a missing
        // config or follow-up block counts as not skipping.
        val followUpSkipsAccept = config?.followUpAutomation?.requireOutboundAccept == false
        return outboundEnabled ||
            (!followUpSkipsAccept && CallQueueService.isCampaignSource(call?.source)) ||
            CallQueueService.isClickToCallSource(call?.source)
    }

    /** Auto-dials the first pending call once, unless the disposition's call has ended or the intent carries its own number. */
    internal fun tryAutoDialPendingCall(list: List<PendingCall>, disposition: PendingDispositionInfo?) {
        // Guards in order: already dialed, the first disposition has an end time, the intent still
        // carries its own number, empty list, or the config forbids placing the call.
        if (autoDialPlaced) return
        if (!disposition?.endedAt.isNullOrBlank()) return
        if (!intent.getStringExtra("extra_auto_dial_number").isNullOrBlank()) return
        val next = list.firstOrNull() ?: return
        if (!shouldAutoPlaceCall(next)) return
        // Set before dialing, so a failure inside dialPendingCall still blocks any further
        // auto-dial.
        autoDialPlaced = true
        dialPendingCall(next)
    }

    private fun handleAutoDialIntent(intent: Intent?) {
        // Returns right away when the intent has no auto-dial number, so ordinary launches do
        // nothing here.
        val numberToDial = intent?.getStringExtra("extra_auto_dial_number") ?: return
        // Dismiss the queue notification for this call.
        CallQueueService.cancelCallNotification(this)
        val simCallId = intent.getLongExtra("extra_sim_call_id", -1L)
        val agentId = intent.getLongExtra("extra_agent_id", -1L)
        Log.d("CallQueueActivity", "handleAutoDialIntent: number=$numberToDial simCallId=$simCallId agentId=$agentId")
        // The extras are removed once read, so the same intent cannot trigger a second dial and
        // tryAutoDialPendingCall no longer sees the number.
        intent.removeExtra("extra_auto_dial_number")
        intent.removeExtra("extra_sim_call_id")
        intent.removeExtra("extra_agent_id")
        // No sim call id but an agent id: let the backend initiate the call.
        if (simCallId <= 0L && agentId > 0L) {
            autoDialNumber = numberToDial
            campaignId = intent.getLongExtra("extra_campaign_auto_dial_campaign_id", -1L)
            campaignNextIndex = intent.getIntExtra("extra_campaign_auto_dial_next_index", -1)
            campaignStatus = intent.getStringExtra("extra_campaign_status")
            campaignName = intent.getStringExtra("extra_campaign_name")
            viewModel.initiateCall(
                phoneNumber = numberToDial,
                callerId = intent.getStringExtra("extra_caller_id"),
                leadId = intent.getLongExtra("extra_lead_id", -1L).takeIf { it >= 0 },
                contactId = null,
                campaignId = intent.getLongExtra("extra_campaign_auto_dial_campaign_id", -1L).takeIf { it > 0 },
                listId = null
            )
            return
        }
        // With a sim call id, start the recording monitor before dialing.
        if (simCallId > 0L) {
            // Only valid campaign extras are copied to the service: ids above 0, an index of 0 or
            // more, and non-null strings.
            try {
                val intentService = Intent(this, CallRecordingMonitorService::class.java).apply {
                    putExtra("sim_call_id", simCallId)
                    putExtra("phone_number", numberToDial)
                    intent.getLongExtra("extra_campaign_auto_dial_campaign_id", -1L).takeIf { it > 0 }?.let {
                        putExtra("extra_campaign_auto_dial_campaign_id", it)
                    }
                    intent.getIntExtra("extra_campaign_auto_dial_next_index", -1).takeIf { it >= 0 }?.let {
                        putExtra("extra_campaign_auto_dial_next_index", it)
                    }
                    intent.getStringExtra("extra_campaign_status")?.let {
                        putExtra("extra_campaign_status", it)
                    }
                    intent.getStringExtra("extra_campaign_name")?.let {
                        putExtra("extra_campaign_name", it)
                    }
                }
                startForegroundService(intentService)
                Log.d("CallQueueActivity", "handleAutoDialIntent: started CallRecordingMonitorService (simCallId=$simCallId)")
            } catch (e: Exception) {
                // A failed service start is only logged; the dial below still goes ahead.
                Log.e("CallQueueActivity", "Failed to start call recording monitor", e)
            }
        }
        placeCallWithSystemUi(numberToDial)
    }

    /**
     * Dials through TelecomManager.placeCall, ignoring a repeat of the same number
     * within [DUPLICATE_DIAL_WINDOW_MS].
     */
    internal fun placeCallWithSystemUi(phoneNumber: String) {
        Log.d("CallQueueActivity", "placeCallWithSystemUi: phoneNumber=$phoneNumber")
        // Compares only the last ten digits, so the same number written with or without a country
        // prefix counts as a repeat.
        val digits = CallerIdHelper.digitsOnly(phoneNumber).takeLast(10)
        val now = System.currentTimeMillis()
        // Example: a dial at t=0 and the same digits at t=5000 ms is skipped since 5000 < 8000; at
        // t=9000 ms it goes through and resets the timer.
        if (digits.isNotEmpty() && digits == lastDialedNumber && (now - lastDialTimeMillis) < DUPLICATE_DIAL_WINDOW_MS) {
            Log.w("CallQueueActivity", "placeCallWithSystemUi: skipped duplicate within ${DUPLICATE_DIAL_WINDOW_MS}ms for $phoneNumber")
            return
        }
        // Numbers with no digits never arm the window, and the window is armed before the
        // permission check, so a denied attempt also blocks a quick retry.
        if (digits.isNotEmpty()) {
            lastDialedNumber = digits
            lastDialTimeMillis = now
        }
        // Without CALL_PHONE the call is not placed; the user sees a toast and nothing else runs.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            Log.e("CallQueueActivity", "placeCallWithSystemUi: CALL_PHONE permission denied")
            Toast.makeText(this, getString(R.string.call_permission_required), Toast.LENGTH_SHORT).show()
            return
        }
        try {
            // The masked key and outgoing caller-ID display are set up before placeCall, so they
            // are already in place when the call starts.
            ConfigStore.storeMaskedKey(this, phoneNumber)
            CallerIdUtils.showOutgoingCallerId(this, phoneNumber, appPreferences, null)
            val telecomManager = getSystemService(TelecomManager::class.java)
            val uri = Uri.fromParts(PhoneAccount.SCHEME_TEL, CallerIdHelper.normalizeE164Number(phoneNumber), null)
            val extras = Bundle()
            // Prefer the SIM registered in settings; otherwise fall back to the device's current SIM.
            var registeredSim = appPreferences.getRegisteredSimPhoneNumber()
            if (registeredSim.isNullOrBlank()) {
                registeredSim = CallerIdHelper.getLine1Number(this)
                if (registeredSim.isNullOrBlank()) registeredSim = null
                Log.d("CallQueueActivity", "placeCallWithSystemUi: no registered SIM in prefs, using current device SIM: $registeredSim")
            }
            // A phone account handle is attached only when a SIM number resolves and a matching
            // handle is found; otherwise placeCall gets empty extras and the system picks the
            // account.
            val handle = registeredSim?.takeIf { it.isNotBlank() }?.let { CallerIdHelper.findPhoneAccountForSim(this, it) }
            Log.d("CallQueueActivity", "placeCallWithSystemUi: registeredSim=$registeredSim handle=$handle")
            handle?.let { extras.putParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, it) }
            telecomManager.placeCall(uri, extras)
            // The queue notification is cleared again after dialing, matching the cancel in
            // handleAutoDialIntent.
            CallQueueService.cancelCallNotification(this)
            Log.d("CallQueueActivity", "placeCallWithSystemUi: placeCall invoked")
        } catch (e: Exception) {
            Log.e("CallQueueActivity", "placeCallWithSystemUi: Failed to place call", e)
            // Any exception from the setup or placeCall is reported with its message instead of
            // crashing the screen.
            Toast.makeText(this, "Failed to make call: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Rebuilds the card text from the web missing-recording count, the broadcast device count and
     * the shared upload state; the card is always shown, even when empty.
     */
    private fun refreshZalraNorStatus() {
        val webCount = viewModel.webMissingRecordingCount.value ?: 0
        val deviceCount = deviceUploadCount
        binding.cardZalraNor.visibility = View.VISIBLE
        val state = RecordingUploadState.stateLiveDataView.value
        val text = if (state is UploadingState) {
            // While uploading: an active upload shows the preparing text, otherwise one that can
            // accept uploads shows the indeterminate text, and any other case shows the state's
            // progress percent.
            val base = when {
                RecordingUploadState.isUploadActive() -> getString(R.string.recording_queue_preparing_sync, webCount)
                RecordingUploadState.canAcceptUpload() ->
                    getString(R.string.recording_queue_uploading_status_indeterminate, webCount)
                else ->
                    getString(R.string.recording_queue_uploading_status, state.progressPercent, webCount)
            }
            // The device-count suffix is appended only when the last broadcast reported device
            // uploads.
            if (deviceCount > 0) base + getString(R.string.recording_queue_uploading_device_suffix, deviceCount) else base
        } else when {
            // Idle example: web 3 and device 2 give the combined string, web 3 and device 0 give
            // the web-only string, and 0 and 0 give the empty-queue string.
            webCount > 0 && deviceCount > 0 -> getString(R.string.recording_status_web_and_device, webCount, deviceCount)
            webCount > 0 -> getString(R.string.calls_on_web_need_recording, webCount)
            deviceCount > 0 -> getString(R.string.recordings_on_device_waiting, deviceCount)
            else -> getString(R.string.recording_uploads_queue_empty)
        }
        binding.tvZalraNorTitle.text = text
        val serverCount = viewModel.webMissingRecordingServerCount.value ?: 0
        // Example: an allowed agent with server count 5 and web count 3 sees the hint; server 3
        // and web 3, or server 0, hide it.
        val showHint = appPreferences.isAllowedAgentRole() && serverCount > 0 && serverCount != webCount
        val hint = if (showHint) getString(R.string.recording_queue_agent_server_vs_uploadable, serverCount, webCount) else null
        if (hint != null) {
            binding.tvZalraNorAgentHint.text = hint
            binding.tvZalraNorAgentHint.visibility = View.VISIBLE
        } else {
            binding.tvZalraNorAgentHint.visibility = View.GONE
        }
    }

    /**
     * Either presents a local outbound request with ring and popup settings, or asks the backend
     * to initiate the call; the agent id is used only by the backend branch.
     */
    internal fun dialPendingCall(call: PendingCall) {
        val agentId = appPreferences.resolveUserId()
        if (shouldAutoPlaceCall(call)) {
            val config = viewModel.outboundRequestConfig.value?.data as? OutboundRequestConfigResponse
            // Ring time comes from the config clamped to 10..300 seconds, so 5 becomes 10 and 600
            // becomes 300; with no config it is 30.
            val ringSeconds = if (config != null) config.ringSeconds.coerceIn(10, 300) else 30
            // Without a config, auto-accept falls back to a stored preference.
            var autoAcceptFromSettings = config?.autoAccept ?: appPreferences.isAutoAcceptEnabled()

            val triggerSource = call.source

            // Campaign and click-to-call sources are never auto-accepted.
            if (CallQueueService.isCampaignSource(triggerSource) ||
                CallQueueService.isClickToCallSource(triggerSource)
            ) {
                autoAcceptFromSettings = false
            }

            // Click-to-call always shows the call UI.
            val autoPopupForSource = (config?.autoPopup ?: appPreferences.isAutoPopupEnabled()) ||
                CallQueueService.isClickToCallSource(call.source)
            // The check is case-insensitive: "Follow_Up_Lead" and "lead_follow_up" get the
            // follow-up title, and a null source gets the standard outgoing title.
            val normalizedSource = call.source?.lowercase() ?: ""
            val title = if (!normalizedSource.startsWith("lead_follow_up") && !normalizedSource.startsWith("follow_up")) {
                getString(R.string.outgoing_call_notification_title)
            } else {
                getString(R.string.follow_up_call_notification_title)
            }
            val maskedDisplay = ConfigStore.resolveMaskedNumberWithDefaults(
                this,
                call.leadName,
                call.phoneNumber,
                call.phoneDisplay,
                call.numberMasked
            )
            CallerIdHelper.presentOutboundRequest(
                context = this,
                call = call,
                ringSeconds = ringSeconds,
                autoAcceptEnabled = autoAcceptFromSettings,
                fromServiceStream = autoPopupForSource,
                title = title,
                body = maskedDisplay
            )
        } else {
            // Campaign fields stay null here; only the row's own call id, lead and caller id are
            // sent.
            viewModel.initiateCall(
                phoneNumber = call.phoneNumber,
                callerId = call.callerId,
                leadId = call.leadId,
                contactId = null,
                campaignId = null,
                listId = null
            )
        }
    }

    /**
     * Reads the filtered list built by the pending-calls observer, so entries with a blank
     * lastDisposition never appear.
     */
    fun showPendingDispositions() {
        // Nothing to open without pending items.
        val list = pendingDispositions
        if (list.isEmpty()) return
        if (list.size == 1) {
            // A single item opens the disposition flow directly.
            val disposition = list.first()
            CallerIdHelper.onPendingDisposition(
                context = this,
                pending = disposition,
                active = true
            )
        } else {
            // Several items open the pending dispositions list.
            val intent = Intent(this, PendingDispositionsActivity::class.java)
            // The whole list is passed as JSON built with the target activity's shared Gson, so
            // that activity's reader must use the same serialized shape.
            intent.putExtra("extra_pending_disposition_items_json", PendingDispositionsActivity.GSON.toJson(list))
            startActivity(intent)
        }
    }

}
