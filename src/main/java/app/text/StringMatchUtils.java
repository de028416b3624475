/*
 * Text comparisons and replacements: case-insensitive equality for server status words and plan
 * feature-module names (surrounding whitespace ignored for modules), prefix tests with optional
 * case folding, and literal character or substring replacement.
 */
package app.text;

public final class StringMatchUtils {
    private StringMatchUtils() {
    }

    // True when both are null, or both are non-null and equal ignoring case.
    public static boolean matchesText(String text, String other) {
        if (text == null) {
            return other == null;
        }
        return text.equalsIgnoreCase(other);
    }

    // A stored feature-module name matches the wanted one when they are equal ignoring case and
    // surrounding whitespace; a null or blank stored name never matches.
    public static boolean featureMatches(String module, String wanted) {
        if (module == null || wanted == null) {
            return false;
        }
        String trimmed = module.trim();
        return trimmed.length() != 0 && trimmed.equalsIgnoreCase(wanted.trim());
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        if (!ignoreCase) {
            return text.startsWith(prefix);
        }
        return text.regionMatches(true, 0, prefix, 0, prefix.length());
    }

    public static String replaceChar(String text, char oldChar, char newChar) {
        return text.replace(oldChar, newChar);
    }

    // Every literal occurrence of target replaced, left to right.
    public static String replace(String text, String target, String replacement) {
        return text.replace(target, replacement);
    }
}
