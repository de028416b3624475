/*
 * Appends two values with the labels that follow each of them, as data-class toString methods
 * do: appendInts(sb, 1, ", b=", 2, ", c=") adds "1, b=2, c=".
 */
package format;

public final class AppendUtils {
    private AppendUtils() {
    }

    public static StringBuilder appendInts(StringBuilder builder, int first, String label, int second, String nextLabel) {
        return builder.append(first).append(label).append(second).append(nextLabel);
    }

    public static StringBuilder appendStrings(StringBuilder builder, String first, String label, String second, String nextLabel) {
        return builder.append(first).append(label).append(second).append(nextLabel);
    }
}
