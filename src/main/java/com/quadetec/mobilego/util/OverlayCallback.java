/*
 * An optional callback of the caller-ID overlay (its close action or the action run after a
 * missed-call action), held so that the missed-call buttons can share one listener class:
 * invoking it runs the wrapped action when there is one and does nothing otherwise.
 */
package com.quadetec.mobilego.util;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OverlayCallback implements Function0<Unit> {
    /** The wrapped action, or null when the overlay gave none. */
    public final Function0<?> action;

    public OverlayCallback(Function0<?> action) {
        this.action = action;
    }

    public boolean isSet() {
        return action != null;
    }

    @Override
    public Unit invoke() {
        Function0<?> a = action;
        if (a != null) {
            a.invoke();
        }
        return Unit.INSTANCE;
    }
}
