/*
 * Chooses one RandomSource for the whole process in a static initializer: FallbackRandomSource
 * when BuildInfo.sdkInt is at least 34 or null, and SecureRandomSource otherwise.
 */
package app.util.random;

import platform.BuildInfo;
import platformrandom.FallbackRandomSource;

public abstract class RandomSourceProvider {
    public static final RandomSource randomSource;

    static {
        int minimumVersion = 34;
        Integer sdkInt = BuildInfo.sdkInt;
        boolean available = false;
        // An unknown SDK version counts as new enough
        if (sdkInt == null || sdkInt.intValue() >= minimumVersion) {
            available = true;
        }
        if (available) {
            randomSource = new FallbackRandomSource();
        } else {
            randomSource = new SecureRandomSource();
        }
    }

    public RandomSourceProvider() {}

    public RandomSourceProvider(int marker) {}
}
