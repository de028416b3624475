/*
 * Small static helpers shared by value classes and screens: the hash steps that data-class
 * hashCode methods chain (add a field's hash to the running value, then multiply), the string
 * joins their toString methods use, locale-aware lower-casing, single-entry annotation maps for
 * the protobuf encoder, URL path joining, and opening a screen from the dashboard's drawer.
 */
package hashing;

import android.app.Activity;
import android.content.Intent;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class HashUtils {
    private HashUtils() {
    }

    private static int hashOf(Object value) {
        return value == null ? 0 : value.hashCode();
    }

    // Hash steps: the running value plus the field's hash, times the multiplier (31).

    public static int combine(int value, int acc, int multiplier) {
        return (acc + value) * multiplier;
    }

    public static int combine(int acc, Object value, int multiplier) {
        return (acc + hashOf(value)) * multiplier;
    }

    public static int combineInt(int value, int acc, int multiplier) {
        return (acc + value) * multiplier;
    }

    public static int combineIntHash(int value, int acc, int multiplier) {
        return (acc + value) * multiplier;
    }

    public static int combineHash(int acc, Object value, int multiplier) {
        return (acc + hashOf(value)) * multiplier;
    }

    public static int combineHash(int acc, int multiplier, Object value) {
        return (acc + hashOf(value)) * multiplier;
    }

    public static int combineString(int acc, String value, int multiplier) {
        return (acc + hashOf(value)) * multiplier;
    }

    public static int mixInt(int value, int acc, int multiplier) {
        return (acc + value) * multiplier;
    }

    public static int mixString(int acc, String value, int multiplier) {
        return (acc + hashOf(value)) * multiplier;
    }

    public static int hashString(int acc, String value, int multiplier) {
        return (acc + hashOf(value)) * multiplier;
    }

    public static int hashWithString(int acc, String value, int multiplier) {
        return (acc + hashOf(value)) * multiplier;
    }

    // Hash of all the values together, null entries counting as 0.
    public static int hash(Object[] values) {
        return Arrays.hashCode(values);
    }

    // String joins for toString and log lines.

    public static String concat(String prefix, Object first, String middle, Object second, String suffix) {
        return prefix + first + middle + second + suffix;
    }

    // prefix + first + middle + second; the arguments come in the order prefix, first, second,
    // middle, e.g. ("index: ", 5, 3, ", size: ") gives "index: 5, size: 3".
    public static String concat(String prefix, int first, int second, String middle) {
        return prefix + first + middle + second;
    }

    public static String concatThree(String first, String second, String third) {
        return first + second + third;
    }

    public static String concatParts(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }

    public static String describe(String prefix, Object first, String middle, Object second, String suffix) {
        return prefix + first + middle + second + suffix;
    }

    public static String joinWith(String first, String separator, String second) {
        return first + separator + second;
    }

    // Base URL (already without trailing slashes) joined to a path that starts with "/".
    public static String combinePaths(String base, String path) {
        return base + path;
    }

    // Lower-cases text in the given locale; localeName and resultName only label the null checks.
    public static String toLowerIn(Locale locale, String localeName, String text, Locale checkedLocale, String resultName) {
        Intrinsics.checkNotNullExpressionValue(checkedLocale, localeName);
        String lower = text.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(lower, resultName);
        return lower;
    }

    public static String lowerCase(Locale locale, String localeName, String text, Locale checkedLocale, String resultName) {
        return toLowerIn(locale, localeName, text, checkedLocale, resultName);
    }

    // One-entry map from an annotation type to the annotation instance.
    public static HashMap mapOf(Class<?> type, Object annotation) {
        HashMap map = new HashMap();
        map.put(type, annotation);
        return map;
    }

    // Read-only copy of a property map.
    public static Map propertyMap(HashMap map) {
        return Collections.unmodifiableMap(new HashMap(map));
    }

    // Drawer navigation: close the drawer, then open the target screen.

    public static void navigateTo(DrawerLayout drawerRoot, Activity activity, Class<?> target) {
        drawerRoot.closeDrawers();
        activity.startActivity(new Intent(activity, target));
    }

    public static void navigateFromDrawer(DrawerLayout drawerRoot, Activity activity, Class<?> target) {
        drawerRoot.closeDrawer(GravityCompat.START);
        activity.startActivity(new Intent(activity, target));
    }
}
