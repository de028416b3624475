/*
 * In-memory cache of caller names by phone number, filled from leads, device contacts and the
 * server's caller-ID batch lookup, and read when a caller-ID card is shown. Numbers are keyed by
 * their last ten digits, so "+91 98765 43210" and "09876543210" find the same name. Blank numbers
 * and blank names are not stored.
 */
package com.quadetec.mobilego.util;

import java.util.concurrent.ConcurrentHashMap;

public final class PhoneNameCache {
    /** Names by normalized number (see normalizePhone). */
    public static final ConcurrentHashMap<String, String> phoneCache = new ConcurrentHashMap<>();

    private PhoneNameCache() {
    }

    /** The last ten digits of a number (all its digits when it has fewer); null gives "". */
    public static String normalizePhone(String phone) {
        if (phone == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(phone.length());
        for (int i = 0; i < phone.length(); i++) {
            char c = phone.charAt(i);
            if (Character.isDigit(c)) {
                sb.append(c);
            }
        }
        return sb.length() > 10 ? sb.substring(sb.length() - 10) : sb.toString();
    }

    /** Stores a name for a number; a blank number or name is ignored. */
    public static void cacheName(String phone, String name) {
        String key = normalizePhone(phone);
        if (key.isEmpty() || name == null) {
            return;
        }
        String trimmed = name.trim();
        if (!trimmed.isEmpty()) {
            phoneCache.put(key, trimmed);
        }
    }

    /** The same as cacheName. */
    public static void put(String phone, String name) {
        cacheName(phone, name);
    }

    /** The cached name for a number, or null. */
    public static String getCachedName(String phone) {
        String key = normalizePhone(phone);
        return key.isEmpty() ? null : phoneCache.get(key);
    }
}
