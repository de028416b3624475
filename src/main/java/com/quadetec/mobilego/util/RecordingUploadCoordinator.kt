/*
 * The three upload guards that a screen checks before it starts its own sync-and-upload run: a
 * worker pass in progress, an upload lease held, and the worker gate taken. All three read the
 * shared RecordingUploadState.
 */
package com.quadetec.mobilego.util

object RecordingUploadCoordinator {
    /** A worker pass is marked active (RecordingUploadState.setPassActive). */
    val isWorkerPassActive: Boolean
        get() = RecordingUploadState.isPaused

    fun isLeaseHeld(): Boolean = RecordingUploadState.hasLease

    fun isGateActive(): Boolean =
        synchronized(RecordingUploadState.workerGateLock) { RecordingUploadState.workerGateOwner != null }
}
