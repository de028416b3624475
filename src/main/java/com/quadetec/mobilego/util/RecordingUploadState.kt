/*
 * Process-wide state of the recording upload lane as the workers, the heartbeat and the queue
 * screens see it. The lane itself (pending and batch counts, progress, lease, pause flag,
 * cooldown, stuck checks and the published UploadState) lives in RetryLane; this object reads and
 * changes it under the names those callers use, and adds what only the workers need: the
 * process-wide worker gate, the pass heartbeat, the lease-owner key and the pass-active flag
 * (which is RetryLane's pause flag: a pass that is running holds the main lane "paused" for the
 * retry lane).
 */
package com.quadetec.mobilego.util

import androidx.lifecycle.LiveData

object RecordingUploadState {

    /** Monitor for workerGateOwner and workerGateAcquiredAt. */
    @JvmField
    val workerGateLock = Any()

    /** Pass id of the worker that holds the gate, or null when the gate is free. */
    @Volatile
    @JvmField
    var workerGateOwner: String? = null

    /** Wall-clock time the gate was taken; 0 when free. */
    @Volatile
    @JvmField
    var workerGateAcquiredAt: Long = 0L

    /** Lease key of the pass that owns the lane; written under this object's monitor. */
    @Volatile
    @JvmField
    var leaseOwnerKey: String? = null

    /** Wall-clock time leaseOwnerKey was set; 0 when no owner. */
    @Volatile
    @JvmField
    var leaseOwnerSince: Long = 0L

    /** Last time a running pass reported it was alive; 0 when none has. */
    @Volatile
    private var lastHeartbeatMs: Long = 0L

    /** Lease length RetryLane grants and renews, used to find when a lease was last renewed. */
    private const val LEASE_MS = 90_000L

    /** Upload states as they change: an UploadingState while work runs, IdleUploadState otherwise. */
    @Suppress("UNCHECKED_CAST")
    val stateLiveDataView: LiveData<UploadState>
        get() = RetryLane.stateLiveDataView as LiveData<UploadState>

    // ── Session figures ───────────────────────────────────────────────────────

    /** True while files are pending or a batch is unfinished. */
    val hasPendingWork: Boolean
        get() = RetryLane.INSTANCE.hasPendingWork()

    @JvmStatic
    fun hasPendingWork(): Boolean = RetryLane.INSTANCE.hasPendingWork()

    val pendingCount: Int
        get() = RetryLane.INSTANCE.pendingCount

    /** When the current session started: the reserved upload's start, else its last activity. */
    val activeStartedAtMillis: Long
        get() = synchronized(RetryLane.INSTANCE) {
            if (RetryLane.uploadStartedAtMs > 0L) RetryLane.uploadStartedAtMs else RetryLane.lastActivityMs
        }

    /** Overall progress of the current batch in percent (100 when no batch runs). */
    val overallProgress: Int
        get() = RetryLane.INSTANCE.getOverallProgress()

    /** Call id of the file being uploaded, or null. */
    val activeCallId: Long?
        get() = synchronized(RetryLane.INSTANCE) { RetryLane.callId }

    /** "mobile_call_log" or "sim_call" for the file being uploaded, or null. */
    val callType: String?
        get() = synchronized(RetryLane.INSTANCE) { RetryLane.callType }

    @JvmStatic
    fun setProgress(percent: Int) = RetryLane.INSTANCE.setProgress(percent)

    @JvmStatic
    fun isUploadActive(): Boolean = RetryLane.INSTANCE.isUploadActive()

    @JvmStatic
    fun canAcceptUpload(): Boolean = RetryLane.INSTANCE.canAcceptUpload()

    @JvmStatic
    fun getRemainingCooldownMs(): Long = RetryLane.INSTANCE.remainingCooldownMs

    /** True while anything is in flight: a pending file, a file being sent or a reserved upload. */
    @JvmStatic
    fun hasActiveUploads(): Boolean = synchronized(RetryLane.INSTANCE) {
        RetryLane.pendingCount > 0 || RetryLane.callId != null || RetryLane.uploadActive
    }

    // ── Pass-active flag (RetryLane's pause flag) ─────────────────────────────

    val isPaused: Boolean
        get() = RetryLane.isPaused()

    val paused: Boolean
        get() = RetryLane.isPaused()

    val isUploadPaused: Boolean
        get() = RetryLane.isPaused()

    @JvmStatic
    fun setPaused(value: Boolean) = RetryLane.setPaused(value)

    /** Marks a worker pass as running or finished; starting a pass also counts as a heartbeat. */
    @JvmStatic
    fun setPassActive(active: Boolean) {
        RetryLane.setPaused(active)
        if (active) recordHeartbeat()
    }

    @JvmStatic
    fun isPausedLongerThan(maxPauseMs: Long): Boolean = RetryLane.INSTANCE.isPausedLongerThan(maxPauseMs)

    /**
     * True when a pass is marked active but neither its start nor its last heartbeat is newer than
     * maxSilentMs.
     */
    @JvmStatic
    fun isPassStale(maxSilentMs: Long): Boolean {
        if (!RetryLane.isPaused()) return false
        val lastSign = maxOf(RetryLane.pausedAtMs, lastHeartbeatMs)
        if (lastSign <= 0L) return true
        return System.currentTimeMillis() - lastSign >= maxSilentMs
    }

    /** Notes that the running pass is alive, and refreshes its active-owner time. */
    @JvmStatic
    fun recordHeartbeat() {
        lastHeartbeatMs = System.currentTimeMillis()
        val owner = RetryLane.activeOwner
        if (owner != null) RetryLane.INSTANCE.touchActiveOwner(owner)
    }

    /** Makes leaseKey the lane's active owner for this pass. */
    @JvmStatic
    fun beginPass(leaseKey: String) {
        synchronized(RetryLane.INSTANCE) {
            RetryLane.activeOwner = leaseKey
            RetryLane.activeOwnerSeenMs = System.currentTimeMillis()
        }
        recordHeartbeat()
    }

    @JvmStatic
    fun isActiveOwnerRecent(withinMs: Long): Boolean = RetryLane.INSTANCE.isActiveOwnerRecent(withinMs)

    // ── Lease ─────────────────────────────────────────────────────────────────

    @JvmStatic
    fun tryAcquireLease(owner: String): Boolean = RetryLane.INSTANCE.tryAcquireLease(owner)

    @JvmStatic
    fun renewLease(owner: String) = RetryLane.INSTANCE.renewLease(owner)

    @JvmStatic
    fun releaseLease(owner: String) = RetryLane.INSTANCE.releaseLease(owner)

    val hasLease: Boolean
        get() = RetryLane.INSTANCE.hasLease()

    @JvmStatic
    fun clearLease() = RetryLane.INSTANCE.clearLease()

    @JvmStatic
    fun forceClearLease() = RetryLane.INSTANCE.clearLease()

    /** True when a lease is held and was last granted or renewed at least overdueMs ago. */
    @JvmStatic
    fun isLeaseOverdue(overdueMs: Long): Boolean {
        synchronized(RetryLane.INSTANCE) {
            if (RetryLane.leaseOwner == null || RetryLane.leaseExpiresAtMs <= 0L) return false
            val renewedAt = RetryLane.leaseExpiresAtMs - LEASE_MS
            return System.currentTimeMillis() - renewedAt >= overdueMs
        }
    }

    /** Clears the lease-owner key and the active owner, but only for the pass that set them. */
    @JvmStatic
    fun clearLeaseOwner(leaseKey: String) {
        synchronized(this) {
            if (leaseOwnerKey == leaseKey) {
                leaseOwnerKey = null
                leaseOwnerSince = 0L
            }
        }
        RetryLane.INSTANCE.releaseActiveOwner(leaseKey)
    }

    /** Frees the worker gate if passId holds it. */
    @JvmStatic
    fun releaseWorkerGate(passId: String) {
        synchronized(workerGateLock) {
            if (workerGateOwner == passId) {
                workerGateOwner = null
                workerGateAcquiredAt = 0L
            }
        }
    }

    /** Drops the pass-active flag, the lease and the owners of a lane whose pass went silent. */
    @JvmStatic
    fun clearWorkerLaneFlags() {
        RetryLane.INSTANCE.resetAll()
        synchronized(this) {
            leaseOwnerKey = null
            leaseOwnerSince = 0L
        }
    }

    // ── Recovery ──────────────────────────────────────────────────────────────

    val isStaleSingleUpload: Boolean
        get() = RetryLane.isStaleSingleUpload()

    /** Work claimed but no activity for 210 s. */
    @get:JvmName("isStuckNow")
    val isStuck: Boolean
        get() = RetryLane.isStuck()

    @JvmStatic
    fun isStuck(): Boolean = RetryLane.isStuck()

    /** Progress pegged at 100 % with no activity for 210 s. */
    @get:JvmName("isStalledBatchNow")
    val isStalledBatch: Boolean
        get() = RetryLane.isStalledBatch()

    @JvmStatic
    fun isStalledBatch(): Boolean = RetryLane.isStalledBatch()

    @JvmStatic
    fun isUploadSessionStuck(): Boolean = RetryLane.isStuck()

    @JvmStatic
    fun isUploadQueueStuck(): Boolean = RetryLane.isStalledBatch()

    /** Clears the session counters; with wasPaused also the pass flag, lease and owners. */
    @JvmStatic
    fun forceResetStuckUploadSession(source: String, wasPaused: Boolean) =
        RetryLane.INSTANCE.forceResetStuckUploadSession(source, wasPaused)

    @JvmStatic
    fun forceReset(reason: String, clearLane: Boolean) =
        RetryLane.INSTANCE.forceResetStuckUploadSession(reason, clearLane)

    @JvmStatic
    fun resetIfIdle() = RetryLane.INSTANCE.resetIfIdle()

    /** Forgets the active owner and an unfinished batch with nothing pending. */
    @JvmStatic
    fun clearActiveSession() {
        synchronized(RetryLane.INSTANCE) {
            RetryLane.activeOwner = null
            RetryLane.activeOwnerSeenMs = 0L
        }
        RetryLane.INSTANCE.resetIfNoPending()
    }
}
