/*
 * Foreground service that watches one outbound call dialled from the call queue and records it. It
 * is started with the server's SIM call id (extra sim_call_id, or a mobile call log id in
 * call_log_id), the number (phone_number) and the campaign extras (extra_campaign_*), just before the
 * number is dialled. It listens to the call state (TelephonyCallbackCompat or CallStateListener
 * mode 1, and TaggedReceiver tag 0 for an incoming call that supersedes the dial): off-hook polls
 * telecom for ACTIVE (DeferredTask kind 0) and then starts the CallRecorder; delayed fallbacks
 * (CallRecordingMonitorTask modes 0, 1 and 3, RecordingStartTask) start it late or finalize a call
 * that never connected. Idle is confirmed by CallEndedTask mode 0, which stops the recording, opens
 * the disposition screen, refreshes recent calls and releases the listeners; the service then stops
 * itself. Hilt injection is done by hand in onCreate.
 */
package com.quadetec.mobilego.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;
import androidx.core.content.ContextCompat;

import app.calllog.CallRepository;
import app.di2.ActivityComponentImpl;
import app.prefs2.AppPreferences;
import app.di2.ServiceCImpl;
import app.recording.CallEndedTask;
import app.recording.CallRecorder;
import app.recording.CallRecordingMonitorTask;
import app.recording.DeferredTask;
import app.recording.RecordingStartTask;
import app.recording.TaggedReceiver;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.presentation.ui.screens.activities.ActivitiesActivity;
import com.quadetec.mobilego.util.CallStateListener;
import com.quadetec.mobilego.util.CallerIdUtils;
import com.quadetec.mobilego.util.TelephonyCallbackCompat;

import java.io.File;
import java.util.concurrent.Executor;

import dagger.hilt.android.AndroidEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

import telecom.calls.CallRegistry;

@AndroidEntryPoint
public final class CallRecordingMonitorService extends Service implements GeneratedComponentManagerHolder {
    private static final String TAG = "CallRecordingMonitor";
    private static final String CHANNEL_ID = "call_recording_monitor";
    private static final int NOTIFICATION_ID = 4107;

    /** TelephonyManager.CALL_STATE_IDLE, as the call-state callbacks report it. */
    public static final int IDLE_STATE = 0;

    public volatile ServiceComponentManager serviceComponentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    /** The recorder singleton (CallRecorder). */
    public CallRecorder recordingService;
    /** The call repository: recent-calls refresh, cancel of a superseded log, recording upload. */
    public CallRepository repository;
    public AppPreferences appPreferences;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Scope of the end-of-call work; it is left to finish after the service stops. */
    public final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getMain()));
    public TelephonyManager telephonyManager;

    /** Server SIM call id of the call (0 when the call is a mobile call log). */
    public long simCallId;
    /** Mobile call log id of the call (0 when it is a SIM call). */
    public long callLogId;
    /** The id the recording and the upload go under: simCallId when positive, else callLogId. */
    public long currentCallId;
    public String phoneNumber;
    /** The number the recording is uploaded with; the dialled number. */
    public String callerNumber;
    /** "outgoing" for the queue's dials. */
    public String callType = "outgoing";
    /** The SIM call id and number being monitored, which the active-call screen reports under. */
    private static volatile long monitoredSimCallId;
    private static volatile String monitoredNumber;
    public long campaignId = -1L;
    public int campaignNextIndex = -1;
    public String campaignStatus;
    public String campaignName;

    public long placedAtMillis;
    public long answeredAtMillis;
    /** The recorder was started successfully for this call; no further start is tried. */
    public volatile boolean immediateStop;
    /** The end of the call has been handled. */
    public volatile boolean finalized;
    /** An incoming call from another number took over; the dial was cancelled. */
    public volatile boolean supersededByIncoming;
    public volatile boolean callAnswered;
    /** The disposition for a mobile call log was posted. */
    public volatile boolean captureStarted;
    /** Off-hook was seen; before that an idle state is the line before dialling. */
    private volatile boolean sawOffhook;
    /** The finished recording of this call, once stopped. */
    public volatile File recordingFile;

    public CallRecordingMonitorTask pendingStartTask;
    public DeferredTask pendingStopTask;
    public final Runnable callEndedTask = new CallEndedTask(this, 0);
    public TaggedReceiver phoneStateReceiver;

    private Object telephonyCallback;
    private PhoneStateListener phoneStateListener;

    @Override
    public final ServiceComponentManager componentManager() {
        if (serviceComponentManager == null) {
            synchronized (componentManagerLock) {
                if (serviceComponentManager == null) {
                    serviceComponentManager = new ServiceComponentManager(this);
                }
            }
        }
        return serviceComponentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public void onCreate() {
        if (!injected) {
            injected = true;
            ActivityComponentImpl component = ((ServiceCImpl) generatedComponent()).singletonCImpl;
            recordingService = (CallRecorder) component.callRecorderProvider.get();
            repository = (CallRepository) component.callRepositoryProvider.get();
            appPreferences = (AppPreferences) component.appPreferencesProvider.get();
        }
        super.onCreate();
        Object service = getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager = service instanceof TelephonyManager ? (TelephonyManager) service : null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startInForeground();
        if (intent == null) {
            stopMonitorService(this);
            return START_NOT_STICKY;
        }
        simCallId = intent.getLongExtra("sim_call_id", 0L);
        callLogId = intent.getLongExtra("call_log_id", 0L);
        phoneNumber = intent.getStringExtra("phone_number");
        callerNumber = phoneNumber;
        campaignId = intent.getLongExtra("extra_campaign_auto_dial_campaign_id", -1L);
        campaignNextIndex = intent.getIntExtra("extra_campaign_auto_dial_next_index", -1);
        campaignStatus = intent.getStringExtra("extra_campaign_status");
        campaignName = intent.getStringExtra("extra_campaign_name");
        currentCallId = simCallId > 0 ? simCallId : callLogId;
        monitoredSimCallId = simCallId;
        monitoredNumber = phoneNumber;
        if (currentCallId <= 0) {
            Log.w(TAG, "No call id in the start intent; stopping");
            stopMonitorService(this);
            return START_NOT_STICKY;
        }
        placedAtMillis = System.currentTimeMillis();
        answeredAtMillis = 0L;
        immediateStop = false;
        finalized = false;
        supersededByIncoming = false;
        callAnswered = false;
        captureStarted = false;
        sawOffhook = false;
        recordingFile = null;
        Log.d(TAG, "Monitoring call simCallId=" + simCallId + " callLogId=" + callLogId + " number=" + phoneNumber);
        registerPhoneListeners();
        // Fallback start once the call should be connected, a late one for slow networks, and a
        // check for a call that was already over before monitoring began.
        pendingStartTask = new CallRecordingMonitorTask(this, currentCallId, 0);
        mainHandler.postDelayed(pendingStartTask, 6000L);
        mainHandler.postDelayed(new CallRecordingMonitorTask(this, currentCallId, 1), 20000L);
        mainHandler.postDelayed(() -> {
            long sincePlaced = System.currentTimeMillis() - placedAtMillis;
            new CallRecordingMonitorTask(this, sincePlaced, 3).run();
        }, 5000L);
        return START_NOT_STICKY;
    }

    private void startInForeground() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26 && manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Call recording", NotificationManager.IMPORTANCE_LOW));
        }
        Intent open = getPackageManager().getLaunchIntentForPackage(getPackageName());
        PendingIntent content = open != null ? PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT) : null;
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_call_24)
                .setContentTitle("Call in progress")
                .setContentText("Recording is monitored for this call")
                .setContentIntent(content)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .build();
        try {
            int type = Build.VERSION.SDK_INT >= 30
                    && ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") == 0
                    ? ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE : 0;
            ServiceCompat.startForeground(this, NOTIFICATION_ID, notification, type);
        } catch (Exception e) {
            Log.w(TAG, "startForeground failed", e);
        }
    }

    private void registerPhoneListeners() {
        releasePhoneListeners();
        TaggedReceiver previous = phoneStateReceiver;
        phoneStateReceiver = null;
        if (previous != null) {
            try {
                unregisterReceiver(previous);
            } catch (Exception ignore) {
            }
        }
        TelephonyManager tm = telephonyManager;
        if (tm != null && ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") == 0) {
            try {
                if (Build.VERSION.SDK_INT >= 31) {
                    TelephonyCallbackCompat callback = new TelephonyCallbackCompat(1, this);
                    Executor executor = ContextCompat.getMainExecutor(this);
                    tm.registerTelephonyCallback(executor, callback);
                    telephonyCallback = callback;
                } else {
                    CallStateListener listener = new CallStateListener(1, this);
                    tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
                    phoneStateListener = listener;
                }
            } catch (Exception e) {
                Log.w(TAG, "Call state listener not registered", e);
            }
        }
        TaggedReceiver receiver = new TaggedReceiver(0, this);
        try {
            ContextCompat.registerReceiver(this, receiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED), ContextCompat.RECEIVER_EXPORTED);
            phoneStateReceiver = receiver;
        } catch (Exception e) {
            Log.w(TAG, "Phone state receiver not registered", e);
        }
    }

    /** Unregisters the call-state callback or listener (the receiver is left to the caller). */
    public void releasePhoneListeners() {
        TelephonyManager tm = telephonyManager;
        Object callback = telephonyCallback;
        telephonyCallback = null;
        PhoneStateListener listener = phoneStateListener;
        phoneStateListener = null;
        if (tm == null) {
            return;
        }
        try {
            if (callback != null && Build.VERSION.SDK_INT >= 31) {
                tm.unregisterTelephonyCallback((TelephonyCallback) callback);
            }
            if (listener != null) {
                tm.listen(listener, PhoneStateListener.LISTEN_NONE);
            }
        } catch (Exception e) {
            Log.w(TAG, "releasePhoneListeners", e);
        }
    }

    public CallRecorder getRecordingService() {
        return recordingService;
    }

    public CallRepository getCallRepository() {
        return repository;
    }

    /** True while telecom reports an ACTIVE (connected) call. */
    public boolean isCallActive() {
        return CallRegistry.hasActiveCall();
    }

    /** Off-hook: the call is being dialled or talked; start polling telecom for ACTIVE. */
    public static void handleCallOffhook(CallRecordingMonitorService service) {
        if (service.finalized || service.supersededByIncoming) {
            return;
        }
        service.sawOffhook = true;
        Log.d(TAG, "Call OFFHOOK");
        service.scheduleStopCheck();
    }

    /**
     * Posts the telecom-ACTIVE poll (DeferredTask kind 0), which starts recording once the call
     * connects. Only one poll runs at a time.
     */
    public void scheduleStopCheck() {
        if (pendingStopTask != null || finalized || immediateStop) {
            return;
        }
        pendingStopTask = new DeferredTask(this);
        mainHandler.post(pendingStopTask);
    }

    /** Starts the recorder for this call (once), noting the answer time. */
    public void startRecordingWithReason(String reason) {
        if (immediateStop || finalized || supersededByIncoming) {
            return;
        }
        if (answeredAtMillis <= 0) {
            answeredAtMillis = System.currentTimeMillis();
        }
        callAnswered = true;
        CallRecordingMonitorTask pending = pendingStartTask;
        if (pending != null) {
            mainHandler.removeCallbacks(pending);
            pendingStartTask = null;
        }
        immediateStop = recordingService.startRecording4(currentCallId, null, phoneNumber);
        Log.d(TAG, "Recording started (" + reason + "): " + immediateStop + " recordId=" + currentCallId);
    }

    /** Idle from the TelephonyCallback path. */
    public void handleCallIdle() {
        onCallEnded();
    }

    /**
     * Idle: the call may have ended. The end is confirmed by CallEndedTask after a short delay,
     * since telephony can flicker to idle while telecom still holds the call. An idle before any
     * off-hook in the first seconds is the line before dialling and is ignored.
     */
    public void onCallEnded() {
        if (finalized || supersededByIncoming) {
            return;
        }
        if (!sawOffhook && System.currentTimeMillis() - placedAtMillis < 4000L) {
            Log.d(TAG, "IDLE before dialling — ignored");
            return;
        }
        mainHandler.removeCallbacks(callEndedTask);
        mainHandler.postDelayed(callEndedTask, 400L);
    }

    /** Stops the recorder now and keeps the finished file for the upload. */
    public void stopRecordingImmediately(String reason) {
        DeferredTask poll = pendingStopTask;
        if (poll != null) {
            mainHandler.removeCallbacks(poll);
            pendingStopTask = null;
        }
        CallRecorder recorder = recordingService;
        if (recorder != null && recorder.recording) {
            File file = recorder.getRecordingFile();
            if (file != null) {
                recordingFile = file;
            }
            Log.d(TAG, "Recording stopped (" + reason + "): " + (file != null ? file.getAbsolutePath() : "no file"));
        }
    }

    /**
     * Opens the disposition for a SIM call (CallRecordingMonitorTask mode 2), then winds down. A
     * campaign call first stores where its run resumes (a break's end or the dashboard reads it)
     * and opens the activities screen, which waits for the disposition and dials the next lead.
     */
    public static void postRecordingCheck(CallRecordingMonitorService service, long simCallId) {
        if (service.campaignId > 0 && service.campaignNextIndex >= 0) {
            service.appPreferences.saveCampaignAutoDialResume(service.campaignId, service.campaignNextIndex, service.campaignStatus);
            service.startActivity(new Intent(service, ActivitiesActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("extra_wait_for_web_disposition", true)
                    .putExtra("extra_campaign_auto_dial_campaign_id", service.campaignId)
                    .putExtra("extra_campaign_auto_dial_next_index", service.campaignNextIndex)
                    .putExtra("extra_campaign_auto_dial_status", service.campaignStatus)
                    .putExtra("extra_campaign_auto_dial_name", service.campaignName));
        }
        service.mainHandler.post(new CallRecordingMonitorTask(service, simCallId, 2));
        service.mainHandler.postDelayed(new CallEndedTask(service, 1), 60000L);
    }

    /** Opens the disposition for a mobile call log (RecordingStartTask mode 0), then winds down. */
    public void postRecordingStart(long mobileCallLogId, String number) {
        mainHandler.post(new RecordingStartTask(this, mobileCallLogId, number, 0));
        mainHandler.postDelayed(new CallEndedTask(this, 1), 60000L);
    }

    /**
     * After a superseded dial was cancelled: stops a recording still running for it and then the
     * service.
     */
    public static void checkRecordingState(CallRecordingMonitorService service) {
        CallRecorder recorder = service.recordingService;
        if (recorder != null && recorder.recording && recorder.callId == service.currentCallId) {
            File file = recorder.getRecordingFile();
            if (file != null && file.exists()) {
                file.delete();
            }
        }
        stopMonitorService(service);
    }

    /** The number to report for the call: the dialled number when set, else telecom's first call. */
    public static String resolveCallerNumber(CallRecordingMonitorService service) {
        String number = service.phoneNumber;
        if (number != null && !number.trim().isEmpty()) {
            return number.trim();
        }
        android.telecom.Call call = CallRegistry.getFirstCall();
        if (call != null && call.getDetails() != null && call.getDetails().getHandle() != null) {
            String part = call.getDetails().getHandle().getSchemeSpecificPart();
            if (part != null && !part.trim().isEmpty()) {
                return part.trim();
            }
        }
        return null;
    }

    /** Digits only, last 10, so "+91 98765-43210" and "098765 43210" compare equal. */
    public String normalizePhoneNumber(String number) {
        if (number == null) {
            return "";
        }
        String digits = number.replaceAll("\\D", "");
        return digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
    }

    /** The SIM call id of the monitored call when it is to number (CallService), else -1. */
    public static long simCallIdFor(String number) {
        long id = monitoredSimCallId;
        return id > 0 && CallerIdUtils.isSamePhoneNumber(monitoredNumber, number) ? id : -1L;
    }

    /** Stops the service and removes its notification. */
    public static void stopMonitorService(CallRecordingMonitorService service) {
        try {
            ServiceCompat.stopForeground(service, ServiceCompat.STOP_FOREGROUND_REMOVE);
        } catch (Exception ignore) {
        }
        service.stopSelf();
    }

    @Override
    public void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
        monitoredSimCallId = 0L;
        if (!finalized) {
            stopRecordingImmediately("service destroyed");
        }
        releasePhoneListeners();
        TaggedReceiver receiver = phoneStateReceiver;
        if (receiver != null) {
            try {
                unregisterReceiver(receiver);
            } catch (Exception ignore) {
            }
        }
        phoneStateReceiver = null;
        super.onDestroy();
    }
}
