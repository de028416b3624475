/*
 * After a boot, a quick boot or an update of this app, re-schedules a periodic
 * LocationKeepaliveWorker every 15 minutes and starts the call service. This happens only for a
 * user with the productivity feature and a non-blank stored user id. Preferences come from a Hilt
 * entry point, and every failure is swallowed so the receiver never throws.
 */
package com.quadetec.mobilego.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quadetec.mobilego.util.CallServiceManager;
import com.quadetec.mobilego.worker.LocationKeepaliveWorker;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.EntryPointAccessors;
import dagger.hilt.components.SingletonComponent;

import java.util.concurrent.TimeUnit;

import app.prefs2.AppPreferences;


import app.text.StringUtils;

import androidx.work.ExistingPeriodicWorkPolicy;

import androidx.work.WorkManager;

public final class LocationBootReceiver extends BroadcastReceiver {

    /**
     * Re-schedules the periodic location keepalive after boot or app update.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        // Any other action, or no action, is ignored.
        if (action == null || (!action.equals("android.intent.action.BOOT_COMPLETED") && !action.equals("android.intent.action.MY_PACKAGE_REPLACED") && !action.equals("android.intent.action.QUICKBOOT_POWERON"))) {
            return;
        }
        try {
            Context appContext = context.getApplicationContext();
            if (appContext == null) {
                return;
            }
            AppPreferences appPreferences = EntryPointAccessors.fromApplication(appContext, LocationBootReceiverEntryPoint.class).appPreferences();
            // Without the productivity feature or a stored user id, nothing is scheduled or
            // started.
            if (!appPreferences.hasProductivityFeature()) {
                return;
            }
            String userId = appPreferences.getUserId();
            if (userId == null || StringUtils.isBlank(userId)) {
                return;
            }
            try {
                Class workerClass = LocationKeepaliveWorker.class;
                TimeUnit unit = TimeUnit.MINUTES;
                androidx.work.PeriodicWorkRequest request = new androidx.work.PeriodicWorkRequest.Builder(workerClass, 15L, unit).build();
                WorkManager scheduler = WorkManager.getInstance(appContext);
                // The unique name location_keepalive keeps every boot working on the same piece of
                // work. A scheduling failure is caught here so the call service still starts.
                scheduler.enqueueUniquePeriodicWork("location_keepalive", ExistingPeriodicWorkPolicy.UPDATE, request);
            } catch (Exception e) {
            }
            CallServiceManager.start(appContext);
        } catch (Exception e) {
        }
    }

    /**
     * Lets this uninjected receiver read AppPreferences from the singleton component.
     */
    @EntryPoint
    @InstallIn(SingletonComponent.class)
    public interface LocationBootReceiverEntryPoint {
        AppPreferences appPreferences();
    }
}
