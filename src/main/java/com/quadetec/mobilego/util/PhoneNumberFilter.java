/*
 * Keeps two shared static sets of normalised phone numbers and answers whether a number counts as
 * blocked. Every lookup and update passes numbers through normalize first, so stored and queried
 * forms match. Both sets are ConcurrentHashMap key sets shared by all callers.
 */
package com.quadetec.mobilego.util;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Phone number filter.
 * <p>
 * {@link #isBlocked(String)} returns {@code true} when the number is in {@link #blockedNumbers}
 * and not in {@link #allowedNumbers}.
 * All matching is done on normalised phone numbers (digits only, at most 10 digits kept).
 */
public abstract class PhoneNumberFilter {

    /** Normalised numbers that should be suppressed. */
    public static final ConcurrentHashMap.KeySetView blockedNumbers = ConcurrentHashMap.newKeySet();

    /** Normalised numbers that are never reported as blocked. */
    public static final ConcurrentHashMap.KeySetView allowedNumbers = ConcurrentHashMap.newKeySet();

    public static boolean isBlocked(String phoneNumber) {
        Intrinsics.checkNotNullParameter(phoneNumber, "phoneNumber");
        String normalized = normalize(phoneNumber);
        // A number whose normalised form is empty returns false before any set lookup.
        if (normalized.length() == 0) {
            return false;
        }
        if (allowedNumbers.contains(normalized)) {
            return false;
        }
        return blockedNumbers.contains(normalized);
    }

    public static String normalize(String str) {
        Intrinsics.checkNotNullParameter(str, "phone");
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char charAt = str.charAt(i);
            // Character.isDigit also accepts non-ASCII Unicode digits, which are kept as they are.
            if (Character.isDigit(charAt)) {
                digits.append(charAt);
            }
        }
        String value = digits.toString();
        Intrinsics.checkNotNullExpressionValue(value, "toString(...)");
        // A string of 10 or more digits goes through StringsKt.takeLast with 10. A shorter one is returned
        // as is, possibly empty.
        return value.length() >= 10 ? StringsKt.takeLast(value, 10) : value;
    }

    /**
     * Replaces the whole block set. Inputs are normalised, empty results are dropped and
     * duplicates merge, so ['+1 555-0100', '15550100', 'n/a'] ends as the single entry '15550100'.
     * The allow set is left untouched.
     */
    public static void updateBlockedNumbers(ArrayList<String> numbers) {
        ArrayList normalized = new ArrayList(CollectionsKt.collectionSizeOrDefault(numbers, 10));
        for (Object obj : numbers) {
            normalized.add(PhoneNumberFilter.normalize((String) obj));
        }
        ArrayList valid = new ArrayList();
        for (Object obj : normalized) {
            if (((String) obj).length() > 0) {
                valid.add(obj);
            }
        }
        Set set = CollectionsKt.toSet(valid);
        blockedNumbers.addAll(set);
        blockedNumbers.retainAll(set);
    }
}
