/*
 * Reads a device-guard policy from a content provider under one of two authorities and answers
 * whether number masking or keypad dialing is locked down. register attaches a
 * GuardContentObserver to each authority's policy URI on the main looper, then forces a first
 * read. readSnapshot tries the authorities in list order, builds a DeviceGuardSnapshot from the
 * first one that returns a row, and stores it in the shared volatile cache. The two is-methods
 * read through that cache, so they query the provider at most once every 5 seconds.
 */
package com.quadetec.mobilego.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.quadetec.mobilego.SimCallingApplication;

import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.io.CloseableKt;

public abstract class DeviceGuardPolicy {
    /**
     * Set only when at least one observer registration succeeded, so a failed register leaves it
     * false and a later call tries again.
     */
    public static volatile boolean observing;
    public static volatile DeviceGuardSnapshot cachedSnapshot = new DeviceGuardSnapshot(127);
    public static volatile long lastCheckMillis;

    public static final List<String> POLICY_AUTHORITIES = CollectionsKt.listOf(new String[]{"com.quadetec.deviceguard.policy", "com.quadetec.deviceguard.debug.policy"});

    public static void register(SimCallingApplication simCallingApplication) {
        if (observing) {
            return;
        }
        Context applicationContext = simCallingApplication.getApplicationContext();
        Handler handler = new Handler(Looper.getMainLooper());
        GuardContentObserver guardContentObserver = new GuardContentObserver(handler, applicationContext);
        boolean registered = false;
        for (String authority : POLICY_AUTHORITIES) {
            try {
                // notifyForDescendants is true, so changes anywhere under the policy path reach
                // the observer.
                applicationContext.getContentResolver().registerContentObserver(Uri.parse("content://" + authority + "/policy"), true, guardContentObserver);
                registered = true;
            } catch (Exception e) {
                Log.d("DeviceGuardPolicy", "No observer for " + authority + ": " + e.getMessage());
            }
        }
        observing = registered;
        Intrinsics.checkNotNull(applicationContext);
        readSnapshot(applicationContext, true);
    }

    /**
     * Reads the current policy from the first authority that answers; results are cached for 5 seconds
     * unless {@code force} is set.
     */
    public static DeviceGuardSnapshot readSnapshot(Context context, boolean force) {
        Intrinsics.checkNotNullParameter(context, "context");
        long currentTimeMillis = System.currentTimeMillis();
        // lastCheckMillis starts at 0, so the first unforced call always queries. Example: after a
        // read at 10000, a call at 14999 gets the cache and a call at 15000 queries again.
        if (!force && currentTimeMillis - lastCheckMillis < 5000L) {
            return cachedSnapshot;
        }
        DeviceGuardSnapshot snapshot = null;
        for (String authority : POLICY_AUTHORITIES) {
            Uri uri = Uri.parse("content://" + authority + "/policy/current");
            try {
                Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
                if (cursor == null) {
                    continue;
                }
                DeviceGuardSnapshot found = null;
                try {
                    // Only the first row is read. An empty cursor leaves found null, and the next
                    // authority is tried.
                    if (cursor.moveToFirst()) {
                        int activeIndex = cursor.getColumnIndex("guard_active");
                        // A missing column counts as 0, so absent flags read as false and an
                        // absent version reads as 0.
                        boolean guardActive = (activeIndex >= 0 ? cursor.getInt(activeIndex) : 0) == 1;
                        int forceIndex = cursor.getColumnIndex("force_number_masking");
                        boolean forceMasking = (forceIndex >= 0 ? cursor.getInt(forceIndex) : 0) == 1;
                        int keypadIndex = cursor.getColumnIndex("allow_keypad_dial");
                        boolean allowKeypad = (keypadIndex >= 0 ? cursor.getInt(keypadIndex) : 0) == 1;
                        int versionIndex = cursor.getColumnIndex("policy_version");
                        int policyVersion = versionIndex >= 0 ? cursor.getInt(versionIndex) : 0;
                        int kioskIndex = cursor.getColumnIndex("kiosk_package");
                        String kioskPackage = kioskIndex >= 0 ? cursor.getString(kioskIndex) : null;
                        if (kioskPackage == null) {
                            kioskPackage = "";
                        }
                        found = new DeviceGuardSnapshot(true, guardActive, forceMasking, allowKeypad, policyVersion, kioskPackage, authority);
                        Log.i("DeviceGuardPolicy", "Guard policy auth=" + authority + " active=" + guardActive + " force=" + forceMasking + " keypad=" + allowKeypad);
                    }
                } catch (Throwable e) {
                    CloseableKt.closeFinally(cursor, e);
                    // The rethrown error is caught below and logged, and the loop moves on to the
                    // next authority.
                    throw e;
                }
                cursor.close();
                if (found != null) {
                    snapshot = found;
                    break;
                }
            } catch (SecurityException e) {
                Log.w("DeviceGuardPolicy", "SecurityException querying " + authority + " (same-sign Device Guard?): " + e.getMessage());
            } catch (Exception e) {
                Log.d("DeviceGuardPolicy", "query " + authority + " failed: " + e.getMessage());
            }
        }
        // Failures are cached too: the fallback is stored with a fresh timestamp, so the provider
        // is not asked again for 5 seconds unless the read is forced.
        if (snapshot == null) {
            snapshot = new DeviceGuardSnapshot(126);
        }
        cachedSnapshot = snapshot;
        lastCheckMillis = currentTimeMillis;
        return snapshot;
    }

    public static boolean isMaskingEnforced(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        DeviceGuardSnapshot readSnapshot = readSnapshot(context, false);
        return readSnapshot.present && readSnapshot.guardActive && readSnapshot.forceNumberMasking;
    }

    public static boolean isKeypadDialRestricted(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        DeviceGuardSnapshot readSnapshot = readSnapshot(context, false);
        // Restricted only under the same conditions that enforce masking, plus the policy not
        // allowing keypad dialing.
        return readSnapshot.present && readSnapshot.guardActive && readSnapshot.forceNumberMasking && !readSnapshot.allowKeypadDial;
    }
}
