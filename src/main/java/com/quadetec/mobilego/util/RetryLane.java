/*
 * Tracks one shared upload lane for recordings: pending and completed counts for a batch, per-file
 * progress, a time-limited lease, an active owner and a transient owner, a pause flag and a
 * cooldown. Each visible change is published to stateLiveData as an UploadingState or as
 * RepostingConfigContinuation.IDLE. All state is static. Instance methods lock this and are meant
 * to be called on INSTANCE, and the static methods lock INSTANCE, so both share one monitor; the
 * transient owner uses LOCK instead. A single upload runs beginSingleUpload, setUploadStarted,
 * repeated setProgress and then onUploadCompleted, while the reset methods and the stuck and stale
 * checks recover a lane that stops moving.
 */
package com.quadetec.mobilego.util;

import android.util.Log;


import java.util.Objects;
import androidx.lifecycle.MutableLiveData;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlin.ranges.RangesKt;

/**
 * Single source of truth for the recording upload lane state
 * (pendingCount, batchSize, completedCount, progress, lease, owners, pause, stuck detection).
 *
 * All state fields here are {@code volatile}; volatile alone does not make multi-field
 * transactions atomic, so every read-mutate-write that gates decisions
 * (canAcceptUpload, tryAcquireLease, etc.) is serialized on the instance monitor,
 * and the transient owner on {@link #LOCK}.
 */
public final class RetryLane {

  /**
   * The static methods lock this object, so instance methods must be called on it to share their
   * monitor.
   */
  public static final RetryLane INSTANCE = new RetryLane();

  /**
   * Guards only transientOwner and transientOwnerExpiresAtMs. forceResetStuckUploadSession takes
   * it while holding INSTANCE, so code holding LOCK must not then lock INSTANCE.
   */
  public static final Object LOCK = new Object();

  // Volatile gives visibility; the compound methods below hold <b>this</b> so the
  // read-mutate-write compound is atomic.
  public static volatile int pendingCount;
  /**
   * batchSize 0 means no batch, which getOverallProgress reports as 100; completedCount counts
   * finished files within the current batch.
   */
  public static volatile int batchSize;
  public static volatile int completedCount;
  public static volatile boolean paused;
  public static volatile long pausedAtMs;
  public static volatile String leaseOwner;
  /**
   * Absolute wall-clock time, set 90 000 ms ahead by tryAcquireLease and renewLease; 0 means no
   * lease.
   */
  public static volatile long leaseExpiresAtMs;
  public static volatile String activeOwner;
  /**
   * Refreshed only by touchActiveOwner for the same owner; a value of 0 makes isActiveOwnerRecent
   * return false.
   */
  public static volatile long activeOwnerSeenMs;
  public static volatile String transientOwner;
  /**
   * isTransientOwnerHeld reads this as a start time and counts its window forward from it, so
   * writers must store the moment the owner was recorded.
   */
  public static volatile long transientOwnerExpiresAtMs;

  // Progress sampling state of the current upload.
  public static volatile int progressPercent;
  public static volatile String description;
  public static volatile Long callId;
  public static volatile String callType;
  public static volatile long uploadStartedAtMs;
  /**
   * isStuck and isStalledBatch measure idleness from this; setProgress moves it only when the
   * percent actually changes.
   */
  public static volatile long lastActivityMs;
  public static volatile boolean uploadActive;
  /**
   * -1 means nothing has been published for the current file yet, which forces setProgress to
   * publish its first value.
   */
  public static volatile int lastReportedProgress = -1;
  public static volatile long lastProgressSentMs;
  /**
   * Absolute end of a cooldown, where 0 means none; getRemainingCooldownMs clears it together with
   * pendingMessage once it has passed.
   */
  public static volatile long cooldownUntilMs;
  public static volatile String pendingMessage;

  public static final MutableLiveData stateLiveData = new MutableLiveData(IdleUploadState.INSTANCE);
  /**
   * The same object as stateLiveData under a second name.
   */
  public static final MutableLiveData stateLiveDataView = stateLiveData;

    // ── Lifecycle: acquire/release ───────────────────────────────────────────

    public boolean tryAcquireLease(final String owner) {
        // Grants the lease when it is free, expired or already held by the same owner, and a
        // re-grant extends it. E.g. A acquires at t=0 and holds until 90 000; B is refused at 89
        // 999 and granted at 90 000.
        synchronized (this) {
            final long now = System.currentTimeMillis();
            final String current = leaseOwner;
            final long expiresAt = leaseExpiresAtMs;
            if (current == null || now >= expiresAt || current.equals(owner)) {
                leaseOwner = owner;
                leaseExpiresAtMs = now + 90000L;
                return true;
            }
            return false;
        }
    }

    public void renewLease(String owner) {
        synchronized (this) {
            // owner must be non-null because equals is called on it. A renewal by anyone but the
            // holder, or after the lease was cleared, is ignored and never re-grants.
            if (owner.equals(leaseOwner)) {
                leaseExpiresAtMs = System.currentTimeMillis() + 90000L;
            }
        }
    }

    public void releaseLease(String owner) {
        synchronized (this) {
            // Objects.equals tolerates null, so a release by a non-holder leaves the lease in
            // place.
            if (Objects.equals(leaseOwner, owner)) {
                leaseOwner = null;
                leaseExpiresAtMs = 0L;
            }
        }
    }

    public boolean hasLease() {
        synchronized (this) {
            final String owner = leaseOwner;
            if (owner == null) {
                return false;
            }
            // An expired lease is cleared as a side effect, so this query also performs the expiry
            // that tryAcquireLease otherwise handles on its own.
            if (System.currentTimeMillis() >= leaseExpiresAtMs) {
                leaseOwner = null;
                leaseExpiresAtMs = 0L;
                return false;
            }
            // A live lease still counts as absent when StringsKt.isBlank holds for the owner string.
            return !StringsKt.isBlank(owner);
        }
    }

    public void touchActiveOwner(String owner) {
        synchronized (this) {
            // Only refreshes the time for the current active owner; it never installs a new one.
            if (owner.equals(activeOwner)) {
                activeOwnerSeenMs = System.currentTimeMillis();
            }
        }
    }

    public void releaseActiveOwner(String owner) {
        synchronized (this) {
            if (owner.equals(activeOwner)) {
                activeOwner = null;
                activeOwnerSeenMs = 0L;
            }
        }
    }

    public boolean isActiveOwnerRecent(final long consideredFreshWithinMs) {
        synchronized (this) {
            final String owner = activeOwner;
            if (owner == null) {
                return false;
            }
            if (StringsKt.isBlank(owner)) {
                return false;
            }
            final long seenAt = activeOwnerSeenMs;
            // No owner, an owner for which StringsKt.isBlank holds, or a seen time of 0 all count as not
            // recent. Otherwise the age must be strictly below the window: seen at 10 000 with a 5
            // 000 window stays fresh until 14 999.
            if (seenAt <= 0L) {
                return false;
            }
            return System.currentTimeMillis() - seenAt < consideredFreshWithinMs;
        }
    }

    public static boolean isTransientOwnerHeld() {
        synchronized (LOCK) {
            final String owner = transientOwner;
            if (owner == null) {
                return false;
            }
            final long now = System.currentTimeMillis();
            final long recordedAt = transientOwnerExpiresAtMs;
            // Held for 45 s from the recorded timestamp.
            if (recordedAt > 0L && now - recordedAt < 45000L) {
                // Inside the window the answer still depends on StringsKt.isBlank, and the fields are kept
                // rather than cleared.
                return !StringsKt.isBlank(owner);
            }
            // Past the window, or with no recorded time, the owner is dropped so later calls see
            // the slot as free.
            transientOwner = null;
            transientOwnerExpiresAtMs = 0L;
            return false;
        }
    }

    public static void releaseTransientOwner(String owner) {
        synchronized (LOCK) {
            if (Objects.equals(transientOwner, owner)) {
                transientOwner = null;
                transientOwnerExpiresAtMs = 0L;
            }
        }
    }

    // ── Lifecycle: pause ─────────────────────────────────────────────────────

    public static void setPaused(boolean value) {
        // Locks INSTANCE like the other state changes. Resuming also zeroes pausedAtMs, which
        // isPausedLongerThan relies on.
        synchronized (INSTANCE) {
            paused = value;
            pausedAtMs = value ? System.currentTimeMillis() : 0L;
        }
    }

    public static boolean isPaused() {
        return paused;
    }

    public boolean isPausedLongerThan(long maxPauseMs) {
        synchronized (this) {
            if (!paused) {
                return false;
            }
            // A pause with no recorded start counts as already over any limit.
            if (pausedAtMs <= 0L) {
                return true;
            }
            return System.currentTimeMillis() - pausedAtMs >= maxPauseMs;
        }
    }

    // ── Lifecycle: batch / single state machine ──────────────────────────────

    /**
     * Returns true while an upload is marked active; otherwise accepts a new upload only
     * when nothing has completed in the current batch and overall progress is below 5%.
     */
    public boolean canAcceptUpload() {
        synchronized (this) {
            if (uploadActive) return true;
            // With no batch, getOverallProgress returns 100, so an idle lane whose uploadActive is
            // false is refused. A fresh batch is accepted while its overall figure stays under 5:
            // batchSize 2, nothing completed and the file at 8% gives (0+8)/2 = 4, which is
            // accepted.
            int pct = INSTANCE.getOverallProgress();
            if (completedCount != 0 || pct >= 5) return false;
            return true;
        }
    }

    public void beginSingleUpload() {
        synchronized (this) {
            // Does nothing if any upload is already counted, so it cannot overwrite a running
            // batch. It reserves a batch of one with uploadActive set until setUploadStarted takes
            // it over.
            if (pendingCount != 0) return;
            uploadActive = true;
            uploadStartedAtMs = System.currentTimeMillis();
            pendingCount = 1;
            batchSize = 1;
            completedCount = 0;
            progressPercent = 0;
            lastActivityMs = System.currentTimeMillis();
            stateLiveData.postValue(new UploadingState(pendingCount, INSTANCE.getOverallProgress()));
        }
    }

    public void setUploadStarted(String desc, String callLogType, Long cId) {
        synchronized (this) {
            // wasActive marks a reservation from beginSingleUpload, which is already in
            // pendingCount and so is not counted twice. After beginSingleUpload, pending stays at
            // 1 here; without that call it goes from 0 to 1.
            boolean wasActive = uploadActive;
            uploadActive = false;
            uploadStartedAtMs = 0L;
            cooldownUntilMs = 0L;
            pendingMessage = null;
            description = (desc == null || StringsKt.isBlank(desc)) ? null : desc;
            // cId is unboxed, so a null cId throws; ids of 0 or below are stored as null.
            callId = cId.longValue() <= 0L ? null : cId;
            // Only the two listed call types are kept; any other value is stored as null.
            callType = CollectionsKt.listOf(new String[]{"mobile_call_log", "sim_call"}).contains(callLogType) ? callLogType : null;
            progressPercent = 0;
            lastReportedProgress = -1;
            lastProgressSentMs = 0L;
            // An existing batch keeps its size and completed count; only a lane with no batch
            // starts a batch of one.
            if (batchSize == 0) {
                batchSize = 1;
                completedCount = 0;
            }
            if (!wasActive) pendingCount++;
            lastActivityMs = System.currentTimeMillis();
            Log.d("VMC_RecordingUpload", "[STATE] " + "uploadStarted pending=" + pendingCount + " callId=" + callId
                    + " type=" + callType + " desc=" + (description != null ? StringsKt.take(description, 40) : null));
            stateLiveData.postValue(new UploadingState(pendingCount, INSTANCE.getOverallProgress()));
        }
    }

    /**
     * Report intra-file upload progress [0, 100].
     *
     * <p>The live-data side effects are <b>throttled</b>: a value is published only when it
     * changed since the last publish by at least 4 percent, when a terminal percent (0 or 100)
     * is reached, when nothing was published yet, or when 400 ms elapsed since the last publish.
     */
    public void setProgress(int percent) {
        synchronized (this) {
            int p = RangesKt.coerceIn(percent, 0, 100);
            long nowMs = System.currentTimeMillis();
            // The activity clock only moves when the percent changes.
            boolean percentChanged = p != progressPercent;
            if (percentChanged) {
                lastActivityMs = nowMs;
            }
            progressPercent = p;
            // Before the first publish lastReportedProgress is -1, which already makes jumpReady
            // true through its first test.
            int delta = Math.abs(p - lastReportedProgress);
            long sinceLast = nowMs - lastProgressSentMs;
            boolean terminal = p == 0 || p == 100;
            boolean jumpReady = lastReportedProgress < 0
                    || delta >= 4;
            boolean throttleExpired = sinceLast >= 400L;
            // Held-back values still update progressPercent, so getOverallProgress stays current.
            // E.g. 10 published at t=0; 12 at t=100 ms is held back (delta 2, 100 < 400); 14 at
            // t=150 ms is published (delta 4).
            if (!terminal && !jumpReady && !throttleExpired) {
                return;
            }
            lastReportedProgress = p;
            lastProgressSentMs = nowMs;
            stateLiveData.postValue(new UploadingState(pendingCount, INSTANCE.getOverallProgress()));
        }
    }

    public void onUploadCompleted() {
        synchronized (this) {
            // Floored at 0 so an extra completion cannot drive the count negative, though
            // completedCount still rises.
            pendingCount = Math.max(0, pendingCount - 1);
            completedCount++;
            // The file percent is zeroed before pct is computed, so pct counts finished files
            // only: batchSize 3 with one done gives (100+0)/3 = 33.
            progressPercent = 0;
            lastActivityMs = System.currentTimeMillis();
            int pct = INSTANCE.getOverallProgress();
            boolean batchDone = batchSize > 0 && completedCount >= batchSize;
            Log.d("VMC_RecordingUpload", "[STATE] " + "uploadCompleted remainingPending=" + pendingCount
                    + " batchDone=" + batchDone + " overallProgress%=" + pct + " callId=" + callId
                    + " type=" + callType);
            boolean shouldFinish = batchSize > 0 && completedCount >= batchSize;
            // With nothing pending, a finished batch and a lane with no batch both reset to IDLE.
            // An unfinished batch is kept and published as UploadingState(0, pct), which is the
            // state resetIfNoPending later clears.
            if (pendingCount <= 0) {
                description = null;
                callId = null;
                callType = null;
                if (shouldFinish && batchSize > 0) {
                    batchSize = 0;
                    completedCount = 0;
                    stateLiveData.postValue(IdleUploadState.INSTANCE);
                } else if (batchSize > 0 && !shouldFinish) {
                    stateLiveData.postValue(new UploadingState(0, pct));
                } else {
                    batchSize = 0;
                    completedCount = 0;
                    stateLiveData.postValue(IdleUploadState.INSTANCE);
                }
            } else {
                stateLiveData.postValue(new UploadingState(pendingCount, pct));
            }
        }
    }

    public void forceResetStuckUploadSession(String reason, boolean clearLane) {
        synchronized (this) {
            Log.w("VMC_RecordingUpload", "[STATE] " + "forceResetStuckUploadSession reason=" + reason
                    + " clearLanes=" + clearLane + " pending=" + pendingCount + " callId=" + callId
                    + " pct=" + progressPercent);
            // Clears every upload and progress field under the monitor. Pause, lease and owners
            // are kept unless clearLane lets resetAll clear them as well.
            uploadActive = false;
            uploadStartedAtMs = 0L;
            pendingCount = 0;
            batchSize = 0;
            completedCount = 0;
            progressPercent = 0;
            description = null;
            callId = null;
            callType = null;
            lastActivityMs = 0L;
            lastReportedProgress = -1;
            lastProgressSentMs = 0L;
            cooldownUntilMs = 0L;
            pendingMessage = null;
            stateLiveData.postValue(IdleUploadState.INSTANCE);
            if (clearLane) {
                // resetAll locks this again, which Java monitors allow because they are reentrant,
                // and then takes LOCK while this is still held.
                INSTANCE.resetAll();
            }
        }
    }

    public static boolean isStaleSingleUpload() {
        synchronized (INSTANCE) {
            // Matches the state beginSingleUpload leaves before setUploadStarted runs: active, one
            // pending in a batch of one, nothing completed and no callId.
            if (!uploadActive) return false;
            if (pendingCount != 1) return false;
            if (batchSize != 1) return false;
            if (completedCount != 0) return false;
            if (callId != null) return false;
            // A missing start time counts as stale at once; otherwise the upload turns stale after
            // 60 000 ms, e.g. started at 1 000 and checked at 61 000.
            if (uploadStartedAtMs <= 0L) return true;
            return System.currentTimeMillis() - uploadStartedAtMs >= 60000L;
        }
    }

    public void resetIfIdle() {
        synchronized (this) {
            // Resets only the single-file, nothing-completed state, whatever uploadActive is.
            // lastReportedProgress, cooldownUntilMs and pendingMessage are left as they are.
            if (pendingCount == 1 && batchSize == 1 && completedCount == 0) {
                uploadActive = false;
                uploadStartedAtMs = 0L;
                pendingCount = 0;
                batchSize = 0;
                completedCount = 0;
                progressPercent = 0;
                description = null;
                callId = null;
                callType = null;
                lastActivityMs = 0L;
                stateLiveData.postValue(IdleUploadState.INSTANCE);
            }
        }
    }

    public void resetIfNoPending() {
        synchronized (this) {
            // Clears the unfinished batch that onUploadCompleted leaves behind when pendingCount
            // reaches 0 before completedCount reaches batchSize.
            if (pendingCount == 0 && batchSize > 0) {
                uploadActive = false;
                uploadStartedAtMs = 0L;
                batchSize = 0;
                completedCount = 0;
                progressPercent = 0;
                description = null;
                callId = null;
                callType = null;
                lastActivityMs = 0L;
                stateLiveData.postValue(IdleUploadState.INSTANCE);
            }
        }
    }

    public void resetAll() {
        // Clears pause, lease and both owners but none of the upload counters;
        // forceResetStuckUploadSession pairs it with a counter reset when clearLane is true.
        setPaused(false);
        clearLease();
        synchronized (this) {
            activeOwner = null;
            activeOwnerSeenMs = 0L;
        }
        synchronized (LOCK) {
            transientOwner = null;
            transientOwnerExpiresAtMs = 0L;
        }
    }

    public void clearLease() {
        synchronized (this) {
            leaseOwner = null;
            leaseExpiresAtMs = 0L;
        }
    }

    // ── Progress queries ─────────────────────────────────────────────────────

    public boolean hasPendingWork() {
        synchronized (this) {
            // An unfinished batch counts as work even when nothing is pending: pending 0,
            // batchSize 3 and completedCount 1 give true.
            return pendingCount > 0 || (batchSize > 0 && completedCount < batchSize);
        }
    }

    public int getPendingCount() {
        synchronized (this) {
            return pendingCount;
        }
    }

    public long getRemainingCooldownMs() {
        synchronized (this) {
            long nowMs = System.currentTimeMillis();
            // The result is never negative. Once the cooldown has passed, its end time and
            // pendingMessage are cleared here, so this getter also changes state; a
            // cooldownUntilMs of 0 returns 0 without clearing anything.
            long remaining = cooldownUntilMs - nowMs;
            if (remaining < 0L) remaining = 0L;
            if (remaining <= 0L && cooldownUntilMs != 0L) {
                cooldownUntilMs = 0L;
                pendingMessage = null;
            }
            return remaining;
        }
    }

    public int getOverallProgress() {
        synchronized (this) {
            // No batch reads as fully done. Otherwise each finished file is worth 100, the current
            // file adds its percent, and the sum is divided by batchSize: batchSize 4, 2 done and
            // the file at 60 give (200+60)/4 = 65. done is capped at batch, so overshoot still
            // yields at most 100.
            if (batchSize == 0) return 100;
            int batch = batchSize < 1 ? 1 : batchSize;
            int done = completedCount < 0 ? 0 : completedCount;
            if (done > batch) done = batch;
            int fileProgress = RangesKt.coerceIn(progressPercent, 0, 100);
            int overall = ((done * 100) + fileProgress) / batch;
            return RangesKt.coerceIn(overall, 0, 100);
        }
    }

    public boolean isUploadActive() {
        synchronized (this) {
            return uploadActive;
        }
    }

    // ── Stuck-lane detection ─────────────────────────────────────────────────

    /** Detected lane stuck when pending work exists but no activity timestamp updated for 210 s. */
    public static boolean isStuck() {
        synchronized (INSTANCE) {
            // Any sign of work counts. Idle time runs from lastActivityMs, or from
            // uploadStartedAtMs when that is 0, and with neither set the lane is reported stuck at
            // once.
            if ((pendingCount > 0 || batchSize > 0 || callId != null || uploadActive)) {
                Long lastAct = lastActivityMs > 0L ? lastActivityMs : null;
                long ref = lastAct != null ? lastAct : (uploadStartedAtMs > 0L ? uploadStartedAtMs : 0L);
                if (ref <= 0L) return true;
                long idle = System.currentTimeMillis() - ref;
                if (idle >= 210000L) return true;
            }
            return false;
        }
    }

    /**
     * Detect a stalled batch: the lane still has pending work or a batch, progress is
     * pegged at 100% (overall or per file), and the activity timestamp has been silent
     * for at least 210 s.
     */
    public static boolean isStalledBatch() {
        synchronized (INSTANCE) {
            if (pendingCount <= 0 && batchSize <= 0) return false;
            // getOverallProgress locks INSTANCE again, which is allowed because monitors are
            // reentrant.
            int progress = INSTANCE.getOverallProgress();
            if (progress < 100 && progressPercent < 100) {
                // Progress still advancing; not a stall.
                return false;
            }
            // Falls back to the start time when no activity was recorded; with neither set, the
            // batch is treated as stalled immediately.
            long ref = lastActivityMs > 0L ? lastActivityMs : uploadStartedAtMs;
            if (ref <= 0L) return true;
            return System.currentTimeMillis() - ref >= 210000L;
        }
    }

}
