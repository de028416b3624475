/*
 * Defines the per-day call counter record used by dashboard code, with an all-zero placeholder.
 */
package com.quadetec.mobilego.util

object DashboardCallStatsHelper {

	/**
	 * Call counters for a single `yyyy-MM-dd` day; [totalDuration] is the summed call duration.
	 */
	data class CallDayStats(
			val date: String,
			val callsToday: Int,
			val totalDuration: Int,
			val missedCalls: Int,
			val incomingCalls: Int,
			val outgoingCalls: Int,
	) {
		companion object {
			/**
			 * Empty date and zero counts.
			 */
			val ZERO = CallDayStats("", 0, 0, 0, 0, 0)
		}
	}
}
