package com.quadetec.mobilego;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import app.di2.ActivityComponentImpl;
import app.prefs2.AppPreferences;

import java.util.Map;

/**
 * The Application of the start harness: the app itself, with its `server_url` setting pointed at
 * the server stand-in before onCreate builds the REST clients. It starts the stand-in, then writes
 * `server_url` and every `-Dpref.NAME=VALUE` (strings; "true"/"false" as booleans) through the
 * app's own AppPreferences singleton, so the graph that onCreate injects reads them. Like a real
 * device, the harness has an android_id (Robolectric's settings start without one).
 * `-Dgrant=all` (or a comma list of permission names) plays the user granting the manifest's
 * runtime permissions before the app starts. Last, as a device does before onCreate, it creates
 * the manifest's androidx.startup InitializationProvider, which starts the process lifecycle.
 */
public class LauncherApplication extends SimCallingApplication {
    public static String serverUrl;
    /** The server stand-in this start uses. */
    public static stubs.SimCallingServer server;
    /** The application of the previous start in this JVM (the previous "process"). */
    private static LauncherApplication previous;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Each test is a new process on a device: the once-per-process outbound-request tracker
        // (registered by onCreate) starts unregistered, with no foreground activity.
        com.quadetec.mobilego.util.PhoneUtils.callQueueChannelReady = false;
        com.quadetec.mobilego.util.PhoneUtils.foregroundActivityRef = null;
        // ...and with no outbound request shown yet (the stand-in's queue ids repeat from test to test).
        com.quadetec.mobilego.util.PhoneUtils.lastOutboundCallId = -1L;
        com.quadetec.mobilego.util.PhoneUtils.lastOutboundAtMs = 0L;
        // ...and with the recording workers' gate free (a pass of an earlier test may have left it taken).
        com.quadetec.mobilego.util.RecordingUploadState.workerGateOwner = null;
        com.quadetec.mobilego.util.RecordingUploadState.workerGateAcquiredAt = 0L;
        // ...and with no disposition remembered in memory as done (the stand-in's call ids repeat from test to test).
        synchronized (com.quadetec.mobilego.util.DispositionSkipCache.recentKeys) {
            com.quadetec.mobilego.util.DispositionSkipCache.recentKeys.clear();
        }
        com.quadetec.mobilego.util.DispositionSkipCache.prefs = null;
        try {
            java.lang.reflect.Field lastKey = com.quadetec.mobilego.util.CallerIdHelper.class.getDeclaredField("lastDispositionKey");
            lastKey.setAccessible(true);
            lastKey.set(null, "");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // ...and with the previous process's foreground poll ended with that process.
        if (previous != null && previous.job != null) previous.job.cancel(null);
        previous = this;
        // ...and with androidx.startup and the process lifecycle as a new process has them: nothing
        // initialized, no activity started, no observer (the sandbox keeps library statics).
        try {
            java.lang.reflect.Field instance = androidx.startup.AppInitializer.class.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
            androidx.lifecycle.ProcessLifecycleOwner owner = (androidx.lifecycle.ProcessLifecycleOwner) androidx.lifecycle.ProcessLifecycleOwner.get();
            for (String name : new String[] {"startedCounter", "resumedCounter", "pauseSent", "stopSent"}) {
                java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
                f.setAccessible(true);
                if (f.getType() == int.class) f.setInt(owner, 0); else f.setBoolean(owner, true);
            }
            java.lang.reflect.Field registry = owner.getClass().getDeclaredField("registry");
            registry.setAccessible(true);
            registry.set(owner, new androidx.lifecycle.LifecycleRegistry(owner));
            // ...and with no snackbar of the previous process's screens current or queued.
            java.lang.reflect.Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
            snackbars.setAccessible(true);
            snackbars.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Settings.Secure.putString(base.getContentResolver(), Settings.Secure.ANDROID_ID, "5f1c0d2e9a7b3c41");
        try {
            server = new stubs.SimCallingServer();
            serverUrl = server.start();
        } catch (Exception e) {
            throw new IllegalStateException("server stand-in did not start", e);
        }
        AppPreferences prefs = (AppPreferences) ((ActivityComponentImpl) generatedComponent()).appPreferencesProvider.get();
        SharedPreferences.Editor editor = prefs.getPrefs().edit().putString("server_url", serverUrl);
        for (Map.Entry<Object, Object> e : System.getProperties().entrySet()) {
            String key = e.getKey().toString();
            if (!key.startsWith("pref.")) continue;
            String value = e.getValue().toString();
            if (value.equals("true") || value.equals("false")) editor.putBoolean(key.substring(5), Boolean.parseBoolean(value));
            else editor.putString(key.substring(5), value);
        }
        editor.commit();
        String grant = System.getProperty("grant", "");
        if (grant.equals("all")) {
            try {
                String[] requested = base.getPackageManager().getPackageInfo(base.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
                if (requested != null) org.robolectric.Shadows.shadowOf(this).grantPermissions(requested);
            } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
        } else if (!grant.isEmpty()) {
            for (String name : grant.split(",")) org.robolectric.Shadows.shadowOf(this).grantPermissions(name.contains(".") ? name : "android.permission." + name);
        }
        // A device then creates the manifest's content providers, before Application.onCreate;
        // among them androidx.startup's InitializationProvider, which starts the process lifecycle
        // that onCreate observes. Robolectric creates none, so the harness does.
        try {
            android.content.pm.ProviderInfo info = getPackageManager().getProviderInfo(
                    new android.content.ComponentName(this, androidx.startup.InitializationProvider.class), 0);
            new androidx.startup.InitializationProvider().attachInfo(this, info);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** As on a device, the Application is its own application context from its attach on (Robolectric links it only after attachBaseContext). */
    @Override
    public Context getApplicationContext() {
        Context context = super.getApplicationContext();
        return context != null ? context : this;
    }
}
