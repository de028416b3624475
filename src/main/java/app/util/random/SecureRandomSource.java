/*
 * Serves Random objects from a PerThreadCache created with argument 2; getImpl casts whatever
 * the cache returns, so a non-Random entry throws ClassCastException.
 */
package app.util.random;

import cache.PerThreadCache;
import java.util.Random;
import kotlin.random.AbstractPlatformRandom;

public final class SecureRandomSource extends AbstractPlatformRandom {
    public final PerThreadCache randoms;

    public SecureRandomSource() {
        randoms = new PerThreadCache(2);
    }

    @Override
    public Random getImpl() {
        Object obj = randoms.get();
        return (Random) obj;
    }
}
