/*
 * Turns a raw call log record into the labels the app shows: a status label such as Connected or
 * Missed, a direction of outgoing, incoming or missed, and a one-line summary with duration.
 * getCallStatusLabel is the core: getCallSummary and isRejectedOrMissed build on it, and it
 * prefers normalizedDisplayStatus over rules derived from status, call type, duration and whether
 * there is a recording. getCallDirection applies its own parallel rules directly to the record's
 * fields. Every method is stateless and reads call type and status through CallerIdUtils.
 */
package com.quadetec.mobilego.util

import com.quadetec.mobilego.data.remote.models.response.CallLogResponse

object CallLogClassifier {

    val IN_PROGRESS_STATUSES = setOf(
        "in_progress", "ringing", "pending", "initiated",
    )

    val FAILED_STATUSES = setOf(
        "failed", "no_answer", "busy", "cancelled", "rejected",
    )

    /**
     * Broader than FAILED_STATUSES: any of these on an incoming or untyped call with no duration,
     * no recording and no connected display status makes getCallDirection return missed.
     */
    val MISSED_STATUSES = setOf(
        "missed",
        "no_answer",
        "not_answered",
        "failed",
        "busy",
        "cancelled",
        "rejected",
    )

    /**
     * Outgoing calls never count. Otherwise an explicit missed type, a rejected status or a
     * display status decides, and only then does it search the computed label, so an incoming
     * no_answer call whose label is Missed also returns true.
     */
    @JvmStatic
    fun isRejectedOrMissed(callLog: CallLogResponse): Boolean {
        val callType = callType(callLog)
        if (callType in setOf("outgoing", "outbound")) return false
        if (callType == "missed" || status(callLog) == "rejected") return true
        val displayStatus = normalizedDisplayStatus(callLog)
        if (displayStatus?.equals("Rejected", ignoreCase = true) == true ||
            displayStatus?.equals("Missed", ignoreCase = true) == true
        ) {
            return true
        }
        val label = getCallStatusLabel(callLog)
        return label.contains("Rejected") || label.contains("Missed")
    }

    @JvmStatic
    fun getCallStatusLabel(callLog: CallLogResponse): String {
        // A usable server display status always wins, and the rules below only run when
        // normalizedDisplayStatus returns null.
        normalizedDisplayStatus(callLog)?.let { return it }

        val status = status(callLog)
        val callType = callType(callLog)
        val isIncoming = callType in listOf("incoming", "inbound")
        val isOutgoing = callType in listOf("outgoing", "outbound")
        val isMissed = callType == "missed"
        val durationSec = getCallDurationSeconds(callLog)
        val hasRecording = hasRecording(callLog)

        // The first matching branch wins. Any duration or recording means Connected unless the
        // status is a failure, so a busy call with a recording falls through to Busy.
        return when {
            isMissed -> "Missed"
            status == "rejected" -> "Rejected"
            (durationSec > 0 || hasRecording) &&
                status !in listOf("busy", "cancelled", "failed", "no_answer", "missed", "rejected") -> "Connected"
            status in listOf("completed", "answered") -> when {
                durationSec > 0 || hasRecording -> "Connected"
                isIncoming -> if (status == "rejected") "Rejected" else "Missed"
                else -> "Didn't connect"
            }
            status in IN_PROGRESS_STATUSES -> when {
                durationSec > 0 || hasRecording -> "Connected"
                isMissed || isIncoming -> "Missed"
                else -> "Didn't connect"
            }
            status == "rejected" -> "Rejected"
            // For example, an incoming call with status no_answer and zero duration lands here as
            // Missed, while the same status on an outgoing call reaches the next branch and
            // becomes Didn't connect.
            isMissed || (isIncoming && status in listOf("no_answer", "failed", "missed")) -> "Missed"
            status in FAILED_STATUSES -> when (status) {
                "no_answer" -> if (isIncoming) "Missed" else "Didn't connect"
                "busy" -> "Busy"
                "cancelled" -> "Cancelled"
                "rejected" -> "Rejected"
                else -> "Didn't connect"
            }
            // Unknown statuses are shown prettified, so in_voicemail would read In voicemail.
            status.isNotBlank() -> status.replace('_', ' ').replaceFirstChar { it.uppercase() }
            else -> when {
                isMissed -> "Missed"
                isOutgoing -> if (durationSec > 0 || hasRecording) "Connected" else "Didn't connect"
                isIncoming -> if (durationSec > 0 || hasRecording) "Connected" else "Missed"
                else -> "Didn't connect"
            }
        }
    }

    fun getCallDirection(callLog: CallLogResponse): String {
        val callType = callType(callLog)
        val status = status(callLog)
        val displayStatus = callLog.displayStatus?.trim().orEmpty()
        val durationSec = (callLog.duration ?: 0).coerceAtLeast(0)
        val hasRecording = !callLog.recordingUrl.isNullOrBlank()
        val hasCallActivity = durationSec > 0 || hasRecording ||
            displayStatus.equals("Completed", ignoreCase = true) ||
            displayStatus.equals("Connected", ignoreCase = true)

        // Branch order matters: an outgoing type returns before any display status is checked, and
        // an incoming call with a Completed or failure display status falls out of the when and
        // ends at incoming.
        when {
            callType in setOf("outgoing", "outbound") -> {
                return "outgoing"
            }
            callType == "missed" || status == "rejected" ||
                displayStatus.equals("Rejected", ignoreCase = true) ||
                displayStatus.equals("Missed", ignoreCase = true) -> {
                return "missed"
            }
            displayStatus.equals("Completed", ignoreCase = true) -> {
                if (callType !in setOf("incoming", "inbound")) return "outgoing"
            }
            displayStatus.equals("Didn't connect", ignoreCase = true) ||
                displayStatus.equals("Busy", ignoreCase = true) ||
                displayStatus.equals("Cancelled", ignoreCase = true) -> {
                if (callType !in setOf("incoming", "inbound")) return "outgoing"
            }
            callType in setOf("incoming", "inbound") -> {
                // An incoming call without any activity and a missed-type status counts as missed.
                if (!hasCallActivity &&
                    (status in MISSED_STATUSES || status == "missed" || status == "no_answer")
                ) {
                    return "missed"
                }
            }
            else -> {
                // Reached only for types other than incoming, inbound, outgoing and outbound, so
                // an unrecognised type such as an empty string is returned unchanged rather than
                // mapped.
                if (!hasCallActivity && status in MISSED_STATUSES && callType !in setOf("outgoing", "outbound")) {
                    return "missed"
                }
                return when (callType) {
                    "missed" -> "missed"
                    "outgoing" -> "outgoing"
                    "outbound" -> "outgoing"
                    "incoming" -> "incoming"
                    "inbound" -> "incoming"
                    else -> callType
                }
            }
        }

        return "incoming"
    }

    @JvmStatic
    fun getCallSummary(callLog: CallLogResponse): String {
        val statusLabel = getCallStatusLabel(callLog)
        val durationSec = getCallDurationSeconds(callLog)
        if (durationSec <= 0) return statusLabel
        val durationLabel = CallerIdUtils.formatDuration(durationSec)
        return "$statusLabel · $durationLabel"
    }

    /**
     * Values above 86,400 are taken as milliseconds: 90,000 becomes 90 seconds, while 200,000,000
     * becomes 200,000 and is clamped to 86,400. Null, zero and negative values give 0.
     */
    @JvmStatic
    fun getCallDurationSeconds(callLog: CallLogResponse): Int {
        val raw = callLog.duration ?: return 0
        if (raw <= 0) return 0
        return if (raw > 86_400) (raw / 1000).coerceIn(0, 86_400) else raw.coerceIn(0, 86_400)
    }

    fun hasRecording(callLog: CallLogResponse): Boolean = !callLog.recordingUrl.isNullOrBlank()

    /**
     * Trims the server status and maps Completed to Connected. It drops any Connected label that
     * has no duration and no recording, so the caller derives a label from status instead.
     */
    fun normalizedDisplayStatus(callLog: CallLogResponse): String? {
        val raw = callLog.displayStatus?.trim()?.takeIf { it.isNotBlank() } ?: return null
        val normalized = when {
            raw == "Completed" -> "Connected"
            else -> raw
        }

        if (!normalized.contains("Connected")) {
            return normalized
        }

        val durationSec = getCallDurationSeconds(callLog)
        if (durationSec > 0) {
            return normalized
        }

        if (!hasRecording(callLog)) {
            return null
        }

        return normalized
    }

    private fun callType(callLog: CallLogResponse) = CallerIdUtils.callTypeOf(callLog)
    private fun status(callLog: CallLogResponse) = CallerIdUtils.statusOf(callLog)
}
