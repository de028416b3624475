/*
 * Static helpers that start and stop the app's background machinery and answer the plan and
 * device questions the screens ask. It starts or stops the heartbeat, call-queue and realtime
 * services, the call-log monitor, the history/upload sync work and the location keep-alive work;
 * schedules the shift start/end work and yesterday's punch total; reads the leads and LSQ flags of
 * the plan; decides which SIM slot may place calls; stores the recording folder choices (SAF tree,
 * manual path, reset) and describes them; collects the device status snapshot that the heartbeat
 * and the support report send; parses scanned QR payloads; and builds the texts and notifications
 * of a few flows (profile photo errors, recording upload worker).
 */
package com.quadetec.mobilego.util;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ForegroundInfo;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import dagger.hilt.android.EntryPointAccessors;

import org.json.JSONObject;

import java.io.File;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import app.di2.Utils;
import app.prefs2.AppPreferences;
import app.recording.CallLogMonitor;
import app.recording.CallRecorder;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.data.remote.models.response.MyShiftTodayResponse;
import com.quadetec.mobilego.presentation.ui.screens.auth.LoginActivity;
import com.quadetec.mobilego.service.CallLogMonitor$CallLogMonitorEntryPoint;
import com.quadetec.mobilego.service.CallQueueService;
import com.quadetec.mobilego.service.HeartbeatService;
import com.quadetec.mobilego.service.PusherService;
import com.quadetec.mobilego.service.RealtimeWebSocketService;
import com.quadetec.mobilego.worker.LocationKeepaliveWorker;
import com.quadetec.mobilego.worker.PreviousDayPunchWorker;
import com.quadetec.mobilego.worker.ShiftSessionWorker;
import com.quadetec.mobilego.worker.SyncHistoryAndUploadWorker;

// Starts and stops background services and work, and answers plan, SIM and recording questions.
public final class CallServiceManager {
    private static final String TAG = "CallServiceManager";

    /** Unique work names, the same ones SimCallingApplication and LocationBootReceiver use. */
    private static final String WORK_SYNC = "sync_history_and_upload";
    private static final String WORK_LOCATION = "location_keepalive";
    private static final String WORK_PREVIOUS_DAY_PUNCH = "previous_day_punch";
    private static final String UPLOAD_CHANNEL_ID = "recording_upload_channel";
    private static final int UPLOAD_NOTIFICATION_ID = 4103;

    /**
     * Last ten digits of every phone number in the device contacts, filled by
     * loadContactPhoneDigits; empty until then.
     */
    public static volatile Set<String> contactPhoneDigits = Collections.emptySet();

    private CallServiceManager() {
    }

    // ── Plan: leads and LSQ ──

    /** The CRM leads module is on when the menu flag "leads" or the plan module "Leads" is. */
    public static boolean isLeadsEnabled(AppPreferences prefs) {
        return prefs.isFlagEnabled("leads") || prefs.hasFeatureModule("Leads");
    }

    /** LeadSquared (LSQ) click-to-call logs are on when the flag "lsq" or the plan module "LSQ" is. */
    public static boolean isLsqEnabled(AppPreferences prefs) {
        return prefs.isFlagEnabled("lsq") || prefs.hasFeatureModule("LSQ");
    }

    /** The leads screen lists the app's own leads whenever the leads module is on. */
    public static boolean isLeadListMode(AppPreferences prefs) {
        return isLeadsEnabled(prefs);
    }

    /** Label of the leads tile: LSQ logs when only LSQ is on, otherwise leads. */
    public static String getLeadsLabel(Context context, AppPreferences prefs) {
        if (isLsqEnabled(prefs) && !isLeadsEnabled(prefs)) {
            return context.getString(R.string.lsq_logs_title);
        }
        return context.getString(R.string.leads);
    }

    /** Title of the leads screen in its lead-list mode. */
    public static String leadsScreenTitle(Context context, AppPreferences prefs) {
        return context.getString(R.string.leads);
    }

    // ── Services and background work ──

    /** Boot start: call-log monitor, and for a logged-in user with a server, the heartbeat. */
    public static void start(Context context) {
        Context appContext = context.getApplicationContext();
        startCallMonitoring(appContext);
        try {
            AppPreferences prefs = appPreferences(appContext);
            String serverUrl = prefs.getServerUrl();
            if (prefs.isLoggedIn() && serverUrl != null && !serverUrl.trim().isEmpty()) {
                startHeartbeatService(appContext);
            }
        } catch (Exception e) {
            Log.w(TAG, "start failed", e);
        }
    }

    public static void startHeartbeatService(Context context) {
        try {
            ContextCompat.startForegroundService(context, new Intent(context, HeartbeatService.class));
        } catch (Exception e) {
            Log.w(TAG, "startHeartbeatService failed", e);
        }
    }

    /**
     * The realtime WebSocket feed and Pusher. Plain starts: the services run no foreground
     * notification; the feed stops itself when the agent is signed out or the server's bootstrap
     * names Pusher, and Pusher stops itself unless the bootstrap names it.
     */
    public static void startRealtimeService(Context context) {
        try {
            context.startService(new Intent(context, RealtimeWebSocketService.class));
            context.startService(new Intent(context, PusherService.class));
        } catch (Exception e) {
            Log.w(TAG, "startRealtimeService failed", e);
        }
    }

    public static void stopHeartbeatService(Context context) {
        stopServiceQuietly(context, HeartbeatService.class);
    }

    public static void stopCallQueueService(Context context) {
        stopServiceQuietly(context, CallQueueService.class);
    }

    /** Stops both push channels, the WebSocket feed and Pusher. */
    public static void stopRealtimeServices(Context context) {
        stopServiceQuietly(context, RealtimeWebSocketService.class);
        stopServiceQuietly(context, PusherService.class);
    }

    /** The app-wide AppPreferences, from the singleton component. */
    private static AppPreferences appPreferences(Context context) {
        return EntryPointAccessors.fromApplication(context.getApplicationContext(), CallLogMonitor$CallLogMonitorEntryPoint.class).appPreferences();
    }

    private static void stopServiceQuietly(Context context, Class<?> service) {
        try {
            context.stopService(new Intent(context, service));
        } catch (Exception e) {
            Log.w(TAG, "stop " + service.getSimpleName() + " failed", e);
        }
    }

    public static void startCallMonitoring(Context context) {
        try {
            CallLogMonitor.start(context);
        } catch (Exception e) {
            Log.w(TAG, "startCallMonitoring failed", e);
        }
    }

    /** Unregisters the call-log observer that startCallMonitoring registered. */
    public static void stopCallMonitoring(Context context) {
        CallLogMonitor monitor = CallLogMonitor.instance;
        GuardContentObserver observer = monitor.getObserver();
        if (observer == null) {
            return;
        }
        try {
            context.getApplicationContext().getContentResolver().unregisterContentObserver(observer);
        } catch (Exception e) {
            Log.w(TAG, "stopCallMonitoring failed", e);
        }
        monitor.setObserver(null);
    }

    /** Periodic history sync and recording upload every 30 minutes, kept when already enqueued. */
    public static void startSync(Context context) {
        try {
            Constraints constraints = SyncSettings.INSTANCE.createSyncConfig(appPreferences(context));
            PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(SyncHistoryAndUploadWorker.class, 30L, TimeUnit.MINUTES)
                    .setConstraints(constraints)
                    .build();
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(WORK_SYNC, ExistingPeriodicWorkPolicy.KEEP, request);
        } catch (Exception e) {
            Log.w(TAG, "startSync failed", e);
        }
    }

    public static void stopSync(Context context) {
        try {
            WorkManager.getInstance(context).cancelUniqueWork(WORK_SYNC);
        } catch (Exception e) {
            Log.w(TAG, "stopSync failed", e);
        }
    }

    /** Location keep-alive work every 15 minutes, kept when already enqueued. */
    public static void startLocationTracking(Context context) {
        try {
            PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(LocationKeepaliveWorker.class, 15L, TimeUnit.MINUTES).build();
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(WORK_LOCATION, ExistingPeriodicWorkPolicy.KEEP, request);
        } catch (Exception e) {
            Log.w(TAG, "startLocationTracking failed", e);
        }
    }

    public static void stopLocationTracking(Context context) {
        try {
            WorkManager.getInstance(context).cancelUniqueWork(WORK_LOCATION);
        } catch (Exception e) {
            Log.w(TAG, "stopLocationTracking failed", e);
        }
    }

    /**
     * Sends the user to the login screen, clearing the task, when the session is gone (logged out
     * or no server URL). Returns true when it did, so the caller stops its own work.
     */
    public static boolean redirectToLoginIfNeeded(Activity activity, AppPreferences prefs) {
        String serverUrl = prefs.getServerUrl();
        if (prefs.isLoggedIn() && serverUrl != null && !serverUrl.trim().isEmpty()) {
            return false;
        }
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
        return true;
    }

    // ── Shift and punch work ──

    /** Schedules today's shift start and end (see ShiftSessionWorker). */
    public static void scheduleShiftWork(Context context, MyShiftTodayResponse shift) {
        scheduleShiftSessionWork(context, shift);
    }

    /**
     * Enqueues one ShiftSessionWorker run at the shift's start and one at its end, in the shift's
     * time zone, replacing earlier ones. Times already past are not scheduled; an end before the
     * start that has already passed today is taken as the next day (a night shift).
     */
    public static void scheduleShiftSessionWork(Context context, MyShiftTodayResponse shift) {
        WorkManager workManager = WorkManager.getInstance(context);
        long now = System.currentTimeMillis();
        TimeZone zone = TimeZone.getTimeZone(shift.getTimezone() == null || shift.getTimezone().isEmpty() ? "Asia/Kolkata" : shift.getTimezone());
        long startAt = todayAt(shift.getStartTime(), zone, now);
        long endAt = todayAt(shift.getEndTime(), zone, now);
        if (startAt > 0 && endAt > 0 && endAt <= startAt && endAt <= now) {
            endAt += TimeUnit.DAYS.toMillis(1);
        }
        enqueueShiftRun(workManager, ShiftSessionWorker.TAG_START, ShiftSessionWorker.ACTION_START, startAt, now);
        enqueueShiftRun(workManager, ShiftSessionWorker.TAG_END, ShiftSessionWorker.ACTION_END, endAt, now);
    }

    private static void enqueueShiftRun(WorkManager workManager, String tag, String action, long at, long now) {
        workManager.cancelAllWorkByTag(tag);
        if (at <= now) {
            return;
        }
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(ShiftSessionWorker.class)
                .setInitialDelay(at - now, TimeUnit.MILLISECONDS)
                .setInputData(new androidx.work.Data.Builder().putString(ShiftSessionWorker.KEY_ACTION, action).build())
                .addTag(tag)
                .build();
        workManager.enqueueUniqueWork(tag, ExistingWorkPolicy.REPLACE, request);
    }

    /** "HH:mm" or "HH:mm:ss" today in zone as epoch millis, or -1 when it can't be read. */
    private static long todayAt(String time, TimeZone zone, long now) {
        if (time == null) {
            return -1L;
        }
        String[] parts = time.trim().split(":");
        if (parts.length < 2) {
            return -1L;
        }
        try {
            Calendar cal = Calendar.getInstance(zone);
            cal.setTimeInMillis(now);
            cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0].trim()));
            cal.set(Calendar.MINUTE, Integer.parseInt(parts[1].trim()));
            cal.set(Calendar.SECOND, parts.length > 2 ? (int) Double.parseDouble(parts[2].trim()) : 0);
            cal.set(Calendar.MILLISECOND, 0);
            return cal.getTimeInMillis();
        } catch (NumberFormatException e) {
            return -1L;
        }
    }

    /** Runs PreviousDayPunchWorker once, after login, to store yesterday's punched-in total. */
    public static void schedulePreviousDayPunch(Context context) {
        try {
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(PreviousDayPunchWorker.class).build();
            WorkManager.getInstance(context).enqueueUniqueWork(WORK_PREVIOUS_DAY_PUNCH, ExistingWorkPolicy.REPLACE, request);
        } catch (Exception e) {
            Log.w(TAG, "schedulePreviousDayPunch failed", e);
        }
    }

    // ── SIM slots ──

    /**
     * The slot of the registered SIM: the SIM whose number is the registered one, else the stored
     * slot index, else the active subscription whose number ends in the registered number's last
     * ten digits; null when none is known.
     */
    public static Integer resolveRegisteredSlot(Context context, AppPreferences prefs) {
        // The SIM carrying the registered number comes first (CallerIdHelper's rule: matched by
        // SIM number, else the stored registration): the dialer stores each slot it dials from
        // (PlaceCallAction's saveSimSlot) before asking whether that slot may call.
        Integer bySimNumber = PhoneUtils.findSlotForNumber(context, prefs.getRegisteredSimPhoneNumber());
        if (bySimNumber != null) {
            return bySimNumber;
        }
        Integer stored = prefs.getRegisteredSimSlotIndex();
        if (stored != null) {
            return stored;
        }
        String registered = lastTen(prefs.getRegisteredSimPhoneNumber());
        if (registered.isEmpty()) {
            return null;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        try {
            SubscriptionManager sm = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            List<SubscriptionInfo> subs = sm != null ? sm.getActiveSubscriptionInfoList() : null;
            if (subs != null) {
                for (SubscriptionInfo info : subs) {
                    String number = info.getNumber();
                    if (!lastTen(number).isEmpty() && lastTen(number).equals(registered)) {
                        return info.getSimSlotIndex();
                    }
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "resolveRegisteredSlot failed", e);
        }
        return null;
    }

    /** Any SIM may place calls while no registered SIM can be placed in a slot. */
    public static boolean isAnySimSelectionAllowed(Context context, AppPreferences prefs) {
        return !prefs.hasRegisteredSimPhone() || resolveRegisteredSlot(context, prefs) == null;
    }

    /** Whether slotIndex may place a call: any slot when selection is free, else only the registered one. */
    public static boolean isSimAllowedForCalling(Context context, AppPreferences prefs, int slotIndex) {
        if (isAnySimSelectionAllowed(context, prefs)) {
            return true;
        }
        Integer registered = resolveRegisteredSlot(context, prefs);
        return registered != null && registered == slotIndex;
    }

    // ── Phone numbers and contacts ──

    /**
     * The number in international digits for a WhatsApp link (no +), or null when it has too few
     * digits to be a phone number. Ten digits get the Indian 91 prefix.
     */
    public static String normalizePhoneNumber(String number) {
        if (number == null) {
            return null;
        }
        String digits = number.replaceAll("[^0-9]", "");
        while (digits.startsWith("0") && digits.length() > 10) {
            digits = digits.substring(1);
        }
        if (digits.length() == 10) {
            return "91" + digits;
        }
        if (digits.length() < 10 || digits.length() > 15) {
            return null;
        }
        return digits;
    }

    /** Reads every contact number's last ten digits into contactPhoneDigits. */
    public static void loadContactPhoneDigits(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Set<String> digits = new HashSet<>();
        ContentResolver resolver = context.getContentResolver();
        try (Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null)) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String key = lastTen(cursor.getString(0));
                    if (!key.isEmpty()) {
                        digits.add(key);
                    }
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "loadContactPhoneDigits failed", e);
            return;
        }
        contactPhoneDigits = Collections.unmodifiableSet(digits);
    }

    private static String lastTen(String number) {
        if (number == null) {
            return "";
        }
        String digits = number.replaceAll("[^0-9]", "");
        return digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
    }

    // ── QR payloads ──

    /** Login QR: see parseQrPayload. */
    public static QrScanResult parseAuthPayload(String payload) {
        return parseQrPayload(payload);
    }

    /**
     * Reads a scanned QR: a JSON object (token under "token", "qr_token" or "login_token"; a
     * "type" naming device registration, or a "device_id"/"registration_code" field, marks a
     * device-registration QR), a link with a token query parameter, or a bare token.
     */
    public static QrScanResult parseQrPayload(String payload) {
        String text = payload == null ? "" : payload.trim();
        if (text.isEmpty()) {
            return new QrScanResult(null, 3);
        }
        if (text.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(text);
                String type = json.optString("type", json.optString("qr_type", "")).toLowerCase(Locale.ROOT);
                boolean deviceQr = type.contains("device") || type.contains("register")
                        || json.has("registration_code") || (json.has("device_id") && !json.has("token"));
                String token = firstNonBlank(json.optString("token", null), json.optString("qr_token", null), json.optString("login_token", null));
                return new QrScanResult(token, deviceQr ? 0 : 2);
            } catch (Exception e) {
                Log.w(TAG, "QR JSON unreadable", e);
                return new QrScanResult(null, 3);
            }
        }
        if (text.startsWith("http://") || text.startsWith("https://")) {
            try {
                Uri uri = Uri.parse(text);
                String token = firstNonBlank(uri.getQueryParameter("token"), uri.getQueryParameter("qr_token"), null);
                return new QrScanResult(token, token == null ? 3 : 2);
            } catch (Exception e) {
                return new QrScanResult(null, 3);
            }
        }
        return new QrScanResult(text, 2);
    }

    private static String firstNonBlank(String a, String b, String c) {
        for (String s : new String[]{a, b, c}) {
            if (s != null && !s.trim().isEmpty()) {
                return s.trim();
            }
        }
        return null;
    }

    // ── Recording folder ──

    /** Stores a folder picked through SAF, keeping read/write access to it across restarts. */
    public static void setSafRecordingUri(Context context, AppPreferences prefs, CallRecorder callRecorder, Uri uri) {
        try {
            context.getContentResolver().takePersistableUriPermission(uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } catch (SecurityException e) {
            Log.w(TAG, "persistable permission not granted for " + uri, e);
        }
        prefs.setRecordingTreeUri(uri.toString());
        prefs.setRecordingManualFolderPath("");
        DocumentFile tree = DocumentFile.fromTreeUri(context, uri);
        String name = tree != null ? tree.getName() : null;
        if (name != null) {
            prefs.setRecordingFolderName(name);
        }
        normalizeCallRecorder(prefs);
        callRecorder.invalidateIndexCache();
    }

    /** Stores a typed folder path (and its folder name), dropping any SAF folder. */
    public static void setManualRecordingPath(Context context, AppPreferences prefs, CallRecorder callRecorder, String path, String folderName) {
        prefs.setRecordingManualFolderPath(path);
        String name = folderName;
        if (name == null || name.trim().isEmpty()) {
            name = new File(path).getName();
        }
        prefs.setRecordingFolderName(name);
        prefs.setRecordingTreeUri("");
        normalizeCallRecorder(prefs);
        callRecorder.invalidateIndexCache();
    }

    /** Clears every stored recording-folder choice so that the brand default applies again. */
    public static void resetRecordingSettings(Context context, AppPreferences prefs, CallRecorder callRecorder) {
        prefs.setRecordingTreeUri("");
        prefs.setRecordingManualFolderPath("");
        prefs.setRecordingFolderName("");
        prefs.setRecordingFilenameFormatHint("");
        prefs.setRecordingManufacturer("");
        callRecorder.invalidateIndexCache();
    }

    /**
     * Keeps the recorder settings consistent: a manual path wins over a SAF folder, and the
     * manufacturer falls back to the device's own when none is stored.
     */
    public static void normalizeCallRecorder(AppPreferences prefs) {
        String manual = prefs.getPrefs().getString("recording_manual_folder_path", "");
        String tree = prefs.getPrefs().getString("recording_tree_uri", "");
        if (manual != null && !manual.isEmpty() && tree != null && !tree.isEmpty()) {
            prefs.setRecordingTreeUri("");
        }
        String manufacturer = prefs.getPrefs().getString("recording_device_manufacturer", "");
        if (manufacturer == null || manufacturer.isEmpty()) {
            prefs.setRecordingManufacturer(Build.MANUFACTURER);
        }
    }

    /** Text naming where recordings are read from: the SAF folder, the manual path or the brand folder. */
    public static Object describeRecordingLocation(Context context, AppPreferences prefs) {
        String[] folder = recordingFolder(context, prefs);
        return folder[0] != null ? folder[0] : folder[2] != null ? folder[2] : "";
    }

    /** {path, source, name} of the recording folder in use; path and name may be null. */
    private static String[] recordingFolder(Context context, AppPreferences prefs) {
        String tree = prefs.getPrefs().getString("recording_tree_uri", "");
        String manual = prefs.getPrefs().getString("recording_manual_folder_path", "");
        String name = prefs.getPrefs().getString("recording_folder_name", "");
        if (name != null && name.isEmpty()) {
            name = null;
        }
        if (manual != null && !manual.isEmpty()) {
            return new String[]{manual, "manual", name};
        }
        if (tree != null && !tree.isEmpty()) {
            String path = Uri.decode(Uri.parse(tree).getLastPathSegment());
            return new String[]{path != null ? path : tree, "saf", name};
        }
        try {
            File brand = new CallRecorder(context, prefs, null).getBrandRecordingsFolder();
            if (brand != null) {
                return new String[]{brand.getAbsolutePath(), "brand_default", name};
            }
        } catch (Exception e) {
            Log.w(TAG, "brand folder lookup failed", e);
        }
        return new String[]{null, "none", name};
    }

    // ── Status snapshot ──

    /** Reads permissions, roles, network and recording settings into one Snapshot. */
    public static Snapshot collectCallStatus(Context context, AppPreferences prefs) {
        boolean mic = granted(context, Manifest.permission.RECORD_AUDIO);
        boolean batteryIgnored = false;
        try {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            batteryIgnored = pm != null && pm.isIgnoringBatteryOptimizations(context.getPackageName());
        } catch (Exception ignored) {
        }
        boolean defaultDialer = DefaultDialerHelper.isDefaultDialer(context);
        boolean callerIdApp = CallerIdUtils.isCallScreeningRoleHeld(context);
        String holder = callerIdApp ? context.getPackageName() : null;
        boolean notifications = Build.VERSION.SDK_INT < 33 || granted(context, "android.permission.POST_NOTIFICATIONS");
        boolean readCallLog = granted(context, Manifest.permission.READ_CALL_LOG);
        boolean readPhoneState = granted(context, Manifest.permission.READ_PHONE_STATE);
        boolean readMediaAudio = Build.VERSION.SDK_INT >= 33
                ? granted(context, "android.permission.READ_MEDIA_AUDIO")
                : granted(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        Boolean safReadable = null;
        String tree = prefs.getPrefs().getString("recording_tree_uri", "");
        if (tree != null && !tree.isEmpty()) {
            try {
                DocumentFile dir = DocumentFile.fromTreeUri(context, Uri.parse(tree));
                safReadable = dir != null && dir.canRead();
            } catch (Exception e) {
                safReadable = false;
            }
        }
        boolean wifi = false;
        boolean metered = false;
        String networkLabel = "none";
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities caps = cm != null ? cm.getNetworkCapabilities(cm.getActiveNetwork()) : null;
            if (caps != null) {
                wifi = caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                boolean cellular = caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
                networkLabel = wifi ? "wifi" : cellular ? "cellular" : caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ? "ethernet" : "other";
                metered = cm.isActiveNetworkMetered();
            }
        } catch (Exception ignored) {
        }
        String[] folder = recordingFolder(context, prefs);
        String manufacturer = prefs.getPrefs().getString("recording_device_manufacturer", "");
        boolean wifiOnly = Utils.getBooleanPref(prefs, "recording_upload_wifi_only", false);
        return new Snapshot(mic, batteryIgnored, defaultDialer, callerIdApp, holder, notifications, readCallLog,
                readPhoneState, readMediaAudio, safReadable, wifi, metered, networkLabel, supportCode(context),
                folder[0], folder[1], folder[2], manufacturer == null || manufacturer.isEmpty() ? null : manufacturer, wifiOnly);
    }

    private static boolean granted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Short code support staff ask for: the last eight characters of the device's Android ID. */
    private static String supportCode(Context context) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        if (id == null || id.isEmpty()) {
            return "unknown";
        }
        String upper = id.toUpperCase(Locale.ROOT);
        return upper.length() > 8 ? upper.substring(upper.length() - 8) : upper;
    }

    // ── Recording checks and texts ──

    /**
     * Whether a recording's length fits the call's: a missing or zero file length can't be
     * checked and passes. The allowed gap grows with the call (a quarter of it, at least 5 s)
     * and with a stronger name/time match (score 80 and above adds 30 s, 60 and above 15 s).
     */
    public static boolean isDurationConsistent(int callSeconds, Integer fileSeconds, int matchScore) {
        if (fileSeconds == null || fileSeconds <= 0) {
            return true;
        }
        if (callSeconds <= 0) {
            return fileSeconds <= 15 || matchScore >= 80;
        }
        int tolerance = Math.max(5, callSeconds / 4);
        if (matchScore >= 80) {
            tolerance += 30;
        } else if (matchScore >= 60) {
            tolerance += 15;
        }
        return Math.abs(callSeconds - fileSeconds) <= tolerance;
    }

    /** Foreground notification of the recording upload retry worker, with the pending count. */
    public static ForegroundInfo buildRecordingUploadNotification(Context context, int pending) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null && nm.getNotificationChannel(UPLOAD_CHANNEL_ID) == null) {
            NotificationChannel channel = new NotificationChannel(UPLOAD_CHANNEL_ID, "Recording uploads", NotificationManager.IMPORTANCE_LOW);
            channel.setSound(null, null);
            nm.createNotificationChannel(channel);
        }
        android.app.Notification notification = new NotificationCompat.Builder(context, UPLOAD_CHANNEL_ID)
                .setContentTitle(context.getString(R.string.upload_recording_for_web_mapping_progress))
                .setContentText(pending + " pending")
                .setSmallIcon(R.drawable.ic_launcher)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .build();
        if (Build.VERSION.SDK_INT >= 29) {
            return new ForegroundInfo(UPLOAD_NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        }
        return new ForegroundInfo(UPLOAD_NOTIFICATION_ID, notification);
    }

    /**
     * Message shown when a profile photo upload fails: the server's field message when it gave
     * one, otherwise a text for the status (413 too large, 415/422 wrong image).
     */
    public static String friendlyProfilePhotoError(Context context, int code, String rawBody, String fieldMessage) {
        if (fieldMessage != null && !fieldMessage.trim().isEmpty()) {
            return fieldMessage.trim();
        }
        switch (code) {
            case 413:
                return "The photo is too large. Choose a smaller image.";
            case 415:
            case 422:
                return "The photo could not be accepted. Use a JPG or PNG image.";
            case 401:
            case 403:
                return "Your session has expired. Log in again.";
            default:
                if (code >= 500) {
                    return "The server could not save the photo. Try again later.";
                }
                return "Profile update failed (" + code + ")";
        }
    }
}
