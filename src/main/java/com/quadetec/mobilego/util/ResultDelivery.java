/*
 * Hands one result to a listener. MultiTaskRunnable's result-delivery kind computes the result on
 * its own thread and posts this runnable to the listener's Handler, so the listener is called on
 * that Handler's thread; a failed computation arrives as null.
 */
package com.quadetec.mobilego.util;

import androidx.core.util.Consumer;

public final class ResultDelivery implements Runnable {
    public final Consumer listener;
    public final Object result;

    public ResultDelivery(Consumer listener, Object result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        listener.accept(result);
    }
}
