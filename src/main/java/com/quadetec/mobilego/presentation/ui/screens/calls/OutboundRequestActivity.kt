/*
 * Full-screen prompt for a call request that came from the web: CallerIdHelper's
 * presentOutboundRequest opens it over the lock screen with the request's call id, number, lead and
 * ring time. It rings and vibrates, counts down the ring time (ExpiryCountdownTimer), and offers two
 * cards: swipe up or tap the accept card to place the call, or the decline card to refuse it. Each
 * card has a GestureDetector fed by PressTouchListener with a SwipeGestureListener, and a click
 * fallback (MultiActionClickListener mode 2); all end in handleSwipe, which fires the card's action
 * once (ForegroundTask 0 accept, 1 decline), and the card animation then runs CallerIdAudience.
 * Accepting acknowledges the request (POST queue/acknowledge, POST calls/status "ringing") and runs
 * acceptAndPlaceCall (OutboundRequestCoroutine.kt): with a lead, the call is initiated on the server
 * (POST calls/initiate) and dialled through CallQueueActivity (StartCallQueueLambda mode 1); without
 * one the queued number is dialled directly. Declining reports the refusal; a close, a decline and
 * the expiry broadcast OUTBOUND_REQUEST_REJECTED_OR_TIMEOUT so the queue service can retry later.
 * With auto-accept on, a short countdown accepts by itself (OutboundStepRunnable 2, 4). A server
 * cancel reaches TaggedReceiver kind 8, which calls stopOutboundUi. Hilt fills simCallingApi,
 * appPreferences and callRepository through ActivityMembersInjector kind 18.
 */
package com.quadetec.mobilego.presentation.ui.screens.calls

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioAttributes
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.telephony.PhoneNumberUtils
import android.util.Log
import android.view.GestureDetector
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.callqueue.ContactActionCoroutine
import app.callqueue.DelayedScaleRunnable
import app.callqueue.ExpiryCountdownTimer
import app.callqueue.ForegroundTask
import app.callqueue.OutboundStepRunnable
import app.callqueue.OutboundTimeoutAction
import app.callqueue.PressTouchListener
import app.callqueue.SwipeGestureListener
import app.callqueue.acceptAndPlaceCall
import app.callqueue.notifyServerOfGsmDial
import app.callqueue.acknowledgePendingCall
import app.callqueue.sendRingingStatus
import app.calllog.CallRepository
import app.injection.ActivityMembersInjector
import app.injection.SwitchingCallback
import app.prefs2.AppPreferences
import app.recording.StartCallQueueLambda
import app.recording.TaggedReceiver
import app.telephony.cancelNotification
import com.quadetec.mobilego.R
import com.quadetec.mobilego.data.remote.api.SimCallingApi
import com.quadetec.mobilego.data.remote.models.request.InitiateCallRequest
import com.quadetec.mobilego.data.remote.models.request.UpdateCallStatusRequest
import com.quadetec.mobilego.util.CallServiceManager
import com.quadetec.mobilego.util.MultiActionClickListener
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class OutboundRequestActivity : AppCompatActivity(), GeneratedComponentManagerHolder {

    companion object {
        private const val TAG = "OutboundRequest"
        private const val ACTION_REJECTED_OR_TIMEOUT = "com.quadetec.mobilego.OUTBOUND_REQUEST_REJECTED_OR_TIMEOUT"
        private const val ACTION_SIM_CALL_CANCELLED = "com.quadetec.mobilego.SIM_CALL_CANCELLED"
        private const val AUTO_ACCEPT_SECONDS = 3L

        /**
         * Read by the screen's listeners and steps before they touch it, so that this class is
         * initialised first; they carry no value of their own.
         */
        @JvmField
        var INIT_MARKER: Int = 0

        @JvmField
        var REQUEST_TOKEN: Int = 0

        /** The result code before the request is answered: not accepted, declined or expired. */
        @JvmField
        var RESULT_NONE: Int = 0

        /** Opens the prompt for a number outside the server queue, e.g. a reminder's lead. */
        @JvmStatic
        fun createIntent(
            context: Context,
            phone: String?,
            leadId: Long = 0L,
            campaignId: Long = 0L,
            campaignLeadId: Long = 0L,
        ): Intent = Intent(context, OutboundRequestActivity::class.java).apply {
            putExtra("extra_phone_number", phone)
            if (leadId > 0L) putExtra("extra_lead_id", leadId)
            if (campaignId > 0L) putExtra("extra_campaign_id", campaignId)
            if (campaignLeadId > 0L) putExtra("extra_campaign_lead_id", campaignLeadId)
            if (context !is AppCompatActivity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        /** Shrinks a pressed card slightly; release restores it. */
        @JvmStatic
        fun applyPressedState(view: View, pressed: Boolean) {
            val scale = if (pressed) 0.96f else 1.0f
            view.animate().scaleX(scale).scaleY(scale).setDuration(90L).start()
        }

        @JvmStatic
        fun setPressedState(view: View, pressed: Boolean) {
            applyPressedState(view, pressed)
            view.isPressed = pressed
        }

        /** Dims the rest of a card while the finger is on it. */
        @JvmStatic
        fun setHighlighted(view: View, highlighted: Boolean) {
            view.alpha = if (highlighted) 0.75f else 1.0f
        }

        @JvmStatic
        fun setCardHighlight(view: View, highlighted: Boolean) {
            setHighlighted(view, highlighted)
        }

        /**
         * Fires a card's action once: the first gesture (tap, swipe or click) sets handled and runs
         * action; any later one on the same card is only logged.
         */
        @JvmStatic
        fun handleSwipe(handled: Ref.BooleanRef, activity: OutboundRequestActivity, view: View, action: Function0<*>, source: String) {
            if (handled.element || activity.isFinishing || activity.inProgress) {
                Log.d(TAG, "gesture ignored ($source)")
                return
            }
            handled.element = true
            Log.d(TAG, "card action from $source")
            setHighlighted(view, false)
            action.invoke()
        }

        /** The touch listener's name for handleSwipe. */
        @JvmStatic
        fun handleRelease(handled: Ref.BooleanRef, activity: OutboundRequestActivity, view: View, action: Function0<*>, source: String) {
            handleSwipe(handled, activity, view, action, source)
        }

        /** Leads on the server are worked only when the company has the leads feature on. */
        @JvmStatic
        fun isLeadCallFlowEnabled(activity: OutboundRequestActivity): Boolean =
            CallServiceManager.isLeadsEnabled(activity.appPreferences)

        /** Looks the lead of a server call up (GET calls/{id}); null when it has none. */
        @JvmStatic
        suspend fun resolveLeadId(activity: OutboundRequestActivity, callId: Long): Long? {
            val response = activity.simCallingApi().getCall(callId)
            val body = response.body()
            if (!response.isSuccessful || body == null || !body.success) {
                Log.w(TAG, "getCall($callId) failed: ${body?.message ?: response.code()}")
                return null
            }
            return body.data?.leadId?.takeIf { it > 0L }
        }

        /**
         * Initiates the call for a lead on the server (POST calls/initiate) from the registered
         * SIM's number. When showLoadingAndFetch is set the prompt shows its calling state first and,
         * once the server answers, dials the number through CallQueueActivity under the server's
         * call id; otherwise the server's call id is kept for the prompt's own dial (placeQueuedCall).
         */
        @JvmStatic
        suspend fun placeLeadCall(
            activity: OutboundRequestActivity,
            callId: Long,
            state: String,
            leadId: Long,
            showLoadingAndFetch: Boolean,
        ) {
            val phone = activity.intent.getStringExtra("extra_phone_number")?.trim().orEmpty()
            if (phone.isEmpty()) {
                throw IllegalStateException("no number to call")
            }
            if (showLoadingAndFetch) {
                withContext(Dispatchers.Main) { activity.showCallingState() }
            }
            val campaignId = activity.intent.getLongExtra("extra_campaign_id", -1L).takeIf { it > 0L }
            val fromNumber = activity.appPreferences.getRegisteredSimPhoneNumber().orEmpty()
            Log.d(TAG, "placeLeadCall callId=$callId lead=$leadId state=$state")
            val response = activity.simCallingApi().initiateCall(
                InitiateCallRequest(fromNumber, phone, leadId, campaignId, startTime = System.currentTimeMillis()),
            )
            val body = response.body()
            if (!response.isSuccessful || body == null || !body.success) {
                throw IllegalStateException(body?.message ?: "HTTP ${response.code()}")
            }
            val serverCallId = body.data?.id ?: callId
            if (showLoadingAndFetch) {
                withContext(Dispatchers.Main) { activity.dialThroughQueue(serverCallId, phone) }
            } else {
                activity.gsmDialCallId = serverCallId
            }
        }

        /**
         * Waits until the screen holds a result (accepted, declined or expired) or gives up after
         * the ring time; returns the result code.
         */
        @JvmStatic
        suspend fun awaitCallResult(activity: OutboundRequestActivity, timeoutMs: Long): Any? {
            val limit = if (timeoutMs > 0L) timeoutMs else activity.ringMillis()
            var waited = 0L
            while (activity.resultCode == RESULT_NONE && !activity.isFinishing && waited < limit) {
                delay(200L)
                waited += 200L
            }
            return activity.resultCode
        }

        /**
         * Waits delayMs (unless immediate) and then starts the auto-accept countdown on the main
         * handler, unless the request was answered meanwhile.
         */
        @JvmStatic
        suspend fun waitForAutoAccept(activity: OutboundRequestActivity, delayMs: Long, reason: String?, startedAt: Long, immediate: Boolean): Any? {
            if (!immediate && delayMs > 0L) delay(delayMs)
            if (activity.isFinishing || activity.inProgress || activity.resultCode != RESULT_NONE) {
                return Unit
            }
            Log.d(TAG, "auto-accept after ${System.currentTimeMillis() - startedAt} ms (${reason ?: "setting"})")
            activity.handler.post(OutboundStepRunnable(activity, 2))
            return Unit
        }
    }

    @JvmField
    var simCallingApi: SimCallingApi? = null
    lateinit var appPreferences: AppPreferences
    lateinit var callRepository: CallRepository

    /** Set by ActivityMembersInjector before it fills the fields, so the injection runs once. */
    @JvmField
    var injected = false

    @Volatile
    private var componentManager: ActivityComponentManager? = null
    private val componentManagerLock = Any()

    /** Every delayed step of the prompt is posted here. */
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    /** The ring-time countdown; null once cancelled. */
    @JvmField
    var countDownTimer: CountDownTimer? = null

    /** The short countdown before an automatic accept, when that setting is on. */
    @JvmField
    var autoAcceptTimer: CountDownTimer? = null

    /** The SIM call that the server made for the prompt's own dial (placeLeadCall); -1 until then. */
    @JvmField
    var gsmDialCallId = -1L

    /** Set when a valid number is about to be dialled (ContactActionCoroutine 0). */
    @JvmField
    var dialPending = false

    /** True from an accept until the call is placed or fails; gestures are ignored meanwhile. */
    @JvmField
    var inProgress = false

    /** The accept work in flight; a decline cancels it. */
    @JvmField
    var pendingJob: Job? = null

    /** Set once the ringing status is sent; cleared again if sending fails. */
    var ringingSent = false

    /** RESULT_NONE until accepted (1), declined or closed (2) or expired (3). */
    var resultCode = RESULT_NONE
        private set

    private var ringtone: Ringtone? = null
    private var vibrator: Vibrator? = null
    private var cancelReceiver: TaggedReceiver? = null
    private lateinit var stateText: TextView
    private lateinit var progress: ProgressBar
    private lateinit var actions: View
    private val cardHandled = ArrayList<Ref.BooleanRef>()

    init {
        addOnContextAvailableListener(ActivityMembersInjector(this, 18))
    }

    fun simCallingApi(): SimCallingApi = simCallingApi ?: throw IllegalStateException("simCallingApi not injected")

    private fun callId(): Long = intent.getLongExtra("extra_call_id", -1L)

    private fun ringMillis(): Long = intent.getIntExtra("extra_ring_seconds", 60).coerceIn(10, 300) * 1000L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setShowWhenLocked(true)
        setTurnScreenOn(true)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_outbound_request)
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(R.id.outboundRoot)!!, SwitchingCallback(0, this))

        val phone = intent.getStringExtra("extra_phone_number")?.trim().orEmpty()
        val display = intent.getStringExtra("extra_phone_display")?.takeIf { it.isNotBlank() } ?: phone
        val name = intent.getStringExtra("extra_lead_name")?.takeIf { it.isNotBlank() }
            ?: intent.getStringExtra("extra_caller_id")?.takeIf { it.isNotBlank() }
            ?: display
        findViewById<TextView>(R.id.tvOutboundName)!!.text = name
        findViewById<TextView>(R.id.tvOutboundNumber)!!.text = display
        findViewById<TextView>(R.id.tvOutboundSource)!!.text = intent.getStringExtra("extra_source").orEmpty()
        stateText = findViewById<TextView>(R.id.tvOutboundState)!!
        progress = findViewById<ProgressBar>(R.id.progressOutbound)!!
        actions = findViewById<View>(R.id.layoutOutboundActions)!!

        bindCard(R.id.cardOutboundAccept, R.id.tvOutboundAccept, R.id.pulseOutboundAccept, 0)
        bindCard(R.id.cardOutboundDecline, R.id.tvOutboundDecline, R.id.pulseOutboundDecline, 1)

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                OutboundTimeoutAction(this@OutboundRequestActivity, 0).invoke()
            }
        })

        val expiry = findViewById<TextView>(R.id.tvOutboundExpiry)!!
        countDownTimer = ExpiryCountdownTimer(expiry, this, ringMillis()).also { it.start() }
        startAlerts()
        // The pulse behind the accept card grows and fades while the request rings.
        val pulse = findViewById<View>(R.id.pulseOutboundAccept)!!
        handler.postDelayed(DelayedScaleRunnable(this, pulse, 1), 300L)

        cancelReceiver = TaggedReceiver(8, this).also {
            ContextCompat.registerReceiver(this, it, IntentFilter(ACTION_SIM_CALL_CANCELLED), ContextCompat.RECEIVER_NOT_EXPORTED)
        }

        val callId = callId()
        if (callId > 0L) {
            lifecycleScope.launch { sendOutboundRequest(callId, phone, intent.getStringExtra("extra_source")) }
        }
        // The presenter decides (extra_auto_accept: off for campaign and click-to-call requests);
        // the agent's setting only where it did not.
        val autoAccept = if (intent.hasExtra("extra_auto_accept")) intent.getBooleanExtra("extra_auto_accept", false)
            else appPreferences.getPrefs().getBoolean("outbound_request_auto_accept", false)
        if (autoAccept) {
            lifecycleScope.launch { waitForAutoAccept(this@OutboundRequestActivity, 800L, null, System.currentTimeMillis(), false) }
        }
    }

    private fun bindCard(cardId: Int, labelId: Int, pulseId: Int, kind: Int) {
        val card = findViewById<View>(cardId)!!
        val label = findViewById<TextView>(labelId)!!
        val pulse = findViewById<View>(pulseId)!!
        val handled = Ref.BooleanRef().also { cardHandled.add(it) }
        val action = ForegroundTask(this, label, card, pulse, kind)
        val density = resources.displayMetrics.density
        val detector = GestureDetector(this, SwipeGestureListener(this, card, handled, card, action, 60f * density, 900f * density))
        card.setOnTouchListener(PressTouchListener(this, detector))
        card.setOnClickListener(MultiActionClickListener(handled, this, card, action))
    }

    /**
     * Tells the server the request reached the phone: acknowledges it once (POST queue/acknowledge)
     * and reports it ringing (POST calls/status).
     */
    suspend fun sendOutboundRequest(callId: Long, phone: String?, source: String?): Any? {
        Log.d(TAG, "request shown callId=$callId phone=${phone?.takeLast(4)} source=$source")
        acknowledgePendingCall(callId)
        if (!ringingSent) {
            ringingSent = true
            sendRingingStatus(callId)
        }
        return Unit
    }

    /**
     * Tells the server about a number the SIM already dialled outside the lead flow: a request
     * with a server call id gets its state reported (POST calls/status); without one the call is
     * initiated on the server (POST calls/initiate) with the lead, if any.
     */
    suspend fun notifyServer(callId: Long, state: String, leadId: Long?) {
        if (callId > 0L) {
            simCallingApi().updateCallStatus(UpdateCallStatusRequest(callId, state))
            return
        }
        val phone = intent.getStringExtra("extra_phone_number")?.trim().orEmpty()
        if (phone.isEmpty()) return
        val campaignId = intent.getLongExtra("extra_campaign_id", -1L).takeIf { it > 0L }
        val fromNumber = appPreferences.getRegisteredSimPhoneNumber().orEmpty()
        Log.d(TAG, "notifyServer callId=$callId lead=$leadId state=$state")
        simCallingApi().initiateCall(
            InitiateCallRequest(fromNumber, phone, leadId, campaignId, startTime = System.currentTimeMillis()),
        )
    }

    /** Accepts the request; CallerIdAudience kind 0 calls this when the accept card has animated. */
    fun acceptRequest() {
        if (inProgress) return
        inProgress = true
        resultCode = 1
        stopAlerts()
        cancelCountdown()
        showCallingState()
        val callId = callId()
        val phone = intent.getStringExtra("extra_phone_number")?.trim().orEmpty()
        val hasLead = intent.getLongExtra("extra_lead_id", -1L) > 0L
        pendingJob = lifecycleScope.launch {
            if (callId > 0L && !hasLead && runCatching { resolveLeadId(this@OutboundRequestActivity, callId) == null }.getOrDefault(false)) {
                // A request whose lead is neither given nor found is dialled as the auto-accept dials it.
                placeQueuedCall()
            } else if (callId > 0L || hasLead) {
                acceptAndPlaceCall(this@OutboundRequestActivity, callId, "accepted")
            } else {
                // A number without a server request is checked and dialled here.
                @Suppress("UNCHECKED_CAST")
                val check = ContactActionCoroutine(this@OutboundRequestActivity, phone, getString(R.string.error_initiate_call_generic), null, 0)
                    as suspend CoroutineScope.() -> Unit
                check.invoke(this)
                if (dialPending) placeQueuedCall()
            }
        }
    }

    /** A number is dialable when it has at least three digits after formatting is removed. */
    fun isValidPhone(number: String?): Boolean {
        if (number.isNullOrBlank()) return false
        val digits = PhoneNumberUtils.stripSeparators(number).count { it.isDigit() }
        return digits >= 3
    }

    /** Puts the prompt back to waiting for an answer after a failed attempt. */
    fun resetState() {
        inProgress = false
        dialPending = false
        resultCode = RESULT_NONE
        cardHandled.forEach { it.element = false }
        if (countDownTimer == null) {
            countDownTimer = ExpiryCountdownTimer(findViewById<TextView>(R.id.tvOutboundExpiry)!!, this, ringMillis()).also { it.start() }
        }
        progress.visibility = View.GONE
        stateText.visibility = View.GONE
        actions.visibility = View.VISIBLE
    }

    /** Shows "calling" in place of the two cards. */
    fun showCallingState() {
        actions.visibility = View.GONE
        stateText.visibility = View.VISIBLE
        stateText.setText(R.string.calling)
        progress.visibility = View.VISIBLE
    }

    /** Animates the answered card, then runs onDone (CallerIdAudience). */
    fun animateCallButton(label: TextView, card: View, pulse: View, accept: Boolean, onDone: Function0<*>) {
        label.alpha = 1.0f
        pulse.animate().cancel()
        pulse.scaleX = 1.0f
        pulse.scaleY = 1.0f
        pulse.alpha = 1.0f
        val target = if (accept) 1.08f else 0.92f
        card.animate().scaleX(target).scaleY(target).setDuration(180L).withEndAction {
            card.animate().scaleX(1.0f).scaleY(1.0f).setDuration(120L).start()
            onDone.invoke()
        }.start()
    }

    /** Starts the short auto-accept countdown; OutboundStepRunnable 4 accepts when it ends. */
    fun runAutoAccept() {
        if (isFinishing || inProgress || resultCode != RESULT_NONE) return
        autoAcceptTimer?.cancel()
        stateText.visibility = View.VISIBLE
        autoAcceptTimer = object : CountDownTimer(AUTO_ACCEPT_SECONDS * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                stateText.text = "Auto-accepting in ${(millisUntilFinished + 999L) / 1000L}"
            }

            override fun onFinish() {
                handler.post(OutboundStepRunnable(this@OutboundRequestActivity, 4))
            }
        }.also { it.start() }
    }

    /**
     * Dials the queued number through CallQueueActivity; used by the auto-accept countdown and after
     * a plain number passes the check. The server is told of the SIM's dial first
     * (notifyServerOfGsmDial), and the call goes under the SIM call that the server made for it (a
     * lead call), else under the request's call id.
     */
    fun placeQueuedCall() {
        inProgress = true
        resultCode = 1
        stopAlerts()
        cancelCountdown()
        showCallingState()
        val phone = intent.getStringExtra("extra_phone_number")?.trim().orEmpty()
        if (phone.isEmpty()) {
            Log.w(TAG, "placeQueuedCall: no number")
            finishAfterError()
            return
        }
        pendingJob = lifecycleScope.launch {
            notifyServerOfGsmDial(this@OutboundRequestActivity, callId(), "accepted")
            dialThroughQueue(gsmDialCallId.takeIf { it > 0L } ?: callId(), phone)
        }
    }

    private fun dialThroughQueue(simCallId: Long, phone: String) {
        @Suppress("UNCHECKED_CAST")
        val block = StartCallQueueLambda(this, simCallId, phone, null) as suspend CoroutineScope.() -> Unit
        lifecycleScope.launch(block = block)
    }

    /** Ends the auto-accepted prompt once the call is handed on. */
    fun finishAutoAccept() {
        resultCode = 1
        pendingJob?.invokeOnCompletion { handler.postDelayed(OutboundStepRunnable(this, 0), 400L) }
    }

    /** Closes after an accept that failed to place the call. */
    fun finishAfterError() {
        finishWithResult(2, callId())
    }

    /** Stops the ring-time countdown. */
    fun cancelCountdown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /** Declines (response 2) on the server, then closes; OutboundTimeoutAction kind 1. */
    fun sendCallResponse(response: Int, callId: Long) {
        inProgress = true
        pendingJob?.cancel()
        stopOutboundUi()
        lifecycleScope.launch {
            if (callId > 0L) {
                try {
                    val status = if (response == 2) "rejected" else "missed"
                    simCallingApi().updateCallStatus(UpdateCallStatusRequest(callId, status))
                } catch (e: Exception) {
                    Log.w(TAG, "Failed to send call response", e)
                }
            }
            finishWithResult(response, callId)
        }
    }

    /** Closes without answering the server; OutboundTimeoutAction kind 0. */
    fun closeRequest() {
        finishWithResult(2, callId())
    }

    /**
     * Stops the prompt and closes with code; a decline (2) or expiry (3) is broadcast so the queue
     * service can offer the request again later.
     */
    fun finishWithResult(code: Int, callId: Long) {
        stopOutboundUi()
        cancelNotification()
        if (code == 2 || code == 3) {
            sendBroadcast(Intent(ACTION_REJECTED_OR_TIMEOUT).setPackage(packageName).putExtra("extra_call_id", callId))
        }
        resultCode = code
        setResult(code)
        if (!isFinishing) finish()
    }

    /** Stops ringing, vibration, timers and pending steps. */
    fun stopOutboundUi() {
        stopAlerts()
        cancelCountdown()
        autoAcceptTimer?.cancel()
        autoAcceptTimer = null
        handler.removeCallbacksAndMessages(null)
    }

    private fun startAlerts() {
        try {
            val uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
            ringtone = RingtoneManager.getRingtone(this, uri)?.also {
                it.audioAttributes = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build()
                it.play()
            }
        } catch (e: Exception) {
            Log.w(TAG, "ringtone failed", e)
        }
        try {
            vibrator = (getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.also {
                if (Build.VERSION.SDK_INT >= 26) {
                    it.vibrate(VibrationEffect.createWaveform(longArrayOf(0L, 600L, 800L), 0))
                }
            }
        } catch (e: Exception) {
            Log.w(TAG, "vibration failed", e)
        }
    }

    /** Silences the ringtone and the vibration. */
    fun stopAlerts() {
        try {
            ringtone?.stop()
        } catch (e: Exception) {
            Log.w(TAG, "ringtone stop failed", e)
        }
        ringtone = null
        vibrator?.cancel()
        vibrator = null
    }

    override fun onDestroy() {
        stopOutboundUi()
        cancelReceiver?.let {
            try {
                unregisterReceiver(it)
            } catch (e: IllegalArgumentException) {
                Log.w(TAG, "cancel receiver was not registered", e)
            }
        }
        cancelReceiver = null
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
