/*
 * Runnable that does one of four unrelated jobs chosen by kind, reading its inputs from the
 * untyped primary, secondary and tertiary slots. Kind 0 drives a repeating caller-ID overlay
 * animation tied to a view's tag. Kind 1 applies constraint-proxy enable flags from a broadcast
 * Intent. Kind 2 forwards a message's id to MessageRegistry and ties a CountDownLatch to the
 * resulting task. Every other kind runs a ResultCallable and hands its result to a listener
 * through a Handler. Each kind expects specific types in specific slots; a mismatch throws
 * ClassCastException when run.
 */
package com.quadetec.mobilego.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.work.impl.background.systemalarm.ConstraintProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxyUpdateReceiver;

import components.ComponentToggler;
import messaging.MessageEnvelope;
import messaging.MessageExecutors;
import messaging.MessageRegistry;
import messaging.MessageRequest;
import java.util.concurrent.Callable;
import androidx.core.util.Consumer;
import tasks.PendingTask;
import tasks.PendingTaskListener;
import worker.DelayedRipple;
import worker.WorkLogger;

import java.util.concurrent.CountDownLatch;

public final class MultiTaskRunnable implements Runnable {
    public Object primary;
    public Object secondary;
    public Object tertiary;
    public final int kind;

    public MultiTaskRunnable(Object primary, Object secondary, Object tertiary, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    /**
     * Selects the result-delivery kind but leaves all three slots null; they are public and not
     * final, so the caller must fill them before run is called.
     */
    public MultiTaskRunnable() {
        this.kind = 3;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                View view = (View) this.primary;
                // The view's tag marks which task owns it; once the tag is replaced or cleared,
                // this run does nothing and the cycle stops.
                if (view.getTag() == this) {
                    // The dismiss callback is ViewSelectionAction kind 0, which reposts this same
                    // task when invoked if the view still carries it, so the task keeps looping
                    // while bound. A DelayedRipple is also posted 750 ms later on the same
                    // handler.
                    CallerIdOverlay.animateDismiss((View) this.secondary, new ViewSelectionAction(0, view, this));
                    Handler handler = CallerIdOverlay.mainHandler;
                    handler.postDelayed(new DelayedRipple(view, this, (View) this.tertiary, 5), 750L);
                }
                return;
            }
            case 1: {
                BroadcastReceiver.PendingResult pending = (BroadcastReceiver.PendingResult) this.tertiary;
                Context context = (Context) this.secondary;
                Intent broadcast = (Intent) this.primary;
                try {
                    // Each of the four extras defaults to false, so a missing extra disables its
                    // proxy component.
                    boolean batteryNotLow = broadcast.getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false);
                    boolean batteryCharging = broadcast.getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false);
                    boolean storageNotLow = broadcast.getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false);
                    boolean networkState = broadcast.getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED", false);
                    String message = "Updating proxies: (BatteryNotLowProxy (" + batteryNotLow + "), BatteryChargingProxy (" + batteryCharging + "), StorageNotLowProxy (" + storageNotLow + "), NetworkStateProxy (" + networkState + "), ";
                    WorkLogger.getInstance().log(ConstraintProxyUpdateReceiver.TAG, message);
                    ComponentToggler.setEnabled(context, ConstraintProxy.BatteryNotLowProxy.class, batteryNotLow);
                    ComponentToggler.setEnabled(context, ConstraintProxy.BatteryChargingProxy.class, batteryCharging);
                    ComponentToggler.setEnabled(context, ConstraintProxy.StorageNotLowProxy.class, storageNotLow);
                    ComponentToggler.setEnabled(context, ConstraintProxy.NetworkStateProxy.class, networkState);
                }
                finally {
                    // Finishing in finally completes the asynchronous broadcast even if logging or
                    // a component toggle throws, so the pending result is never left open.
                    pending.finish();
                }
                return;
            }
            case 2: {
                MessageEnvelope msg = (MessageEnvelope) this.secondary;
                String messageId = msg.intent.getStringExtra("google.message_id");
                PendingTask task;
                // The id comes from "google.message_id", falling back to "message_id". When both
                // are absent or empty, no request is enqueued and a PendingTask is obtained
                // without the registry.
                if (TextUtils.isEmpty(messageId == null ? msg.intent.getStringExtra("message_id") : messageId)) {
                    task = com.google.android.gms.tasks.Tasks.forResult(null);
                }
                else {
                    Bundle bundle = new Bundle();
                    String id = msg.intent.getStringExtra("google.message_id");
                    bundle.putString("google.message_id", id == null ? msg.intent.getStringExtra("message_id") : id);
                    // The product id is copied only when the extra exists, so getIntExtra's
                    // default of 0 never reaches the bundle.
                    Integer productId = null;
                    if (msg.intent.hasExtra("google.product_id")) {
                        productId = msg.intent.getIntExtra("google.product_id", 0);
                    }
                    if (productId != null) {
                        bundle.putInt("google.product_id", productId);
                    }
                    Context context = (Context) this.primary;
                    bundle.putBoolean("supports_message_handled", true);
                    MessageRegistry registry = MessageRegistry.getInstance(context);
                    int requestId;
                    // Reading and incrementing nextRequestId under the registry's lock gives each
                    // concurrent caller a distinct request id.
                    synchronized (registry) {
                        requestId = registry.nextRequestId++;
                    }
                    task = registry.enqueue(new MessageRequest(requestId, 2, bundle, 0));
                }
                // Both branches end here, so the latch from tertiary gets a listener whether or
                // not a request was enqueued; that listener runs on MessageExecutors.DIRECT.
                CountDownLatch doneLatch = (CountDownLatch) this.tertiary;
                task.addListener(MessageExecutors.DIRECT, new PendingTaskListener(doneLatch));
                return;
            }
            default: {
                // The callable runs on the current thread, and only the delivery moves to the
                // Handler in tertiary; a failure and a null return both arrive as null, so the
                // listener cannot tell them apart.
                Object result = null;
                try {
                    result = ((Callable) this.primary).call();
                }
                catch (Exception unused) {
                    // a failed call delivers null to the listener
                }
                Consumer listener = (Consumer) this.secondary;
                ((Handler) this.tertiary).post(new ResultDelivery(listener, result));
                return;
            }
        }
    }
}
