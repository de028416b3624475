/*
 * Serves Random objects from a ThreadLocal that gives each thread its own new Random; getImpl
 * casts whatever the ThreadLocal returns, so a non-Random entry throws ClassCastException.
 */
package app.util.random;

import java.util.Random;
import kotlin.random.AbstractPlatformRandom;

public final class SecureRandomSource extends AbstractPlatformRandom {
    public final ThreadLocal randoms;

    public SecureRandomSource() {
        randoms = ThreadLocal.withInitial(Random::new);
    }

    @Override
    public Random getImpl() {
        Object obj = randoms.get();
        return (Random) obj;
    }
}
