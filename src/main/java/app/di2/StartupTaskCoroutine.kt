/*
 * Runs one of four startup jobs for the application as a suspending function that takes a
 * CoroutineScope, chosen once by taskId. Every branch catches its own failures and only logs a
 * warning, so invoke never throws out of a job. The masking poll runs until its coroutine is
 * cancelled; the other jobs return after one pass.
 */
package app.di2

import android.os.SystemClock
import android.util.Log
import app.calllog.EngageFetchCoroutine
import com.quadetec.mobilego.SimCallingApplication
import com.quadetec.mobilego.util.DeviceGuardPolicy
import com.quadetec.mobilego.util.PhoneUtils
import com.quadetec.mobilego.util.SyncSettings
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlinx.coroutines.delay

// taskId selects the work: 0 recovers stale recording queue claims, 1 refreshes the dialer config
// and the Device Guard policy, 2 runs the masking poll, anything else warms the caller ID cache.
class StartupTaskCoroutine(
   private val application: SimCallingApplication,
   private val taskId: Int
) : suspend (CoroutineScope) -> Unit {

   // The form the application and its lifecycle observer call: the middle argument is the
   // continuation slot of the compiled lambda this class stands for, and is always null there.
   constructor(application: SimCallingApplication, completion: Continuation<*>?, taskId: Int) :
      this(application, taskId)

   override suspend fun invoke(scope: CoroutineScope) {
      when (taskId) {
         0 -> try {
            // The recovery result is cast to Number and read as a count of recovered claims. A
            // non-numeric result throws ClassCastException, which the catch below turns into a
            // warning.
            val recovered = (SyncSettings.withMutex(
               EngageFetchCoroutine(
                  application,
                  null,
                  4
               )
            ) as Number).toInt()
            if (recovered > 0) {
               Log.i(
                  "SimCallingApplication",
                  "Recovered $recovered stale recording queue claim(s) on startup"
               )
            }
         } catch (e: Exception) {
            Log.w("SimCallingApplication", "Startup queue claim recovery failed", e)
         }
         1 -> {
            try {
               val config = application.dialerConfigSync
               // When foreground sync is off, no config sync runs, but the Device Guard refresh
               // below still does because it has its own try block.
               if (config.appPreferences.isForegroundSyncEnabled) {
                  val now = SystemClock.elapsedRealtime()
                  // Skip the sync when the last forced one ran less than 3 s ago
                  if (now - config.lastForcedSyncMillis >= 3000L) {
                     // The timestamp is stored before syncAll, so a sync that throws still counts
                     // as the last forced one. For example, at now 10000 after a sync at 8000, the
                     // gap is 2000, which is under 3000, so nothing runs.
                     config.lastForcedSyncMillis = now
                     config.syncAll()
                  }
               }
            } catch (e: Exception) {
               Log.w("SimCallingApplication", "Foreground dialer config sync failed", e)
            }
            try {
               DeviceGuardPolicy.readSnapshot(application, true)
            } catch (e: Exception) {
               Log.w("SimCallingApplication", "Device Guard policy refresh failed", e)
            }
         }
         2 -> {
            // Polls until the coroutine is cancelled; other failures are logged and the poll goes on
            while (true) {
               try {
                  // The delay comes before the check, so the first staleness check runs 15 s after
                  // start, not at once.
                  delay(15000L)
                  application.dialerConfigSync.syncIfStale()
               } catch (e: CancellationException) {
                  break
               } catch (e: Exception) {
                  Log.w("SimCallingApplication", "Masking poll failed", e)
               }
            }
         }
         else -> try {
            PhoneUtils.prefetchCallerIds(
               application,
               application.dataStore,
               application.uploadQueue
            )
         } catch (e: Exception) {
            Log.w("SimCallingApplication", "Caller ID cache warm failed", e)
         }
      }
   }
}
