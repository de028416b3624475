/*
 * A single comparator whose kind selects one of four orderings. Kinds 0 and 1 run the same code:
 * the base comparator decides, and ties fall back to each element's distance from a reference time
 * held in key. Kind 2 breaks base-comparator ties by whether a number's digits begin with the
 * prefix in key. Kind 3 ranks Dimensions by ImageEngine.computeScale against a target size. Note
 * that the second constructor stores the engine in key and the size in base, and always sets kind
 * 3.
 */
package com.quadetec.mobilego.util;

import java.util.Comparator;

import app.camera.ScalingPolicy;
import app.scanner.Dimensions;
import kotlin.Triple;
import kotlin.text.StringsKt;
import kotlin.comparisons.ComparisonsKt;

public final class CallComparator implements Comparator {
    public final int kind;
    public final Object base;
    public final Object key;

    public CallComparator(Comparator base, Object key, int kind) {
        this.kind = kind;
        this.base = base;
        this.key = key;
    }

    public CallComparator(ScalingPolicy imageEngine, Dimensions targetSize) {
        this.kind = 3;
        this.key = imageEngine;
        this.base = targetSize;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (this.kind) {
            case 0: {
                Long timestamp3 = (Long) this.key;
                // Elements must be Triple values whose d field is a Number. Example: with
                // reference 1000, elements at 900 and 1200 give distances 100 and 200.
                int compare = ((Comparator) this.base).compare(a, b);
                // Ties are broken by the distance to the reference time.
                return compare == 0
                        ? ComparisonsKt.compareValues(Long.valueOf(Math.abs(((Number) ((Triple) a).getThird()).longValue() - timestamp3.longValue())), Long.valueOf(Math.abs(((Number) ((Triple) b).getThird()).longValue() - timestamp3.longValue())))
                        : compare;
            }
            case 1: {
                Long timestamp2 = (Long) this.key;
                int compare = ((Comparator) this.base).compare(a, b);
                // Same as kind 0, with the reference time again read from key.
                return compare == 0
                        ? ComparisonsKt.compareValues(Long.valueOf(Math.abs(((Number) ((Triple) a).getThird()).longValue() - timestamp2.longValue())), Long.valueOf(Math.abs(((Number) ((Triple) b).getThird()).longValue() - timestamp2.longValue())))
                        : compare;
            }
            case 2: {
                String prefix = (String) this.key;
                int compare = ((Comparator) this.base).compare(a, b);
                if (compare == 0) {
                    // Numbers whose digits start with the prefix come first.
                    String first = (String) a;
                    // Non-digits are stripped before the prefix test, so "(98) 765-4321" is tested
                    // as "987654321".
                    StringBuilder cleanNorm = new StringBuilder();
                    for (int i = 0; i < first.length(); i++) {
                        char c = first.charAt(i);
                        if (Character.isDigit(c)) {
                            cleanNorm.append(c);
                        }
                    }
                    // A match gets rank 0 and a non-match rank 1; the two ranks are then compared
                    // in place of the base result.
                    Integer firstRank = Integer.valueOf(!StringsKt.startsWith(cleanNorm.toString(), prefix, false) ? 1 : 0);
                    String second = (String) b;
                    StringBuilder cleanNorm2 = new StringBuilder();
                    for (int i2 = 0; i2 < second.length(); i2++) {
                        char c = second.charAt(i2);
                        if (Character.isDigit(c)) {
                            cleanNorm2.append(c);
                        }
                    }
                    compare = ComparisonsKt.compareValues(firstRank, Integer.valueOf(!StringsKt.startsWith(cleanNorm2.toString(), prefix, false) ? 1 : 0));
                }
                return compare;
            }
            default: {
                Dimensions cardSize = (Dimensions) a;
                Dimensions recycledCardSize = (Dimensions) b;
                ScalingPolicy imageEngine = (ScalingPolicy) this.key;
                Dimensions targetSize = (Dimensions) this.base;
                // The operands are swapped in Float.compare; for example, scales 0.5 and 0.8 put
                // the 0.8 size ahead.
                float cardScale = imageEngine.computeScale(cardSize, targetSize);
                // Higher scale first.
                return Float.compare(imageEngine.computeScale(recycledCardSize, targetSize), cardScale);
            }
        }
    }
}
