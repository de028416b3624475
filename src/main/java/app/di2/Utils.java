/*
 * Static helpers used by the component code. One wraps a SwitchingProvider for a given index, and
 * most of the others join ints, longs and strings through StringBuilder. The rest map gravity
 * codes to names, run a regex replacement, and read or write a boolean preference.
 */
package app.di2;

import java.util.regex.Pattern;

import javax.inject.Provider;

import app.prefs2.AppPreferences;
import dagger.internal.DoubleCheck;
import kotlin.jvm.internal.Intrinsics;

public abstract class Utils {
    public static Provider scopedProvider(ActivityComponentImpl activityComponentImpl, int i) {
        // Creates a new SwitchingProvider for index i, with 0 as its third argument, and passes it
        // through DoubleCheck.provider. Each call makes a new one, so callers keep the result in order to
        // reuse it.
        return DoubleCheck.provider(new SwitchingProvider(activityComponentImpl, i, 0));
    }

    public static String concatIntString(int i, String str, String str2) {
        // The order is str, then i, then str2: (5, "a", "b") gives "a5b".
        return new StringBuilder(str).append(i).append(str2).toString();
    }

    public static String concatLongString(long j, String str) {
        // The string comes first: (7, "id=") gives "id=7".
        return new StringBuilder(str).append(j).toString();
    }

    public static String regexReplaceAll(String str, String str2, String str3, String str4, String str5) {
        // str is compiled on every call, and an invalid pattern throws PatternSyntaxException.
        // str4 is a replacement string, so Matcher.replaceAll treats $ and backslash in it
        // specially.
        Pattern patternCompile = Pattern.compile(str);
        Intrinsics.checkNotNullExpressionValue(patternCompile, str2);
        String strReplaceAll = patternCompile.matcher(str3).replaceAll(str4);
        Intrinsics.checkNotNullExpressionValue(strReplaceAll, str5);
        return strReplaceAll;
    }

    public static String appendIntString(StringBuilder sb, int i, String str) {
        sb.append(i);
        sb.append(str);
        // Returns the whole content of the builder, not only what was appended here.
        return sb.toString();
    }

    public static String appendStrings(StringBuilder sb, String str, String str2) {
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }

    /**
     * Only appends; the caller reads sb afterwards.
     */
    public static void appendIntPair(StringBuilder sb, int i, String str, int i2, String str2) {
        sb.append(i);
        sb.append(str);
        sb.append(i2);
        sb.append(str2);
    }

    public static void appendLong(StringBuilder sb, String str, long j, String str2) {
        sb.append(str);
        sb.append(j);
        sb.append(str2);
    }

    public static String gravityName(int i) {
        // Codes 1 to 9 map to names; any other value ends in a NullPointerException from throw
        // null.
        switch (i) {
            case 1:
                return "NONE";
            case 2:
                return "LEFT";
            case 3:
                return "TOP";
            case 4:
                return "RIGHT";
            case 5:
                return "BOTTOM";
            case 6:
                return "BASELINE";
            case 7:
                return "CENTER";
            case 8:
                return "CENTER_X";
            case 9:
                return "CENTER_Y";
            default:
                throw null;
        }
    }

    public static Boolean getBooleanPref(AppPreferences appPreferences, String str, boolean defaultValue) {
        return Boolean.valueOf(appPreferences.getPrefs().getBoolean(str, defaultValue));
    }

    public static void putBooleanPref(AppPreferences appPreferences, String str, boolean value) {
        appPreferences.getPrefs().edit().putBoolean(str, value).apply();
    }

    public static StringBuilder concatStrings(String str, String str2, String str3, String str4, String str5) {
        // Returns the builder itself, so callers can keep appending to it.
        return new StringBuilder(str).append(str2).append(str3).append(str4).append(str5);
    }

    public static void appendStrings4(StringBuilder sb, String str, String str2, String str3, String str4) {
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        sb.append(str4);
    }
}
