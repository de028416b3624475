/*
 * Chooses one AbstractPlatformRandom for the whole process in a static initializer:
 * PlatformThreadLocalRandom when ReflectSdkVersion.sdkVersion is at least 34 or null, and
 * SecureRandomSource otherwise.
 */
package app.util.random;

import kotlin.internal.jdk8.JDK8PlatformImplementations;
import kotlin.random.AbstractPlatformRandom;
import kotlin.random.jdk8.PlatformThreadLocalRandom;

public abstract class RandomSourceProvider {
    public static final AbstractPlatformRandom randomSource;

    static {
        int minimumVersion = 34;
        Integer sdkInt = JDK8PlatformImplementations.ReflectSdkVersion.sdkVersion;
        boolean available = false;
        // An unknown SDK version counts as new enough
        if (sdkInt == null || sdkInt.intValue() >= minimumVersion) {
            available = true;
        }
        if (available) {
            randomSource = new PlatformThreadLocalRandom();
        } else {
            randomSource = new SecureRandomSource();
        }
    }

    public RandomSourceProvider() {}

    public RandomSourceProvider(int marker) {}
}
