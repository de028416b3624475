/*
 * Watches the device call log while the app process lives. start, called from
 * SimCallingApplication.onCreate, registers a GuardContentObserver on the call log; the observer
 * coalesces bursts of changes into one refresh 3 s after the first (refreshScheduled). A refresh
 * finds the newest device call through CallRepository (on the selected SIM, seven digits or more)
 * and, when it is one not seen before, asks the repository to sync
 * the call history in the background. The repository comes from the singleton component through
 * CallLogMonitor$CallLogMonitorEntryPoint, since this class is not injected.
 */
package app.recording

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.provider.CallLog
import android.util.Log
import androidx.core.content.ContextCompat
import com.quadetec.mobilego.service.`CallLogMonitor$CallLogMonitorEntryPoint`
import com.quadetec.mobilego.util.GuardContentObserver
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class CallLogMonitor private constructor() {

    /** Device call-log row id of the newest call already handed to the repository. */
    @Volatile
    var lastSeenDeviceCallId = -1L

    var appContext: Context? = null
    var observer: GuardContentObserver? = null

    companion object {
        private const val TAG = "CallLogMonitor"

        /** How far back a refresh looks for the newest device call: one day. */
        private const val RECENT_CALL_WINDOW_MS = 24L * 60 * 60 * 1000

        @JvmField
        val instance = CallLogMonitor()

        @JvmField
        val handler = Handler(Looper.getMainLooper())

        @JvmField
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        /** True from the first change until its delayed refresh runs. */
        @JvmField
        @Volatile
        var refreshScheduled = false

        /** True while a refresh is running. */
        @JvmField
        @Volatile
        var refreshing = false

        /** Registers the call-log observer once; without READ_CALL_LOG it does nothing. */
        @JvmStatic
        fun start(context: Context) {
            val monitor = instance
            val appContext = context.applicationContext
            monitor.appContext = appContext
            if (monitor.observer != null) {
                return
            }
            if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "READ_CALL_LOG not granted; call log monitor not started")
                return
            }
            val observer = GuardContentObserver(appContext, handler)
            appContext.contentResolver.registerContentObserver(CallLog.Calls.CONTENT_URI, true, observer)
            monitor.observer = observer
            Log.i(TAG, "Call log monitor started")
        }

        /**
         * Reads the newest device call and syncs call history when it is new. [context] may be null
         * when the monitor was started before, in which case its stored context is used.
         */
        @JvmStatic
        suspend fun refreshCallLog(context: Context?): Any? {
            val monitor = instance
            refreshScheduled = false
            val appContext = context?.applicationContext ?: monitor.appContext ?: return null
            refreshing = true
            try {
                val entryPoint = EntryPointAccessors.fromApplication(
                    appContext,
                    `CallLogMonitor$CallLogMonitorEntryPoint`::class.java
                )
                if (!entryPoint.appPreferences().isLoggedIn()) {
                    return null
                }
                val repository = entryPoint.callRepository()
                val recentCall = repository.findRecentDeviceCall(RECENT_CALL_WINDOW_MS) ?: return null
                if (recentCall.deviceCallLogId == monitor.lastSeenDeviceCallId) {
                    return null
                }
                monitor.lastSeenDeviceCallId = recentCall.deviceCallLogId
                Log.i(TAG, "New device call ${recentCall.callType} id=${recentCall.deviceCallLogId}; syncing")
                return repository.syncInBackground()
            } catch (e: Exception) {
                if (e is kotlinx.coroutines.CancellationException) throw e
                Log.w(TAG, "refreshCallLog failed", e)
                return null
            } finally {
                refreshing = false
            }
        }
    }
}
