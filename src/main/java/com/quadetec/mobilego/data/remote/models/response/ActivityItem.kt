/*
 * Flattens an ActivityResponse into a Serializable list item and resolves talk time and call
 * source from its loosely typed activity data map. Talk seconds come from the response's own
 * positive duration first, and otherwise from a scan of known duration keys in that map. Each item
 * also gives a grouping key that prefers the SIM call id, then the mobile call log id, then the
 * activity id. It also classifies call activities by their type string.
 */
package com.quadetec.mobilego.data.remote.models.response

import java.io.Serializable

data class ActivityItem(
    val id: Long,
    val activityType: String,
    val campaignName: String?,
    val leadName: String?,
    val leadPhone: String?,
    val createdAt: String?,
    val notes: String?,
    val recordingUrl: String? = null,
    val recordingFileName: String? = null,
    val durationSeconds: Int? = null,
    val callSource: String? = null,
    val direction: String? = null,
    val callDisplayType: String? = null,
    val simCallId: Long? = null,
    val mobileCallLogId: Long? = null,
    val followupDate: String? = null,
    val disposition: ActivityDisposition? = null,
    val phoneDisplay: String? = null,
    val numberMasked: Boolean? = null

) : Serializable {

    /**
     * The prefixes keep the three id spaces from colliding, so a simCallId of 7 gives "sim_7" and
     * never matches the "id_7" of an activity whose id is 7.
     */
    fun getCallGroupKey(): String {

        if (simCallId != null) return "sim_${simCallId}"

        if (mobileCallLogId != null) return "mcl_${mobileCallLogId}"

        return "id_$id"
    }

    /**
     * Only these exact lowercase type strings count as calls, and any other or differently cased
     * value returns false.
     */
    fun isCallActivity(): Boolean {
        return activityType in setOf(
            "inbound_call", "outbound_call",
            "call_completed", "call_initiated",
            "call_answered", "call_ended"
        )
    }

    companion object {


        private fun extractDurationFromData(data: Map<String, Any?>?): Int? {
            if (data == null) return null
            // Keys are tried in order and the first one that yields a positive whole number wins,
            // while zero, negative or unparseable values fall through to the next key.
            for (key in listOf(
                "duration", "duration_seconds", "talk_time", "talk_duration",
                "billsec", "bill_sec", "call_duration"
            )) {
                val v = data[key] ?: continue
                // A string such as " 42.9 " fails integer parsing but parses as a double after
                // trimming, and it truncates to 42.
                val n: Int? = when (v) {
                    is Number -> v.toInt()
                    is String -> v.trim().toIntOrNull() ?: v.trim().toDoubleOrNull()?.toInt()
                    else -> null
                }
                if (n != null && n > 0) return n
            }
            return null
        }


        fun resolveTalkSeconds(response: ActivityResponse): Int? {

            // A zero or negative duration counts as missing, so the map scan still runs.
            response.durationSeconds
                ?.takeIf { it > 0 }
                ?.let { return it }

            return extractDurationFromData(response.activityData)
        }

        /**
         * callSource is taken only when the map value is a String, and any other type yields null.
         */
        fun from(response: ActivityResponse): ActivityItem {
            val data = response.activityData

            return ActivityItem(
                id                = response.id,
                activityType      = response.activityType,
                campaignName      = response.campaignName,
                leadName          = response.leadName,
                leadPhone         = response.leadPhone,
                createdAt         = response.createdAt,
                notes             = response.notes,
                recordingUrl      = response.recordingUrl,
                recordingFileName = response.recordingFileName,

                durationSeconds   = resolveTalkSeconds(response),
                callSource        = data?.get("call_source") as? String,
                direction         = response.direction,
                callDisplayType   = response.callDisplayType,
                simCallId         = response.simCallId,
                mobileCallLogId   = response.mobileCallLogId,
                followupDate      = response.followupDate,
                disposition       = response.disposition,
                phoneDisplay      = response.phoneDisplay,
                numberMasked      = response.numberMasked
            )
        }
    }
}
