/*
 * Keeps an OkHttp WebSocket open to the server's realtime feed while the agent is logged in. It
 * asks the server for the realtime bootstrap (enabled, driver, socket URL, token), opens the socket
 * with a RealtimeSocketListener (which subscribes to the device, user and client channels and
 * keeps a 30 s ping), and reconnects with a doubling back-off from 1 s to 60 s after a close or a
 * failure. Messages come back through handleMessage: "agent disposition required" prefetches or
 * opens the disposition form, a call created on the web wakes CallQueueService, and session or
 * break changes are broadcast to the dashboard. Field injection comes from
 * RealtimeWebSocketServiceBase.
 */
package com.quadetec.mobilego.service

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import app.calllog.CallRepository
import app.calls.recording.TaskRunnable
import app.dashboard.BackgroundTaskCoroutine
import app.prefs2.AppPreferences
import app.recording.BootstrapConfig
import app.recording.RealtimeSocketListener
import app.recording.RealtimeWebSocketServiceBase
import app.recording.retryQueueRealtime
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import org.json.JSONObject

class RealtimeWebSocketService : RealtimeWebSocketServiceBase() {

    /** Set by RealtimeWebSocketServiceBase.onCreate before Service.onCreate runs. */
    lateinit var callRepository: CallRepository
    lateinit var appPreferences: AppPreferences

    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    @JvmField
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** True while a connect attempt is under way, so that ticks and restarts do not overlap. */
    @JvmField
    val connecting = AtomicBoolean(false)

    /** Next reconnect delay; RealtimeSocketListener puts it back to 1 s once a socket opens. */
    @JvmField
    var reconnectDelayMs = 1000L

    /** The keep-alive ping the listener posts every 30 s; cancelled on close, failure and reopen. */
    @JvmField
    var pendingCallback: Runnable? = null

    private var webSocket: WebSocket? = null
    @Volatile
    private var stopped = false
    /** TaskRunnable kind 14 runs startConnecting. */
    private val reconnectTask: Runnable = TaskRunnable(14, this)

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        stopped = false
        if (!appPreferences.isLoggedIn() || appPreferences.getServerUrl().isNullOrBlank()) {
            stopSelf()
            return START_NOT_STICKY
        }
        if (webSocket == null) {
            startConnecting()
        }
        return START_STICKY
    }

    override fun onDestroy() {
        stopped = true
        mainHandler.removeCallbacks(reconnectTask)
        cancelPendingCallback()
        webSocket?.close(1000, "service stopped")
        webSocket = null
        scope.cancel()
        super.onDestroy()
    }

    /** Starts one connect attempt on the IO dispatcher unless one is already running. */
    fun startConnecting() {
        if (stopped || !connecting.compareAndSet(false, true)) {
            return
        }
        // BackgroundTaskCoroutine kind 1 runs connect, schedules a reconnect when it throws and
        // clears connecting afterwards.
        scope.launch {
            BackgroundTaskCoroutine(this@RealtimeWebSocketService, null, 1).invoke(this, null)
        }
    }

    /** Tries again after the current back-off, which doubles up to 60 s. */
    fun scheduleReconnect() {
        webSocket = null
        if (stopped) {
            return
        }
        val delay = reconnectDelayMs
        reconnectDelayMs = (delay * 2).coerceAtMost(60_000L)
        mainHandler.removeCallbacks(reconnectTask)
        mainHandler.postDelayed(reconnectTask, delay)
        Log.i(TAG, "WS reconnect in ${delay}ms")
    }

    fun cancelPendingCallback() {
        val callback = pendingCallback
        if (callback != null) {
            mainHandler.removeCallbacks(callback)
        }
        pendingCallback = null
    }

    companion object {
        private const val TAG = "RealtimeWS"
        const val defaultFlag = 0

        private val httpClient: OkHttpClient by lazy {
            OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(0, TimeUnit.MILLISECONDS)
                .build()
        }

        /**
         * Asks the server for the realtime bootstrap with the agent's token. Returns the config
         * and the client id that goes with it, or null when the request fails.
         */
        @JvmStatic
        fun fetchBootstrap(preferences: AppPreferences): Pair<BootstrapConfig, Long>? {
            val serverUrl = preferences.getServerUrl()?.trim().orEmpty()
            val apiToken = preferences.getApiToken()
            if (serverUrl.isEmpty() || apiToken.isNullOrBlank()) {
                return null
            }
            val base = if (serverUrl.endsWith("/")) serverUrl else "$serverUrl/"
            val request = Request.Builder()
                .url(base + "api/sim-calling/realtime/bootstrap")
                .header("Authorization", "Bearer $apiToken")
                .header("Accept", "application/json")
                .build()
            httpClient.newBuilder().readTimeout(15, TimeUnit.SECONDS).build()
                .newCall(request).execute().use { response ->
                val body = response.body?.string()
                if (!response.isSuccessful || body.isNullOrBlank()) {
                    Log.w(TAG, "bootstrap failed: HTTP " + response.code)
                    return null
                }
                val root = JSONObject(body)
                val data = root.optJSONObject("data") ?: root
                val config = BootstrapConfig(
                    data.optBoolean("enabled", false),
                    data.optString("driver", ""),
                    data.optString("ws_url", ""),
                    data.optString("token", "")
                )
                return Pair(config, data.optLong("client_id", 0L))
            }
        }

        /**
         * Fetches the bootstrap and opens the socket. Blocking: run it off the main thread. A
         * disabled feed or one served by Pusher stops the service instead.
         */
        @JvmStatic
        fun connect(service: RealtimeWebSocketService) {
            val preferences = service.appPreferences
            val bootstrap = fetchBootstrap(preferences)
            if (bootstrap == null) {
                service.scheduleReconnect()
                return
            }
            val (config, clientId) = bootstrap
            if (!config.enabled || config.wsUrl.isBlank() || config.driver.equals("pusher", ignoreCase = true)) {
                Log.i(TAG, "Realtime WS not used (enabled=${config.enabled} driver=${config.driver})")
                service.stopSelf()
                return
            }
            val listener = RealtimeSocketListener(
                service,
                clientId,
                preferences.resolveUserId() ?: 0L,
                preferences.getDeviceId(),
                preferences.getDeviceIdentifier() ?: "",
                config.token
            )
            val request = Request.Builder().url(config.wsUrl).build()
            val socket = httpClient.newWebSocket(request, listener)
            service.webSocket = socket
            if (service.stopped) {
                socket.close(1000, "service stopped")
                service.webSocket = null
            }
        }

        /** Handles one frame from the feed; frames that are not JSON events are ignored. */
        @JvmStatic
        fun handleMessage(service: RealtimeWebSocketService, text: String) {
            val message = try {
                JSONObject(text)
            } catch (e: Exception) {
                return
            }
            val event = message.optString("event", message.optString("type", ""))
            val channel = message.optString("channel", "")
            // Broadcast frames usually carry their payload as a JSON string.
            val data = message.optJSONObject("data")
                ?: message.optString("data").takeIf { it.startsWith("{") }?.let {
                    try {
                        JSONObject(it)
                    } catch (e: Exception) {
                        null
                    }
                }
                ?: JSONObject()
            when {
                event == "pong" || event == "subscribed" || event.startsWith("pusher:") -> Unit
                channel == "agent-disposition-required" || event.contains("disposition", ignoreCase = true) -> {
                    val mobileCallLogId = data.optLong("mobile_call_log_id", 0L)
                    val simCallId = data.optLong("sim_call_id", 0L)
                    val phoneNumber = data.optString("phone_number", "")
                    val label = data.optString("lead_name", data.optString("label", ""))
                    val followUpEndedCall = data.optBoolean("follow_up_ended_call", false)
                    Log.i(TAG, "WS disposition required mobileCallLogId=$mobileCallLogId simCallId=$simCallId")
                    if (mobileCallLogId > 0L || simCallId > 0L) {
                        service.scope.launch {
                            retryQueueRealtime(service, mobileCallLogId, simCallId, phoneNumber, label, followUpEndedCall)
                        }
                    }
                }
                event == "sim-call.created" -> {
                    val callId = data.optLong("call_id", 0L)
                    val phone = data.optString("phone_number", "")
                    if (callId > 0L && phone.isNotBlank()) {
                        wakeCallQueue(service, callId, phone, data.optString("lead_name", ""), data.optString("source", ""))
                    }
                }
                event.contains("session", ignoreCase = true) || event.contains("break", ignoreCase = true) ||
                    channel == "calling-notifications" -> {
                    service.sendBroadcast(Intent("com.quadetec.mobilego.SESSION_UPDATED").setPackage(service.packageName))
                }
                else -> Log.d(TAG, "WS event ignored: $event on $channel")
            }
        }

        private fun wakeCallQueue(context: Context, callId: Long, phone: String, leadName: String, source: String) {
            val intent = Intent(context, CallQueueService::class.java)
                .setAction(CallQueueService.ACTION_CHECK_NOW)
                .putExtra("extra_immediate_call_id", callId)
                .putExtra("extra_immediate_phone", phone)
            if (leadName.isNotBlank()) {
                intent.putExtra("extra_immediate_lead_name", leadName)
            }
            if (source.isNotBlank()) {
                intent.putExtra("extra_immediate_source", source)
            }
            try {
                context.startForegroundService(intent)
            } catch (e: Exception) {
                Log.w(TAG, "CallQueueService start failed", e)
            }
        }
    }
}
