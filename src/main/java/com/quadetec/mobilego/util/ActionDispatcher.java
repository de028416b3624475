/*
 * Wraps a no-argument callback in a Function0. When invoked, it passes the callback to one of
 * eight CallerIdMissedActions helpers, chosen by the mode fixed at construction, and returns that
 * helper's result.
 */
package com.quadetec.mobilego.util;

import kotlin.jvm.functions.Function0;

public final class ActionDispatcher implements Function0 {
    public final int mode;
    public final Function0 action;

    public ActionDispatcher(Function0 action, int i) {
        this.mode = i;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        // Modes 0 to 6 each select a helper. Any other value, including a negative one, goes to
        // invokeOverlayCallbackIfSet.
        switch (this.mode) {
            case 0:
                return CallerIdMissedActions.invokeQuickMessageCallback(this.action);
            case 1:
                return CallerIdMissedActions.invokeFollowUpCallback(this.action);
            case 2:
                return CallerIdMissedActions.dismissAndInvokeFollowUpCallback(this.action);
            case 3:
                return CallerIdMissedActions.invokeFollowUpCallbackIfSet(this.action);
            case 4:
                return CallerIdMissedActions.dismissAndInvokeQuickMessageCallback(this.action);
            case 5:
                return CallerIdMissedActions.invokeQuickMessageCallbackIfSet(this.action);
            case 6:
                return CallerIdMissedActions.dismissAndInvokeOverlayCallback(this.action);
            default:
                return CallerIdMissedActions.invokeOverlayCallbackIfSet(this.action);
        }
    }
}
