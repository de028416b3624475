/*
 * Keeps the callback and reminder counters of the agent's dashboard stats in the preferences
 * store, stamped with the time they were saved, so they outlive the process.
 */
package com.quadetec.mobilego.presentation.viewmodel

import app.prefs2.AppPreferences

/** A null counter is stored as 0. */
fun AppPreferences.cacheAgentStats(
    callbacks: Int?,
    reminders: Int?,
    totalCallbacks: Int?,
    pendingCallbacks: Int?,
    closedCallbacks: Int?,
    calledCallbacks: Int?,
    pendingReminders: Int?,
) {
    getPrefs().edit()
        .putInt("agent_stats_callbacks", callbacks ?: 0)
        .putInt("agent_stats_reminders", reminders ?: 0)
        .putInt("agent_stats_total_callbacks", totalCallbacks ?: 0)
        .putInt("agent_stats_pending_callbacks", pendingCallbacks ?: 0)
        .putInt("agent_stats_closed_callbacks", closedCallbacks ?: 0)
        .putInt("agent_stats_called_callbacks", calledCallbacks ?: 0)
        .putInt("agent_stats_pending_reminders", pendingReminders ?: 0)
        .putLong("agent_stats_saved_ms", System.currentTimeMillis())
        .apply()
}
