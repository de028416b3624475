/*
 * Holds per-manufacturer recording filename profiles and picks which one applies to this device.
 * detectDeviceBrand maps Build.MANUFACTURER or Build.BRAND through brandAliases to a profile id,
 * and resolveBrand weighs that id against a stored preference. findProfile and getFilenamePattern
 * look ids up in recordingProfiles. The family checks group related ids, and
 * buildRecordingFileName produces the name for new recordings.
 */
package com.quadetec.mobilego.util;

import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlin.collections.MapsKt;

/**
 * Recording filename profiles for known manufacturers.
 */
public abstract class BrandRecordingProfiles {

    // Maps lower-case manufacturer/brand names to profile ids.
    public static final Object brandAliases = MapsKt.mapOf(new Pair[] {
            new Pair("samsung",  "samsung"),
            new Pair("xiaomi",   "xiaomi"),
            new Pair("oppo",     "oppo"),
            new Pair("vivo",     "vivo"),
            new Pair("realme",   "realme"),
            new Pair("oneplus",  "oneplus"),
            new Pair("motorola", "motorola"),
            new Pair("google",   "google"),
            new Pair("nothing",  "nothing"),
            new Pair("poco",     "poco"),
            new Pair("iqoo",     "iqoo"),
            new Pair("redmi",    "xiaomi"),
            new Pair("honor",    "other")
        });
    // Per-manufacturer recording file name patterns; patterns use {field} tokens.
    public static final List<ManufacturerInfo> recordingProfiles = CollectionsKt.listOf(new ManufacturerInfo[] {
        new ManufacturerInfo("auto", "Auto-detect from folder", null, null),
        new ManufacturerInfo("samsung", "Samsung", "name_number_date",
            "Call recording {name}_{yyMMdd}_{HHmmss}.m4a"),
        new ManufacturerInfo("xiaomi", "Xiaomi", "name_number_date",
            "{name}{phoneParen}_{yyyyMMdd}{HHmmss}.m4a"),
        new ManufacturerInfo("oppo", "Oppo", "name_number_date",
            "{name}_{yyyyMMdd}_{HHmmss}.m4a"),
        new ManufacturerInfo("vivo", "Vivo", "number_date",
            "{phone} {yyyyMMdd}{HH}-{mm}-{ss}.m4a"),
        new ManufacturerInfo("realme", "Realme", "name_number_date",
            "{name}_{yyyyMMdd}_{HHmmss}.m4a"),
        new ManufacturerInfo("oneplus", "OnePlus", "number_date",
            "+{phone}-{yyMMdd}{HHmmss}.mp3"),
        new ManufacturerInfo("motorola", "Motorola", "name_number_date",
            "{name}_{yyyyMMdd}_{HHmmss}.m4a"),
        new ManufacturerInfo("google", "Google (Pixel)", null,
            "Call_{name}_{yyyyMMdd}_{HHmmss}.m4a"),
        new ManufacturerInfo("nothing", "Nothing", "name_number_date",
            "{name}_{yyyyMMdd}_{HHmmss}.m4a"),
        new ManufacturerInfo("poco", "Poco", "name_number_date",
            "{name}{phoneParen}_{yyyyMMdd}{HHmmss}.mp3"),
        new ManufacturerInfo("iqoo", "iQOO", "number_date",
            "{phone} {yyyyMMdd}{HH}-{mm}-{ss}.m4a"),
        new ManufacturerInfo("other", "Other", null, null)
    });

    /**
     * Resolves the brand id to use from a stored preference and the detected device brand.
     * A blank or "auto" preference counts as none.
     */
    public static String resolveBrand(String preferred) {
        // The device brand is detected first. It is null when neither MANUFACTURER nor BRAND is in
        // brandAliases, and it can be "other" on Honor devices.
        final String deviceBrand = detectDeviceBrand();

        String pref = null;
        if (preferred != null) {
            String trimmed = StringsKt.trim(preferred).toString();
            if (trimmed != null) {
                String lower = trimmed.toLowerCase(Locale.ROOT);
                // The preference is run through StringsKt.trim and lower-cased in Locale.ROOT. It is
                // dropped when StringsKt.isBlank holds for it or when it equals "auto".
                if (!StringsKt.isBlank(lower) && !lower.equals("auto")) {
                    pref = lower;
                }
            }
        }

        // On a known device brand, the preference wins only if it passes every test. On an oppo
        // device, pref "other" or an unlisted "foo" is returned, while pref "vivo" gives oppo
        // because vivo has a profile. On a samsung device, pref "xiaomi" gives samsung; on a
        // xiaomi device, pref "poco" gives xiaomi.
        if (deviceBrand != null && !deviceBrand.equals("other")) {
            // A detected brand wins unless the preference passes all of these checks.
            if (pref != null && !pref.equals(deviceBrand)
                    && (!isXiaomiFamily(deviceBrand) || !isXiaomiFamily(pref))
                    && (!isXiaomiFamily(deviceBrand) || !pref.equals("samsung"))
                    && (!deviceBrand.equals("samsung") || pref.equals("samsung") || pref.equals("other"))
                    && (pref.equals("other") || findProfile(pref) == null || pref.equals(deviceBrand) || isXiaomiFamily(pref))) {
                return pref;
            }
            return deviceBrand;
        }

        // Unknown or "other" device: any usable preference wins, otherwise the detected value
        // itself, which is null or "other", is returned.
        return pref != null ? pref : deviceBrand;
    }

    /**
     * Build the call recording file name. Always uses the universal "call_" format:
     * call_<callTimeMs>_<yyyyMMdd>_<HHmmss>.m4a, with date and time taken from the current clock.
     */
    public static String buildRecordingFileName(long callTimeMs, String phoneRaw, String contactName, String normalizedPhone) {
        // Date and time come from the current clock, not from callTimeMs, which appears only as
        // the number after "call_". For example, callTimeMs 12345 gives call_12345_ followed by
        // eight date digits, an underscore and six time digits.
        Date date = new Date();
        SimpleDateFormat fmtDdMmYy = createDateFormat("ddMMyy");
        String resultDdMmYy = fmtDdMmYy.format(date);
        SimpleDateFormat fmtYyMmDd = createDateFormat("yyMMdd");
        String dateYyMmDd = fmtYyMmDd.format(date);
        SimpleDateFormat fmtYyyyMmDd = createDateFormat("yyyyMMdd");
        String dateStr = fmtYyyyMmDd.format(date);
        SimpleDateFormat fmtHhMmSs = createDateFormat("HHmmss");
        String timeStr = fmtHhMmSs.format(date);
        String str;
        if ((contactName == null || (str = StringsKt.trim(contactName).toString()) == null || (StringsKt.isBlank(str) ? null : str) == null) && normalizedPhone != null) {
            String trimmedPhone = StringsKt.trim(normalizedPhone).toString();
            if (trimmedPhone != null) {
                StringsKt.isBlank(trimmedPhone);
            }
        }
        String phone;
        if (normalizedPhone != null && (str = StringsKt.trim(normalizedPhone).toString()) != null) {
            if (StringsKt.isBlank(str)) str = null;
            phone = (str != null) ? str : "";
        } else {
            phone = "";
        }
        String safePhone;
        if (!StringsKt.isBlank(phone)) {
            Pattern pattern = Pattern.compile("[/\\\\:*?\"<>|]");
            Matcher matcher = pattern.matcher(phone);
            String replaceAll = matcher.replaceAll("_");
            String trimmed = StringsKt.trim(replaceAll).toString();
            String value = trimmed;
            safePhone = value.length() == 0 ? "Unknown" : value;
            new StringBuilder("(").append(safePhone).append(")");
        }
        return "call_" + callTimeMs + "_" + dateStr + "_" + timeStr + ".m4a";
    }


    public static final SimpleDateFormat createDateFormat(String str) {
        // Locale.US keeps the digits ASCII whatever the device language. A fresh instance per call
        // also means no SimpleDateFormat, which is not thread-safe, is shared between callers.
        SimpleDateFormat sdf = new SimpleDateFormat(str, Locale.US);
        // Fields are formatted in the device's current default time zone.
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf;
    }

    /**
     * Linear scan in list order that returns the first profile whose id matches. A null or
     * rejected brand matches nothing and yields null.
     */
    public static ManufacturerInfo findProfile(String brand) {
        List<ManufacturerInfo> profiles = recordingProfiles;
        Iterator<ManufacturerInfo> it = profiles.iterator();
        while (true) {
            if (it.hasNext()) {
                Object next = it.next();
                if (isForBrand((ManufacturerInfo) next, brand)) {
                    return ((ManufacturerInfo) next);
                }
            } else {
                return (ManufacturerInfo) null;
            }
        }
    }

    private static boolean isForBrand(ManufacturerInfo profile, String str) {
        String trimmed;
        String id = profile.id;
        String b = null;
        if (str != null && (trimmed = StringsKt.trim(str).toString()) != null) {
            String lower = trimmed.toLowerCase(Locale.ROOT);
            if (!StringsKt.isBlank(lower)) b = lower;
        }
        // Only the input is lower-cased, so "SAMSUNG" finds the samsung profile, while profile ids
        // are compared exactly as stored.
        return b != null && id.equals(b);
    }

    /**
     * Return the filename format hint for a given brand, or null if unknown or blank.
     */
    public static String getFilenamePattern(String brand) {
        // Returns formatHint, the profile's third value, not its filename pattern. For example,
        // "samsung" gives name_number_date, while "google", "auto", "other" and unknown ids give
        // null.
        ManufacturerInfo profile = findProfile(brand);
        String formatHint;
        if (profile != null && ((formatHint = profile.formatHint) != null)) {
            if (!StringsKt.isBlank(formatHint)) return formatHint;
        }
        return null;
    }

// ── Brand detection ───────────────────────────────────────────────────────

    /**
     * Detect the device brand id: the alias for MANUFACTURER, else the alias for BRAND;
     * null if neither is known.
     */
    public static String detectDeviceBrand() {
        String manufacturer = Build.MANUFACTURER;
        // Both build values go through the same N0 and Locale.ROOT lower-casing before lookup.
        String manufLower = StringsKt.trim(manufacturer).toString().toLowerCase(Locale.ROOT);
        String brand = Build.BRAND;
        String brandLower = StringsKt.trim(brand).toString().toLowerCase(Locale.ROOT);

        // MANUFACTURER takes priority: MANUFACTURER Xiaomi with BRAND Redmi gives "xiaomi". An
        // unlisted MANUFACTURER falls back to BRAND, so MANUFACTURER Foo with BRAND Poco gives
        // "poco".
        String resolvedManufacturer = (String) (((Map<String, String>) brandAliases).get(manufLower));
        return resolvedManufacturer != null ? resolvedManufacturer : (String) (((Map<String, String>) brandAliases).get(brandLower));
    }

    /** True for Oppo and Realme. */
    public static boolean isOppoFamily(String brandId) {
        String trim;
        if (brandId != null && (trim = StringsKt.trim(brandId).toString()) != null) {
            String lower = trim.toLowerCase(Locale.ROOT);
            brandId = lower;
        }
        // Null becomes empty and so compares false; input case does not matter, so "Realme"
        // counts.
        if (brandId == null) {
            brandId = "";
        }
        return brandId.equals("oppo") || brandId.equals("realme");
    }

    /** True for Vivo and iQOO. */
    public static boolean isVivoFamily(String brandId) {
        String trim;
        if (brandId != null && (trim = StringsKt.trim(brandId).toString()) != null) {
            String lower = trim.toLowerCase(Locale.ROOT);
            brandId = lower;
        }
        if (brandId == null) {
            brandId = "";
        }
        return brandId.equals("vivo") || brandId.equals("iqoo");
    }

    /** True for the Xiaomi family (Xiaomi, Poco, Redmi). */
    public static boolean isXiaomiFamily(String brandId) {
        String trim;
        if (brandId != null && (trim = StringsKt.trim(brandId).toString()) != null) {
            String lower = trim.toLowerCase(Locale.ROOT);
            brandId = lower;
        }
        String str = brandId != null ? brandId : "";
        // Redmi is listed even though brandAliases maps it to xiaomi, so a stored "redmi"
        // preference still counts as Xiaomi family.
        return str.equals("xiaomi") || str.equals("poco") || str.equals("redmi");
    }

    /** True for brands whose dialer saves calls under Record/Call (the Oppo family: Oppo, Realme). */
    public static boolean usesRecordDirs(String brandId) {
        return isOppoFamily(brandId);
    }

    /**
     * True for the other known brands (Vivo family, Motorola, Google, Nothing, Honor), whose
     * recordings are looked for in the common Recordings and Music folders.
     */
    public static boolean usesGenericDirs(String brandId) {
        if (isVivoFamily(brandId)) {
            return true;
        }
        String str = brandId != null ? StringsKt.trim(brandId).toString().toLowerCase(Locale.ROOT) : "";
        return str.equals("motorola") || str.equals("google") || str.equals("nothing") || str.equals("honor");
    }
}
