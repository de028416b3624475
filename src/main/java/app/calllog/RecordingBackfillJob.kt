/*
 * Backfills the local recording upload queue for calls the server lists as missing a recording.
 * Mobile and SIM details are first filtered to the missing ids, with an optional preferred call
 * placed first and the rest ordered newest first, then capped. A one-time snapshot of pending
 * queue statuses stops calls that are already READY or UPLOADING from being queued again. Each
 * remaining call is matched to a local recording, checked for duration, copied into app storage
 * and saved as READY; a call with no match either gets a removal request once it is old enough or
 * a DETECTING placeholder. Removals go out in one batch, and sync is rescheduled when anything was
 * queued.
 */
package app.calllog

import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.documentfile.provider.DocumentFile
import com.quadetec.mobilego.data.remote.models.request.RemoveMissingRecordingItem
import com.quadetec.mobilego.data.remote.models.response.CallLogResponse
import app.recording.CallRecorder
import app.recording.MissingRecordingMatch
import app.recording.model.RecordingItem
import com.quadetec.mobilego.util.CallerIdUtils
import com.quadetec.mobilego.util.CallServiceManager
import java.io.File
import java.util.Locale
import kotlinx.coroutines.flow.first

private const val TAG = "CallRecording"

/** Queue key for a call; "mobile_call" is stored as "mobile_call_log". */
private fun uploadKey(callId: Long, type: String): String =
    (if (type == "mobile_call") "mobile_call_log" else type) + ":" + callId

/** Puts the items whose id equals [preferredId] first, followed by the rest ordered by [sortKey]. */
private fun <T> prioritized(
    items: Sequence<T>,
    idOf: (T) -> Long,
    preferredId: Long,
    sortKey: (T) -> Long
): Sequence<T> {
    // The sequence is collected once because both filters below walk it.
    val all = items.toList()
    // A preferredId of zero or less means no preference, so nothing is pulled forward. Example:
    // ids 3, 7, 5 with sort keys 100, 300, 200 and preferredId 5 give 5, 7, 3; with preferredId 0
    // they give 7, 5, 3.
    val preferred = if (preferredId > 0L) all.filter { idOf(it) == preferredId } else emptyList()
    val others = all.filterNot { preferredId > 0L && idOf(it) == preferredId }
    // Preferred items keep their input order, and the rest are sorted newest first. Ties keep
    // their input order because sortedWith is stable.
    return (preferred + others.sortedWith(compareByDescending { sortKey(it) })).asSequence()
}

/**
 * Runs one backfill pass over the missing-recording data. The two filter ids pick a call of each
 * kind to try first, and all queue, settings and scanner access goes through the repository.
 */
class RecordingBackfillJob(
    private val data: MissingRecordingsData,
    private val mobileFilterId: Long,
    private val simFilterId: Long,
    private val repo: CallRepository
) {

    /**
     * Mobile calls are processed before SIM calls and share one budget of 24 READY enqueues, so
     * SIM calls only run when the mobile calls left room.
     */
    suspend operator fun invoke() {
        val backfillLimit = 24
        // DETECTING placeholders are capped at 8 per run, counted separately from READY copies.
        val backfillFastLimit = minOf(8, backfillLimit)

        // Only details whose id is in mobileIds are kept. The sort key falls back from startedAt
        // to createdAt, and an unparseable time becomes 0, so that call sorts last.
        val mobileCallsMissing = prioritized(
            data.mobileDetails.asSequence().filter { it.id in data.mobileIds },
            { it.id },
            mobileFilterId,
            { CallerIdUtils.parseEpochMillis(it.startedAt ?: it.createdAt) ?: 0L }
        ).take(backfillLimit).toList()
        val simCallsMissing = prioritized(
            data.simDetails.asSequence().filter { it.id in data.simIds },
            { it.id },
            simFilterId,
            { CallerIdUtils.parseEpochMillis(it.startedAt ?: it.createdAt) ?: 0L }
        ).take(backfillLimit).toList()

        val databaseQueue = repo.recordingStore
        // Only the first emission of the pending-uploads flow is taken, as a snapshot.
        val pending = databaseQueue.getPendingUploads().first()
        val queueStatusByKey = mutableMapOf<String, String>()
        for (item in pending) {
            // Statuses are trimmed and upper-cased with Locale.ROOT so " ready" matches READY. A
            // later entry for the same key overwrites an earlier one.
            queueStatusByKey[uploadKey(item.callId, item.type)] = item.status.trim().uppercase(Locale.ROOT)
        }
        if (pending.isNotEmpty()) {
            Log.i(TAG, "Backfill start: existingPending=${pending.size} keys=${queueStatusByKey.keys}")
        }

        var enqueued = 0
        var fastEnqueued = 0
        val removalsNeeded = mutableListOf<RemoveMissingRecordingItem>()
        val nowMs = System.currentTimeMillis()
        // Holds the URIs of recordings already claimed in this run. The matchers receive it so
        // that one file is not given to two calls, and the SIM scan below filters on it directly.
        val speculativeReserved = mutableSetOf<String>()
        // If the batch resolver fails, every mobile call falls back to per-call matching instead
        // of the run stopping.
        val fastResolvedMatches = try {
            repo.settingsStore.resolveMissingBatch(mobileCallsMissing, speculativeReserved, backfillLimit)
        } catch (e: Exception) {
            Log.w(TAG, "backfill fast batch resolver failed", e)
            emptyMap()
        }

        // Unmatched calls are only waived when the recordings can actually be read.
        val scanner = repo.settingsStore
        val scannerContext = scanner.context
        // On API 33 and later, audio access is READ_MEDIA_AUDIO; on earlier versions it is
        // READ_EXTERNAL_STORAGE.
        val hasAudioPermission = if (Build.VERSION.SDK_INT >= 33) {
            ContextCompat.checkSelfPermission(scannerContext, "android.permission.READ_MEDIA_AUDIO") ==
                PackageManager.PERMISSION_GRANTED
        } else {
            ContextCompat.checkSelfPermission(scannerContext, "android.permission.READ_EXTERNAL_STORAGE") ==
                PackageManager.PERMISSION_GRANTED
        }
        val folderUri = scanner.prefs.getRecordingFolderUri()?.trim()?.takeIf { it.isNotBlank() }
        val folderReadable = if (folderUri != null) {
            try {
                // A malformed or revoked tree URI either throws or yields null, and both cases
                // count as unreadable.
                DocumentFile.fromTreeUri(scannerContext, Uri.parse(folderUri))?.canRead() == true
            } catch (e: Exception) {
                false
            }
        } else {
            false
        }
        // Waiving needs a readable source plus evidence that recordings exist: any batch match, a
        // non-empty cache, or a non-empty first component from scanning 50 recent recordings. An
        // empty folder therefore never triggers removals.
        val autoWaiveUnmatched = if (hasAudioPermission || folderReadable) {
            if (fastResolvedMatches.isEmpty()) {
                try {
                    val cached = scanner.cachedRecordings
                    if (cached != null) {
                        cached.isNotEmpty()
                    } else {
                        scanner.scanRecentRecordings(50).first?.isNotEmpty() == true
                    }
                } catch (e: Exception) {
                    false
                }
            } else {
                true
            }
        } else {
            false
        }
        // The grace period is twenty minutes, or 1,200,000 ms.
        val unmatchedGraceMs = 20L * 60 * 1000

        // Handles one call and ends with a READY copy, a removal request, a DETECTING row or
        // nothing. It changes the counters, the status map and the reserved set of the enclosing
        // run, so later calls see the results of earlier ones.
        suspend fun backfillDetail(
            callId: Long,
            type: String,
            prefetchedLog: CallLogResponse,
            resolvedMatch: MissingRecordingMatch? = null,
            startedAtMs: Long = 0L
        ) {
            // The budget is checked here as well as in the loops, so no call is processed past it.
            if (enqueued >= backfillLimit) return
            val isSimCall = type == "sim_call"
            if (repo.shouldSkipRecordingUpload(callId, isSimCall)) {
                Log.i(TAG, "Backfill skip shouldSkipRecordingUpload: callId=$callId type=$type")
                return
            }

            val mappedType = when (type) {
                "mobile_call" -> "mobile_call_log"
                else -> type
            }
            val key = uploadKey(callId, mappedType)

            // A missing key becomes an empty string, which matches neither status, so calls marked
            // DETECTING or any other status are tried again.
            val existingStatus = queueStatusByKey[key] ?: ""
            if (existingStatus == "READY" || existingStatus == "UPLOADING") {
                Log.i(TAG, "Backfill skip already queued: callId=$callId type=$mappedType status=$existingStatus")
                return
            }

            val callDetail = if (mappedType == "mobile_call_log") {
                data.mobileDetails.find { it.id == callId }
            } else {
                null
            }
            // Only mobile calls get a detail lookup here. SIM calls rely on the prefetched log,
            // where a missing duration counts as 0 and so is skipped.
            val durationSeconds = callDetail?.duration ?: (prefetchedLog.duration ?: 0)
            val status = (callDetail?.status ?: prefetchedLog.status).lowercase(Locale.US)
            // Example: a 3-second call, or a status such as "ringing" or "in_progress", is treated
            // as too short or possibly still live, so it is left for a later run.
            if (durationSeconds < 5 ||
                status.contains("progress") ||
                status.contains("ring") ||
                status == "initiated" || status == "dialing" || status == "connecting"
            ) {
                Log.d(TAG, "Backfill skip live/too-short: callId=$callId dur=${durationSeconds}s status=$status")
                return
            }

            val settings = repo.settingsStore
            // Scoring is skipped when the batch resolver already supplied a match. SIM calls are
            // scored against all scanned audio except reserved URIs, with duration fallback
            // allowed.
            val scoredMatch = if (resolvedMatch == null) {
                if (mappedType == "mobile_call_log") {
                    settings.selectCandidate(prefetchedLog, speculativeReserved)
                } else {
                    settings.findBestRecordingScored(
                        prefetchedLog,
                        settings.scanAudioFiles().filter { it.playUri !in speculativeReserved },
                        allowDurationFallback = true
                    )
                }
            } else {
                null
            }
            // Precedence is an already linked recording, then the batch match, then the scored
            // match, then a type-specific fallback lookup.
            val matchedItem: RecordingItem? =
                settings.findLinkedRecording(callId, speculativeReserved)
                    ?: resolvedMatch?.item
                    ?: scoredMatch?.item
                    ?: if (mappedType == "mobile_call_log") {
                        callDetail?.let { settings.findRecordingForMissingDetail(it, speculativeReserved) }
                    } else {
                        settings.findBestItem(prefetchedLog, speculativeReserved)
                    }

            if (matchedItem != null) {
                val uri = matchedItem.playUri
                val nameHint = matchedItem.name
                // Items that CallRecorder treats as its own upload files are not queued again.
                if (CallRecorder.isUploadRecordingItem(matchedItem)) {
                    Log.i(TAG, "Backfill skip cache temp file: callId=$callId file=$nameHint")
                    return
                }
                val file = settings.getFileFromPlayUri(uri, nameHint)
                // An absent or zero-length file counts as no local file and falls through to the
                // log at the end of this branch.
                if (file != null && file.exists() && file.length() != 0L) {
                    val backendSeconds = prefetchedLog.duration ?: 0
                    val fileSeconds = settings.readDurationSeconds(uri)
                    // A file named "call_42_..." for callId 42 counts as already matched and skips
                    // the duration check below.
                    val namePreMatched = nameHint.startsWith("call_${callId}_")
                    // The window comes from the match score when one exists. A mobile call with no
                    // score is rescored against its detail and contact names, and 40 is the
                    // default.
                    val durationWindowSeconds = when {
                        namePreMatched -> 100
                        scoredMatch != null -> scoredMatch.details.totalScore
                        resolvedMatch != null -> resolvedMatch.matchScore
                        else -> {
                            if (callDetail != null) {
                                CallerIdUtils.matchRecordingScore(
                                    callDetail,
                                    matchedItem,
                                    listOfNotNull(
                                        prefetchedLog.callLogCachedName,
                                        prefetchedLog.contactName
                                    )
                                )?.totalScore ?: 40
                            } else {
                                40
                            }
                        }
                    }
                    if (!namePreMatched && !CallServiceManager.isDurationConsistent(
                            backendSeconds,
                            fileSeconds,
                            durationWindowSeconds
                        )
                    ) {
                        Log.w(
                            TAG,
                            "Backfill skip duration mismatch: callId=$callId type=$mappedType " +
                                "expected=${backendSeconds}s file=${file.name} fileDur=${fileSeconds ?: -1}s"
                        )
                        return
                    }
                    val detectedAt = settings.cacheKey
                    try {
                        val queueDir = File(repo.context.filesDir, "pending_recording_uploads")
                        queueDir.mkdirs()
                        // The millisecond stamp keeps repeated copies for the same call apart.
                        // copyTo without overwrite throws if the name already exists, and the
                        // catch below logs that.
                        val stamp = System.currentTimeMillis()
                        val extension = file.extension.ifBlank { "m4a" }
                        // Example: callId 42, type sim_call and a file with no extension give
                        // rec_42_sim_call_<stamp>.m4a.
                        val dest = File(queueDir, "rec_${callId}_${mappedType}_$stamp.$extension")
                        file.copyTo(dest)
                        databaseQueue.saveRecording(
                            callId = callId,
                            type = mappedType,
                            playUri = matchedItem.playUri,
                            localFilePath = dest.absolutePath,
                            detectedAt = detectedAt,
                            contactName = prefetchedLog.contactName,
                            startedAt = startedAtMs
                        )
                        // Marks the key so that a duplicate id later in this run is skipped as
                        // already queued.
                        queueStatusByKey[key] = "READY"
                        uri.takeIf { it.isNotBlank() }?.let { speculativeReserved.add(it) }
                        if (mappedType == "mobile_call_log") {
                            settings.rememberMatch(prefetchedLog, matchedItem)
                        }
                        // Only a successful copy and save counts toward the budget. A failure is
                        // logged, and the call returns without a DETECTING row.
                        enqueued++
                        Log.i(TAG, "Backfilled pending upload: callId=$callId type=$mappedType file=${dest.name}")
                    } catch (e: Exception) {
                        Log.w(TAG, "Backfill enqueue failed: callId=$callId type=$mappedType", e)
                    }
                    return
                }
                Log.i(TAG, "Backfill skip missing local file: callId=$callId type=$mappedType uri=${uri.take(80)}")
                return
            } else {
                val (startedAtParsed, createdAtParsed) = if (mappedType == "mobile_call_log") {
                    val detail = data.mobileDetails.find { it.id == callId }
                    Pair(
                        CallerIdUtils.parseEpochMillis(detail?.startedAt) ?: 0L,
                        CallerIdUtils.parseEpochMillis(detail?.createdAt) ?: 0L
                    )
                } else {
                    val detail = data.simDetails.find { it.id == callId }
                    Pair(
                        CallerIdUtils.parseEpochMillis(detail?.startedAt) ?: 0L,
                        CallerIdUtils.parseEpochMillis(detail?.createdAt) ?: 0L
                    )
                }
                // The later of the two times is used, and an unparseable time counts as 0.
                val latestMs = maxOf(startedAtParsed, createdAtParsed)
                // A time in the future clamps the age to 0, and a call with no usable time is
                // never waived.
                val ageMs = if (latestMs > 0L) {
                    maxOf(0L, nowMs - latestMs)
                } else {
                    0L
                }
                // Example: a call that started 25 minutes ago has an age of 1,500,000 ms, above
                // the grace, so it is queued for removal when waiving is allowed. Younger calls
                // fall through to DETECTING.
                if (autoWaiveUnmatched && latestMs > 0L && ageMs > unmatchedGraceMs) {
                    removalsNeeded.add(
                        RemoveMissingRecordingItem(
                            mappedType,
                            callId,
                            "auto_unmatched_grace_expired"
                        )
                    )
                    Log.i(
                        TAG,
                        "Backfill skip unmatched missing (no local file): callId=$callId type=$mappedType ageMs=$ageMs"
                    )
                    return
                }
                // This is only logged; the call still goes on to the DETECTING step.
                if (!autoWaiveUnmatched) {
                    Log.w(
                        TAG,
                        "Backfill deferring auto-waive (recording folder unreadable or empty): callId=$callId type=$mappedType"
                    )
                }
            }

            // Reached only when no recording matched and no removal was queued.
            if (fastEnqueued >= backfillFastLimit) return
            val countBefore = databaseQueue.dao.countAll()
            // A false return ends this call without touching the status map.
            if (!databaseQueue.insertDetecting(callId, mappedType, prefetchedLog.contactName, startedAtMs)) return
            // Only count rows that were actually added.
            if (databaseQueue.dao.countAll() > countBefore) {
                fastEnqueued++
            }
            // Recorded locally whether or not the row was new.
            queueStatusByKey[key] = "DETECTING"
            Log.d(TAG, "Backfill DETECTING (no local match yet): callId=$callId type=$mappedType")
        }

        // Mobile calls pass in the batch match stored under their id, if there is one.
        for (detail in mobileCallsMissing) {
            val startedAtRaw = detail.startedAt ?: detail.createdAt
            val startedAtMs = CallerIdUtils.parseEpochMillis(startedAtRaw) ?: 0L
            backfillDetail(
                detail.id,
                "mobile_call_log",
                repo.mobileDetailToCallLog(detail),
                fastResolvedMatches[detail.id],
                startedAtMs
            )
            if (enqueued >= backfillLimit) break
        }
        // SIM calls get no batch match, so they always go through per-call matching.
        if (enqueued < backfillLimit) {
            val remainingSimDetails = simCallsMissing
            for (detail in remainingSimDetails) {
                val startedAtRaw = detail.startedAt ?: detail.createdAt
                backfillDetail(
                    detail.id,
                    "sim_call",
                    repo.simDetailToCallLog(detail),
                    startedAtMs = CallerIdUtils.parseEpochMillis(startedAtRaw) ?: 0L
                )
                if (enqueued >= backfillLimit) break
            }
        }

        if (removalsNeeded.isNotEmpty()) {
            // Removals are sent once, after both loops, with the same reason string each item
            // carries.
            repo.removeMissingRecordings(removalsNeeded, "auto_unmatched_grace_expired")
        }

        // A forced reschedule with argument 1 runs only when something was saved as READY, and any
        // failure is ignored.
        if (enqueued > 0) {
            try {
                repo.rescheduleSync(1L, force = true)
            } catch (e: Exception) {
                // Rescheduling is best effort.
            }
        } else if (data.mobileIds.isNotEmpty() || data.simIds.isNotEmpty()) {
            // A run with zero enqueues is only warned about when the server actually listed
            // missing ids; the message gives the counts and the mobile ids that were tried.
            Log.w(
                TAG,
                "Backfill completed with 0 enqueued " +
                    "(mobile=${mobileCallsMissing.size} sim=${simCallsMissing.size} fastResolved=${fastResolvedMatches.size} " +
                    "ids=${mobileCallsMissing.map { it.id }})"
            )
        }
    }

}
