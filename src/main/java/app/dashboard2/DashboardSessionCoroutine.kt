/*
 * Runs suspending session work for the dashboard activity, chosen by kind. Kind 0 ends the session
 * on the caller's dispatcher. Kind 1 logs out fully by ending the session, clearing local state,
 * stopping services and tracking and opening login. Any other kind refreshes the agent profile.
 */
package app.dashboard2

import android.content.Intent
import android.util.Log
import com.quadetec.mobilego.presentation.ui.screens.auth.LoginActivity
import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity
import com.quadetec.mobilego.util.CallServiceManager
import com.quadetec.mobilego.util.Failure
import com.quadetec.mobilego.util.Success
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DashboardSessionCoroutine(
    private val activity: DashboardActivity,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    /** The form the Java dialog listener launches, with no completion. */
    constructor(activity: DashboardActivity, completion: kotlin.coroutines.Continuation<*>?, kind: Int) : this(activity, kind)

    override suspend operator fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> activity.shiftRepository.endSession()
            1 -> {
                try {
                    // The session ends on the IO dispatcher, and a failure is only logged so the
                    // local logout always continues.
                    withContext(Dispatchers.IO) {
                        activity.shiftRepository.endSession()
                    }
                } catch (e: Exception) {
                    Log.w("DashboardActivity", "endSession on logout failed", e)
                }
                val prefs = activity.appPreferences
                // runCatching keeps a file error during photo deletion from stopping the rest of
                // the logout.
                runCatching {
                    File(File(activity.filesDir, "profile_photos"), "agent_profile_photo.jpg")
                        .delete()
                }
                prefs.setProfilePhotoCacheKey("")
                prefs.setProfileHasCustomPhoto(false)
                prefs.profilePhotoUrl = null
                activity.statsCache.clear()
                prefs.prefs.edit().remove("mobile_menu_visibility").apply()
                // Call monitoring, sync and location tracking stop, and all stored sign-in state
                // (login flag, token, ids, agent, SIM registration, token backup) is cleared so
                // the next login starts without it.
                CallServiceManager.stopCallMonitoring(activity)
                CallServiceManager.stopSync(activity)
                CallServiceManager.stopLocationTracking(activity)
                prefs.clearAll()
                CallServiceManager.stopCallQueueService(activity)
                CallServiceManager.stopHeartbeatService(activity)
                CallServiceManager.stopRealtimeServices(activity)
                val intent = Intent(activity, LoginActivity::class.java)
                // CLEAR_TASK with NEW_TASK empties the task so Back from login cannot return to
                // the dashboard.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                activity.startActivity(intent)
                activity.finish()
            }
            else -> {
                val result = activity.userRepository.fetchProfile()
                when (result) {
                    is com.quadetec.mobilego.util.ApiSuccess<*> -> {
                        activity.appPreferences.prefs.edit()
                            .putLong("profile_photo_last_server_check_ms", System.currentTimeMillis())
                            .apply()
                        // The fetch can finish after the activity is closing or its binding is
                        // gone, so the card is redrawn only while the activity is still usable.
                        if (!activity.isFinishing && !activity.isDestroyed && activity.binding != null) {
                            activity.updateProfileCard()
                        }
                    }
                    is com.quadetec.mobilego.util.ApiError<*> -> Log.w("DashboardActivity", "Profile photo refresh failed: ${result.message}")
                    else -> Unit
                }
            }
        }
    }
}
