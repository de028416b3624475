/*
 * Foreground service that reports the device's status to the server at the interval the server
 * sets, and acts as the recording-upload watchdog (see sendHeartbeatNow in
 * app/recording/HeartbeatSendCoroutine.kt). A main-thread loop launches one heartbeat per tick on
 * the IO dispatcher and re-arms itself: 12 s while recording uploads are pending, otherwise the
 * stored heartbeat interval. sendHeartbeat, posted through HeartbeatRunnable after each send and
 * on charging changes, sends at once unless a heartbeat went out in the last 10 s, in which case
 * it only refreshes the notification counts. Hilt injection is done by hand in onCreate from the
 * service component, as in the other services.
 */
package com.quadetec.mobilego.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.os.BatteryManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import app.calllog.CallRepository
import app.calllog.LeadRepository
import app.di2.ServiceCImpl
import app.prefs2.AppPreferences
import app.recording.HeartbeatNotifier
import app.recording.sendHeartbeatNow
import app.recording.TaggedReceiver
import com.google.firebase.messaging.FirebaseMessaging
import com.quadetec.mobilego.R
import com.quadetec.mobilego.data.remote.api.SimCallingApi
import com.quadetec.mobilego.util.LocationTracker
import com.quadetec.mobilego.util.RecordingUploadState
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.managers.ServiceComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

@AndroidEntryPoint
class HeartbeatService : Service(), GeneratedComponentManagerHolder {

    /** Created on first use with double-checked locking; volatile publishes the finished manager. */
    @Volatile
    private var serviceComponentManager: ServiceComponentManager? = null
    private val componentManagerLock = Any()
    private var injected = false

    lateinit var appPreferences: AppPreferences
    lateinit var callRepository: CallRepository
    lateinit var leadRepository: LeadRepository
    lateinit var api: SimCallingApi
    lateinit var locationPingHelper: LocationPingHelper

    /** The upload queue is reached through the call repository, which owns it. */
    val recordingUploadQueueRepository
        get() = callRepository.recordingUploadQueueRepository

    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    @JvmField
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Throttle stamps of the upload watchdogs in sendHeartbeatNow; they live as long as the service. */
    @JvmField var lastAutoKickAtMillis = 0L
    @JvmField var lastOrphanReconcileAtMillis = 0L
    @JvmField var claimableIdleSinceMillis = 0L
    @JvmField var lastClaimableWatchdogAtMillis = 0L

    /** When the last heartbeat was launched, so that sendHeartbeat does not double up. */
    @Volatile
    private var lastSentAtMillis = 0L
    private var loopRunning = false
    private var chargingReceiver: TaggedReceiver? = null

    /**
     * One tick: launch a heartbeat on the IO dispatcher, then post itself again. Pending recording
     * work shortens the next interval to 12 s.
     */
    private val heartbeatLoop: Runnable = object : Runnable {
        override fun run() {
            launchHeartbeat()
            val interval = if (RecordingUploadState.hasPendingWork()) 12_000L else appPreferences.heartbeatIntervalMillis
            mainHandler.postDelayed(this, interval)
        }
    }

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
        // Injection runs once, before Service.onCreate, so every field is set when a command
        // arrives.
        if (!injected) {
            injected = true
            val component = (generatedComponent() as ServiceCImpl).singletonCImpl
            appPreferences = component.appPreferencesProvider.get() as AppPreferences
            callRepository = component.callRepositoryProvider.get() as CallRepository
            leadRepository = component.leadRepositoryProvider.get() as LeadRepository
            api = component.simCallingApiProvider.get() as SimCallingApi
            locationPingHelper = LocationPingHelper(LocationTracker(applicationContext, appPreferences))
        }
        super.onCreate()
        createChannel(this)
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val notification = buildNotification(buildNotificationText(appPreferences.getStoredMissingCount(), 0))
        try {
            val type = if (Build.VERSION.SDK_INT >= 29) ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC else 0
            ServiceCompat.startForeground(this, NOTIFICATION_ID, notification, type)
        } catch (e: Exception) {
            // Android 12+ refuses a foreground start from the background; the heartbeat still
            // runs while the process lives.
            Log.w(TAG, "startForeground failed", e)
        }
        if (!appPreferences.isLoggedIn() || appPreferences.getServerUrl().isNullOrBlank()) {
            Log.i(TAG, "Not logged in; stopping heartbeat service")
            stopSelf()
            return START_NOT_STICKY
        }
        if (chargingReceiver == null) {
            // A charging change alters the battery report, so it asks for a heartbeat at once.
            val receiver = TaggedReceiver(1, this)
            val filter = IntentFilter().apply {
                addAction(Intent.ACTION_POWER_CONNECTED)
                addAction(Intent.ACTION_POWER_DISCONNECTED)
            }
            ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
            chargingReceiver = receiver
        }
        locationPingHelper.updateInterval(appPreferences.heartbeatIntervalMillis)
        if (!loopRunning) {
            loopRunning = true
            mainHandler.post(heartbeatLoop)
        }
        return START_STICKY
    }

    override fun onDestroy() {
        loopRunning = false
        mainHandler.removeCallbacksAndMessages(null)
        chargingReceiver?.let {
            try {
                unregisterReceiver(it)
            } catch (_: Exception) {
            }
        }
        chargingReceiver = null
        locationPingHelper.stop()
        scope.cancel()
        super.onDestroy()
    }

    /**
     * Asks Firebase for the current registration token and keeps it in the preferences under
     * fcm_token when it changed, so the server can reach this device. Errors (no Firebase app, no
     * Play services) are logged and the heartbeat goes on without a new token.
     */
    fun refreshFcmToken(context: Context) {
        try {
            FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
                if (!token.isNullOrBlank() &&
                    token != appPreferences.getPrefs().getString(RecordingFirebaseMessagingService.KEY_FCM_TOKEN, null)
                ) {
                    appPreferences.getPrefs().edit()
                        .putString(RecordingFirebaseMessagingService.KEY_FCM_TOKEN, token).apply()
                }
            }
        } catch (e: Exception) {
            Log.w(TAG, "FCM token refresh failed for ${context.packageName}", e)
        }
    }

    private fun launchHeartbeat() {
        lastSentAtMillis = System.currentTimeMillis()
        scope.launch { sendHeartbeatNow() }
    }

    /**
     * Sends a heartbeat now, or, when one went out less than 10 s ago (as after each send), only
     * refreshes the notification with the current pending and missing counts.
     */
    fun sendHeartbeat() {
        if (!appPreferences.isLoggedIn()) {
            return
        }
        if (System.currentTimeMillis() - lastSentAtMillis < 10_000L) {
            scope.launch {
                try {
                    HeartbeatNotifier(this@HeartbeatService).run()
                } catch (e: Exception) {
                    Log.w(TAG, "Notification refresh failed", e)
                }
            }
        } else {
            launchHeartbeat()
        }
    }

    /** The text under the notification title: recordings waiting and recordings the server misses. */
    fun buildNotificationText(missingCount: Int, pendingCount: Int): String {
        val parts = ArrayList<String>()
        if (pendingCount > 0) {
            parts.add("$pendingCount recording" + (if (pendingCount == 1) "" else "s") + " waiting to upload")
        }
        if (missingCount > 0) {
            parts.add("$missingCount missing on server")
        }
        return if (parts.isEmpty()) "Connected" else parts.joinToString(" · ")
    }

    fun buildNotification(text: String): Notification {
        val launch = packageManager.getLaunchIntentForPackage(packageName)
        val contentIntent = if (launch != null) {
            PendingIntent.getActivity(this, 0, launch, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        } else {
            null
        }
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_sync_24)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(text)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setContentIntent(contentIntent)
            .build()
    }

    /**
     * Location side of the heartbeat: the current fix for the report, and the tracking interval
     * the server sets.
     */
    class LocationPingHelper(private val tracker: LocationTracker) {
        fun currentFix() = tracker.getCurrentLocation()

        fun updateInterval(intervalMillis: Long) {
            if (tracker.hasLocationPermission()) {
                tracker.requestLocationUpdates(intervalMillis)
            }
        }

        fun stop() {
            tracker.stopLocationUpdates()
        }
    }

    companion object {
        private const val TAG = "HeartbeatService"
        const val CHANNEL_ID = "heartbeat_channel"
        const val NOTIFICATION_ID = 1
        const val DEFAULT_START_ID = 0

        /** When the missing-recording count was last read from the database (MissingRecordingCount). */
        @JvmField
        var lastBatteryMillis = 0L

        /** Battery charge in percent, or -1 when the system does not say. */
        @JvmStatic
        fun getBatteryLevel(context: Context): Int {
            val manager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager?
            val level = manager?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) ?: Int.MIN_VALUE
            if (level in 0..100) {
                return level
            }
            val sticky = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: return -1
            val raw = sticky.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = sticky.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            return if (raw >= 0 && scale > 0) raw * 100 / scale else -1
        }

        private fun createChannel(context: Context) {
            if (Build.VERSION.SDK_INT >= 26) {
                val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                    manager.createNotificationChannel(
                        NotificationChannel(CHANNEL_ID, "Device status", NotificationManager.IMPORTANCE_LOW)
                    )
                }
            }
        }
    }
}
