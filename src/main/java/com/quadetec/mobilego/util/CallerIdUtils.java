/*
 * Shared state and small helpers of the caller-ID flow and the call lists. The static fields hold
 * what the phone-state receiver, the screening service, the in-call screen and the call service
 * tell each other about the current call: the outgoing number being placed, the number and name
 * the caller-ID card shows, the call that just ended, the call-log row cached for a number and the
 * source a call was placed from. The helpers hide and show views, parse the server's timestamps
 * (ISO-8601 with or without offset, taken as IST when no offset is given), format durations and
 * IST times, compare phone numbers by their last ten digits, answer the caller-ID role questions
 * and build the intents that open a dialer's call settings. It also supplies the default break
 * categories, the server key of a due follow-up, the type and status of a device call-log row, the
 * source chip of the incoming-call screen, and the crash report the next start uploads.
 */
package com.quadetec.mobilego.util;

import android.app.Activity;
import android.app.role.RoleManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.quadetec.mobilego.R;

import androidx.appcompat.app.AlertDialog;

import app.prefs2.AppPreferences;

import kotlin.jvm.functions.Function2;

import com.quadetec.mobilego.data.remote.models.response.CallLogResponse;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.provider.CallLog;
import android.widget.ImageView;
import android.widget.TextView;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.bumptech.glide.Glide;
import com.quadetec.mobilego.data.remote.models.response.AgentProfileResponse;

import app.pca.result.Pair;

import com.quadetec.mobilego.data.remote.models.response.BreakCategoryResponse;
import com.quadetec.mobilego.data.remote.models.response.FollowUpDueItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.OffsetDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.format.DateTimeParseException;

public final class CallerIdUtils {
    private static final String TAG = "CallerIdUtils";

    /** The zone the server writes local times in, and the zone times are shown in. */
    public static final TimeZone IST = TimeZone.getTimeZone("Asia/Kolkata");

    /** An outgoing number stays "recent" for this long after it was placed. */
    private static final long RECENT_OUTGOING_WINDOW_MS = 60_000L;

    /** Battery temperature (tenths of a degree Celsius) from which the device counts as hot. */
    private static final int HOT_BATTERY_TENTHS = 420;
    /** Battery temperature (tenths of a degree Celsius) from which the overlay is held back. */
    private static final int OVERHEATED_BATTERY_TENTHS = 450;

    /** Background colours for letter avatars, picked by a stable hash of the name. */
    // Colour resources: the contact list resolves them with ContextCompat.getColor.
    public static final int[] avatarColors = {
            com.quadetec.mobilego.R.color.contact_avatar_1, com.quadetec.mobilego.R.color.contact_avatar_2,
            com.quadetec.mobilego.R.color.contact_avatar_3, com.quadetec.mobilego.R.color.contact_avatar_4,
            com.quadetec.mobilego.R.color.contact_avatar_5, com.quadetec.mobilego.R.color.contact_avatar_6,
            com.quadetec.mobilego.R.color.contact_avatar_7, com.quadetec.mobilego.R.color.contact_avatar_8
    };

    // The outgoing call being placed, written by the phone-state receiver and the screening service.
    public static volatile String outgoingNumber;
    public static volatile long outgoingAtMillis;
    public static volatile boolean outgoingActive;

    // What the caller-ID card currently shows.
    public static volatile String lastNumber;
    public static volatile String lastDisplayName;
    public static volatile String lastName;
    public static volatile boolean lastOutgoing;
    public static volatile boolean lastNumberPending;
    public static volatile long lastShownAtMillis;
    public static volatile long lastNumberAtMillis;
    public static volatile long lastEndedAt;
    public static volatile boolean callerShown;
    public static volatile long callerShownAt;
    public static volatile boolean isOverlayVisible;

    // The call in progress.
    public static volatile String activeNumber;
    public static volatile String activeName;
    public static volatile boolean callInProgress;
    public static volatile long callStartedAt;

    // The incoming call that is ringing.
    public static volatile String ringingNumber;
    public static volatile long ringingSince;
    public static volatile boolean ringingHandled;

    // The call that just ended, kept for the disposition and missed-call screens.
    public static volatile String recentNumber;
    public static volatile String recentDisplayName;
    public static volatile long recentAtMillis;
    public static volatile String recentCallerNumber;
    public static volatile String recentCallerName;
    public static volatile long recentCallerAt;

    // The call-log row the app created for a number, and the source a call was placed from.
    public static volatile String cachedNumber;
    public static volatile long cachedRowId = -1L;
    public static volatile String pendingSource;

    private CallerIdUtils() {
    }

    // ---- views ------------------------------------------------------------------------------

    public static void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    public static void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }

    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    // ---- timestamps -------------------------------------------------------------------------

    /**
     * Parses a server timestamp to epoch milliseconds: ISO-8601 with an offset or "Z", a local
     * "yyyy-MM-dd'T'HH:mm:ss[.SSS]" or "yyyy-MM-dd HH:mm:ss" (taken as IST), a date alone (IST
     * midnight) or plain epoch milliseconds. Null, blank or unparseable text gives null.
     */
    public static Long parseEpochMillis(String text) {
        Instant instant = parseLocalDateTime(text);
        return instant == null ? null : instant.toEpochMilli();
    }

    /** The same parse as parseEpochMillis. */
    public static Long parseTimestampMillis(String text) {
        return parseEpochMillis(text);
    }

    /** Parses a server timestamp (see parseEpochMillis) to an Instant, or null. */
    public static Instant parseLocalDateTime(String text) {
        if (text == null) {
            return null;
        }
        String s = text.trim();
        if (s.isEmpty()) {
            return null;
        }
        boolean allDigits = true;
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                allDigits = false;
                break;
            }
        }
        if (allDigits) {
            try {
                long value = Long.parseLong(s);
                // Ten digits or fewer are seconds, longer values milliseconds.
                return Instant.ofEpochMilli(s.length() <= 10 ? value * 1000L : value);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        String iso = s.replace(' ', 'T');
        try {
            return OffsetDateTime.parse(iso).toInstant();
        } catch (DateTimeParseException ignored) {
        }
        try {
            return Instant.parse(iso);
        } catch (DateTimeParseException ignored) {
        }
        try {
            return LocalDateTime.parse(iso).atZone(ZoneId.of("Asia/Kolkata")).toInstant();
        } catch (DateTimeParseException ignored) {
        }
        try {
            return org.threeten.bp.LocalDate.parse(s).atStartOfDay(ZoneId.of("Asia/Kolkata")).toInstant();
        } catch (DateTimeParseException ignored) {
        }
        return null;
    }

    /** Parses a server timestamp (see parseEpochMillis) to a Date, or null. */
    public static Date parseDate(String text) {
        Long millis = parseEpochMillis(text);
        return millis == null ? null : new Date(millis);
    }

    /** Formats epoch milliseconds in IST with the given SimpleDateFormat pattern. */
    public static String formatIstTimestamp(long millis, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(IST);
        return format.format(new Date(millis));
    }

    /**
     * Formats a server timestamp as "dd MMM yyyy, h:mm a" in IST. Text that does not parse is
     * returned as it came.
     */
    public static String formatTimestampText(String text) {
        Long millis = parseEpochMillis(text);
        return millis == null ? text : formatIstTimestamp(millis, "dd MMM yyyy, h:mm a");
    }

    /** Formats seconds as "m:ss", or "h:mm:ss" from one hour up. Negative values count as 0. */
    public static String formatDuration(int seconds) {
        int s = Math.max(seconds, 0);
        int hours = s / 3600;
        int minutes = (s % 3600) / 60;
        int secs = s % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%d:%02d", minutes, secs);
    }

    // ---- call rows --------------------------------------------------------------------------

    /** The call's start time in epoch milliseconds (start, else creation time), or 0. */
    public static long startedAtMillis(CallLogResponse call) {
        Long millis = parseEpochMillis(call.getStartedAt());
        if (millis == null) {
            millis = parseEpochMillis(call.getCreatedAt());
        }
        return millis == null ? 0L : millis;
    }

    /** The time a call is placed at on a time line: its start time (see startedAtMillis). */
    public static long callTimeMillis(CallLogResponse call) {
        return startedAtMillis(call);
    }

    /** The second half of a row key "<id>_<suffix>": the start time in milliseconds. */
    public static String callKeySuffix(CallLogResponse call) {
        return String.valueOf(startedAtMillis(call));
    }

    /** The call type in lower case ("incoming", "outgoing", "missed"...). */
    public static String callTypeOf(CallLogResponse call) {
        String type = call.getCallType();
        return type == null ? "" : type.trim().toLowerCase(Locale.ROOT);
    }

    /** The call status in lower case ("completed", "rejected"...). */
    public static String statusOf(CallLogResponse call) {
        String status = call.getStatus();
        return status == null ? "" : status.trim().toLowerCase(Locale.ROOT);
    }

    /** Newest call first, by start time. */
    public static Comparator<CallLogResponse> defaultBackoffPolicy() {
        return (a, b) -> Long.compare(startedAtMillis(b), startedAtMillis(a));
    }

    /** The device call-log ids of the given calls, in order, without duplicates. */
    public static Set<Long> collectMobileIds(List<CallLogResponse> calls) {
        Set<Long> ids = new LinkedHashSet<>();
        for (CallLogResponse call : calls) {
            Long id = call.getDeviceCallLogId();
            if (id != null && id > 0) {
                ids.add(id);
            }
        }
        return ids;
    }

    // ---- phone numbers ----------------------------------------------------------------------

    /** The digits of a number, in order. Null gives "". */
    public static String digitsOnly(String number) {
        if (number == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(number.length());
        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            if (Character.isDigit(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** The last ten digits of a number (all of them when shorter), or null when it has none. */
    public static String normalizePhoneNumber(String number) {
        String digits = digitsOnly(number);
        if (digits.isEmpty()) {
            return null;
        }
        return digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
    }

    /** Keeps the characters a dialer accepts: digits, a leading '+', '*' and '#'. */
    public static String stripToDialable(String number) {
        if (number == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(number.length());
        String trimmed = number.trim();
        for (int i = 0; i < trimmed.length(); i++) {
            char c = trimmed.charAt(i);
            if (Character.isDigit(c) || c == '*' || c == '#' || (c == '+' && sb.length() == 0)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** Whether two numbers end in the same ten digits (or are equal when shorter). */
    public static boolean isSamePhoneNumber(String a, String b) {
        String na = normalizePhoneNumber(a);
        String nb = normalizePhoneNumber(b);
        return na != null && na.equals(nb);
    }

    /** Remembers a number the agent is dialling out to, from now. */
    public static void rememberOutgoingNumber(String number) {
        outgoingNumber = number == null || number.trim().isEmpty() ? null : number.trim();
        outgoingAtMillis = System.currentTimeMillis();
        outgoingActive = true;
    }

    /** Whether the number is the outgoing number placed within the last minute. */
    public static boolean isRecentOutgoingCall(String number) {
        String outgoing = outgoingNumber;
        if (outgoing == null || number == null) {
            return false;
        }
        return System.currentTimeMillis() - outgoingAtMillis <= RECENT_OUTGOING_WINDOW_MS
                && isSamePhoneNumber(outgoing, number);
    }

    /** Whether the number belongs to the call the caller-ID flow is following. */
    public static boolean isTrackedNumber(String number) {
        return isSamePhoneNumber(number, activeNumber) || isSamePhoneNumber(number, lastNumber)
                || isRecentOutgoingCall(number);
    }

    /** The call-log row cached for this number, or -1 when the cache holds another number. */
    public static long cachedRowIdFor(String number) {
        String cached = cachedNumber;
        if (cached == null || number == null) {
            return -1L;
        }
        return cached.equals(number) || isSamePhoneNumber(cached, number) ? cachedRowId : -1L;
    }

    /** The Authorization header value for a token: "Bearer <token>", or null without a token. */
    public static String toHeaderValue(String token) {
        if (token == null || token.trim().isEmpty()) {
            return null;
        }
        String t = token.trim();
        return t.regionMatches(true, 0, "Bearer ", 0, 7) ? t : "Bearer " + t;
    }

    /** The saved contact name for a number, or null (also without READ_CONTACTS). */
    public static String lookupContactName(Context context, String number) {
        if (number == null || number.trim().isEmpty()) {
            return null;
        }
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number.trim()));
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String name = cursor.getString(0);
                return name == null || name.trim().isEmpty() ? null : name.trim();
            }
        } catch (Exception e) {
            Log.w(TAG, "lookupContactName failed", e);
        }
        return null;
    }

    /** The caller's name: the saved contact name, else the name the caller-ID card shows. */
    public static String lookupCallerName(Context context, String number) {
        String name = lookupContactName(context, number);
        if (name != null) {
            return name;
        }
        return isSamePhoneNumber(number, lastNumber) ? lastDisplayName : null;
    }

    // ---- caller-ID role and settings ---------------------------------------------------------

    /** Whether this app holds the call-screening role (Android 10 and later). */
    public static boolean isCallScreeningRoleHeld(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        }
        RoleManager roleManager = (RoleManager) context.getSystemService(Context.ROLE_SERVICE);
        return roleManager != null && roleManager.isRoleAvailable(RoleManager.ROLE_CALL_SCREENING)
                && roleManager.isRoleHeld(RoleManager.ROLE_CALL_SCREENING);
    }

    /** Whether this app is the device's caller-ID (call-screening) app. */
    public static boolean isDefaultCallerIdApp(Activity activity) {
        return isCallScreeningRoleHeld(activity);
    }

    /**
     * Opens the screen where the user picks the caller-ID app: the default-apps settings, else
     * this app's details. Returns whether a screen was opened.
     */
    public static boolean openCallerIdSettings(Activity activity) {
        List<Intent> candidates = new ArrayList<>();
        candidates.add(new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS));
        candidates.add(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
        for (Intent intent : candidates) {
            try {
                activity.startActivity(intent);
                return true;
            } catch (Exception e) {
                Log.d(TAG, "openCallerIdSettings: " + describe(intent) + " failed: " + e.getMessage());
            }
        }
        return false;
    }

    /** Intents that open the call settings (where call recording lives) of one dialer package. */
    public static List<Intent> dialerSettingsIntents(String packageName) {
        List<Intent> intents = new ArrayList<>();
        intents.add(new Intent("android.telecom.action.SHOW_CALL_SETTINGS").setPackage(packageName));
        intents.add(new Intent(Intent.ACTION_MAIN).setComponent(
                new ComponentName(packageName, "com.android.dialer.app.settings.DialerSettingsActivity")));
        intents.add(new Intent(Intent.ACTION_MAIN).setComponent(
                new ComponentName(packageName, "com.android.phone.CallFeaturesSetting")));
        return intents;
    }

    /** Intents that open the system's call settings, whichever dialer answers them. */
    public static List<Intent> defaultCallSettingsIntents() {
        List<Intent> intents = new ArrayList<>();
        intents.add(new Intent("android.telecom.action.SHOW_CALL_SETTINGS"));
        intents.add(new Intent("android.settings.CALL_SETTINGS"));
        intents.add(new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS));
        return Collections.unmodifiableList(intents);
    }

    /** A short text naming an intent's action, package and component, for logs. */
    public static String describe(Intent intent) {
        StringBuilder sb = new StringBuilder();
        sb.append(intent.getAction() != null ? intent.getAction() : "(no action)");
        if (intent.getComponent() != null) {
            sb.append(" ").append(intent.getComponent().flattenToShortString());
        } else if (intent.getPackage() != null) {
            sb.append(" pkg=").append(intent.getPackage());
        }
        return sb.toString();
    }

    // ---- device temperature and overlay status ------------------------------------------------

    private static int batteryTemperatureTenths(Context context) {
        Intent battery = context.getApplicationContext()
                .registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery == null ? Integer.MIN_VALUE : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, Integer.MIN_VALUE);
    }

    /** Battery temperature in whole degrees Celsius, or null when the system does not report it. */
    public static Integer getBatteryTemperature(Context context) {
        int tenths = batteryTemperatureTenths(context);
        return tenths == Integer.MIN_VALUE ? null : Integer.valueOf(tenths / 10);
    }

    /** Whether the battery is at 42 °C or more. */
    public static boolean isDeviceHot(Context context) {
        return batteryTemperatureTenths(context) >= HOT_BATTERY_TENTHS;
    }

    /** Whether the battery is at 45 °C or more, where drawing the overlay is held back. */
    public static boolean isOverheated(Context context) {
        return batteryTemperatureTenths(context) >= OVERHEATED_BATTERY_TENTHS;
    }

    /**
     * The caller-ID overlay's state for the heartbeat: "no_permission" without the draw-over-apps
     * permission, "visible" while a card shows, "overheated" when held back by heat, else "idle".
     */
    public static String getOverlayStatus(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            return "no_permission";
        }
        if (isOverlayVisible) {
            return "visible";
        }
        return isOverheated(context) ? "overheated" : "idle";
    }
    // ---- breaks ----------------------------------------------------------------------------------

    /**
     * The server's break categories, or the built-in ones (rest, lunch, personal, other; five
     * minutes each) when the server sent none.
     */
    public static List<BreakCategoryResponse> orDefaultBreakCategories(List<BreakCategoryResponse> categories) {
        if (categories != null && !categories.isEmpty()) {
            return categories;
        }
        List<BreakCategoryResponse> defaults = new ArrayList<>();
        defaults.add(new BreakCategoryResponse("rest", "Rest", 5, true, false, true));
        defaults.add(new BreakCategoryResponse("lunch", "Lunch", 5, true, false, true));
        defaults.add(new BreakCategoryResponse("personal", "Personal", 5, true, false, true));
        defaults.add(new BreakCategoryResponse("other", "Other", 5, true, false, true));
        return defaults;
    }

    // ---- follow-ups ------------------------------------------------------------------------------

    /**
     * The (kind, id) pair that addresses a due follow-up on the server
     * (api/sim-calling/follow-ups/{kind}/{id}): kind is the item's type in lower case and id the
     * matching id field. Null for an unknown type or a missing id.
     */
    public static Pair keyForFollowUpItem(FollowUpDueItem item) {
        String type = item.getType();
        if (type == null) {
            return null;
        }
        String kind = type.trim().toLowerCase(Locale.ROOT);
        long id;
        switch (kind) {
            case "campaign_lead":
                id = item.getCampaignLeadId();
                break;
            case "lead":
                id = item.getLeadId();
                break;
            case "call_activity": {
                Long activityId = item.getCallActivityId();
                id = activityId == null ? 0L : activityId;
                break;
            }
            default:
                return null;
        }
        return id > 0L ? new Pair(kind, Long.valueOf(id)) : null;
    }

    // ---- device call log ---------------------------------------------------------------------

    /**
     * The call type and status a device call-log row stands for, in the server's words, from its
     * CallLog.Calls type and its duration in seconds.
     */
    public static CallOutcome callStatusFor(int type, int durationSeconds) {
        boolean connected = durationSeconds > 0;
        switch (type) {
            case CallLog.Calls.INCOMING_TYPE:
            case CallLog.Calls.ANSWERED_EXTERNALLY_TYPE:
                return new CallOutcome("incoming", connected ? "completed" : "no_answer");
            case CallLog.Calls.OUTGOING_TYPE:
                return new CallOutcome("outgoing", connected ? "completed" : "no_answer");
            case CallLog.Calls.MISSED_TYPE:
            case CallLog.Calls.VOICEMAIL_TYPE:
                return new CallOutcome("missed", "missed");
            case CallLog.Calls.REJECTED_TYPE:
            case CallLog.Calls.BLOCKED_TYPE:
                return new CallOutcome("incoming", "rejected");
            default:
                return new CallOutcome("other", connected ? "completed" : "no_answer");
        }
    }

    // ---- caller-ID screen --------------------------------------------------------------------

    /** Shows the source chip of the incoming-call screen for source, or hides it for NONE. */
    public static void bindSourceChip(TextView chip, CallSource source) {
        if (chip == null) {
            return;
        }
        String label;
        int color;
        switch (source == null ? CallSource.NONE : source) {
            case BLOCKED:
                label = "Blocked";
                color = 0xFFB71C1C;
                break;
            case SPAM:
                label = "Spam";
                color = 0xFFD32F2F;
                break;
            case LEAD:
                label = "Lead";
                color = 0xFF43A047;
                break;
            case TRAI:
                label = "TRAI";
                color = 0xFFF57C00;
                break;
            case PHONE:
                label = "Phone";
                color = 0xFF1E88E5;
                break;
            default:
                chip.setText(null);
                chip.setVisibility(View.GONE);
                return;
        }
        chip.setText(label);
        chip.setBackgroundTintList(ColorStateList.valueOf(color));
        chip.setVisibility(View.VISIBLE);
    }

    // ---- crashes -----------------------------------------------------------------------------

    /**
     * Writes crash_report.json into the app's files directory, where the next start finds it and
     * uploads it (uploadCrashReport adds the agent and token). A newer crash replaces an older
     * report that was not uploaded yet.
     */
    public static void writeCrashReport(Context context, Thread thread, Throwable throwable) throws IOException, JSONException {
        StringWriter trace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(trace));
        JSONObject report = new JSONObject();
        report.put("exception", throwable.getClass().getName());
        report.put("message", throwable.getMessage() == null ? "" : throwable.getMessage());
        report.put("stack_trace", trace.toString());
        report.put("thread", thread == null ? "" : thread.getName());
        report.put("occurred_at", System.currentTimeMillis());
        JSONObject device = new JSONObject();
        device.put("manufacturer", Build.MANUFACTURER);
        device.put("model", Build.MODEL);
        device.put("sdk_int", Build.VERSION.SDK_INT);
        device.put("release", Build.VERSION.RELEASE);
        report.put("device", device);
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            report.put("app_version", info.versionName == null ? "" : info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            report.put("app_version", "");
        }
        File file = new File(context.getFilesDir(), "crash_report.json");
        try (FileOutputStream out = new FileOutputStream(file, false)) {
            out.write(report.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- profile photo and avatars ---------------------------------------------------------------

    /**
     * Shows the agent's photo in photoView (hiding initialsView) when usePhoto is on and a photo is
     * known: the local copy at photoPath first, else photoUrl (a relative URL is resolved against
     * apiBaseUrl). Otherwise the initials (or "?") show and the photo is cleared.
     */
    public static void bindProfilePhoto(ImageView photoView, TextView initialsView, boolean usePhoto, String photoUrl,
                                        String initials, String photoPath, String apiBaseUrl) {
        if (photoView == null) {
            return;
        }
        Object source = null;
        if (usePhoto) {
            if (photoPath != null && !photoPath.trim().isEmpty() && new File(photoPath).isFile()) {
                source = new File(photoPath);
            } else {
                String url = absoluteUrl(photoUrl, apiBaseUrl);
                if (url != null) {
                    source = url;
                }
            }
        }
        if (source != null) {
            if (initialsView != null) {
                initialsView.setVisibility(View.GONE);
            }
            photoView.setVisibility(View.VISIBLE);
            Glide.with(photoView.getContext().getApplicationContext()).load(source).circleCrop().into(photoView);
        } else {
            photoView.setImageDrawable(null);
            if (initialsView != null) {
                initialsView.setVisibility(View.VISIBLE);
                initialsView.setText(initials == null || initials.trim().isEmpty() ? "?" : initials.trim());
            }
        }
    }

    /**
     * Team-member avatar: the member's custom photo when there is one, else their initials on a
     * circle in their avatar colour (the default indigo when the colour can't be read).
     */
    public static void bindAgentAvatar(ImageView photoView, TextView initialsView, AgentProfileResponse agent, String baseUrl) {
        String url = agent.getHasCustomPhoto() ? absoluteUrl(agent.getProfilePhotoUrl(), baseUrl) : null;
        if (url != null) {
            if (initialsView != null) {
                initialsView.setVisibility(View.GONE);
            }
            Glide.with(photoView.getContext().getApplicationContext()).load(url).circleCrop().into(photoView);
            return;
        }
        int color;
        try {
            color = Color.parseColor(agent.getAvatarColor());
        } catch (Exception e) {
            color = Color.parseColor("#6366f1");
        }
        photoView.setImageDrawable(new ColorDrawable(color));
        if (initialsView != null) {
            initialsView.setVisibility(View.VISIBLE);
            String initials = agent.getInitials();
            initialsView.setText(initials == null || initials.trim().isEmpty() ? "?" : initials.trim());
        }
    }

    /** url as is when absolute, joined to baseUrl when relative; null when blank. */
    private static String absoluteUrl(String url, String baseUrl) {
        if (url == null || url.trim().isEmpty()) {
            return null;
        }
        String trimmed = url.trim();
        if (trimmed.startsWith("http://") || trimmed.startsWith("https://") || trimmed.startsWith("content:") || trimmed.startsWith("file:")) {
            return trimmed;
        }
        if (baseUrl == null || baseUrl.trim().isEmpty()) {
            return null;
        }
        String base = baseUrl.trim();
        return (base.endsWith("/") ? base : base + "/") + (trimmed.startsWith("/") ? trimmed.substring(1) : trimmed);
    }

    // ---- day stats --------------------------------------------------------------------------------

    /** The day's call counters from its call logs (see CallUtils.buildCallDayStats). */
    public static DashboardCallStatsHelper.CallDayStats summarizeCallDay(String date, List<CallLogResponse> calls) {
        return CallUtils.INSTANCE.buildCallDayStats(date, calls);
    }

    /**
     * Scores a local recording against a call the server lists as missing one, on the same scale
     * as CallRecorder.selectCandidate: a name carrying "call_<id>_" scores 100; otherwise time (up
     * to 50, by the distance of the file's time to the call's start), number (30 when the name
     * carries the number's last digits) and name (20 when it carries a word of one of names).
     * Null when the call has no usable start time and nothing else matches.
     */
    public static RecordingOemMatchDetails matchRecordingScore(com.quadetec.mobilego.data.remote.models.response.MissingRecordingMobileDetail detail, app.recording.model.RecordingItem item, java.util.List<String> names) {
        if (detail == null || item == null) {
            return null;
        }
        Long start = parseEpochMillis(detail.getStartedAt() != null ? detail.getStartedAt() : detail.getCreatedAt());
        return matchRecordingScore(detail.getId(), start != null ? start : 0L, detail.getPhoneNumber(), item, names);
    }

    /** The scoring of {@link #matchRecordingScore(com.quadetec.mobilego.data.remote.models.response.MissingRecordingMobileDetail, app.recording.model.RecordingItem, java.util.List)} from the call's id, start time and number. */
    public static RecordingOemMatchDetails matchRecordingScore(long callId, long startMs, String phoneNumber, app.recording.model.RecordingItem item, java.util.List<String> names) {
        String name = item.name != null ? item.name : "";
        if (name.contains("call_" + callId + "_")) {
            return new RecordingOemMatchDetails(100, 50, 30, 20, CallIdType.CALL_ID_PREFIX, null);
        }
        long distance = startMs > 0L ? Math.abs(app.recording.CallRecorder.recordingTime(item) - startMs) : Long.MAX_VALUE;
        int timeScore = distance <= 15_000L ? 50 : distance <= 60_000L ? 40 : distance <= 120_000L ? 30 : distance <= 600_000L ? 15 : 0;
        String digits = phoneNumber != null ? phoneNumber.replaceAll("\\D", "") : "";
        String last = digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
        int numberScore = last.length() >= 6 && name.replaceAll("\\D", "").contains(last) ? 30 : 0;
        int nameScore = 0;
        String lowerName = name.toLowerCase(java.util.Locale.ROOT);
        if (names != null) {
            outer:
            for (String contact : names) {
                if (contact == null) {
                    continue;
                }
                for (String word : contact.toLowerCase(java.util.Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
                    if (word.length() >= 3 && lowerName.contains(word)) {
                        nameScore = 20;
                        break outer;
                    }
                }
            }
        }
        if (timeScore == 0 && numberScore == 0 && nameScore == 0) {
            return null;
        }
        CallIdType reason = numberScore > 0 || nameScore > 0 ? CallIdType.OEM_SCORED : CallIdType.OEM_FALLBACK_PHONE_TIME;
        return new RecordingOemMatchDetails(timeScore + numberScore + nameScore, timeScore, numberScore, nameScore, reason, null);
    }

    // ---- caller-ID card ---------------------------------------------------------------------------

    /** The agent's caller-ID settings, read from prefs as the incoming-call screen reads them. */
    public static CallerIdConfig callerIdConfig(AppPreferences prefs) {
        return new CallerIdConfig(prefs.isCallerIdEnabled(), prefs.getCallerIdDisplayMode(), prefs.getCallerIdChipMode(),
                prefs.getBlockedSetting(), prefs.getSpamSetting(), prefs.getTraiSetting(), prefs.getContactSetting());
    }

    /**
     * Shows the caller-ID card for a ringing incoming call, when caller ID is on and the resolved
     * caller passes the agent's source switches and audience rule. callerName is the network or
     * telecom name, if any.
     */
    public static void showIncomingCallerId(Context context, String phoneNumber, AppPreferences prefs, String callerName, boolean spamDatabaseMatch) {
        if (phoneNumber == null || phoneNumber.trim().isEmpty()) {
            return;
        }
        CallerIdConfig config = callerIdConfig(prefs);
        if (!config.enabled) {
            return;
        }
        CallerIdResult result = CallerIdHelper.INSTANCE.buildCallerIdResult(context, phoneNumber, callerName, null, false, spamDatabaseMatch);
        if (!passesFilters(config, result) || !matchesDisplayRule(config, result)) {
            Log.d(TAG, "incoming caller id filtered source=" + result.source);
            return;
        }
        long now = System.currentTimeMillis();
        ringingNumber = phoneNumber;
        ringingSince = now;
        activeNumber = phoneNumber;
        activeName = result.displayName;
        lastOutgoing = false;
        callerShown = true;
        callerShownAt = now;
        CallerIdOverlay.show(context, result, false);
    }

    /** Shows the caller-ID card for a call the agent places, when caller ID is on. */
    public static void showOutgoingCallerId(Context context, String phoneNumber, AppPreferences prefs, String callerName) {
        if (phoneNumber == null || phoneNumber.trim().isEmpty() || !prefs.isCallerIdEnabled()) {
            return;
        }
        rememberOutgoingNumber(phoneNumber);
        CallerIdResult result = CallerIdHelper.INSTANCE.buildCallerIdResult(context, phoneNumber, callerName, null, false, false);
        long now = System.currentTimeMillis();
        activeNumber = phoneNumber;
        activeName = result.displayName;
        lastOutgoing = true;
        callerShown = true;
        callerShownAt = now;
        CallerIdOverlay.show(context, result, true);
    }

    /** A ringing call ended unanswered: the card turns into the missed-call card (StartupTask 3). */
    public static void onMissedCall(Context context) {
        CallerIdOverlay.mainHandler.post(new StartupTask(context.getApplicationContext(), 3));
    }

    /** Takes the caller-ID card away, from the window or CallerIdOverlayActivity. */
    public static void dismissCallerId(Context context) {
        callerShown = false;
        CallerIdOverlay.dismissCallerIdActivity(context);
    }

    /** The incoming call was answered: the card switches to its in-call form. */
    public static void onCallStateIdle(Context context) {
        CallerIdOverlay.onCallStateChanged(context, 2);
    }

    /** False when the caller's source is one the agent switched off (blocked, spam, TRAI, lead). */
    public static boolean passesFilters(CallerIdConfig config, CallerIdResult result) {
        if (config == null || result == null || !config.enabled) {
            return false;
        }
        switch (result.source) {
            case BLOCKED:
                return config.autoRejectBlocked;
            case SPAM:
                return config.showSpam;
            case TRAI:
                return config.showTrai;
            case LEAD:
                return config.showLead;
            default:
                return true;
        }
    }

    /** Whether the agent's audience choice covers this caller. */
    public static boolean matchesDisplayRule(CallerIdConfig config, CallerIdResult result) {
        if (config == null || result == null) {
            return false;
        }
        switch (config.audience) {
            case NON_CONTACT:
                return !result.hasSavedContact;
            case LEAD_SPAM:
                return result.source == CallSource.LEAD || result.source == CallSource.SPAM || result.isSpamLabel || result.isBlocked;
            default:
                return true;
        }
    }

    /**
     * Whether a call-log row's phone account id belongs to the SIM whose number is selfNumber. An
     * unknown account (below 0), a blank number or a number no active SIM carries counts as a match.
     */
    public static boolean matchesSelectedSim(Context context, int account, String selfNumber) {
        if (account < 0 || selfNumber == null || selfNumber.trim().isEmpty()) {
            return true;
        }
        Integer subscriptionId = CallerIdHelper.INSTANCE.getSubscriptionIdForPhoneNumber(context, selfNumber);
        return subscriptionId == null || subscriptionId == account;
    }

    /**
     * After a call with number has settled, asks the repository for a call-log sync pass so the
     * device's new row reaches the server; forceUpload also starts the recording upload drain. A
     * null repository does nothing.
     */
    public static void syncCallLog(Context context, app.calllog.CallRepository repository, String number, boolean forceUpload) {
        if (repository == null) {
            return;
        }
        Log.d(TAG, "syncCallLog: number=" + (number != null ? number : "-") + " forceUpload=" + forceUpload);
        repository.scheduleSyncKick(0L, forceUpload);
    }

    /** True when the agent's profile photo has a local copy (files/profile_photos). */
    public static boolean isProfileCached(Context context) {
        File photo = new File(new File(context.getFilesDir(), "profile_photos"), "agent_profile_photo.jpg");
        return photo.isFile() && photo.length() > 0;
    }

    /**
     * Lets the agent pick a break category, then asks for a reason; onStart gets the category key
     * and the trimmed reason.
     */
    public static void showBreakDialog(Activity activity, List<BreakCategoryResponse> categories, Function2<? super String, ? super String, ?> onStart) {
        List<BreakCategoryResponse> items = orDefaultBreakCategories(categories);
        String[] labels = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            BreakCategoryResponse item = items.get(i);
            labels[i] = item.getMinutes() > 0 ? item.getLabel() + " (" + item.getMinutes() + " min)" : item.getLabel();
        }
        new AlertDialog.Builder(activity)
                .setTitle("Start break")
                .setItems(labels, (dialog, which) -> {
                    BreakCategoryResponse category = items.get(which);
                    EditText reasonInput = new EditText(activity);
                    reasonInput.setHint(R.string.reject_reason_hint);
                    new AlertDialog.Builder(activity)
                            .setTitle(category.getLabel())
                            .setView(reasonInput)
                            .setPositiveButton(android.R.string.ok, (d, w) -> onStart.invoke(category.getKey(), reasonInput.getText().toString().trim()))
                            .setNegativeButton(android.R.string.cancel, null)
                            .show();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
