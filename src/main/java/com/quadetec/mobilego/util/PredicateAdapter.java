/*
 * Adapts a Function1 to java.util.function.Predicate by unboxing the callback's Boolean
 * result; kind 0 expects an ExpiredEntryFilter, and any other kind expects a CallEntryMatcher.
 */
package com.quadetec.mobilego.util;

import telecom.calls.CallEntryMatcher;
import kotlin.jvm.functions.Function1;

import java.util.function.Predicate;

public final class PredicateAdapter implements Predicate {
    public final int kind;
    public final Function1 function;

    public PredicateAdapter(Function1 function, int kind) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public final boolean test(Object object) {
        // The function's actual type must match the kind, or the cast throws ClassCastException.
        if(this.kind != 0) {
            return (Boolean) ((CallEntryMatcher) this.function).invoke(object);
        }
        return (Boolean) ((ExpiredEntryFilter) this.function).invoke(object);
    }
}
