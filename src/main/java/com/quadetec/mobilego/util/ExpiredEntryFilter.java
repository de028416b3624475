/*
 * Predicate over map entries whose values are millisecond timestamps; it answers true for entries
 * older than the cutoff given at construction, so removeIf can drop them.
 */
package com.quadetec.mobilego.util;

import kotlin.jvm.functions.Function1;

import java.util.Map;

public final class ExpiredEntryFilter implements Function1 {
    public final long cutoffMillis;

    public ExpiredEntryFilter(long cutoffMillis) {
        super();
        this.cutoffMillis = cutoffMillis;
    }

    @Override
    public final Object invoke(Object object) {
        Map.Entry entry = (Map.Entry) object;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(entry, "it");
        // The test is strictly less-than: with cutoff 1000, a value of 999 is expired but 1000 is
        // kept. A value that is not a Number throws ClassCastException.
        return ((Number) entry.getValue()).longValue() < this.cutoffMillis;
    }
}
