/*
 * The recorder's lookups that the missing-recording passes (RecordingBackfillJob,
 * DirectUploadTask) call beside selectCandidate and resolveMissingBatch: the settings the
 * recorder reads, a bounded scan of recent recordings, scoring a list of candidates, the
 * recording already linked to a call, per-call fallbacks, the audio length of a file and the
 * key of the listing a match came from.
 */
package app.calllog

import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.lifecycle.MultiStepSuspendLambda
import app.prefs2.AppPreferences
import app.recording.CallRecorder
import app.recording.model.RecordingItem
import com.quadetec.mobilego.data.remote.models.response.CallLogResponse
import com.quadetec.mobilego.data.remote.models.response.MissingRecordingMobileDetail
import com.quadetec.mobilego.util.CallerIdUtils
import com.quadetec.mobilego.util.RecordingMatchResult

/** Preference key under which a call's matched recording (its play URI) is remembered. */
private const val LINKED_RECORDING_PREFIX = "recording_match_uri_"

/** The settings the recorder reads (recording folders and remembered matches). */
val CallRecorder.prefs: AppPreferences get() = preferences

/** The recording folder tree the agent granted (SAF tree URI), or null when none is set. */
fun AppPreferences.getRecordingFolderUri(): String? =
    getPrefs().getString("recording_tree_uri", null)

/**
 * The [limit] newest recordings of the recording folders, with whether the listing held more
 * than that.
 */
fun CallRecorder.scanRecentRecordings(limit: Int): Pair<List<RecordingItem>, Boolean> {
    val all = listRecordings()
    return Pair(all.take(limit.coerceAtLeast(0)), all.size > limit)
}

/** Every audio file of the recording folders, newest first. */
fun CallRecorder.scanAudioFiles(): List<RecordingItem> = listRecordings()

/**
 * The best-scoring file of [candidates] for [call] (see CallerIdUtils.matchRecordingScore). A
 * match on time alone counts only when [allowDurationFallback] is set; null when nothing scores.
 */
fun CallRecorder.findBestRecordingScored(
    call: CallLogResponse,
    candidates: List<RecordingItem>,
    allowDurationFallback: Boolean = false,
): RecordingMatchResult? {
    val start = CallerIdUtils.startedAtMillis(call)
    val names = listOfNotNull(call.callLogCachedName, call.contactName)
    var best: RecordingMatchResult? = null
    for (item in candidates) {
        val details = CallerIdUtils.matchRecordingScore(call.id, start, call.phoneNumber, item, names) ?: continue
        if (!allowDurationFallback && details.numberScore == 0 && details.nameScore == 0 && details.totalScore < 100) continue
        if (best == null || details.totalScore > best.details.totalScore) {
            best = RecordingMatchResult(item, details)
        }
    }
    return best
}

/**
 * The recording already tied to [callId]: the one remembered for it by [rememberMatch], else a
 * file named "call_<id>_". Play URIs in [excludedPlayUris] are skipped.
 */
fun CallRecorder.findLinkedRecording(callId: Long, excludedPlayUris: Set<String>): RecordingItem? {
    val items = listRecordings()
    val remembered = preferences.getPrefs().getString(LINKED_RECORDING_PREFIX + callId, null)
    if (!remembered.isNullOrBlank() && remembered !in excludedPlayUris) {
        items.firstOrNull { it.playUri == remembered }?.let { return it }
    }
    val token = "call_${callId}_"
    return items.firstOrNull { it.playUri !in excludedPlayUris && (it.name ?: "").contains(token) }
}

/** Remembers [item] as the recording of [call], for [findLinkedRecording]. */
fun CallRecorder.rememberMatch(call: CallLogResponse, item: RecordingItem) {
    val uri = item.playUri ?: return
    preferences.getPrefs().edit().putString(LINKED_RECORDING_PREFIX + call.id, uri).apply()
}

/**
 * The local recording of a missing-recording detail: first the phone brand recorder's index (the
 * fast missing resolver, MultiStepSuspendLambda kind 8, which indexes the brand folders when no
 * folder tree is saved), then the recorder's own folder listing (CallRecorder.buildRecordingInfo).
 */
suspend fun CallRecorder.findRecordingForMissingDetail(
    detail: MissingRecordingMobileDetail,
    excludedPlayUris: Set<String>,
): RecordingItem? = MultiStepSuspendLambda(this, detail, excludedPlayUris, null, 8).invoke(null) as RecordingItem?
    ?: buildRecordingInfo(detail.toCallLog(), excludedPlayUris)

/** The local recording of [call] (see CallRecorder.buildRecordingInfo). */
fun CallRecorder.findBestItem(call: CallLogResponse, excludedPlayUris: Set<String>): RecordingItem? =
    buildRecordingInfo(call, excludedPlayUris)

/** The length in whole seconds of the audio at [playUri], or null when it can't be read. */
fun CallRecorder.readDurationSeconds(playUri: String?): Int? {
    if (playUri.isNullOrBlank()) return null
    val retriever = MediaMetadataRetriever()
    return try {
        if (playUri.startsWith("content://") || playUri.startsWith("file://")) {
            retriever.setDataSource(context, Uri.parse(playUri))
        } else {
            retriever.setDataSource(playUri)
        }
        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()?.let { (it / 1000L).toInt() }
    } catch (e: Exception) {
        null
    } finally {
        try {
            retriever.release()
        } catch (e: Exception) {
        }
    }
}

/**
 * The key of the folder listing the matches are taken from ("scan:" and the time it was made),
 * stored with a queued or uploaded recording as where it was found.
 */
val CallRecorder.cacheKey: String get() = "scan:" + lastEventTime

/** Instance form of CallRecorder.isUploadRecordingItem, for callers that hold a recorder. */
fun CallRecorder.isUploadRecordingItem(item: RecordingItem?): Boolean = CallRecorder.isUploadRecordingItem(item)
