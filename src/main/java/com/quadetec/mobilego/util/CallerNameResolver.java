/*
 * Picks what a list row shows for a contact that the server sends as a name and a phone number.
 * A name counts only when it is not blank, is not one of the placeholder words the server and the
 * lead imports use for "no name" (placeholderValues, compared ignoring case), and is not just the
 * phone number written again. The display name is then the name, else the number; the distinct
 * number is the number shown on a second line, given only when the first line shows a real name
 * and the number is not blank.
 */
package com.quadetec.mobilego.util;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

public final class CallerNameResolver {
    /** Names that stand for "no name", lower case. */
    public static final Set<String> placeholderValues;
    /** The same set, under the name the recording-queue rows read it by. */
    public static final Set<String> entries;

    static {
        LinkedHashSet<String> set = new LinkedHashSet<>();
        Collections.addAll(set, "unknown", "unknown caller", "unknown number", "null", "none", "n/a", "na",
                "-", "--", "no name", "lead", "customer", "private", "private number");
        placeholderValues = Collections.unmodifiableSet(set);
        entries = placeholderValues;
    }

    private CallerNameResolver() {
    }

    /** True when name is a real name for the number phone. */
    private static boolean isRealName(String name, String phone) {
        if (name == null) {
            return false;
        }
        String trimmed = name.trim();
        if (trimmed.isEmpty() || placeholderValues.contains(trimmed.toLowerCase(Locale.ROOT))) {
            return false;
        }
        // A "name" that holds no letters and has the same digits as the number is the number again.
        String nameDigits = CallerIdUtils.digitsOnly(trimmed);
        if (!nameDigits.isEmpty() && !containsLetter(trimmed)) {
            String phoneDigits = CallerIdUtils.digitsOnly(phone);
            if (!phoneDigits.isEmpty() && CallerIdUtils.isSamePhoneNumber(nameDigits, phoneDigits)) {
                return false;
            }
        }
        return true;
    }

    private static boolean containsLetter(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (Character.isLetter(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** The trimmed name when it is real, else the trimmed number, else "". */
    public static String resolveDisplayName(String name, String phone) {
        if (isRealName(name, phone)) {
            return name.trim();
        }
        return phone == null ? "" : phone.trim();
    }

    /** The number for a second line: only when the first line shows a real name; else null. */
    public static String pickDistinctNumber(String name, String phone) {
        if (phone == null || phone.trim().isEmpty() || !isRealName(name, phone)) {
            return null;
        }
        return phone.trim();
    }

    public static String formatContactLabel(String name, String phone) {
        return resolveDisplayName(name, phone);
    }

    public static String primaryText(String name, String phone) {
        return resolveDisplayName(name, phone);
    }

    public static String secondaryText(String name, String phone) {
        return pickDistinctNumber(name, phone);
    }

    public static String resolvePhoneLabel(String name, String phone) {
        return pickDistinctNumber(name, phone);
    }
}
