/*
 * The process-wide lock of the local recording upload queue: code that registers a queued
 * recording holds it, so two registrations for one call do not interleave.
 */
package com.quadetec.mobilego.util

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock as mutexWithLock

object ZalraNorLock {
    @PublishedApi
    internal val mutex = Mutex()

    /** Runs [block] while holding the queue lock (suspends until it is free). */
    suspend inline fun <T> withLock(block: () -> T): T = mutex.mutexWithLock { block() }
}
