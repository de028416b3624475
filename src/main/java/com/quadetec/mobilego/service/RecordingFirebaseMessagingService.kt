/*
 * Firebase Cloud Messaging receiver for the server's recording-queue pushes. A message saying that
 * a recording reached the server is broadcast as RECORDING_UPLOAD_CONFIRMED (the recent-calls list
 * marks the row as stored), and every recording-queue message then runs retryQueueFcm: purge the
 * confirmed recording from the local queue, drain uploads, refresh the missing ids and kick the
 * queue. A new registration token is kept in the preferences for the next heartbeat to report.
 * CallRepository is injected by hand in onCreate from the service component.
 */
package com.quadetec.mobilego.service

import android.content.Intent
import android.util.Log
import app.calllog.CallRepository
import app.di2.ServiceCImpl
import app.prefs2.AppPreferences
import app.recording.retryQueueFcm
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.managers.ServiceComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

@AndroidEntryPoint
class RecordingFirebaseMessagingService : FirebaseMessagingService(), GeneratedComponentManagerHolder {

    @Volatile
    private var serviceComponentManager: ServiceComponentManager? = null
    private val componentManagerLock = Any()
    private var injected = false

    lateinit var callRepository: CallRepository
    lateinit var appPreferences: AppPreferences

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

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
            callRepository = component.callRepositoryProvider.get() as CallRepository
            appPreferences = component.appPreferencesProvider.get() as AppPreferences
        }
        super.onCreate()
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    override fun onNewToken(token: String) {
        Log.i(TAG, "FCM token refreshed")
        appPreferences.getPrefs().edit().putString(KEY_FCM_TOKEN, token).apply()
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        val type = data["type"] ?: data["notification_type"] ?: data["event"] ?: ""
        val mobileCallLogId = data["mobile_call_log_id"]?.toLongOrNull() ?: 0L
        val simCallId = data["sim_call_id"]?.toLongOrNull() ?: 0L
        val traceId = data["trace_id"] ?: data["ack_trace_id"] ?: ""
        val followUpEndedCall = data["follow_up_ended_call"].let { it == "1" || it.equals("true", ignoreCase = true) }
        Log.i(TAG, "FCM message type=$type mobileId=$mobileCallLogId simId=$simCallId trace=${traceId.ifBlank { "-" }}")
        if (!type.startsWith("recording", ignoreCase = true)) {
            return
        }
        if (type.contains("confirmed", ignoreCase = true) || type.contains("uploaded", ignoreCase = true)) {
            val confirmed = Intent("com.quadetec.mobilego.RECORDING_UPLOAD_CONFIRMED")
                .setPackage(packageName)
                .putExtra("confirmed_mobile_call_log_id", if (mobileCallLogId > 0L) mobileCallLogId else -1L)
                .putExtra("confirmed_sim_call_id", if (simCallId > 0L) simCallId else -1L)
                .putExtra("ack_trace_id", traceId)
            sendBroadcast(confirmed)
        }
        runBlocking(scope.coroutineContext) {
            retryQueueFcm(this@RecordingFirebaseMessagingService, mobileCallLogId, simCallId, traceId, followUpEndedCall, type)
        }
    }

    companion object {
        private const val TAG = "RecordingFCM"
        const val KEY_FCM_TOKEN = "fcm_token"
    }
}
