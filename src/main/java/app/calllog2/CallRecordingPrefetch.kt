/*
 * Matches the given calls against local call recordings in the background and then refreshes the
 * contact history list. prefetchRecordingHints walks the calls and adds a call's key to the
 * activity's prefetchedKeys when a disk-cached match still has its file, or when selectFromList
 * picks an item from the pending calls. enrichRecordings enriches at most 120 calls and hands the
 * result, with a flag for whether any recording URL changed, to RecordingReadyLambda on the main
 * thread. Both methods log any Exception and do not rethrow it.
 */
package app.calllog2

import app.recording.RecordingReadyLambda
import app.callkeys.CallKeys.keyOf as cacheKeyOf
import com.quadetec.mobilego.data.remote.models.response.CallLogResponse
import com.quadetec.mobilego.presentation.ui.screens.dialer.ContactCallHistoryActivity
import com.quadetec.mobilego.util.LocalRecordingMatchCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

class CallRecordingPrefetch(private val activity: ContactCallHistoryActivity, private val calls: List<CallLogResponse>) {

    suspend fun prefetchRecordingHints(scope: CoroutineScope) {
        try {
            val matchContext = activity.callRecordingService.listRecordings()
            // Seeded only with trimmed recording URLs from activity.calls that
            // isLocalOrContentUri accepts, and passed to selectFromList as paths to leave out.
            val excludePaths = activity.calls
                .mapNotNull { it.recordingUrl?.trim()?.takeIf { p -> activity.callRecordingService.isLocalOrContentUri(p) } }
                .toMutableSet()
            for (call in calls) {
                // Returning here also skips the adapter refresh at the end.
                if (!scope.isActive) return
                val k = cacheKeyOf(call)
                // Keys already marked by an earlier run are skipped, so repeated runs do not match
                // them again.
                if (k in activity.prefetchedKeys) continue
                val app0 = activity.callRecordingService.context.applicationContext
                val disk0 = LocalRecordingMatchCache.getCachedMatch(app0, call)
                // A disk entry counts only while its file is still available; a stale entry falls
                // through to matching against pending calls.
                if (disk0 != null && LocalRecordingMatchCache.isEntryFileAvailable(app0, disk0)) {
                    activity.prefetchedKeys.add(k)
                    continue
                }
                // Checked after the disk cache, so disk hits are still marked when there are no
                // pending calls.
                if (matchContext.isEmpty()) continue
                val hit = activity.callRecordingService.selectCandidate(call, excludePaths)
                val item = hit?.item ?: continue
                activity.prefetchedKeys.add(k)
                // Adding the chosen URI means no later call in this pass can be matched to the
                // same recording; blank URIs are not added.
                item.playUri.takeIf { it.isNotBlank() }?.let { excludePaths.add(it) }
            }
            withContext(Dispatchers.Main) {
                activity.adapter.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            android.util.Log.w(
                "CallRecording",
                "Contact history prefetchRecordingHints failed",
                e,
            )
        }
    }

    suspend fun enrichRecordings(scope: CoroutineScope) {
        try {
            val matchContext = activity.callRecordingService.listRecordings()
            // For example, 200 calls gives 120 and 50 calls gives 50.
            val maxEnrich = if (calls.size > 120) 120 else calls.size
            val enriched = activity.callRecordingService.enrichCallsWithLocalRecordings(
                calls,
                matchContext,
                maxEnrich,
            )
            if (!scope.isActive) return
            // zip pairs by index and stops at the shorter list, so only paired rows are compared.
            val recordingChanged = enriched.zip(calls).any { (updated, original) ->
                updated.recordingUrl != original.recordingUrl
            }
            withContext(Dispatchers.Main) {
                RecordingReadyLambda(activity, enriched, recordingChanged, null, 1).invokeSuspend(Unit)
            }
        } catch (e: Exception) {
            android.util.Log.w(
                "CallRecording",
                "Contact history recording enrich failed",
                e,
            )
        }
    }
}
