/*
 * Disposition state per call for the code that opens the disposition screen. Skips and completed
 * forms are kept by DispositionSkipCache (memory plus the "disposition_completed_skip"
 * preferences), which this object reads through. On top of it the object remembers the calls whose
 * form the realtime feed has already fetched, keyed like the skip cache ("sim:<id>", else
 * "mobile:<id>"), and forgets a call once its disposition has been submitted.
 */
package com.quadetec.mobilego.util

import android.content.Context

object DispositionCache {
    /** A prefetched form counts for this long (10 minutes). */
    private const val PREFETCH_TTL_MS = 600_000L

    /** Key to the time the form was fetched; guarded by synchronizing on the map. */
    private val prefetched = LinkedHashMap<String, Long>()

    fun migrateLegacyKeys(context: Context) {
        DispositionSkipCache.migrateLegacyKeys(context)
    }

    /** True when the call's disposition was skipped or completed in the last 24 hours. */
    fun isSkippedRecently(simCallId: Long, mobileCallLogId: Long): Boolean =
        DispositionSkipCache.isSkippedRecently(simCallId, mobileCallLogId)

    /** Records that the form of this call has been fetched. Calls without a positive id are ignored. */
    fun markPrefetched(mobileCallLogId: Long, simCallId: Long) {
        val key = DispositionSkipCache.buildSkipKey(simCallId, mobileCallLogId) ?: return
        val now = System.currentTimeMillis()
        synchronized(prefetched) {
            prefetched.entries.removeAll { now - it.value > PREFETCH_TTL_MS }
            prefetched[key] = now
        }
    }

    /** True when the form of this call was fetched in the last 10 minutes. */
    fun isPrefetched(mobileCallLogId: Long, simCallId: Long): Boolean {
        val key = DispositionSkipCache.buildSkipKey(simCallId, mobileCallLogId) ?: return false
        val now = System.currentTimeMillis()
        synchronized(prefetched) {
            val at = prefetched[key] ?: return false
            return now - at <= PREFETCH_TTL_MS
        }
    }

    /** Forgets the prefetch record of a call once its disposition has been submitted. */
    fun remove(simCallId: Long, mobileCallLogId: Long) {
        val key = DispositionSkipCache.buildSkipKey(simCallId, mobileCallLogId) ?: return
        synchronized(prefetched) {
            prefetched.remove(key)
        }
    }
}
