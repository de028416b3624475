/*
 * Turns the server address an agent typed or scanned into a base URL Retrofit accepts: trimmed,
 * with https:// in front when no scheme is given, and ending in exactly one "/". For example
 * " crm.example.com " gives "https://crm.example.com/" and "http://10.0.0.2:8080//" gives
 * "http://10.0.0.2:8080/".
 */
package com.quadetec.mobilego.util;

public final class UrlUtils {

    private UrlUtils() {
    }

    public static String toBaseUrl(String url) {
        String trimmed = url != null ? url.trim() : "";
        if (trimmed.isEmpty()) {
            throw new IllegalArgumentException("No server URL is set");
        }
        String lower = trimmed.toLowerCase(java.util.Locale.ROOT);
        if (!lower.startsWith("http://") && !lower.startsWith("https://")) {
            trimmed = "https://" + trimmed;
        }
        int end = trimmed.length();
        while (end > 0 && trimmed.charAt(end - 1) == '/') {
            end--;
        }
        return trimmed.substring(0, end) + "/";
    }
}
