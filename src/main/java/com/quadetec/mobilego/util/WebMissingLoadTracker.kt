/*
 * Counts the web-missing-recording loads in flight across the CallViewModel instances that share
 * it: a load calls begin before its work and end in its finally; screens ask isLoading/isBusy, and
 * awaitIdle suspends until no load runs.
 */
package com.quadetec.mobilego.util

import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first

@Singleton
class WebMissingLoadTracker @Inject constructor() {
    private val active = AtomicInteger(0)
    private val running = MutableStateFlow(0)

    /** A load starts. */
    fun begin() {
        running.value = active.incrementAndGet()
    }

    /** A load ended (normally, by failure or by cancellation); never goes below zero. */
    fun end() {
        running.value = active.updateAndGet { if (it > 0) it - 1 else 0 }
    }

    /** True while at least one load runs. */
    fun isLoading(): Boolean = active.get() > 0

    fun isBusy(): Boolean = isLoading()

    /** Suspends until no load runs (returns at once when none does). */
    suspend fun awaitIdle() {
        running.first { it <= 0 }
    }
}
