/*
 * Small call helpers used by the caller-ID and dashboard code: reading a server timestamp,
 * comparing two numbers by their last ten digits, the number the caller-ID flow last showed (the
 * fallback when the overlay has none), and counting a day's calls from the call logs into the
 * dashboard's CallDayStats.
 */
package com.quadetec.mobilego.util

import com.quadetec.mobilego.data.remote.models.response.CallLogResponse
import java.util.Locale

object CallUtils {

    /** Epoch milliseconds of a server timestamp (see CallerIdUtils.parseEpochMillis), or null. */
    fun parseTimestamp(text: String?): Long? = CallerIdUtils.parseEpochMillis(text)

    /** Whether both numbers end in the same ten digits; a null or digitless number matches nothing. */
    fun phonesMatch(a: String?, b: String?): Boolean = CallerIdUtils.isSamePhoneNumber(a, b)

    /**
     * The number the caller-ID flow last put on screen (CallerIdUtils.lastNumber), else the one of
     * the call that just ended; null when neither is known.
     */
    val defaultPhoneNumber: String?
        get() = CallerIdUtils.lastNumber ?: CallerIdUtils.recentNumber

    /**
     * Counts [calls] into the day's stats for [date]: every call counts towards the total; missed
     * and rejected calls count as missed, other incoming calls as incoming, outgoing calls as
     * outgoing; talk time sums the durations of answered calls.
     */
    fun buildCallDayStats(date: String, calls: List<CallLogResponse>): DashboardCallStatsHelper.CallDayStats {
        var missed = 0
        var incoming = 0
        var outgoing = 0
        var talkSeconds = 0
        for (call in calls) {
            val type = call.callType.trim().lowercase(Locale.ROOT)
            val status = call.status.trim().lowercase(Locale.ROOT)
            val duration = call.duration ?: 0
            when {
                type == "missed" || type == "rejected" || status == "missed" || status == "rejected" -> missed++
                type == "outgoing" -> {
                    outgoing++
                    talkSeconds += duration
                }
                else -> {
                    incoming++
                    talkSeconds += duration
                }
            }
        }
        return DashboardCallStatsHelper.CallDayStats(
            date = date,
            callsToday = calls.size,
            totalDuration = talkSeconds,
            missedCalls = missed,
            incomingCalls = incoming,
            outgoingCalls = outgoing
        )
    }
}
