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
 * runtime permissions before the app starts.
 */
public class LauncherApplication extends SimCallingApplication {
    public static String serverUrl;
    /** The server stand-in this start uses. */
    public static stubs.SimCallingServer server;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Each test is a new process on a device: the once-per-process outbound-request tracker
        // (registered by onCreate) starts unregistered, with no foreground activity.
        com.quadetec.mobilego.util.PhoneUtils.callQueueChannelReady = false;
        com.quadetec.mobilego.util.PhoneUtils.foregroundActivityRef = null;
        // ...and with the recording workers' gate free (a pass of an earlier test may have left it taken).
        com.quadetec.mobilego.util.RecordingUploadState.workerGateOwner = null;
        com.quadetec.mobilego.util.RecordingUploadState.workerGateAcquiredAt = 0L;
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
    }
}
