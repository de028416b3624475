/*
 * Acts as a flow collector that routes each emitted session result into the SessionViewModel state
 * holder picked by kind. Kinds 3 to 7 just store the value. The four action kinds store it and,
 * only on a TaggedObjectPayload, broadcast a stats refresh and reload the session data. Because
 * emit runs for every emission, a flow that emits several times repeats the broadcast and reloads
 * each time.
 */
package app.dashboard

import android.content.Intent
import com.quadetec.mobilego.presentation.viewmodel.SessionViewModel
import com.quadetec.mobilego.util.TaggedObjectPayload
import com.quadetec.mobilego.util.TaggedPayload
import kotlinx.coroutines.flow.FlowCollector
import com.quadetec.mobilego.util.Result
import com.quadetec.mobilego.data.remote.models.response.SimBreakEntryResponse
import com.quadetec.mobilego.data.remote.models.response.SimResolvedScheduleResponse
import com.quadetec.mobilego.data.remote.models.response.SimSessionResponse

/**
 * [kind]: 0 break in, 1 break out, 2 end session, 3 current session, 4 breaks today,
 * 5 shift today, 6 sessions for a date, 7 sessions today, any other value start session.
 */
class SessionResultCollector(private val viewModel: SessionViewModel, private val kind: Int) : FlowCollector<Any?> {
    public override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // Any payload, failed or not, is stored first so observers see the outcome; only a
                // success triggers the follow-up work.
                viewModel._breakInResult.value = value as Result<SimSessionResponse?>
                if (value is TaggedObjectPayload) {
                    val context = viewModel.appContext
                    try {
                        // setPackage limits the refresh broadcast to receivers inside this app's
                        // own package.
                        context.applicationContext.sendBroadcast(Intent("com.quadetec.mobilego.STATS_REFRESH").setPackage(context.packageName))
                    } catch (ignored: Exception) {
                        // A failed refresh broadcast is ignored.
                    }
                    viewModel.getCurrentSession()
                    // A break in reloads the current session and today's breaks but, unlike the
                    // other actions, not today's sessions.
                    viewModel.loadBreaksToday()
                }
            }
            1 -> {
                viewModel._breakOutResult.value = value as Result<SimSessionResponse?>
                if (value is TaggedObjectPayload) {
                    val context = viewModel.appContext
                    try {
                        context.applicationContext.sendBroadcast(Intent("com.quadetec.mobilego.STATS_REFRESH").setPackage(context.packageName))
                    } catch (ignored: Exception) {
                        // A failed refresh broadcast is ignored.
                    }
                    viewModel.getCurrentSession()
                    viewModel.loadSessionsToday()
                    viewModel.loadBreaksToday()
                }
            }
            2 -> {
                viewModel._endSessionResult.value = value as Result<Unit>
                if (value is TaggedObjectPayload) {
                    val context = viewModel.appContext
                    try {
                        context.applicationContext.sendBroadcast(Intent("com.quadetec.mobilego.STATS_REFRESH").setPackage(context.packageName))
                    } catch (ignored: Exception) {
                        // A failed refresh broadcast is ignored.
                    }
                    // For example, a successful end-session result leads to one broadcast,
                    // followed by reloading the current session, today's sessions and today's
                    // breaks, in that order.
                    viewModel.getCurrentSession()
                    viewModel.loadSessionsToday()
                    viewModel.loadBreaksToday()
                }
            }
            // These kinds only mirror the emitted value, with no broadcast or reload.
            3 -> viewModel._session.value = (value as? TaggedObjectPayload)?.value as SimSessionResponse?
            4 -> viewModel._breaksToday.value = value as Result<List<SimBreakEntryResponse>>
            5 -> viewModel._myShiftToday.value = value as Result<SimResolvedScheduleResponse?>
            6 -> viewModel._sessionsForDate.value = value as Result<List<SimSessionResponse>>
            7 -> viewModel._sessionsToday.value = value as Result<List<SimSessionResponse>>
            else -> {
                // Any kind outside 0 to 7 is treated as a start-session result.
                viewModel._startSessionResult.value = value as Result<Unit>
                if (value is TaggedObjectPayload) {
                    val context = viewModel.appContext
                    try {
                        context.applicationContext.sendBroadcast(Intent("com.quadetec.mobilego.STATS_REFRESH").setPackage(context.packageName))
                    } catch (ignored: Exception) {
                        // A failed refresh broadcast is ignored.
                    }
                    viewModel.getCurrentSession()
                    viewModel.loadSessionsToday()
                    viewModel.loadBreaksToday()
                }
            }
        }
    }
}
