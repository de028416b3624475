/*
 * Pusher client for servers whose realtime bootstrap names the Pusher driver. It connects with the
 * key and host from the bootstrap; PusherConnectionListener subscribes, once connected, to this
 * device's channel (remote call requests and calls created on the web) and to the
 * calling-notifications channel, whose session and break events PusherEventHandler filters with
 * isBreakEventForUser and isSessionEventForThisDevice. Hilt injection is done by hand in onCreate.
 */
package com.quadetec.mobilego.service

import android.app.Service
import android.content.Intent
import android.net.Uri
import android.os.IBinder
import android.util.Log
import app.di2.ServiceCImpl
import app.prefs2.AppPreferences
import app.recording.PusherConnectionListener
import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.channel.Channel
import com.pusher.client.connection.ConnectionState
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.managers.ServiceComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.json.JSONObject

@AndroidEntryPoint
class PusherService : Service(), GeneratedComponentManagerHolder {

    @Volatile
    private var serviceComponentManager: ServiceComponentManager? = null
    private val componentManagerLock = Any()
    private var injected = false

    lateinit var appPreferences: AppPreferences

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @Volatile
    private var pusher: Pusher? = null

    override fun componentManager(): ServiceComponentManager {
        if (serviceComponentManager == null) {
            synchronized(componentManagerLock) {
                if (serviceComponentManager == null) {
                    serviceComponentManager = ServiceComponentManager(this)
                }
            }
        }
        return serviceComponentManager!!
    }

    override fun generatedComponent(): Any = componentManager().generatedComponent()

    override fun onCreate() {
        if (!injected) {
            injected = true
            val component = (generatedComponent() as ServiceCImpl).singletonCImpl
            appPreferences = component.appPreferencesProvider.get() as AppPreferences
        }
        super.onCreate()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (!appPreferences.isLoggedIn()) {
            stopSelf()
            return START_NOT_STICKY
        }
        if (pusher == null) {
            scope.launch { connect() }
        }
        return START_STICKY
    }

    override fun onDestroy() {
        synchronized(this) { scope.cancel() }
        try {
            pusher?.disconnect()
        } catch (e: Exception) {
            Log.w(TAG, "Pusher disconnect failed", e)
        }
        pusher = null
        super.onDestroy()
    }

    private fun connect() {
        val bootstrap = try {
            RealtimeWebSocketService.fetchBootstrap(appPreferences)
        } catch (e: Exception) {
            Log.w(TAG, "Pusher bootstrap failed", e)
            null
        }
        val config = bootstrap?.first
        if (config == null || !config.enabled || !config.driver.equals("pusher", ignoreCase = true) || config.token.isBlank()) {
            Log.i(TAG, "Pusher not used by this server")
            stopSelf()
            return
        }
        val options = PusherOptions()
        val endpoint = if (config.wsUrl.isBlank()) null else Uri.parse(config.wsUrl)
        val host = endpoint?.host
        if (host.isNullOrBlank()) {
            // Without a host the value is a Pusher cluster name.
            if (config.wsUrl.isNotBlank()) {
                options.setCluster(config.wsUrl)
            }
        } else {
            val tls = endpoint.scheme != "ws" && endpoint.scheme != "http"
            options.setHost(host)
            options.setUseTLS(tls)
            if (endpoint.port > 0) {
                if (tls) options.setWssPort(endpoint.port) else options.setWsPort(endpoint.port)
            }
        }
        val client = Pusher(config.token, options)
        synchronized(this) {
            if (!scope.isActive || pusher != null) return
            pusher = client
            client.connect(PusherConnectionListener(this), ConnectionState.ALL)
        }
    }

    /** Subscribes and returns the channel, or null if the client already holds it (its bindings stay across reconnects) or Pusher refuses it. */
    fun subscribeChannel(name: String): Channel? {
        val client = pusher ?: return null
        return try {
            if (client.getChannel(name) != null) null else client.subscribe(name)
        } catch (e: Exception) {
            Log.w(TAG, "subscribe $name failed", e)
            null
        }
    }

    /** A break event (type naming a break) addressed to the logged-in user. */
    fun isBreakEventForUser(event: JSONObject): Boolean {
        val type = event.optString("type")
        if (!type.contains("break", ignoreCase = true)) {
            return false
        }
        val userId = appPreferences.resolveUserId() ?: return false
        val data = event.optJSONObject("data")
        val eventUserId = data?.optLong("user_id", -1L)?.takeIf { it > 0L } ?: event.optLong("user_id", -1L)
        return eventUserId == userId
    }

    /** A session, punch or break event for this device, or for its user when no device is named. */
    fun isSessionEventForThisDevice(event: JSONObject): Boolean {
        val type = event.optString("type")
        if (!(type.contains("session", true) || type.contains("break", true) || type.contains("punch", true))) {
            return false
        }
        val data = event.optJSONObject("data") ?: event
        val deviceId = data.optLong("device_id", -1L)
        if (deviceId > 0L) {
            return deviceId == appPreferences.getDeviceId()
        }
        val identifier = data.optString("device_identifier")
        if (identifier.isNotBlank()) {
            return identifier == appPreferences.getDeviceIdentifier()
        }
        val userId = data.optLong("user_id", -1L)
        return userId > 0L && userId == appPreferences.resolveUserId()
    }

    companion object {
        private const val TAG = "PusherService"
        const val NO_FLAGS = 0
    }
}
