/*
 * Acts as the Android InCallService that telecom binds for every call. It routes each new call to
 * a screen by call state. When a call is added, the service records it in CallRegistry. Dialing,
 * connecting, active and outgoing ringing calls open the active-call screen. Incoming ringing
 * calls either post a blocked-call notification or open the incoming-call screen. The incoming and
 * active-call paths both move the CallerIdUtils "last" caller into its "recent" fields, then clear
 * the caller-id state and dismiss the overlay. The same callback object is attached to every call
 * and is detached on removal, and the in-call UI session ends when the registry empties.
 */
package com.alsatra.simcalling.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.telecom.Call
import android.telecom.InCallService
import android.telecom.PhoneAccount
import android.util.Log
import androidx.core.app.NotificationCompat
import telecom.calls.CallRegistry
import telecom.calls.InCallUiCloser
import com.quadetec.mobilego.R
import com.quadetec.mobilego.service.CallRecordingMonitorService
import com.quadetec.mobilego.util.CallerIdOverlay
import com.quadetec.mobilego.util.CallerIdUtils
import com.quadetec.mobilego.util.PhoneNumberFilter
import com.quadetec.mobilego.util.PhoneUtils
import com.alsatra.simcalling.presentation.ui.screens.calls.ActiveCallActivity
import com.alsatra.simcalling.presentation.ui.screens.calls.IncomingCallActivity
import app.calls.listeners.CallCallback

class CallService : InCallService() {

    /**
     * A single callback instance is shared by all calls, so the object registered in onCallAdded
     * is the exact one unregistered in onCallRemoved.
     */
    private val callCallback = CallCallback(this, 2)

    override fun onCallAdded(call: Call) {
        super.onCallAdded(call)
        // A call with no handle yields an empty string, so the registry and the log get "" rather
        // than null.
        val number = call.details.handle?.schemeSpecificPart ?: ""
        Log.d("CallService", "Call added: $number")
        CallRegistry.register(call, number)
        // States not listed here, such as holding or disconnected, open no screen but still get
        // the callback attached below.
        when (call.state) {
            Call.STATE_DIALING, Call.STATE_CONNECTING -> {
                cancelCallNotification()
                launchActiveCallScreen(call)
            }
            Call.STATE_RINGING -> {
                if (isIncomingCall(call)) {
                    val fromNumber = call.details.handle?.schemeSpecificPart ?: ""
                    val callerName = call.details.callerDisplayName ?: fromNumber
                    // Only a tel: handle is labelled "Mobile"; any other scheme, or a missing
                    // handle, gives "Unknown".
                    val callLabel = if (call.details.handle?.scheme == PhoneAccount.SCHEME_TEL) "Mobile" else "Unknown"

                    // A blocked number gets a notification only; the incoming screen is not
                    // started and caller-id state is left untouched.
                    if (PhoneNumberFilter.isBlocked(fromNumber)) {
                        CallRejector.reject(call, "CallService")

                        val notificationManager =
                            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                        // Creating a channel whose id already exists does not create a second one,
                        // so running this on every blocked call is repeated without side effects
                        // on the channel's importance.
                        val channel =
                            NotificationChannel(
                                "call_blocked",
                                getString(R.string.call_blocked_notification),
                                NotificationManager.IMPORTANCE_DEFAULT,
                            )
                        notificationManager.createNotificationChannel(channel)

                        val notification =
                            androidx.core.app.NotificationCompat
                                .Builder(this, "call_blocked")
                                .setContentTitle(getString(R.string.call_blocked_notification))
                                .setContentText(fromNumber)
                                .setSmallIcon(android.R.drawable.ic_menu_call)
                                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                                .setAutoCancel(true)
                                .build()

                        // Using the fixed id 9001 means each new blocked-call notification
                        // replaces the previous one instead of stacking.
                        notificationManager.notify(9001, notification)
                    } else {
                        // Ringing (incoming): always show IncomingCallActivity with fromNumber + callLabel.

                        CallRegistry.register(call, fromNumber)

                        // Remember the last caller before clearing the caller state.
                        val contactNumber = CallerIdUtils.lastNumber ?: CallerIdOverlay.getCurrentNumber()
                        val contactName = CallerIdUtils.lastDisplayName
                        if (!contactNumber.isNullOrBlank()) {
                            CallerIdUtils.recentCallerNumber = contactNumber
                            CallerIdUtils.recentCallerName = contactName
                            CallerIdUtils.recentCallerAt = System.currentTimeMillis()
                        }
                        // The caller-id fields are cleared even when no recent caller was saved,
                        // so the next call starts with empty caller state.
                        CallerIdUtils.lastNumber = null
                        CallerIdUtils.lastDisplayName = null
                        CallerIdUtils.callerShown = false
                        CallerIdUtils.callerShownAt = 0L
                        CallerIdOverlay.dismissCallerIdActivity(this)

                        val intent =
                            Intent(this, IncomingCallActivity::class.java).apply {
                                // NEW_TASK is required because this is started from a service, not
                                // an activity; CLEAR_TOP with SINGLE_TOP reuses an existing
                                // instance through onNewIntent instead of stacking another.
                                addFlags(
                                    Intent.FLAG_ACTIVITY_NEW_TASK or
                                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                        Intent.FLAG_ACTIVITY_SINGLE_TOP,
                                )
                                putExtra("extra_phone_number", fromNumber)
                                putExtra("extra_caller_name", callerName)
                                putExtra("extra_call_label", callLabel)
                                data = call.details.handle
                            }

                        // If the screen cannot start, the failure is only logged; the call stays
                        // registered and still gets the callback.
                        try {
                            startActivity(intent)
                        } catch (t: Throwable) {
                            Log.e("CallService", "startActivity IncomingCallActivity failed", t)
                        }
                    }
                } else {
                    // Ringing but not incoming: show the active call screen.
                    cancelCallNotification()
                    launchActiveCallScreen(call)
                }
            }
            Call.STATE_ACTIVE -> {
                cancelCallNotification()
                launchActiveCallScreen(call)
            }
        }

        // The callback is attached after routing on every branch, including blocked calls and
        // unlisted states.
        call.registerCallback(callCallback)
    }

    /**
     * Cancels this app's notification with id 4; every path that opens the active-call screen from
     * onCallAdded calls this first.
     */
    fun cancelCallNotification() {
        val notificationManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        notificationManager.cancel(4)
    }

    override fun onCallRemoved(call: Call) {
        super.onCallRemoved(call)
        val number = call.details.handle?.schemeSpecificPart ?: ""
        Log.d("CallService", "Call removed: $number")
        // The callback is detached before the registry entry is dropped, so the count check below
        // already excludes this call.
        call.unregisterCallback(callCallback)
        CallRegistry.unregister(call)

        // The UI closes only when the last tracked call is removed; with two calls registered,
        // removing one leaves a count of 1 and the screens stay.
        if (CallRegistry.getCallCount() == 0) {
            InCallUiCloser.onSessionEnded(this, "removed")
        }
    }

    fun launchActiveCallScreen(call: Call) {
        val number = call.details.handle?.schemeSpecificPart ?: ""
        val fromNumber = number
        val callerName = call.details.callerDisplayName ?: fromNumber

        // Prefer the row id cached for this number, else the last cached row id.
        var callLogId =
            CallerIdUtils.cachedRowIdFor(number)
                .takeIf { it > 0L }
                ?: CallerIdUtils
                    .cachedRowId
                    .takeIf { it > 0L }

        // Remember the last caller before clearing the caller state.
        val contactNumber = CallerIdUtils.lastNumber ?: CallerIdOverlay.getCurrentNumber()
        val contactName = CallerIdUtils.lastDisplayName
        if (!contactNumber.isNullOrBlank()) {
            CallerIdUtils.recentCallerNumber = contactNumber
            CallerIdUtils.recentCallerName = contactName
            CallerIdUtils.recentCallerAt = System.currentTimeMillis()
        }
        CallerIdUtils.lastNumber = null
        CallerIdUtils.lastDisplayName = null
        CallerIdUtils.callerShown = false
        CallerIdUtils.callerShownAt = 0L
        CallerIdOverlay.dismissCallerIdActivity(this)

        val intent =
            Intent(this, ActiveCallActivity::class.java).apply {
                addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP or
                        Intent.FLAG_ACTIVITY_REORDER_TO_FRONT,
                )
                putExtra("phone_number", number)
                putExtra("caller_name", callerName)
                putExtra("call_direction", if (isIncomingCall(call)) "incoming" else "outgoing")
                putExtra(
                    "call_label",
                    if (call.details.handle?.scheme == PhoneAccount.SCHEME_TEL) "Mobile" else "Unknown",
                )
                // The same row id is sent under both call_log_id and call_id.
                if (callLogId != null && callLogId > 0L) {
                    putExtra("call_log_id", callLogId)
                    putExtra("call_id", callLogId)
                }
                // A call dialled from the queue goes under the SIM call id its monitor holds.
                CallRecordingMonitorService.simCallIdFor(number).takeIf { it > 0L }?.let { putExtra("extra_sim_call_id", it) }
                // Pass the SIM slot of the call's phone account, if known.
                val simSlot = PhoneUtils.getSimSlotForAccount(this@CallService, call.details.accountHandle)
                if (simSlot != null) {
                    putExtra("sim_slot", simSlot.toInt())
                }
            }

        // A failed start is only logged, and the method ends either way.
        try {
            startActivity(intent)
            return
        } catch (t: Throwable) {
            Log.e("CallService", "startActivity ActiveCallActivity failed", t)
        }
    }

    /**
     * Incoming means the incoming direction in any state, or an unknown direction while ringing.
     * An answered incoming call seen at STATE_ACTIVE is still "incoming", and an outgoing call
     * never is.
     */
    fun isIncomingCall(call: Call): Boolean =
        call.details.callDirection == android.telecom.Call.Details.DIRECTION_INCOMING ||
            (call.details.callDirection != android.telecom.Call.Details.DIRECTION_OUTGOING && call.state == Call.STATE_RINGING)

    /**
     * Publishes the running service through the companion object so other code can reach it.
     */
    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    override fun onDestroy() {
        // The identity check stops an older instance being destroyed after a newer onCreate from
        // clearing the newer reference.
        if (instance === this) instance = null
        super.onDestroy()
    }

    companion object {
        /** Set in [onCreate], cleared in [onDestroy]. */
        @Volatile
        var instance: CallService? = null
            private set

        /**
         * Readable everywhere but assignable only within the module; volatile so a write on one
         * thread is visible to readers on others.
         */
        @Volatile
        var activeSimSlot: Int? = null
            internal set
    }
}
