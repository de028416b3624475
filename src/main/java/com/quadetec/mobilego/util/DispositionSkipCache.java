/*
 * Remembers which calls had their disposition skipped in the last 24 hours, keyed by SIM call id
 * or else by mobile call-log id. Entries live in an in-memory map from key to skip time, backed by
 * the SharedPreferences file "disposition_completed_skip" once migrateLegacyKeys has stored it in
 * prefs. markSkipped writes both layers. isSkippedRecently checks memory first, then falls back to
 * the stored time, refreshing memory on a hit and deleting stale stored entries. Until prefs is
 * set, only the memory layer works.
 */
package com.quadetec.mobilego.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.quadetec.mobilego.data.remote.models.response.PendingDispositionInfo;

import app.di2.Utils;
import app.text.StringMatchUtils;
import app.text.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

public final class DispositionSkipCache {
    /**
     * 86,400,000 ms is 24 hours, the window in which a skip still counts.
     */
    private static final long SKIP_TTL_MS = 86400000L;
    /**
     * Guarded by synchronizing on the map itself; expired entries are pruned on every read and
     * write.
     */
    public static final LinkedHashMap recentKeys;
    /**
     * Volatile so that a value set on one thread is seen by others; it stays null until
     * migrateLegacyKeys runs.
     */
    public static volatile SharedPreferences prefs;

    static {
        recentKeys = new LinkedHashMap();
    }

    public static void migrateLegacyKeys(Context context) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("disposition_completed_skip", 0);
        // Only the first call stores the preferences and runs the cleanup; later calls do nothing.
        if (DispositionSkipCache.prefs == null) {
            DispositionSkipCache.prefs = sp;
            kotlin.jvm.internal.Intrinsics.checkNotNull(sp);
            // Drops the old phone-number keyed entries once
            if (!sp.getBoolean("phone_scope_removed_v2", false)) {
                SharedPreferences.Editor editor = sp.edit();
                ArrayList legacyKeys = new ArrayList();
                for (Object key : sp.getAll().keySet()) {
                    String name = (String) key;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(name);
                    // Every key starting with "phone:" is collected first and then removed in a
                    // single edit.
                    if (StringMatchUtils.startsWith(name, "phone:", false)) {
                        legacyKeys.add(key);
                    }
                }
                int size = legacyKeys.size();
                for (int i = 0; i < size; i++) {
                    editor.remove((String) legacyKeys.get(i));
                }
                // The marker is committed in the same edit as the removals, so later runs skip the
                // cleanup.
                editor.putBoolean("phone_scope_removed_v2", true).apply();
            }
        }
    }

    public static boolean isSkippedRecently(long simCallId, long mobileCallLogId) {
        String key = buildSkipKey(simCallId, mobileCallLogId);
        // With no positive id there is no key, so the call counts as not skipped.
        if (key == null || StringUtils.isBlank(key)) {
            return false;
        } else {
            LinkedHashMap linkedHashMap = DispositionSkipCache.recentKeys;
            synchronized (linkedHashMap) {
                // Expired entries are pruned before the lookup, so a key older than 24 hours is
                // never reported from memory.
                long cutoff = System.currentTimeMillis() - SKIP_TTL_MS;
                Collection entries = linkedHashMap.entrySet();
                entries.removeIf(new PredicateAdapter(new ExpiredEntryFilter(cutoff), 0));
                if (linkedHashMap.containsKey(key)) {
                    return true;
                }
            }

            SharedPreferences storedPrefs = DispositionSkipCache.prefs;
            // A missing stored key reads as 0, which counts as never skipped.
            long savedTime = storedPrefs != null ? storedPrefs.getLong(key, 0L) : 0L;
            if (savedTime > 0L) {
                // For example, a skip stored 23 hours ago is copied back into memory and reported,
                // while one stored 25 hours ago is removed from storage and reported as not
                // skipped.
                if (System.currentTimeMillis() - savedTime <= SKIP_TTL_MS) {
                    synchronized (linkedHashMap) {
                        linkedHashMap.put(key, savedTime);
                    }

                    return true;
                }

                // The stored entry has expired, so it is removed
                SharedPreferences expiredPrefs = DispositionSkipCache.prefs;
                if (expiredPrefs != null) {
                    SharedPreferences.Editor editor = expiredPrefs.edit();
                    if (editor != null) {
                        SharedPreferences.Editor removed = editor.remove(key);
                        if (removed != null) {
                            removed.apply();
                            return false;
                        }
                    }
                }
            }

            return false;
        }
    }

    public static boolean isPendingSkipped(PendingDispositionInfo pending) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pending, "pending");
        Long simCallId = pending.getSimCallId();
        // A null id becomes -1, which buildSkipKey treats as absent.
        long sim = simCallId != null ? simCallId.longValue() : -1L;
        Long mobileCallLogId = pending.getMobileCallLogId();
        long mobile = mobileCallLogId != null ? mobileCallLogId.longValue() : -1L;
        pending.getPhoneNumber();
        return isSkippedRecently(sim, mobile);
    }

    /**
     * The SIM call id wins whenever it is positive. Ids 42 and 7 give a key built from 42 with
     * "sim:", ids 0 and 7 give one built from 7 with "mobile:", and ids 0 and 0 give null.
     */
    public static String buildSkipKey(long simCallId, long mobileCallLogId) {
        if (simCallId > 0L) {
            return Utils.concatLongString(simCallId, "sim:");
        } else {
            return mobileCallLogId > 0L ? Utils.concatLongString(mobileCallLogId, "mobile:") : null;
        }
    }

    public static void markSkipped(long simCallId, long mobileCallLogId) {
        String key = buildSkipKey(simCallId, mobileCallLogId);
        if (key != null) {
            // One timestamp serves both memory and storage, so the two layers agree.
            long now = System.currentTimeMillis();
            LinkedHashMap linkedHashMap = DispositionSkipCache.recentKeys;
            synchronized (linkedHashMap) {
                long cutoff = System.currentTimeMillis() - SKIP_TTL_MS;
                Collection entries = linkedHashMap.entrySet();
                entries.removeIf(new PredicateAdapter(new ExpiredEntryFilter(cutoff), 0));
                linkedHashMap.put(key, now);
            }

            // Without prefs the skip is kept only in memory and is lost when the process ends.
            SharedPreferences storedPrefs = DispositionSkipCache.prefs;
            if (storedPrefs != null) {
                SharedPreferences.Editor editor = storedPrefs.edit();
                if (editor != null) {
                    SharedPreferences.Editor updated = editor.putLong(key, now);
                    if (updated != null) {
                        updated.apply();
                    }
                }
            }
        }
    }
}
