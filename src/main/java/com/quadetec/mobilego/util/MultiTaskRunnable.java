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

import android.content.ComponentName;
import android.content.pm.PackageManager;

import androidx.work.Logger;

import com.google.android.gms.cloudmessaging.CloudMessage;
import com.google.android.gms.cloudmessaging.Rpc;
import com.google.android.gms.tasks.Task;
import java.util.concurrent.Callable;
import androidx.core.util.Consumer;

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
                    Logger.get().debug(Logger.tagWithPrefix("ConstrntProxyUpdtRecvr"), message);
                    setProxyEnabled(context, "BatteryNotLowProxy", batteryNotLow);
                    setProxyEnabled(context, "BatteryChargingProxy", batteryCharging);
                    setProxyEnabled(context, "StorageNotLowProxy", storageNotLow);
                    setProxyEnabled(context, "NetworkStateProxy", networkState);
                }
                finally {
                    // Finishing in finally completes the asynchronous broadcast even if logging or
                    // a component toggle throws, so the pending result is never left open.
                    pending.finish();
                }
                return;
            }
            case 2: {
                CloudMessage msg = (CloudMessage) this.secondary;
                String messageId = msg.getIntent().getStringExtra("google.message_id");
                Task task;
                // The id comes from "google.message_id", falling back to "message_id". When both
                // are absent or empty, no request is enqueued and a PendingTask is obtained
                // without the registry.
                if (TextUtils.isEmpty(messageId == null ? msg.getIntent().getStringExtra("message_id") : messageId)) {
                    task = com.google.android.gms.tasks.Tasks.forResult(null);
                }
                else {
                    Bundle bundle = new Bundle();
                    String id = msg.getIntent().getStringExtra("google.message_id");
                    bundle.putString("google.message_id", id == null ? msg.getIntent().getStringExtra("message_id") : id);
                    // The product id is copied only when the extra exists, so getIntExtra's
                    // default of 0 never reaches the bundle.
                    Integer productId = null;
                    if (msg.getIntent().hasExtra("google.product_id")) {
                        productId = msg.getIntent().getIntExtra("google.product_id", 0);
                    }
                    if (productId != null) {
                        bundle.putInt("google.product_id", productId);
                    }
                    Context context = (Context) this.primary;
                    bundle.putBoolean("supports_message_handled", true);
                    // The one-way "message handled" request goes through the public Rpc client,
                    // which sends the same id and product id to Play services.
                    task = new Rpc(context).messageHandled(msg);
                }
                // Both branches end here, so the latch from tertiary gets a listener whether or
                // not a request was enqueued; that listener runs on MessageExecutors.DIRECT.
                CountDownLatch doneLatch = (CountDownLatch) this.tertiary;
                task.addOnCompleteListener(Runnable::run, done -> doneLatch.countDown());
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

    /**
     * Enables or disables one of WorkManager's constraint proxy receivers
     * (androidx.work.impl.background.systemalarm.ConstraintProxy$name), as WorkManager's own
     * PackageManagerHelper does.
     */
    private static void setProxyEnabled(Context context, String name, boolean enabled) {
        try {
            ComponentName component = new ComponentName(context, "androidx.work.impl.background.systemalarm.ConstraintProxy$" + name);
            context.getPackageManager().setComponentEnabledSetting(component,
                    enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        } catch (Exception e) {
            Logger.get().error(Logger.tagWithPrefix("PackageManagerHelper"), name + " could not be " + (enabled ? "enabled" : "disabled"), e);
        }
    }
}
