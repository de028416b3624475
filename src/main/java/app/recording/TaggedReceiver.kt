/*
 * Dispatches system and app broadcasts to a single owner object, with the integer tag picking both
 * the owner's type and the handling. Each branch casts the target to its expected class, checks
 * the action and extras it cares about, and then calls back into that owner. Some branches do the
 * work right away. Others post it to a handler: a heartbeat runnable, a debounced 350 ms refresh,
 * or a charging update. The connectivity case (tag 11) unregisters itself and drops its target
 * after it first succeeds. The cancelled-outbound-call case tears down the owning service's
 * listeners before it queues a cancel task.
 */
package app.recording

import app.calls.recording.TaskRunnable
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.telephony.TelephonyManager
import android.util.Log
import app.calllog.LeadActionCoroutine
import android.net.ConnectivityManager
import androidx.appcompat.app.AppCompatDelegate
import androidx.work.Logger
import androidx.work.impl.constraints.trackers.BatteryChargingTracker
import androidx.work.impl.constraints.trackers.BatteryNotLowTracker
import androidx.work.impl.constraints.trackers.ConstraintTracker
import com.quadetec.mobilego.util.PhoneUtils
import com.google.firebase.messaging.FirebaseMessaging
import com.quadetec.mobilego.presentation.ui.screens.breaks.DailyPunchActivity
import com.quadetec.mobilego.presentation.ui.screens.calls.CallHistoryHubActivity
import com.quadetec.mobilego.presentation.ui.screens.calls.CallQueueActivity
import com.quadetec.mobilego.presentation.ui.screens.calls.DispositionActivity
import com.quadetec.mobilego.presentation.ui.screens.calls.OutboundRequestActivity
import com.quadetec.mobilego.presentation.ui.screens.campaigns.CampaignQueueActivity
import com.quadetec.mobilego.presentation.ui.screens.campaigns.ZalraNorDetailActivity
import com.quadetec.mobilego.service.CallRecordingMonitorService
import com.quadetec.mobilego.service.HeartbeatService
import com.quadetec.mobilego.util.ParserContext
import com.quadetec.mobilego.util.RecordingMatcher
import app.calllog2.RecentCallsFragment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Broadcast receiver shared by several screens and services: [tag] selects the behaviour
 * and [target] is the owner it acts on.
 */
class TaggedReceiver(val tag: Int, var target: Any?) : BroadcastReceiver() {

    /**
     * The no-argument form builds the connectivity case (tag 11) with no target, so onReceive does
     * nothing until a target is assigned.
     */
    constructor() : this(11, null)

    /**
     * Pairs with tag 11: it registers for CONNECTIVITY_CHANGE on the object reached through the
     * target's d.b, and tag 11 later unregisters from that same object.
     */
    fun registerConnectivityReceiver(context: Context) {
        // Priority 3 is Log.DEBUG, so the message appears only when debug logging is enabled for
        // this tag.
        if (Log.isLoggable("FirebaseMessaging", 3)) {
            Log.d("FirebaseMessaging", "Connectivity change received registered")
        }
        val intentfilter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        // Registered on the application context, which tag 11 unregisters from.
        context.applicationContext.registerReceiver(this, intentfilter)
    }

    /**
     * Each tag must be paired with a target of the class its branch casts to, or the cast throws;
     * the branches that use intent!! also throw on a null intent.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        when (tag) {
            0 -> {
                val service = target as CallRecordingMonitorService
                // Acts only while the service is tracking an outgoing call that has a positive log
                // id and has not already been superseded, so a second ringing broadcast is
                // ignored.
                if (intent != null && intent.action == TelephonyManager.ACTION_PHONE_STATE_CHANGED &&
                    !service.supersededByIncoming && service.callType == "outgoing" && service.callLogId > 0L
                ) {
                    val state = intent.getStringExtra("state")
                    if (state != null && state == TelephonyManager.EXTRA_STATE_RINGING) {
                        val incomingNumber = intent.getStringExtra("incoming_number")
                        if (incomingNumber != null) {
                            val incoming = incomingNumber.trim()
                            val outgoingNumber = service.phoneNumber
                            if (outgoingNumber != null) {
                                val outgoing = outgoingNumber.trim()
                                // Numbers are compared after normalization, so a ringing call from
                                // the number being dialled never cancels the outbound call.
                                if (service.normalizePhoneNumber(incoming) != service.normalizePhoneNumber(outgoing)) {
                                    // The flag is set first so that any later phone-state
                                    // broadcast fails the guard above.
                                    service.supersededByIncoming = true
                                    Log.i(
                                        "CallRecordingMonitor",
                                        "Outbound dial superseded by incoming (different number). Cancelling call_log_id=" +
                                            service.callLogId + " out=" + outgoing + " inc=" + incoming
                                    )
                                    val pendingTask = service.pendingStartTask
                                    if (pendingTask != null) {
                                        // Drops the queued start task so that it cannot run after
                                        // the call has been abandoned.
                                        service.mainHandler.removeCallbacks(pendingTask)
                                    }
                                    service.pendingStartTask = null
                                    service.releasePhoneListeners()
                                    val receiver = service.phoneStateReceiver
                                    if (receiver != null) {
                                        // Unregistering a receiver that is no longer registered
                                        // throws, so any exception is ignored here and the field
                                        // is cleared regardless.
                                        try {
                                            service.unregisterReceiver(receiver)
                                        } catch (e: Exception) {
                                        }
                                    }
                                    service.phoneStateReceiver = null
                                    // The id and number are read into locals after teardown so the
                                    // cancel task gets fixed values.
                                    val callLogId = service.callLogId
                                    val phoneNumber = service.phoneNumber
                                    // Builds a second-precision UTC timestamp with a literal Z
                                    // suffix; it is fixed to Locale.US so the digits stay ASCII on
                                    // any device locale.
                                    val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
                                    format.timeZone = TimeZone.getTimeZone("UTC")
                                    val cancelledAt = format.format(Date())
                                    // The cancel task, holding the log id, timestamp and number,
                                    // is passed to launch together with the service's scope.
                                    service.scope.launch(
                                        Dispatchers.IO,
                                        CoroutineStart.DEFAULT,
                                        LeadActionCoroutine(3, service, callLogId, phoneNumber, cancelledAt),
                                    )
                                }
                            }
                        }
                    }
                }
                return
            }

            1 -> {
                val heartbeatservice = target as HeartbeatService
                // No work is done here; a HeartbeatRunnable with mode 1 is posted to the service's
                // main handler.
                heartbeatservice.mainHandler.post(HeartbeatRunnable(heartbeatservice, 1))
                return
            }

            2 -> {
                // Time or time-zone change: the delegate re-evaluates its day/night mode.
                (target as AppCompatDelegate).applyDayNight()
                return
            }

            3 -> {
                @Suppress("UNCHECKED_CAST")
                val tracker = target as ConstraintTracker<Boolean>
                // The tracker kind decides which system broadcasts it listens to.
                when (if (tracker is BatteryChargingTracker) 0 else if (tracker is BatteryNotLowTracker) 1 else 2) {
                    0 -> {
                        // A broadcast with no action ends the branch before anything is logged.
                        val action = intent!!.action ?: return
                        Logger.get().debug(Logger.tagWithPrefix("BatteryChrgTracker"), "Received " + action)
                        // Passes true for power-connected and charging, and false for disconnected
                        // and discharging.
                        when (action) {
                            "android.intent.action.ACTION_POWER_DISCONNECTED" -> tracker.state = false
                            "android.os.action.DISCHARGING" -> tracker.state = false
                            "android.os.action.CHARGING" -> tracker.state = true
                            "android.intent.action.ACTION_POWER_CONNECTED" -> tracker.state = true
                        }
                    }

                    1 -> {
                        if (intent!!.action == null) {
                            return
                        }
                        Logger.get().debug(Logger.tagWithPrefix("BatteryNotLowTracker"), "Received " + intent.action)
                        // BATTERY_OKAY passes true and BATTERY_LOW passes false.
                        when (intent.action) {
                            "android.intent.action.BATTERY_LOW" -> tracker.state = false
                            "android.intent.action.BATTERY_OKAY" -> tracker.state = true
                        }
                    }

                    else -> {
                        if (intent!!.action == null) {
                            return
                        }
                        Logger.get().debug(Logger.tagWithPrefix("StorageNotLowTracker"), "Received " + intent.action)
                        // Storage OK passes true and storage low passes false.
                        when (intent.action) {
                            "android.intent.action.DEVICE_STORAGE_OK" -> tracker.state = true
                            "android.intent.action.DEVICE_STORAGE_LOW" -> tracker.state = false
                        }
                    }
                }
                return
            }

            4 -> {
                val dailypunchactivity = target as DailyPunchActivity
                // Reloads only on the session-updated action, and never on an activity that is
                // finishing or destroyed.
                if (intent != null && intent.action == "com.quadetec.mobilego.SESSION_UPDATED" &&
                    !dailypunchactivity.isFinishing && !dailypunchactivity.isDestroyed
                ) {
                    dailypunchactivity.sessionViewModel.getCurrentSession()
                    dailypunchactivity.sessionViewModel.loadSessionsToday()
                    dailypunchactivity.refreshSelectedDate()
                }
                return
            }

            5 -> {
                val callhistoryhubactivity = target as CallHistoryHubActivity
                // Debounces the refresh: each broadcast cancels the refresh still pending and
                // schedules a new one 350 ms later. For example, broadcasts at 0 and 200 ms
                // produce a single refresh at about 550 ms.
                if (!callhistoryhubactivity.isFinishing && !callhistoryhubactivity.isDestroyed) {
                    val handler = callhistoryhubactivity.refreshHandler
                    val pendingRefresh = callhistoryhubactivity.pendingRefresh
                    if (pendingRefresh != null) {
                        handler.removeCallbacks(pendingRefresh)
                    }
                    val refresh = TaskRunnable(15, callhistoryhubactivity)
                    callhistoryhubactivity.pendingRefresh = refresh
                    handler.postDelayed(refresh, 350L)
                }
                return
            }

            6 -> {
                val callqueueactivity = target as CallQueueActivity
                // Any broadcast reloads the missing-recording count; the action is not checked.
                callqueueactivity.viewModel.loadWebMissingRecordingCount()
                return
            }

            7 -> {
                if (intent != null && intent.action == "com.quadetec.mobilego.DISPOSITION_ENABLE_SUBMIT") {
                    // Both ids default to -1 when the extra is absent, so a missing id counts as
                    // "no id".
                    val receivedSimCallId = intent.getLongExtra("extra_sim_call_id", -1L)
                    val receivedMobileCallLogId = intent.getLongExtra("extra_mobile_call_log_id", -1L)
                    val dispositionactivity = target as DispositionActivity
                    val expectedSimCallId = dispositionactivity.simCallId
                    // The button is re-enabled when the sim call id matches, or else when the
                    // mobile call log id matches, or else when the broadcast carries neither id.
                    // For example, with the activity's sim id 0 and log id 42, a broadcast of (-1,
                    // 42) re-enables, while (7, -1) returns without re-enabling.
                    if (expectedSimCallId <= 0L || receivedSimCallId != expectedSimCallId) {
                        val expectedMobileCallLogId = dispositionactivity.mobileCallLogId
                        // A broadcast for another call is ignored; one without ids applies to any call.
                        if ((expectedMobileCallLogId <= 0L || receivedMobileCallLogId != expectedMobileCallLogId) &&
                            (receivedSimCallId > 0L || receivedMobileCallLogId > 0L)
                        ) {
                            return
                        }
                    }
                    dispositionactivity.enableSubmit()
                }
                return
            }

            8 -> {
                val outboundrequestactivity = target as OutboundRequestActivity
                if (intent != null && intent.action == "com.quadetec.mobilego.SIM_CALL_CANCELLED") {
                    // Missing extras default to -1 and to an empty string, and the phone numbers
                    // are trimmed before they are compared.
                    val cancelledCallId = intent.getLongExtra("extra_cancelled_call_id", -1L)
                    val cancelledPhone = intent.getStringExtra("extra_cancelled_phone")?.trim() ?: ""
                    val callId = outboundrequestactivity.intent?.getLongExtra("extra_call_id", -1L) ?: -1L
                    val phone = outboundrequestactivity.intent?.getStringExtra("extra_phone_number")?.trim() ?: ""
                    // The ids match only if both are positive and equal.
                    val flag = cancelledCallId > 0L && callId > 0L && cancelledCallId == callId
                    // The phones match if either number passes endsWith against takeLast applied
                    // with 10 to the other number, checked in both directions.
                    val flag1 = cancelledPhone.length > 0 && phone.length > 0 &&
                        (phone.endsWith(cancelledPhone.takeLast(10), false) ||
                            cancelledPhone.endsWith(phone.takeLast(10), false))
                    // A cancel that names neither an id nor a phone closes any outbound screen.
                    val flag2 = cancelledCallId <= 0L && cancelledPhone.length == 0
                    if (flag || flag1 || flag2) {
                        Log.i("OutboundRequest", "Server cancelled outbound UI callId=" + callId)
                        // Teardown order: stop the UI, cancel the countdown, clear the stored
                        // request, then finish with result code 2 so that the caller can tell a
                        // server cancel apart.
                        outboundrequestactivity.stopOutboundUi()
                        outboundrequestactivity.countDownTimer?.cancel()
                        PhoneUtils.lastOutboundCallId = -1L
                        PhoneUtils.lastOutboundAtMs = 0L
                        outboundrequestactivity.setResult(2)
                        outboundrequestactivity.finish()
                    }
                }
                return
            }

            9 -> {
                val campaignqueueactivity = target as CampaignQueueActivity
                // Reloads with false on any broadcast, without checking the action.
                campaignqueueactivity.loadQueue(false)
                return
            }

            10 -> {
                val recordingqueuedetailactivity = target as ZalraNorDetailActivity
                // Like tag 9, any broadcast triggers a reload with false.
                recordingqueuedetailactivity.loadDetails(false)
                return
            }

            11 -> {
                // The target is null once this branch has fired, so later deliveries do nothing.
                val syncTask = target as Runnable?
                @Suppress("DEPRECATION")
                val connected = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?)
                    ?.activeNetworkInfo?.isConnected == true
                if (syncTask != null && connected) {
                    if (Log.isLoggable("FirebaseMessaging", 3)) {
                        Log.d("FirebaseMessaging", "Connectivity changed. Starting background sync.")
                    }
                    // Starts only when the device is connected; the target is then handed to
                    // a new thread to run at once.
                    Thread(syncTask).start()
                    context.applicationContext.unregisterReceiver(this)
                    // Clearing the target makes this a one-shot handler even if a broadcast that
                    // was already queued arrives after unregistering.
                    target = null
                }
                return
            }

            12 -> {
                val fragment = target as RecentCallsFragment
                // Skips the update when the fragment is detached or its view binding is gone,
                // because rendering needs the binding.
                if (fragment.isAdded && fragment.binding != null) {
                    if (intent != null && intent.action == "com.quadetec.mobilego.RECORDING_UPLOAD_CONFIRMED") {
                        val mobileByCallLogId = intent.getLongExtra("confirmed_mobile_call_log_id", -1L)
                        val mobileBySimCallId = intent.getLongExtra("confirmed_sim_call_id", -1L)
                        val trace = intent.getStringExtra("ack_trace_id") ?: ""
                        Log.i(
                            "CallRecording",
                            "recent-ui receiver: action=" + intent.action + " trace=" +
                                (if (!trace.isBlank()) trace else "-") + " mobileId=" + mobileByCallLogId +
                                " simId=" + mobileBySimCallId
                        )
                        // At least one positive id is needed, since both default to -1 and a -1
                        // could otherwise match nothing meaningful.
                        if (mobileByCallLogId > 0L || mobileBySimCallId > 0L) {
                            var changed = false
                            // Rows matching by log id or by sim call id are copied as stored, with
                            // progress 100 and no error; all other rows are kept unchanged.
                            val updated = fragment.recentCalls.map { callLogResponse ->
                                val flag2 = mobileByCallLogId > 0L && callLogResponse.id == mobileByCallLogId
                                val flag3 = mobileBySimCallId > 0L && RecordingMatcher.hasSimCallId(callLogResponse) &&
                                    RecordingMatcher.getSimCallId(callLogResponse) == mobileBySimCallId
                                if (flag2 || flag3) {
                                    changed = true
                                    callLogResponse.copy(recordingUploadStatus = "stored", recordingUploadProgress = 100, recordingUploadError = null)
                                } else {
                                    callLogResponse
                                }
                            }
                            // The list is replaced and re-rendered only when some row matched, so
                            // an acknowledgement for a call not shown causes no redraw.
                            if (changed) {
                                fragment.recentCalls = updated
                                Log.i(
                                    "CallRecording",
                                    "recent-ui ack: trace=" + (if (trace.isBlank()) "-" else trace) + " mobileId=" +
                                        mobileByCallLogId + " simId=" + mobileBySimCallId + " -> red-dot cleared"
                                )
                                fragment.renderCalls(false)
                            }
                        }
                    } else if (intent != null && intent.action == "com.quadetec.mobilego.CallQueueService.RECENT_CALLS_REFRESH") {
                        // Refresh broadcasts pass the whole intent on to the fragment.
                        fragment.onRecentCallsRefresh(intent)
                    }
                }
                return
            }

            else -> {
                // Only BATTERY_CHANGED is handled, and a null intent throws here.
                if ("android.intent.action.BATTERY_CHANGED" == intent!!.action) {
                    // A plugged value of 0 means the device is on battery; a missing extra gives
                    // -1, so it is also treated as unplugged.
                    val unplugged = intent.getIntExtra("plugged", -1) <= 0
                    val timer = target as ParserContext
                    (timer.handler as Handler).post { timer.onBattery(unplugged) }
                }
                return
            }
        }
    }
}
