/*
 * Runs one of four suspend actions for the settings screen, chosen by stateIndex when the task is
 * built and run later with a CoroutineScope. Index 0 fetches the outbound request config and
 * either applies it to the screen or falls back to saved preference state. Index 2 runs a second
 * copy of this class with index 1 on the IO dispatcher to end the session. It then clears stored
 * credentials and profile data, stops background services and restarts at the login screen. Only
 * index 1 returns a value other than Unit.
 */
package app.recording.ui

import android.content.Intent
import android.util.Log
import android.widget.Toast
import app.calllog.CallRepository
import app.calllog.LeadRepository
import com.quadetec.mobilego.data.remote.models.response.OutboundRequestConfigResponse
import com.quadetec.mobilego.presentation.ui.screens.auth.LoginActivity
import com.quadetec.mobilego.presentation.ui.screens.settings.SettingsActivity
import com.quadetec.mobilego.util.CallerIdHelper
import com.quadetec.mobilego.util.CallServiceManager
import com.quadetec.mobilego.util.Success
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Settings screen background work; [stateIndex] picks the action:
 * 0 loads the outbound config, 1 ends the session, 2 logs out, any other value syncs the dialer config.
 */
class SettingsRefreshTask(private val activity: SettingsActivity, private val stateIndex: Int) :
    suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (stateIndex) {
            0 -> {
                val result = activity.callRepository.fetchOutboundRequestConfig()
                // A failed fetch and a successful fetch with null data both end in
                // syncSwitchesFromPrefs, so the switches are always set from one source or the
                // other.
                if (result is Success) {
                    val config: OutboundRequestConfigResponse? = result.data as? OutboundRequestConfigResponse
                    if (config != null) {
                        SettingsActivity.applyOutboundConfig(activity, config)
                    } else {
                        SettingsActivity.syncSwitchesFromPrefs(activity)
                    }
                } else {
                    SettingsActivity.syncSwitchesFromPrefs(activity)
                }
                return Unit
            }

            1 -> {
                // Passes back whatever endSession returns, unlike the other branches; the logout
                // branch ignores this value.
                return activity.sessionRepository.endSession()
            }

            2 -> {
                // The first two steps are each wrapped on their own, so a failure in either is
                // only logged and logout still goes on to clear local state.
                try {
                    activity.callRepository.cancelRecordingBackgroundWork()
                } catch (exception: Exception) {
                    Log.e("SettingsActivity", "cancelRecordingBackgroundWork on logout", exception)
                }
                try {
                    // Builds a new task with index 1 and suspends until it has run on
                    // Dispatchers.IO.
                    withContext(Dispatchers.IO, SettingsRefreshTask(activity, 1))
                } catch (exception: Exception) {
                    Log.w("SettingsActivity", "endSession on logout failed", exception)
                }
                // Local state is cleared whether or not the session end succeeded. Some keys are
                // removed from shared preferences directly, next to the clear helpers, and each
                // edit is written asynchronously through apply().
                activity.appPreferences.setLoggedIn(false)
                activity.appPreferences.sharedPreferences().edit().remove("mobile_menu_visibility").apply()
                activity.appPreferences.clearAgentProfile()
                activity.appPreferences.sharedPreferences().edit().remove("agent_id").apply()
                activity.appPreferences.clearUserProfile()
                activity.appPreferences.clearSimData()
                activity.appPreferences.sharedPreferences().edit().remove("mobile_sim_registration_complete").apply()
                activity.appPreferences.sharedPreferences().edit().remove("user_id").apply()
                activity.appPreferences.sharedPreferences().edit().remove("sanctum_token").apply()
                activity.appPreferences.clearSession()
                CallServiceManager.stopCallQueueService(activity)
                CallServiceManager.stopHeartbeatService(activity)
                CallServiceManager.stopRealtimeServices(activity)
                // The duration argument 0 is the value of Toast.LENGTH_SHORT.
                Toast.makeText(activity, "Logged out successfully", 0).show()
                val intent: Intent = Intent(activity, LoginActivity::class.java)
                // CLEAR_TASK together with NEW_TASK removes the existing task stack, so pressing
                // back cannot return to settings; finish() also closes this activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(intent)
                activity.finish()
                return Unit
            }

            else -> {
                // Any index other than 0, 1 or 2, for example 3 or -1, lands here. The dialer
                // config is synced first, then the retention views are refreshed, then caller ids
                // are prefetched.
                activity.dialerConfigSync.syncAll()
                activity.refreshRetentionViews()
                val callRepository = activity.callRepository
                val leadRepository: LeadRepository = activity.leadRepository
                CallerIdHelper.prefetchCallerIds(activity, callRepository, leadRepository)
                return Unit
            }
        }
    }
}
