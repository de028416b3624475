/*
 * Builds the property maps sent with analytics and diagnostic events from key/value pairs, in the
 * order given; a later pair with the same key replaces the earlier value.
 */
package app.collections;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Analytics {
    private Analytics() {
    }

    public static Map mapOf(kotlin.Pair[] pairs) {
        LinkedHashMap map = new LinkedHashMap(pairs.length * 2);
        for (kotlin.Pair pair : pairs) {
            map.put(pair.getFirst(), pair.getSecond());
        }
        return map;
    }

    public static Map mapOf(app.pca.result.Pair[] pairs) {
        LinkedHashMap map = new LinkedHashMap(pairs.length * 2);
        for (app.pca.result.Pair pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }
}
