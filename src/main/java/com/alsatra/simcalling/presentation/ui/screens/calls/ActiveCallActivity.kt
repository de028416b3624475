/*
 * The in-call screen, opened by CallService for a dialing or active telecom
 * call and by IncomingCallActivity on answer, with phone_number, caller_name, call_direction,
 * call_label and call_log_id/call_id extras. It binds to the matching telecom Call (CallRegistry)
 * and follows it three ways: a CallCallback of kind 0 (hold, active, disconnect and conference
 * changes become CallActivityTask or DispatchRunnable steps), a 400 ms CallStatePoller, and the
 * TelephonyManager call state (TelephonyCallbackCompat / CallStateListener, then
 * onCallStateEvent). The control buttons are CallControlClickListener kinds 0-7 (keypad, mute,
 * speaker, hold, add call, merge, more/transfer, hang up). Once the call is active it starts the
 * timer and its own recording (CallRecorder.startRecording4, answered by RecordingStartResult).
 * At the end sendCompletedStatus stops the recording, resolves the call log id, hands the file to
 * the upload path and the call-log sync, reports the completed status (mobile calls through the
 * call repository, SIM calls through CallViewModel), clears the caller-ID caches, resumes the queue
 * service's polling and closes the screen. Hilt fills recordingService, callAudioProfileService,
 * appPreferences, mobileCallRepository and applicationScope through ActivityMembersInjector kind 27.
 */
package com.alsatra.simcalling.presentation.ui.screens.calls

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.telecom.Call
import android.telecom.TelecomManager
import android.telephony.PhoneStateListener
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.activities.sendCompletedStatus
import app.calllog.CallRepository
import app.calls.listeners.ActiveCallBackgroundCoroutine
import app.calls.listeners.CallActivityTask
import app.calls.listeners.CallCallback
import app.calls.listeners.CallControlClickListener
import app.calls.listeners.CallStatePoller
import app.calls.listeners.CallStatusPoster
import app.calls.listeners.RecordingStartResult
import app.calls.listeners.ViewPostTask
import app.dispatch2.DispatchRunnable
import app.injection.ActivityMembersInjector
import app.prefs2.AppPreferences
import app.recording.CallAudioProfiles
import app.recording.CallRecorder
import com.alsatra.simcalling.presentation.viewmodel.CallViewModel
import com.alsatra.simcalling.service.CallService
import com.quadetec.mobilego.R
import com.quadetec.mobilego.util.CallStateListener
import com.quadetec.mobilego.util.CallerIdUtils
import com.quadetec.mobilego.util.TelephonyCallbackCompat
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import telecom.calls.CallRegistry
import telecom.calls.InCallUiCloser

@AndroidEntryPoint
class ActiveCallActivity : AppCompatActivity(), GeneratedComponentManagerHolder {

    companion object {
        private const val TAG = "ActiveCallActivity"

        /**
         * Read by the call listeners and steps before they touch the screen, so that this class is
         * initialised first; they carry no value of their own.
         */
        @JvmField
        var companionMarker: Int = 0

        @JvmField
        var STATE_DEFAULT: Int = 0

        /**
         * OPPO, realme and OnePlus builds report the connecting state (9) where others go straight
         * to active, so the callback refreshes the state on it.
         */
        @JvmStatic
        fun isOppoDevice(): Boolean {
            val maker = (Build.MANUFACTURER ?: "").lowercase()
            return maker.contains("oppo") || maker.contains("realme") || maker.contains("oneplus")
        }

        /**
         * A TelephonyManager call state for the screen: idle with no telecom call left ends it,
         * off-hook refreshes the call state.
         */
        @JvmStatic
        fun onCallStateEvent(activity: ActiveCallActivity, state: Int) {
            if (activity.callEnded || activity.isFinishing) return
            when (state) {
                TelephonyManager.CALL_STATE_IDLE -> {
                    if (CallRegistry.getCallCount() == 0 && (activity.callActive || activity.callConnected)) {
                        Log.d(TAG, "phone idle with no telecom call; completing")
                        activity.sendCompletedStatus()
                    }
                }
                TelephonyManager.CALL_STATE_OFFHOOK -> activity.updateCallState()
            }
        }

        @JvmStatic
        fun `listenForPhoneStateChanges$lambda$0`(state: Int, activity: ActiveCallActivity) {
            onCallStateEvent(activity, state)
        }

        /** One ripple pulse on the avatar; ViewPostTask kind 0 decides whether another follows. */
        @JvmStatic
        fun animateRipple(view: View, activity: ActiveCallActivity) {
            view.visibility = View.VISIBLE
            view.scaleX = 1.0f
            view.scaleY = 1.0f
            view.alpha = 0.7f
            view.animate().scaleX(1.35f).scaleY(1.35f).alpha(0.0f).setDuration(900L).withEndAction {
                activity.mainHandler.postDelayed(ViewPostTask(activity, view), 150L)
            }.start()
        }

        /**
         * Makes sure the call has a call log row id: the one from the intent, else the caller-ID
         * cache's row for this number, waiting up to five seconds for the cache to fill. Returns
         * the id, or -1.
         */
        @JvmStatic
        suspend fun ensureCallLogId(activity: ActiveCallActivity): Any? {
            var attempts = 0
            while (activity.callId <= 0L && attempts < 10) {
                val phone = activity.phoneNumber
                val cached = if (phone != null) CallerIdUtils.cachedRowIdFor(phone) else -1L
                if (cached > 0L) {
                    activity.callId = cached
                    break
                }
                attempts++
                delay(500L)
            }
            return if (activity.callId > 0L) activity.callId else -1L
        }
    }

    lateinit var recordingService: CallRecorder
    lateinit var callAudioProfileService: CallAudioProfiles
    lateinit var appPreferences: AppPreferences
    lateinit var mobileCallRepository: CallRepository
    lateinit var applicationScope: CoroutineScope

    /** Set by ActivityMembersInjector before it fills the fields, so the injection runs once. */
    @JvmField
    var injected = false

    @Volatile
    private var componentManager: ActivityComponentManager? = null
    private val componentManagerLock = Any()

    val viewModel: CallViewModel by viewModels()

    /** Every call step, poll and timer tick runs here; onDestroy clears it. */
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    /** The telecom call this screen shows; the callback is registered on this one only. */
    @JvmField
    var currentCall: Call? = null
    @JvmField
    var phoneNumber: String? = null
    @JvmField
    var callerName: String? = null
    /** The call log row id (mobile calls) or SIM call id; resolved late by ensureCallLogId. */
    @JvmField
    var callId: Long = -1L
    /** True for a call placed through the server's SIM-calling flow (a server call id came in). */
    @JvmField
    var isSimCall = false

    @JvmField
    var callConnected = false
    @JvmField
    var callActive = false
    @JvmField
    var callEnded = false
    @JvmField
    var completedStatusSent = false
    @JvmField
    var isRecording = false
    @JvmField
    var recordingStarting = false
    @JvmField
    var recordingQueued = false
    @JvmField
    var isOnHold = false
    /** Set while on hold; the next active state restarts the timer once (DispatchRunnable 18). */
    @JvmField
    var pendingUnused = false
    @JvmField
    var isMuted = false
    @JvmField
    var isSpeakerOn = false
    @JvmField
    var isSpeaking = false
    @JvmField
    var hasContactPhoto = false
    @JvmField
    var rippleRunning = false
    /** When the call became active; the timer counts from here. */
    @JvmField
    var answeredAtTime = 0L
    /** A pending step to run on connect; removed on disconnect (CallActivityTask default). */
    @JvmField
    var connectedRunnable: CallActivityTask? = null
    /** The keypad dialog, dismissed before another replaces it. */
    @JvmField
    var dialog: AlertDialog? = null

    private val callCallback = CallCallback(this, 0)
    /** Told by InCallUiCloser when telecom's session ends (DispatchRunnable 17). */
    private val telecomGone = CallStatusPoster(this, 0)
    private var monitor: CallStatePoller? = null
    private var timer: CallStatePoller? = null
    private var telephonyCallback: TelephonyCallbackCompat? = null
    private var phoneStateListener: CallStateListener? = null
    private var startedAtMillis = 0L
    private var incoming = false

    init {
        addOnContextAvailableListener(ActivityMembersInjector(this, 27))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setShowWhenLocked(true)
        setTurnScreenOn(true)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_active_call)
        bindButtons()
        readIntent(intent)
        startedAtMillis = System.currentTimeMillis()
        listenForPhoneStateChanges()
        InCallUiCloser.listeners.addIfAbsent(telecomGone)
        loadAudioProfiles()
        monitor = CallStatePoller(this, 0).also { mainHandler.post(it) }
        if (currentCall == null) {
            mainHandler.postDelayed(CallStatePoller(this, 1), 400L)
        }
    }

    /** Fetches the server's audio profiles and caches the hold and conference tones playLoop plays. */
    private fun loadAudioProfiles() {
        val profiles = callAudioProfileService
        applicationScope.launch(Dispatchers.IO) {
            try {
                val defaults = profiles.api.getCallAudioProfiles(null, null).body()?.data?.defaults ?: return@launch
                profiles.holdUrl = defaults.holdProfileUrl
                profiles.conferenceUrl = defaults.conferenceProfileUrl
                CallAudioProfiles.downloadProfile(profiles, "hold", profiles.holdUrl)
                CallAudioProfiles.downloadProfile(profiles, "conference", profiles.conferenceUrl)
            } catch (e: Exception) {
                Log.w(TAG, "audio profiles not loaded", e)
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        readIntent(intent)
    }

    private fun bindButtons() {
        val ids = intArrayOf(R.id.btnKeypad, R.id.btnMute, R.id.btnSpeaker, R.id.btnHold, R.id.btnAddCall, R.id.btnMerge, R.id.btnMore)
        ids.forEachIndexed { kind, id -> findViewById<View>(id)!!.setOnClickListener(CallControlClickListener(this, kind)) }
        findViewById<View>(R.id.btnEndCall)!!.setOnClickListener(CallControlClickListener(this, 7))
    }

    private fun readIntent(intent: Intent?) {
        if (intent == null) return
        intent.getStringExtra("phone_number")?.takeIf { it.isNotBlank() }?.let { phoneNumber = it }
        if (phoneNumber == null) {
            phoneNumber = intent.data?.schemeSpecificPart
        }
        callerName = intent.getStringExtra("caller_name")?.takeIf { it.isNotBlank() } ?: phoneNumber
        val logId = intent.getLongExtra("call_log_id", -1L).takeIf { it > 0L } ?: intent.getLongExtra("call_id", -1L)
        if (logId > 0L) callId = logId
        val simCallId = intent.getLongExtra("extra_sim_call_id", -1L)
        if (simCallId > 0L) {
            callId = simCallId
            isSimCall = true
        }
        findViewById<TextView>(R.id.tvCallLabel)!!.text = intent.getStringExtra("call_label") ?: "Mobile"
        refreshCurrentCall()
        bindCallerInfo(intent.getStringExtra("call_direction") == "incoming")
        updateCallState()
    }

    /** Shows the caller's name and number and the direction of the call. */
    fun bindCallerInfo(incoming: Boolean) {
        this.incoming = incoming
        val number = phoneNumber.orEmpty()
        val name = callerName?.takeIf { it.isNotBlank() } ?: number
        findViewById<TextView>(R.id.tvCallerName)!!.text = name
        findViewById<TextView>(R.id.tvCallerNumber)!!.apply {
            text = number
            visibility = if (name == number) View.GONE else View.VISIBLE
        }
        hasContactPhoto = false
        updateRippleVisibility()
    }

    /**
     * Binds the telecom call for phoneNumber (else the first registered call) and moves the call
     * callback onto it.
     */
    fun refreshCurrentCall() {
        val old = currentCall
        var call: Call? = phoneNumber?.let { CallRegistry.findCallByNumber(it) }
        if (call == null) call = CallRegistry.getFirstCall()
        currentCall = call
        if (call != old) {
            try {
                old?.unregisterCallback(callCallback)
            } catch (e: Exception) {
                Log.w(TAG, "unregisterCallback failed", e)
            }
            try {
                call?.registerCallback(callCallback)
            } catch (e: Exception) {
                Log.w(TAG, "registerCallback failed", e)
            }
        }
    }

    /** Reads the bound call's state into the status line, and starts the timer once it is active. */
    fun updateCallState() {
        refreshCurrentCall()
        val call = currentCall ?: return
        when (call.state) {
            Call.STATE_DIALING, Call.STATE_CONNECTING, Call.STATE_SELECT_PHONE_ACCOUNT -> {
                if (!callActive) setCallStatus(getString(R.string.calling))
            }
            Call.STATE_RINGING -> if (!callActive) setCallStatus("Ringing…")
            Call.STATE_HOLDING -> {
                isOnHold = true
                setCallStatus(getString(R.string.on_hold))
                updateHoldUi()
            }
            Call.STATE_ACTIVE -> {
                if (!callActive) {
                    callActive = true
                    callConnected = true
                    if (answeredAtTime <= 0L) answeredAtTime = System.currentTimeMillis()
                    startCallTimer()
                    startRippleAnimation()
                    maybeStartRecording()
                }
                if (isOnHold) {
                    isOnHold = false
                    updateHoldUi()
                }
            }
            Call.STATE_DISCONNECTING, Call.STATE_DISCONNECTED -> setCallStatus("Call ended")
        }
        updateMultiCallChips()
    }

    fun setCallStatus(text: String) {
        findViewById<TextView>(R.id.tvCallStatus)!!.text = text
    }

    /** Restarts the elapsed-time label (CallStatePoller kind 2), counting from answeredAtTime. */
    fun startCallTimer() {
        stopCallTimer()
        if (answeredAtTime <= 0L) answeredAtTime = System.currentTimeMillis()
        timer = CallStatePoller(this, 2).also { mainHandler.post(it) }
    }

    fun stopCallTimer() {
        timer?.let { mainHandler.removeCallbacks(it) }
        timer = null
    }

    fun updateHoldUi() {
        findViewById<Button>(R.id.btnHold)!!.apply {
            text = if (isOnHold) "Resume" else "Hold"
            isSelected = isOnHold
        }
        if (!isOnHold && callActive && timer == null) startCallTimer()
    }

    /** Applies isMuted to the call audio and shows it on the button. */
    fun updateMuteUi() {
        try {
            CallService.instance?.setMuted(isMuted)
        } catch (e: Exception) {
            Log.w(TAG, "setMuted failed: ${e.message}")
        }
        findViewById<Button>(R.id.btnMute)!!.apply {
            text = if (isMuted) "Unmute" else "Mute"
            isSelected = isMuted
        }
    }

    /** Stores the speaker state and shows it; CallActivityTask 4 routes the audio from it. */
    fun updateSpeakerUi(on: Boolean) {
        isSpeakerOn = on
        findViewById<Button>(R.id.btnSpeaker)!!.isSelected = on
    }

    /** Shows how many calls are up, and the numbers of the others, when there is more than one. */
    fun updateMultiCallChips() {
        val view = findViewById<TextView>(R.id.tvMultiCall)!!
        val calls = CallRegistry.getUniqueCalls()
        if (calls.size <= 1) {
            view.visibility = View.GONE
            return
        }
        val others = calls.filter { it != currentCall }.mapNotNull { it.details?.handle?.schemeSpecificPart }
        view.text = "${calls.size} calls" + if (others.isEmpty()) "" else ": " + others.joinToString(", ")
        view.visibility = View.VISIBLE
    }

    fun updateRecordingIndicator() {
        findViewById<View>(R.id.tvRecordingIndicator)!!.visibility = if (isRecording) View.VISIBLE else View.GONE
    }

    fun updateRippleVisibility() {
        val show = callActive && (isSpeaking || hasContactPhoto)
        findViewById<View>(R.id.activeRippleRing)!!.visibility = if (show) View.VISIBLE else View.INVISIBLE
        if (show) startRippleAnimation()
    }

    /** Starts the avatar ripple loop once; ViewPostTask ends it when the call is no longer active. */
    fun startRippleAnimation() {
        if (rippleRunning) return
        rippleRunning = true
        mainHandler.post(ViewPostTask(this, findViewById<View>(R.id.activeRippleRing)!!))
    }

    /** Ends the speaking state and with it the avatar ripple. */
    fun stopVoiceDetection() {
        isSpeaking = false
        updateRippleVisibility()
    }

    /** Queues a recording start when the call is up and nothing records yet. */
    fun maybeStartRecording() {
        if (!callConnected || callEnded || isRecording || recordingStarting || recordingQueued) return
        if (recordingService.isRecording) return
        recordingQueued = true
        mainHandler.post(CallActivityTask(this, 1))
    }

    /** The recording monitor's entry: adopts its record id and starts recording if needed. */
    fun beginRecording(recordId: Long) {
        if (recordId > 0L && callId <= 0L) callId = recordId
        startRecordingIfNeeded()
    }

    fun startRecordingIfNeeded() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            Log.w(TAG, "no microphone permission; not recording")
            return
        }
        maybeStartRecording()
    }

    /**
     * Starts the app's own recording on the IO dispatcher; RecordingStartResult (or DispatchRunnable
     * 19 on an exception) reports the outcome on the main handler.
     */
    fun startRecording() {
        recordingStarting = true
        val id = callId
        val name = callerName
        val phone = phoneNumber
        applicationScope.launch(Dispatchers.IO) {
            try {
                val started = recordingService.startRecording4(id, name, phone)
                mainHandler.post(RecordingStartResult(this@ActiveCallActivity, started, id, if (started) null else "recorder did not start"))
            } catch (e: Exception) {
                Log.e(TAG, "startRecording failed", e)
                mainHandler.post(DispatchRunnable(19, this@ActiveCallActivity, e))
            }
        }
    }

    /** Dials another number from this call (add call, transfer) through telecom. */
    fun placeCall(number: String) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Phone permission is needed to place a call", Toast.LENGTH_SHORT).show()
            return
        }
        try {
            val telecom = getSystemService(TELECOM_SERVICE) as TelecomManager
            telecom.placeCall(Uri.fromParts("tel", number, null), Bundle())
        } catch (e: Exception) {
            Log.e(TAG, "placeCall failed", e)
            Toast.makeText(this, "Could not place the call: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /** Hangs up the bound call (or the first registered one); with none left, completes at once. */
    fun endCall() {
        val call = currentCall ?: CallRegistry.getFirstCall()
        if (call == null) {
            completeAndFinish()
            return
        }
        try {
            call.disconnect()
        } catch (e: Exception) {
            Log.w(TAG, "disconnect failed", e)
            completeAndFinish()
        }
    }

    /** Completes the call and closes the screen straight away. */
    fun completeAndFinish() {
        sendCompletedStatus()
        if (!isFinishing) finish()
    }

    /**
     * Runs once per call when it ends: stops the timer and the recording, then on the application
     * scope resolves the call id, hands the recording on, reports the completed status, clears the
     * caller-ID caches and resumes the queue polling; the screen closes shortly after.
     */
    fun sendCompletedStatus() {
        if (completedStatusSent) return
        completedStatusSent = true
        callEnded = true
        callActive = false
        connectedRunnable?.let { mainHandler.removeCallbacks(it) }
        connectedRunnable = null
        stopCallTimer()
        stopVoiceDetection()
        setCallStatus("Call ended")
        val duration = if (answeredAtTime > 0L) ((System.currentTimeMillis() - answeredAtTime) / 1000L).toInt() else 0
        val file: File? = if (isRecording || recordingService.isRecording) {
            try {
                recordingService.stopRecording()
            } catch (e: Exception) {
                Log.w(TAG, "stopRecording failed", e)
                null
            }
        } else {
            null
        }
        isRecording = false
        updateRecordingIndicator()
        val phone = phoneNumber
        // The view model is made here, on the main thread: the upload and the status report read
        // it from two background threads, which would each make one and clear the other's.
        viewModel
        applicationScope.launch(Dispatchers.IO) {
            val id = (ensureCallLogId(this@ActiveCallActivity) as? Long) ?: -1L
            if (id <= 0L) Log.w(TAG, "sendCompletedStatus: no call id for $phone")
            try {
                // CallCompletionTask: push the recording, report the completed status, clear the
                // caller-ID caches and resume the queue polling.
                sendCompletedStatus(phone, id, duration, file)
            } catch (e: Exception) {
                Log.w(TAG, "completed status failed", e)
            }
        }
        mainHandler.postDelayed({ if (!isFinishing) finish() }, 800L)
    }

    private fun listenForPhoneStateChanges() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) return
        val manager = getSystemService(TELEPHONY_SERVICE) as? TelephonyManager ?: return
        try {
            if (Build.VERSION.SDK_INT >= 31) {
                val callback = TelephonyCallbackCompat(3, this)
                manager.registerTelephonyCallback(ContextCompat.getMainExecutor(this), callback)
                telephonyCallback = callback
            } else {
                val listener = CallStateListener(4, this)
                @Suppress("DEPRECATION")
                manager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE)
                phoneStateListener = listener
            }
        } catch (e: Exception) {
            Log.w(TAG, "call state listener not registered", e)
        }
    }

    private fun stopListeningForPhoneState() {
        val manager = getSystemService(TELEPHONY_SERVICE) as? TelephonyManager ?: return
        try {
            telephonyCallback?.let { if (Build.VERSION.SDK_INT >= 31) manager.unregisterTelephonyCallback(it as TelephonyCallback) }
            @Suppress("DEPRECATION")
            phoneStateListener?.let { manager.listen(it, PhoneStateListener.LISTEN_NONE) }
        } catch (e: Exception) {
            Log.w(TAG, "call state listener not removed", e)
        }
        telephonyCallback = null
        phoneStateListener = null
    }

    override fun onDestroy() {
        mainHandler.removeCallbacksAndMessages(null)
        InCallUiCloser.listeners.remove(telecomGone)
        stopListeningForPhoneState()
        try {
            currentCall?.unregisterCallback(callCallback)
        } catch (e: Exception) {
            Log.w(TAG, "unregisterCallback failed", e)
        }
        dialog?.dismiss()
        dialog = null
        super.onDestroy()
    }

    fun activityComponentManager(): ActivityComponentManager {
        componentManager?.let { return it }
        synchronized(componentManagerLock) {
            val existing = componentManager
            if (existing != null) return existing
            val created = ActivityComponentManager(this)
            componentManager = created
            return created
        }
    }

    override fun componentManager(): GeneratedComponentManager<*> = activityComponentManager()

    override fun generatedComponent(): Any = activityComponentManager().generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
}
