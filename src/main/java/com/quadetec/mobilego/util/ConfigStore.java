/*
 * Decides how phone numbers are shown when number masking is on, keeping both the masking settings
 * and a list of numbers already masked in one SharedPreferences file. loadMaskingConfig parses the
 * saved JSON into a MaskingConfig on every call. formatDisplayNumber combines that config with
 * DeviceGuardPolicy, server hints, call source and duration to choose between the plain number,
 * the server's masked text and a locally built mask. Each number that gets masked is stored as a
 * digit key, so later displays of it stay masked even without those hints; the store* methods add
 * keys under their own conditions. saveMaskingConfig replaces the config and drops the key list
 * when masking is turned off on an unmanaged device.
 */
package com.quadetec.mobilego.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;

public final class ConfigStore {
    /**
     * Both the config JSON and the masked-key list live in this one preference file.
     */
    private static final String PREFS_NAME = "number_masking_store";
    private static final String KEY_CONFIG = "config_json";
    /**
     * Holds a JSON array of phone keys from normalizePhoneKey; isNumberMasked searches its raw
     * text, while storeMaskedKey parses and rewrites it.
     */
    private static final String KEY_MASKED_KEYS = "masked_phone_keys";
    // Call sources whose numbers are always treated as masked.
    public static final Set CRM_SOURCE_KEYS = SetsKt.setOf(new String[]{"lsq_click2call", "connector_click2call", "connector", "web_dialer", "web_lead", "lead_follow_up_auto", "lead_follow_up_manual", "lead_follow_up_reminder", "campaign", "task", "custom_task", "sales_task", "app_lead", "lead", "click2call", "lsqclick2call"});

    /**
     * Preferences are read afresh on each call, so a committed saveMaskingConfig is seen at once.
     * Any JSON error falls back to a default MaskingConfig. Defaults: enabled and plan_enabled
     * false, style "suffix", 4 visible suffix digits, 0 prefix digits, and every surface true when
     * the "surfaces" object is absent.
     */
    public static MaskingConfig loadMaskingConfig(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, 0);
        String json = prefs.getString(KEY_CONFIG, "");
        if (json == null) {
            return new MaskingConfig();
        }
        if (StringsKt.isBlank(json)) {
            return new MaskingConfig();
        }
        try {
            JSONObject root = new JSONObject(json);
            JSONObject surfaces = root.optJSONObject("surfaces");
            boolean enabled = root.optBoolean("enabled", false);
            String maskStyle = root.optString("mask_style", "suffix");
            int visibleSuffixDigits = root.optInt("visible_suffix_digits", 4);
            int visiblePrefixDigits = root.optInt("visible_prefix_digits", 0);
            String maskCharStr = root.optString("mask_char", "X");
            Character chk = StringsKt.firstOrNull(maskCharStr);
            // If no character comes out of the mask_char text, 'X' is used.
            char maskChar = chk != null ? chk.charValue() : 'X';
            boolean leads = surfaces != null ? surfaces.optBoolean("leads", true) : true;
            boolean dialer = surfaces != null ? surfaces.optBoolean("dialer", true) : true;
            boolean cloudDialer = surfaces != null ? surfaces.optBoolean("cloud_dialer", true) : true;
            boolean followUps = surfaces != null ? surfaces.optBoolean("follow_ups", true) : true;
            boolean campaigns = surfaces != null ? surfaces.optBoolean("campaigns", true) : true;
            boolean planEnabled = root.optBoolean("plan_enabled", false);
            return new MaskingConfig(enabled, maskStyle, visibleSuffixDigits, visiblePrefixDigits, maskChar, leads, dialer, cloudDialer, followUps, campaigns, planEnabled);
        } catch (Exception e) {
            return new MaskingConfig();
        }
    }

    // Returns the number as it should be shown, masked when masking applies to it.
    public static String formatDisplayNumber(Context context, String number, String maskedFromServer, Boolean isMaskedFromServer, boolean isCallerIdDisplay, String source, Long callDurationSeconds) {
        String cleaned = number != null ? StringsKt.trim(number).toString() : null;
        if (cleaned == null) {
            cleaned = "";
        }
        // Empty input and the placeholder dash are returned untouched, before any preference is
        // read.
        if (cleaned.length() == 0) {
            return cleaned;
        }
        if (cleaned.equals("—")) {
            return cleaned;
        }
        MaskingConfig cfg = loadMaskingConfig(context);
        boolean isGuardRequired = DeviceGuardPolicy.isKeypadDialRestricted(context);
        boolean isDeviceManaged = DeviceGuardPolicy.isMaskingEnforced(context);
        // Nothing is masked unless the config is enabled or the device is managed.
        if (!cfg.enabled && !isDeviceManaged) {
            return cleaned;
        }
        // Outside caller-ID display the number stays plain only when every trigger is absent: no
        // positive duration, no click-to-call source, no server flag, no stored key, no server
        // value that differs from it, and no guard requirement. Any single trigger leads on to
        // masking.
        if (!isCallerIdDisplay && ((callDurationSeconds == null || callDurationSeconds.longValue() <= 0) && !isClickToCallSource(source) && !Boolean.TRUE.equals(isMaskedFromServer) && !isNumberMasked(context, cleaned) && ((maskedFromServer == null || StringsKt.isBlank(maskedFromServer) || maskedFromServer.equals(cleaned)) && !isGuardRequired))) {
            return cleaned;
        }
        // Recording the key makes this number stay masked on later screens; storeMaskedKey skips
        // numbers with fewer than seven digits.
        storeMaskedKey(context, cleaned);
        String candidate = maskedFromServer;
        if (candidate != null && !StringsKt.isBlank(candidate)) {
            // Server text wins when flagged, when it differs from the cleaned number, or when it
            // already mixes mask characters with digits. An unflagged server value equal to the
            // plain number is ignored, and the mask is built locally.
            if (Boolean.TRUE.equals(isMaskedFromServer) || !maskedFromServer.equals(cleaned) || isPartiallyMasked(maskedFromServer)) {
                return maskedFromServer;
            }
        }
        int prefixDigits = cfg.prefixDigits;
        int suffixDigits = cfg.suffixDigits;
        // Only digits survive, so spaces, dashes and brackets disappear from the masked output; a
        // leading plus is put back separately.
        String digits = Pattern.compile("[^0-9]").matcher(cleaned).replaceAll("");
        // Text with no digits, such as a name, is shown as is.
        if (digits.length() == 0) {
            return cleaned;
        }
        String leadingPlus = StringsKt.startsWith(StringsKt.trim(cleaned).toString(), "+", false) ? "+" : "";
        char maskChar = cfg.maskChar;
        int length = digits.length();
        String style = cfg.maskStyle.toLowerCase(Locale.ROOT);
        // The "full" style, or a config with no positive visible count, replaces every digit.
        if (!style.equals("full") && (suffixDigits > 0 || prefixDigits > 0)) {
            if (style.equals("prefix_suffix")) {
                int visiblePrefix = RangesKt.coerceIn(prefixDigits, 0, length);
                // Example: 10 digits with a visible prefix of 2 gives maxSuffixDigits 8; a visible
                // suffix of 4 then leaves starLen 4, so the result is 2 digits, 4 mask characters
                // and 4 digits.
                int maxSuffixDigits = length - visiblePrefix;
                int visibleSuffix = RangesKt.coerceIn(suffixDigits, 0, maxSuffixDigits < 0 ? 0 : maxSuffixDigits);
                int starLen = maxSuffixDigits - visibleSuffix;
                int maskedCount = starLen >= 0 ? starLen : 0;
                return leadingPlus + StringsKt.take(digits, visiblePrefix) + StringsKt.repeat(String.valueOf(maskChar), maskedCount) + (visibleSuffix > 0 ? StringsKt.takeLast(digits, visibleSuffix) : "");
            }
            // Every other style, including the default "suffix", shows trailing digits only; the
            // prefix setting is not used here.
            if (suffixDigits < 0) {
                suffixDigits = 0;
            }
            // Example: 10 digits and suffixDigits 4 pass 6 as the mask count, followed by the last
            // four digits. A suffix count equal to or above the length masks every digit rather
            // than showing the whole number.
            if (suffixDigits > 0 && suffixDigits < length) {
                return leadingPlus + StringsKt.repeat(String.valueOf(maskChar), length - suffixDigits) + StringsKt.takeLast(digits, suffixDigits);
            }
            return leadingPlus + StringsKt.repeat(String.valueOf(maskChar), length);
        }
        return leadingPlus + StringsKt.repeat(String.valueOf(maskChar), length);
    }

    /**
     * Flag bits 4, 8, 16 and 64 replace the server text, server flag, caller-ID flag and duration
     * with null or false; source is always null. The value 124 sets all four of these bits, plus
     * bit 32, which has no effect here.
     */
    public static String formatDisplayNumberWithDefaults(Context context, String number, String maskedFromServer, Boolean isMaskedFromServer, boolean isCallerIdDisplay, Long callDurationSeconds, int flags) {
        String maskedFromServer2 = (flags & 4) != 0 ? null : maskedFromServer;
        Boolean isMaskedFromServer2 = (flags & 8) != 0 ? null : isMaskedFromServer;
        boolean isCallerIdDisplay2 = (flags & 16) != 0 ? false : isCallerIdDisplay;
        Long callDurationSeconds2 = (flags & 64) != 0 ? null : callDurationSeconds;
        return formatDisplayNumber(context, number, maskedFromServer2, isMaskedFromServer2, isCallerIdDisplay2, (String) null, callDurationSeconds2);
    }

    // Uses the masked form only when the shown text is the same phone number as the original.
    public static String resolveMaskedNumber(Context context, String currentDisplay, String originalNumber, String maskedFromServer, Boolean isMaskedFromServer, boolean isActiveCallLive, String source, Long callDurationSeconds) {
        // isActiveCallLive is passed as the caller-ID flag, so during a live call the trigger
        // checks are skipped and masking goes ahead whenever it is active.
        String formatted = formatDisplayNumber(context, originalNumber, maskedFromServer, isMaskedFromServer, isActiveCallLive, source, callDurationSeconds);
        String displayed = currentDisplay != null ? StringsKt.trim(currentDisplay).toString() : null;
        if (displayed == null) {
            displayed = "";
        }
        // An empty or placeholder display is replaced by the formatted original.
        if (displayed.length() == 0 || displayed.equals("—")) {
            if (StringsKt.isBlank(formatted)) {
                return "—";
            }
            return formatted;
        }
        String currentLast10 = StringsKt.takeLast(Pattern.compile("[^0-9]").matcher(displayed).replaceAll(""), 10);
        String originalLast10 = StringsKt.takeLast(Pattern.compile("[^0-9]").matcher(originalNumber != null ? originalNumber : "").replaceAll(""), 10);
        // Matching needs at least seven digits, so a display of a name or a short code keeps its
        // own text instead of the masked number.
        if (currentLast10.length() >= 7 && currentLast10.equals(originalLast10)) {
            return formatted;
        }
        return displayed;
    }

    /**
     * Flag bits 8 and 16 drop the server text and server flag; live-call, source and duration are
     * always false or null.
     */
    /** The same resolution with every argument given (no defaults applied). */
    public static String resolveMaskedNumberWithDefaults(Context context, String currentDisplay, String originalNumber, String maskedFromServer, Boolean isMaskedFromServer) {
        return resolveMaskedNumberWithDefaults(context, currentDisplay, originalNumber, maskedFromServer, isMaskedFromServer, 0);
    }

    public static String resolveMaskedNumberWithDefaults(Context context, String currentDisplay, String originalNumber, String maskedFromServer, Boolean isMaskedFromServer, int flags) {
        String maskedFromServer2 = (flags & 8) != 0 ? null : maskedFromServer;
        Boolean isMaskedFromServer2 = (flags & 16) != 0 ? null : isMaskedFromServer;
        return resolveMaskedNumber(context, currentDisplay, originalNumber, maskedFromServer2, isMaskedFromServer2, false, (String) null, (Long) null);
    }

    /**
     * A managed device keeps masking active even when the config disables it.
     */
    public static boolean isMaskingActive(Context context) {
        MaskingConfig loadMaskingConfig = loadMaskingConfig(context);
        return loadMaskingConfig.enabled || DeviceGuardPolicy.isMaskingEnforced(context);
    }

    /**
     * The source is lower-cased with Locale.ROOT, so the set lookup ignores case. A null or empty
     * source is never click-to-call. Besides exact set members, sources are also tested against
     * the fragments click2call, follow_up and campaign.
     */
    public static boolean isClickToCallSource(String source) {
        String s = source != null ? StringsKt.trim(source).toString() : null;
        if (s == null) {
            s = null;
        } else {
            s = s.toLowerCase(Locale.ROOT);
        }
        String str = s == null ? "" : s;
        if (str.length() == 0) {
            return false;
        }
        Set set = CRM_SOURCE_KEYS;
        return set.contains(str) || StringsKt.contains(str, "click2call", false) || StringsKt.contains(str, "follow_up", false) || StringsKt.contains(str, "campaign", false);
    }

    /**
     * Searches the stored JSON text for the quoted key without parsing it. Numbers with fewer than
     * seven digits have no key and never match.
     */
    public static boolean isNumberMasked(Context context, String number) {
        String key = normalizePhoneKey(number);
        if (key == null) return false;
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, 0);
        String keysJson = prefs.getString(KEY_MASKED_KEYS, "[]");
        String keysStr = keysJson != null ? keysJson : "[]";
        return StringsKt.contains(keysStr, "\"" + key + "\"", false);
    }

    // True when the value contains a mask character together with at least one digit.
    public static boolean isPartiallyMasked(String value) {
        // The digit scan starts again from the beginning once a mask character is found. For
        // example, "XXXXXX1234" gives true, "XXXX" gives false, and "98765" gives false.
        String v = value != null ? StringsKt.trim(value).toString() : null;
        if (v == null) {
            v = "";
        }
        if (v.length() == 0) {
            return false;
        }
        int i = 0;
        while (true) {
            if (i < v.length()) {
                char c = v.charAt(i);
                if (c == 'X' || c == 'x' || c == '*') {
                    int i2 = 0;
                    while (i2 < v.length()) {
                        if (Character.isDigit(v.charAt(i2))) return true;
                        i2++;
                    }
                    return false;
                }
                i++;
            } else {
                return false;
            }
        }
    }

    // Last ten digits of the number, or null when it has fewer than seven digits.
    public static String normalizePhoneKey(String number) {
        // Example: "12345" has five digits and gives null, while "+91 98765 43210" keeps twelve
        // digits before the key is cut.
        String num = number != null ? number : "";
        String digits = Pattern.compile("[^0-9]").matcher(num).replaceAll("");
        if (digits.length() < 7) {
            return null;
        }
        return StringsKt.takeLast(digits, 10);
    }

    // Keeps the most recent 400 keys; a re-stored key moves to the end.
    public static void storeMaskedKey(Context context, String number) {
        String key;
        // Nothing is written when masking is inactive or the number has no key.
        if (!isMaskingActive(context) || (key = normalizePhoneKey(number)) == null) return;
        Context applicationContext = context.getApplicationContext();
        SharedPreferences prefs = applicationContext.getSharedPreferences(PREFS_NAME, 0);
        LinkedHashSet mutableSetOf = new LinkedHashSet();
        String keysJson = prefs.getString(KEY_MASKED_KEYS, "[]");
        // A stored list that cannot be parsed is treated as empty, so it is overwritten with just
        // the new key.
        try {
            JSONArray arr = new JSONArray(keysJson != null ? keysJson : "[]");
            int length = arr.length();
            for (int i = 0; i < length; i++) {
                String k = arr.optString(i);
                if (!StringsKt.isBlank(k)) {
                    mutableSetOf.add(k);
                }
            }
        } catch (Exception e) {
        }
        // Removing and then re-adding moves an existing key to the end of the LinkedHashSet's
        // insertion order.
        mutableSetOf.remove(key);
        mutableSetOf.add(key);
        // Keys are dropped one at a time until no more than 400 remain.
        while (mutableSetOf.size() > 400) {
            mutableSetOf.remove((String) CollectionsKt.first(mutableSetOf));
        }
        JSONArray out = new JSONArray();
        Iterator iterator = mutableSetOf.iterator();
        while (iterator.hasNext()) {
            out.put((String) iterator.next());
        }
        // apply() writes to disk in the background, but the in-memory preferences already hold the
        // new list for the next isNumberMasked call.
        prefs.edit().putString(KEY_MASKED_KEYS, out.toString()).apply();
    }

    public static void storeKeyIfNeeded(Context context, String currentDisplay, String source) {
        // A key is stored only while masking is active and either the source is click-to-call or
        // the guard is required.
        if (!isMaskingActive(context) || (!isClickToCallSource(source) && !DeviceGuardPolicy.isKeypadDialRestricted(context))) {
            return;
        }
        storeMaskedKey(context, currentDisplay);
    }

    public static void storeKeyForCall(Context context, String number, boolean isDurationPositive, String source, Long callDurationSeconds) {
        if (!isMaskingActive(context)) return;
        // Connected calls, shown by the flag or a positive duration, are always recorded.
        // Otherwise a click-to-call source or a required guard is needed; for example, duration 0
        // with source "web_dialer" is recorded because that source is in the set.
        if (isDurationPositive || (callDurationSeconds != null && callDurationSeconds.longValue() > 0)) {
            storeMaskedKey(context, number);
        } else {
            if (!isClickToCallSource(source)) {
                if (DeviceGuardPolicy.isKeypadDialRestricted(context)) {
                    storeMaskedKey(context, number);
                }
            } else {
                storeMaskedKey(context, number);
            }
        }
    }

    public static void storeKeyForCallWithDefaults(Context context, String number, boolean isDurationPositive, String source, Long callDurationSeconds, int flags) {
        // Flag bits 8 and 16 replace the source and the duration with null.
        storeKeyForCall(context, number, isDurationPositive, (flags & 8) != 0 ? null : source, (flags & 16) != 0 ? null : callDurationSeconds);
    }

    public static void storeMaskedKeyIfChanged(Context context, String displayName, Boolean displayNumber, String originalNumber, boolean isActiveCallLive) {
        if (!isMaskingActive(context)) return;
        // A live call, a true flag or a required guard records the displayed value directly.
        // Otherwise both texts must be present and different.
        if (isActiveCallLive || Boolean.TRUE.equals(displayNumber) || DeviceGuardPolicy.isKeypadDialRestricted(context)) {
            storeMaskedKey(context, displayName);
        } else {
            if (originalNumber == null || StringsKt.isBlank(originalNumber)) return;
            if (displayName == null || StringsKt.isBlank(displayName)) return;
            if (originalNumber.equals(displayName)) return;
            storeMaskedKey(context, displayName);
        }
    }

    // Returns whether saving the config switched masking on or off.
    public static boolean saveMaskingConfig(Context context, JSONObject json) {
        // wasActive is taken before the write, and commit() is synchronous, so the second
        // isMaskingActive sees the new config. Example: switching enabled from true to false on an
        // unmanaged device clears the key list and returns true. On a managed device masking stays
        // active, the keys are kept, and the result is false.
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, 0);
        boolean wasActive = isMaskingActive(context);
        int newEnabled = json.optBoolean("enabled", false) ? 1 : 0;
        String configJson = json.toString();
        SharedPreferences.Editor editor = prefs.edit().putString(KEY_CONFIG, configJson == null ? "" : configJson);
        if (newEnabled == 0 && !DeviceGuardPolicy.isMaskingEnforced(context)) {
            editor.remove(KEY_MASKED_KEYS);
        }
        editor.commit();
        return wasActive != isMaskingActive(context);
    }

    public static boolean isMaskedDisplayNeeded(Context context, String number) {
        if (StringsKt.isBlank(number)) return false;
        if (!isMaskingActive(context)) return false;
        // Flags 124 clear the server values, caller-ID flag and duration, so only the config,
        // stored keys and guard decide. The formatting call itself may store a key before the
        // checks below run.
        String masked = formatDisplayNumberWithDefaults(context, number, (String) null, (Boolean) null, false, (Long) null, 124);
        if (isNumberMasked(context, number)) return true;
        if (isPartiallyMasked(masked)) return true;
        return !masked.equals(StringsKt.trim(number).toString());
    }
}
