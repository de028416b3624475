/*
 * The recorder's batch matcher for the missing-recording passes (the backfill job and the direct
 * upload task call it with named arguments, so it is Kotlin, beside them): for each mobile call
 * the server lists as missing a recording, CallRecorder.selectCandidate picks the local file and
 * scores it. A file goes to one call only, and only matches scoring at least MIN_BATCH_SCORE are
 * kept, keyed by the call's id.
 */
package app.calllog

import android.util.Log
import app.recording.CallRecorder
import app.recording.MissingRecordingMatch
import com.quadetec.mobilego.data.remote.models.response.CallLogResponse
import com.quadetec.mobilego.data.remote.models.response.MissingRecordingMobileDetail

/** Lowest score a batch match needs; weaker candidates are left to per-call matching. */
private const val MIN_BATCH_SCORE = 40

/**
 * Matches up to [maxLookups] of [mobileDetails] (in the given order) to local recordings, never
 * using a play URI in [excludedPlayUris] or one already given to an earlier call of the batch.
 * [excludedPlayUris] itself is not changed.
 */
fun CallRecorder.resolveMissingBatch(
    mobileDetails: List<MissingRecordingMobileDetail>,
    excludedPlayUris: Set<String>,
    maxLookups: Int,
): Map<Long, MissingRecordingMatch> {
    val taken = HashSet(excludedPlayUris)
    val matches = LinkedHashMap<Long, MissingRecordingMatch>()
    for (detail in mobileDetails.distinctBy { it.id }.take(maxLookups.coerceAtLeast(0))) {
        val result = selectCandidate(detail.toCallLog(), taken) ?: continue
        val score = result.details?.totalScore ?: 0
        if (score < MIN_BATCH_SCORE) continue
        matches[detail.id] = MissingRecordingMatch(result.item, score)
        result.item.playUri?.takeIf { it.isNotBlank() }?.let { taken.add(it) }
    }
    Log.d("CallRecording", "batch resolver: lookups=${minOf(mobileDetails.size, maxLookups)} matched=${matches.size}")
    return matches
}

/** The detail as the call-log row the recorder's matcher reads (number, times, names). */
internal fun MissingRecordingMobileDetail.toCallLog(): CallLogResponse = CallLogResponse(
    id = id,
    phoneNumber = phoneNumber,
    callType = status ?: "unknown",
    source = source ?: "mobile",
    status = status ?: "completed",
    duration = duration,
    startedAt = startedAt,
    endedAt = null,
    contactName = contactName,
    simSlot = null,
    simIccid = null,
    simImsi = null,
    isPersonal = false,
    isOfficial = true,
    createdAt = createdAt ?: startedAt ?: "",
    callLogCachedName = callLogCachedName,
)
