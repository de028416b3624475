/*
 * The web-missing load tracker that call screens share: the app-wide ActiveCounter (the Hilt graph
 * passes it in this place), read as busy while any screen's web-missing load is running.
 */
package com.quadetec.mobilego.util

import kotlinx.coroutines.delay

typealias WebMissingLoadTracker = ActiveCounter

/** True while any screen's web-missing load is counted as running. */
fun ActiveCounter.isBusy(): Boolean = isActive()

/** Suspends until no web-missing load is counted as running, checking every 100 ms. */
suspend fun ActiveCounter.awaitIdle() {
    while (isActive()) delay(100L)
}

/** A web-missing load starts. */
fun ActiveCounter.begin() = increment()

/** A web-missing load ended; the counter never goes below zero. */
fun ActiveCounter.end() {
    counter.updateAndGet { if (it > 0) it - 1 else 0 }
}

fun ActiveCounter.isLoading(): Boolean = isActive()
