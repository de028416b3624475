/*
 * Plain string checks and cuts used across the app: blank tests (whitespace only), trimming of
 * leading and trailing whitespace, the first or last n characters, the first character, and
 * splitting on literal delimiters.
 */
package app.text;

import java.util.ArrayList;
import java.util.List;

public final class StringUtils {
    private StringUtils() {
    }

    // True when text is empty or holds only whitespace.
    public static boolean isBlank(CharSequence text) {
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNullOrBlank(CharSequence text) {
        return text == null || isBlank(text);
    }

    // text without leading and trailing whitespace.
    public static CharSequence trim(CharSequence text) {
        int start = 0;
        int end = text.length() - 1;
        boolean startFound = false;
        while (start <= end) {
            boolean white = Character.isWhitespace(text.charAt(!startFound ? start : end));
            if (!startFound) {
                if (white) {
                    start++;
                } else {
                    startFound = true;
                }
            } else if (white) {
                end--;
            } else {
                break;
            }
        }
        return text.subSequence(start, end + 1);
    }

    // The first count characters of text, or all of it when it is shorter.
    public static String take(int count, String text) {
        if (count < 0) {
            throw new IllegalArgumentException("Requested character count " + count + " is less than zero.");
        }
        return text.substring(0, Math.min(count, text.length()));
    }

    // The last count characters of text, or all of it when it is shorter.
    public static String takeLast(int count, String text) {
        if (count < 0) {
            throw new IllegalArgumentException("Requested character count " + count + " is less than zero.");
        }
        int length = text.length();
        return text.substring(length - Math.min(count, length));
    }

    public static char firstChar(CharSequence text) {
        if (text.length() == 0) {
            throw new java.util.NoSuchElementException("Char sequence is empty.");
        }
        return text.charAt(0);
    }

    // Splits text at every occurrence of any delimiter, trying them in order at each position;
    // empty pieces are kept. defaultsMask only records that ignoreCase and limit took their
    // defaults (case-sensitive, no limit).
    public static List<String> split(CharSequence text, String[] delimiters, int defaultsMask) {
        String source = text.toString();
        List<String> parts = new ArrayList<>();
        int pieceStart = 0;
        int i = 0;
        outer:
        while (i <= source.length()) {
            for (String delimiter : delimiters) {
                if (!delimiter.isEmpty() && source.startsWith(delimiter, i)) {
                    parts.add(source.substring(pieceStart, i));
                    i += delimiter.length();
                    pieceStart = i;
                    continue outer;
                }
            }
            i++;
        }
        parts.add(source.substring(pieceStart));
        return parts;
    }
}
