/*
 * Follows a phone call from the outgoing-call and phone-state broadcasts and decides whether each
 * call is incoming or outgoing. It shows the matching caller ID through CallerIdUtils and starts
 * creating the call log. When the phone returns to idle, it works out the duration and hands the
 * finished call to a background coroutine. All call state lives in static volatile fields, so it
 * survives from one onReceive to the next, and several CallerIdUtils fields are written here as
 * shared markers of an active outgoing call. Every PHONE_STATE branch compares against
 * lastPhoneState, which is updated only after the branch runs, so the order of broadcasts decides
 * the outcome.
 */
package com.quadetec.mobilego.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.lifecycle.MultiStepSuspendLambda;

import app.collections.Analytics;
import kotlin.collections.CollectionsKt;

import com.quadetec.mobilego.data.remote.api.SimCallingApi;
import com.quadetec.mobilego.util.CallerIdOverlay;
import com.quadetec.mobilego.util.CallerIdUtils;
import com.quadetec.mobilego.util.LocationTracker;
import com.quadetec.mobilego.util.PhoneUtils;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.EntryPointAccessors;
import dagger.hilt.components.SingletonComponent;

import kotlinx.coroutines.Dispatchers;

import java.util.Set;

import app.prefs2.AppPreferences;

import app.calllog.CallRepository;


import kotlinx.coroutines.CoroutineDispatcher;

import app.text.StringUtils;

import app.pca.result.Pair;

public final class CallBroadcastReceiver extends BroadcastReceiver {
    /**
     * Previous PHONE_STATE value. It starts at idle, so the first RINGING or OFFHOOK counts as a
     * change.
     */
    public static volatile String lastPhoneState = TelephonyManager.EXTRA_STATE_IDLE;
    /**
     * Number of the current outgoing or outgoing-classified call. It stays null for a call
     * classified as incoming, and the missed-call check at call end relies on that.
     */
    public static volatile String currentNumber = null;
    /**
     * Last non-blank number seen in a PHONE_STATE broadcast for the current call. Broadcasts
     * without a number leave it unchanged.
     */
    public static volatile String incomingNumber = null;
    /**
     * Wall-clock start of the current call in milliseconds. 0 means unknown, and the call-end
     * duration then falls back to one second.
     */
    public static volatile long callStartTime = 0L;
    public static volatile boolean outgoingStarted = false;
    /**
     * Time of the last full call end, used to drop a second IDLE that arrives within 1500 ms of
     * it.
     */
    public static volatile long lastIdleTime = 0L;
    /**
     * Time the current RINGING began. A RINGING followed by OFFHOOK or IDLE within 800 ms is
     * treated as a brief ring.
     */
    public static volatile long ringingStartTime = 0L;
    /**
     * Row id of the log for the current call, or -1 when none is known. It is reset when a new
     * call starts, not at call end.
     */
    public static volatile long callLogId = -1L;

    /**
     * The broadcast is addressed to this app's own package only, so no other app receives it. Any
     * failure to send is ignored.
     */
    public static void refreshRecentCalls(Context ctx) {
        try {
            ctx.sendBroadcast(
                    new Intent("com.quadetec.mobilego.CallQueueService.RECENT_CALLS_REFRESH")
                            .setPackage(ctx.getPackageName()));
        } catch (Exception unused) {
        }
    }

    /**
     * Creates a call log entry for the number, unless one already exists
     * or the app's own dialer is already logging this outgoing call.
     */
    public static void createCallLog(Context context, String number, String callType, AppPreferences appPreferences, SimCallingApi simCallingApi) {
        // Null or blank numbers never produce a log entry.
        if (number == null || StringUtils.isBlank(number)) {
            return;
        }
        // A positive cached row id means a log for this number already exists. That id is adopted
        // as callLogId instead of creating another entry; the outgoing branch below does the same.
        if (callType.equals("incoming")) {
            long existingId = CallerIdUtils.cachedRowIdFor(number);
            if (existingId > 0L) {
                CallBroadcastReceiver.callLogId = existingId;
                Log.d("CallBroadcastReceiver", "Incoming already has call log id=" + existingId + ", skipping duplicate create");
                return;
            }
        }
        if (callType.equals("outgoing")) {
            long existingId2 = CallerIdUtils.cachedRowIdFor(number);
            if (existingId2 > 0L) {
                CallBroadcastReceiver.callLogId = existingId2;
                Log.d("CallBroadcastReceiver", "Outgoing already has call log id=" + existingId2 + ", skipping broadcast duplicate create");
                return;
            }
            // pendingSource is compared with the number either exactly or by the last ten
            // characters of their digitsOnly forms, so two numbers that differ only before those
            // ten match. A match means the app's own dialer is logging the call, and this path
            // stops.
            String appPhone = CallerIdUtils.pendingSource;
            boolean appLoggingSameNumber = false;
            if (appPhone != null && !StringUtils.isBlank(number)) {
                appLoggingSameNumber = appPhone.equals(number) || StringUtils.takeLast(10, CallerIdUtils.digitsOnly(appPhone)).equals(StringUtils.takeLast(10, CallerIdUtils.digitsOnly(number)));
            }
            if (appLoggingSameNumber) {
                Log.d("CallBroadcastReceiver", "App dialer is logging this outgoing call; skipping broadcast create");
                return;
            }
        }
        // Creation runs on a new IO-dispatcher scope that is not tied to this receiver, so it
        // continues after onReceive returns. LogCallCoroutine receives the number, the type and
        // the injected dependencies.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LogCallCoroutine(context, number, callType, appPreferences, simCallingApi, null));
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(intent, "intent");
        try {
            // Dependencies come from the application-level Hilt entry point. Without an
            // application context, nothing is processed.
            Context appContext = context.getApplicationContext();
            if (appContext == null) {
                return;
            }
            CallBroadcastReceiverEntryPoint entryPoint = (CallBroadcastReceiverEntryPoint) EntryPointAccessors.fromApplication(appContext, CallBroadcastReceiverEntryPoint.class);
            AppPreferences appPreferences = entryPoint.appPreferences();
            SimCallingApi simCallingApi = entryPoint.simCallingApi();
            String action = intent.getAction();
            String extras = null;
            // Only the key names of the extras are joined, and they are used just for the log line
            // below.
            BaseBundle bundle = intent.getExtras();
            if (bundle != null) {
                Set<String> keys = bundle.keySet();
                if (keys != null) {
                    extras = CollectionsKt.joinToString(keys, ", ", "", "", -1, "...", null);
                }
            }
            Log.i("CallBroadcastReceiver", "onReceive action=" + action + " extras=" + extras);
            // Outgoing dial. It resets per-call state, records the start time and dialed number,
            // and publishes the trimmed number to CallerIdUtils so later RINGING or OFFHOOK
            // broadcasts are classified as outgoing.
            if (kotlin.jvm.internal.Intrinsics.areEqual(action, "android.intent.action.NEW_OUTGOING_CALL")) {
                currentNumber = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
                incomingNumber = null;
                callStartTime = System.currentTimeMillis();
                callLogId = -1L;
                String dialedNumber = currentNumber;
                String trimmedNumber;
                if (dialedNumber == null || (trimmedNumber = StringUtils.trim(dialedNumber).toString()) == null || StringUtils.isBlank(trimmedNumber)) {
                    trimmedNumber = null;
                }
                CallerIdUtils.outgoingNumber = trimmedNumber;
                CallerIdUtils.outgoingAtMillis = System.currentTimeMillis();
                CallerIdUtils.outgoingActive = true;
                Log.d("CallBroadcastReceiver", "Outgoing call detected: " + currentNumber);
                // Set here so the OFFHOOK-from-IDLE branch does not create a second outgoing log
                // for the same call.
                outgoingStarted = true;
                String numberToShow = currentNumber;
                if (numberToShow != null && !StringUtils.isBlank(numberToShow)) {
                    CallerIdUtils.showOutgoingCallerId(appContext, currentNumber, appPreferences, null);
                }
                createCallLog(context, currentNumber, "outgoing", appPreferences, simCallingApi);
            } else if (kotlin.jvm.internal.Intrinsics.areEqual(action, "android.intent.action.PHONE_STATE")) {
                // These are the TelephonyManager state and incoming-number extras. The number is
                // trimmed, and a blank one becomes null.
                String state = intent.getStringExtra("state");
                String number = intent.getStringExtra("incoming_number");
                String normalizedNumber;
                if (number != null) {
                    normalizedNumber = StringUtils.trim(number).toString();
                } else {
                    normalizedNumber = null;
                }
                if (normalizedNumber == null || StringUtils.isBlank(normalizedNumber)) {
                    String number2 = intent.getStringExtra("incoming_number");
                    if (number2 != null) {
                        normalizedNumber = StringUtils.trim(number2).toString();
                        if (normalizedNumber == null || StringUtils.isBlank(normalizedNumber)) {
                            normalizedNumber = null;
                        }
                    } else {
                        normalizedNumber = null;
                    }
                }
                // Only a non-blank number overwrites incomingNumber, so a later broadcast without
                // a number keeps the earlier one.
                if (normalizedNumber != null && !StringUtils.isBlank(normalizedNumber)) {
                    incomingNumber = normalizedNumber;
                }
                if (kotlin.jvm.internal.Intrinsics.areEqual(state, TelephonyManager.EXTRA_STATE_RINGING)) {
                    // A RINGING is processed in two cases: the phone just left IDLE or OFFHOOK, or
                    // it repeats RINGING and now carries a number. A repeated RINGING without a
                    // number is ignored.
                    boolean stateJustChanged = kotlin.jvm.internal.Intrinsics.areEqual(lastPhoneState, TelephonyManager.EXTRA_STATE_IDLE) || kotlin.jvm.internal.Intrinsics.areEqual(lastPhoneState, TelephonyManager.EXTRA_STATE_OFFHOOK);
                    boolean retryNumberLookupForSameEstablishmentEpoch = normalizedNumber != null && !StringUtils.isBlank(normalizedNumber) && kotlin.jvm.internal.Intrinsics.areEqual(lastPhoneState, TelephonyManager.EXTRA_STATE_RINGING);
                    if (stateJustChanged || retryNumberLookupForSameEstablishmentEpoch) {
                        if (stateJustChanged) {
                            // Only the first RINGING sets the ring start, so a repeat does not
                            // extend the 800 ms brief-ring window.
                            ringingStartTime = System.currentTimeMillis();
                        }
                        String ringingNumber = normalizedNumber != null ? normalizedNumber : incomingNumber;
                        // RINGING may also be reported for outgoing calls placed by other apps or OEM dialers
                        if (((ringingNumber == null || StringUtils.isBlank(ringingNumber)) && CallerIdUtils.outgoingActive) || ((ringingNumber != null && !StringUtils.isBlank(ringingNumber)) && (CallerIdUtils.isRecentOutgoingCall(ringingNumber) || CallerIdUtils.isSamePhoneNumber(currentNumber, ringingNumber)))) {
                            // An earlier start time set by NEW_OUTGOING_CALL is kept.
                            if (callStartTime <= 0) {
                                callStartTime = System.currentTimeMillis();
                            }
                            if (ringingNumber == null) {
                                ringingNumber = currentNumber;
                            }
                            String displayNum = ringingNumber == null ? "(number pending)" : ringingNumber;
                            Log.d("CallBroadcastReceiver", "RINGING is outgoing (other-app / OEM) from: " + displayNum + " (prevState=" + lastPhoneState + ")");
                            if (ringingNumber != null && !StringUtils.isBlank(ringingNumber)) {
                                currentNumber = ringingNumber;
                                String trimmedRinging = StringUtils.trim(ringingNumber).toString();
                                CallerIdUtils.outgoingNumber = trimmedRinging == null || StringUtils.isBlank(trimmedRinging) ? null : trimmedRinging;
                                CallerIdUtils.outgoingAtMillis = System.currentTimeMillis();
                                CallerIdUtils.outgoingActive = true;
                                CallerIdUtils.showOutgoingCallerId(appContext, ringingNumber, appPreferences, null);
                            }
                        } else {
                            // Only a fresh ring resets the start time, log id and currentNumber. A
                            // retry that now carries a number keeps the call already in progress.
                            if (stateJustChanged) {
                                callStartTime = System.currentTimeMillis();
                                callLogId = -1L;
                                currentNumber = null;
                            }
                            String displayNum2 = ringingNumber == null ? "(number pending)" : ringingNumber;
                            Log.d("CallBroadcastReceiver", "Incoming call from: " + displayNum2 + " (prevState=" + lastPhoneState + ")");
                            // Clearing the outgoing markers makes the following OFFHOOK count as
                            // an answer unless another outgoing sign appears.
                            CallerIdUtils.outgoingActive = false;
                            CallerIdUtils.outgoingNumber = null;
                            CallerIdUtils.outgoingAtMillis = 0L;
                            if (ringingNumber != null && !StringUtils.isBlank(ringingNumber)) {
                                String callerName = PhoneUtils.resolveIncomingCallerName(appContext, intent, ringingNumber);
                                CallerIdUtils.showIncomingCallerId(appContext, ringingNumber, appPreferences, callerName, false);
                            }
                            // The log is created once per call, on the first RINGING, and only
                            // when that broadcast itself carried the number.
                            if (stateJustChanged && normalizedNumber != null && !StringUtils.isBlank(normalizedNumber)) {
                                createCallLog(context, normalizedNumber, "incoming", appPreferences, simCallingApi);
                            }
                        }
                    }
                } else if (kotlin.jvm.internal.Intrinsics.areEqual(state, TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                    if (kotlin.jvm.internal.Intrinsics.areEqual(lastPhoneState, TelephonyManager.EXTRA_STATE_RINGING)) {
                        // Falls back to the number stored from an earlier broadcast of this call.
                        String number3 = normalizedNumber != null ? normalizedNumber : incomingNumber;
                        // An OFFHOOK shortly after RINGING is treated as a brief ring of an outgoing call
                        boolean justRang = ringingStartTime > 0 && System.currentTimeMillis() - ringingStartTime < 800;
                        // The call counts as outgoing if any outgoing marker matches. With no
                        // number, it is also outgoing unless there is no active outgoing call, no
                        // currentNumber and the ring lasted 800 ms or more. Example: no number and
                        // a ring that began 300 ms ago make justRang true, so the caller ID stays.
                        // The same case after a 2 s ring is an answered call.
                        boolean likelyOutgoingEarlyOffhook = CallerIdUtils.outgoingActive || CallerIdUtils.isRecentOutgoingCall(number3) || CallerIdUtils.isSamePhoneNumber(currentNumber, number3) || !((number3 != null && !StringUtils.isBlank(number3)) || (!CallerIdUtils.outgoingActive && currentNumber == null && !justRang));
                        if (!likelyOutgoingEarlyOffhook) {
                            Log.d("CallBroadcastReceiver", "Call answered");
                            CallerIdUtils.onCallStateIdle(appContext);
                        } else {
                            String numToShow = number3 != null ? number3 : currentNumber;
                            Log.d("CallBroadcastReceiver", "Outgoing offhook — keep Caller ID visible briefRing=" + justRang);
                            if (numToShow != null && !StringUtils.isBlank(numToShow)) {
                                currentNumber = numToShow;
                                CallerIdUtils.rememberOutgoingNumber(numToShow);
                                CallerIdUtils.showOutgoingCallerId(appContext, numToShow, appPreferences, null);
                            }
                        }
                    } else if (kotlin.jvm.internal.Intrinsics.areEqual(lastPhoneState, TelephonyManager.EXTRA_STATE_IDLE)) {
                        // The broadcast's number wins. A blank or missing one falls back to
                        // currentNumber.
                        String numToShow2 = normalizedNumber;
                        if (numToShow2 != null) {
                            if (StringUtils.isBlank(numToShow2)) {
                                numToShow2 = null;
                            }
                            if (numToShow2 == null) {
                                numToShow2 = currentNumber;
                            }
                        } else {
                            numToShow2 = currentNumber;
                        }
                        if (numToShow2 != null && !StringUtils.isBlank(numToShow2)) {
                            currentNumber = numToShow2;
                        }
                        String offhookNumber = currentNumber;
                        String trimmedOffhook;
                        if (offhookNumber == null || (trimmedOffhook = StringUtils.trim(offhookNumber).toString()) == null || StringUtils.isBlank(trimmedOffhook)) {
                            trimmedOffhook = null;
                        }
                        CallerIdUtils.outgoingNumber = trimmedOffhook;
                        CallerIdUtils.outgoingAtMillis = System.currentTimeMillis();
                        CallerIdUtils.outgoingActive = true;
                        // The start time and log id are reset only if NEW_OUTGOING_CALL has not
                        // already started this call.
                        if (callStartTime <= 0) {
                            callStartTime = System.currentTimeMillis();
                            callLogId = -1L;
                        }
                        Log.d("CallBroadcastReceiver", "OFFHOOK from IDLE — outgoing from other app / system dialer: " + currentNumber);
                        String dialedFromIdle = currentNumber;
                        if (dialedFromIdle != null && !StringUtils.isBlank(dialedFromIdle)) {
                            CallerIdUtils.showOutgoingCallerId(appContext, currentNumber, appPreferences, null);
                            // outgoingStarted is already true when NEW_OUTGOING_CALL created the
                            // log, which prevents a duplicate.
                            if (!outgoingStarted) {
                                outgoingStarted = true;
                                createCallLog(context, currentNumber, "outgoing", appPreferences, simCallingApi);
                            }
                        }
                    }
                } else if (kotlin.jvm.internal.Intrinsics.areEqual(state, TelephonyManager.EXTRA_STATE_IDLE)) {
                    // IDLE has three outcomes: a duplicate is dropped, a brief ring keeps the
                    // caller ID, and anything that follows a real call ends it.
                    String prev = lastPhoneState;
                    long nowIdle = System.currentTimeMillis();
                    boolean shortRingingIdle = kotlin.jvm.internal.Intrinsics.areEqual(prev, TelephonyManager.EXTRA_STATE_RINGING) && ringingStartTime > 0 && nowIdle - ringingStartTime < 800;
                    // lastIdleTime is set only by a full call end, so this drops an IDLE-to-IDLE
                    // repeat that arrives less than 1500 ms after it.
                    if (nowIdle - lastIdleTime < 1500 && kotlin.jvm.internal.Intrinsics.areEqual(prev, TelephonyManager.EXTRA_STATE_IDLE)) {
                        Log.d("CallBroadcastReceiver", "Ignoring duplicate IDLE");
                    } else if (shortRingingIdle) {
                        Log.d("CallBroadcastReceiver", "Brief IDLE after RINGING — keep Caller ID visible");
                        CoroutineDispatcher defaultDispatcher = kotlinx.coroutines.Dispatchers.getDefault();
                        // The brief-ring case hands off to MultiStepSuspendLambda on the IO dispatcher and leaves
                        // all call fields unchanged.
                        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (kotlin.jvm.functions.Function2) new MultiStepSuspendLambda(appContext, this, context, simCallingApi, null, 7));
                    } else if (kotlin.jvm.internal.Intrinsics.areEqual(prev, TelephonyManager.EXTRA_STATE_OFFHOOK) || kotlin.jvm.internal.Intrinsics.areEqual(prev, TelephonyManager.EXTRA_STATE_RINGING) || (kotlin.jvm.internal.Intrinsics.areEqual(prev, TelephonyManager.EXTRA_STATE_IDLE) && (currentNumber != null || incomingNumber != null || callStartTime > 0))) {
                        lastIdleTime = nowIdle;
                        Long startTime = Long.valueOf(callStartTime);
                        Long startedAt = startTime.longValue() > 0 ? startTime : null;
                        // Without a known start time the call counts as one second long
                        int durationSec = (int) ((nowIdle - (startedAt != null ? startedAt.longValue() : nowIdle - 1000)) / 1000);
                        // A clock that moved backwards would give a negative value, which is
                        // clamped to 0.
                        int durationSec2 = durationSec < 0 ? 0 : durationSec;
                        // currentNumber wins over incomingNumber, so an outgoing-classified call
                        // reports the dialed number.
                        String number4 = currentNumber;
                        if (number4 == null) {
                            number4 = incomingNumber;
                        }
                        Log.i("CallBroadcastReceiver", "Call ended. Duration: " + durationSec2 + "s phone=" + (number4 == null ? "?" : number4) + " prev=" + prev);
                        Analytics.mapOf(new Pair[]{
                                new Pair("durationSec", Integer.valueOf(durationSec2)),
                                new Pair("hasPhone", Boolean.valueOf(!(number4 == null || StringUtils.isBlank(number4)))),
                                new Pair("lastState", prev)});
                        refreshRecentCalls(context);
                        // The number and duration are handed to RecordingPreparedListener on a new
                        // IO scope that continues after this receiver returns.
                        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RecordingPreparedListener(number4, durationSec2, context, this, null));
                        // Missed call: the phone was still ringing, the call was never classified
                        // as outgoing (currentNumber is null), and the number is not a recent
                        // outgoing call.
                        if (kotlin.jvm.internal.Intrinsics.areEqual(prev, TelephonyManager.EXTRA_STATE_RINGING) && currentNumber == null && !CallerIdUtils.isRecentOutgoingCall(number4)) {
                            CallerIdUtils.onMissedCall(appContext);
                        } else {
                            // Otherwise the number last shown by caller ID, or else the overlay's
                            // current number, is kept as the recent call with its display name and
                            // time. The last-shown fields are then cleared and the overlay is
                            // dismissed.
                            String relatedNumber = CallerIdUtils.lastNumber;
                            if (relatedNumber == null) {
                                Handler overlayHandler = CallerIdOverlay.handler;
                                relatedNumber = CallerIdOverlay.getCurrentNumber();
                            }
                            String lastDisplayName = CallerIdUtils.lastDisplayName;
                            if (relatedNumber != null && !StringUtils.isBlank(relatedNumber)) {
                                CallerIdUtils.recentNumber = relatedNumber;
                                CallerIdUtils.recentDisplayName = lastDisplayName;
                                CallerIdUtils.recentAtMillis = System.currentTimeMillis();
                            }
                            CallerIdUtils.lastNumber = null;
                            CallerIdUtils.lastDisplayName = null;
                            CallerIdUtils.lastOutgoing = false;
                            CallerIdUtils.lastShownAtMillis = 0L;
                            Handler overlayHandler = CallerIdOverlay.handler;
                            CallerIdOverlay.dismissCallerIdActivity(appContext);
                        }
                        // All call-scoped fields and the CallerIdUtils outgoing markers are reset
                        // so the next call starts from nothing. callLogId is reset only when the
                        // next call begins.
                        currentNumber = null;
                        incomingNumber = null;
                        callStartTime = 0L;
                        outgoingStarted = false;
                        ringingStartTime = 0L;
                        CallerIdUtils.outgoingNumber = null;
                        CallerIdUtils.outgoingAtMillis = 0L;
                        CallerIdUtils.outgoingActive = false;
                    }
                }
                // Runs after every PHONE_STATE broadcast, including ignored ones. It must come
                // last because every branch above reads the previous state. A missing state counts
                // as idle.
                lastPhoneState = state == null ? TelephonyManager.EXTRA_STATE_IDLE : state;
            }
        } catch (Exception e) {
            Log.e("CallBroadcastReceiver", "Error in onReceive", e);
        }
    }

    /**
     * Hilt accessors for the singleton component, needed because this receiver is not injected.
     * Only appPreferences and simCallingApi are used here.
     */
    @EntryPoint
    @InstallIn(SingletonComponent.class)
    public interface CallBroadcastReceiverEntryPoint {
        AppPreferences appPreferences();

        CallRepository callRepository();

        LocationTracker locationPingHelper();

        SimCallingApi simCallingApi();
    }
}
