/*
 * Starts the StringBuilder of a data-class toString from its first two int fields:
 * newBuilder(3, 4, "X(a=", ", b=", ", c=") gives "X(a=3, b=4, c=" for the caller to finish.
 */
package text;

public final class BuilderUtils {
    private BuilderUtils() {
    }

    public static StringBuilder newBuilder(int first, int second, String opening, String label, String nextLabel) {
        return new StringBuilder(opening).append(first).append(label).append(second).append(nextLabel);
    }
}
