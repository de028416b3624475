/*
 * Serves Random objects from a PerThreadCache created with argument 2; getRandom casts whatever
 * the cache returns, so a non-Random entry throws ClassCastException.
 */
package app.util.random;

import cache.PerThreadCache;
import java.util.Random;

public final class SecureRandomSource extends RandomSource {
    public final PerThreadCache randoms;

    public SecureRandomSource() {
        randoms = new PerThreadCache(2);
    }

    @Override
    public Random getRandom() {
        Object obj = randoms.get();
        return (Random) obj;
    }
}
