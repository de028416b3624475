/*
 * Loads the calls the server reports as missing recordings, drops those marked synced, and
 * publishes counts and rows to the view model's holders. Server ids are fetched with one delayed
 * retry, and a retry-limit list is mapped against a device call-log snapshot. Call-log reads and
 * enrichment run on queueEnrichDispatcher. The tracker is begun before the try and ended in
 * finally, so every exit closes it.
 */
package app.calllog

import android.util.Log
import com.quadetec.mobilego.presentation.viewmodel.CallViewModel
import com.quadetec.mobilego.util.TaggedObjectPayload
import com.quadetec.mobilego.util.begin
import com.quadetec.mobilego.util.end
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Returns nothing; results go into the view model's holders, and ordinary exceptions are logged
 * and swallowed.
 */
suspend fun CallViewModel.loadWebMissingRecordingCount() {
        webMissingLoadTracker.begin()
        try {
            Log.e("VMCLMS_QUEUE", "loadWebMissing coroutine START — before getMissingRecordingCallIds()")
            // One retry after a short pause when the first request yields nothing.
            var missing = callRepository.getMissingRecordingCallIds()
            // A second null ends the load below.
            if (missing == null) {
                delay(600L)
                missing = callRepository.getMissingRecordingCallIds()
            }
            val serverIdsData = missing ?: run {
                Log.w("VMCLMS_QUEUE", "loadWebMissing: API returned null twice; keep previous rows/count (no forced zero reset)")
                // Earlier rows are kept, and the count is zeroed only when there are none; finally
                // still runs after this return.
                if (_webMissingRecordingRows.value.isNullOrEmpty()) {
                    _webMissingRecordingCount.setValue(0)
                }
                _webMissingLoadFinishedAtMs.setValue(System.currentTimeMillis())
                return
            }
            _recordingUploadStats.setValue(TaggedObjectPayload(serverIdsData.uploadStats))
            val fastDeviceRows = WebMissingRows.fromMissingData(serverIdsData)
            val filtered = fastDeviceRows
                .filter { item ->
                    val z = item.isMobileCallLog
                    // A row survives unless preferences mark its callId sync complete; the flag
                    // passed is the inverse of isMobileCallLog.
                    !appPreferences.isSyncComplete(item.callId, !z)
                }
            // One snapshot is read and reused for every retry-limit row.
            val deviceCallLogs = withContext(CallViewModel.queueEnrichDispatcher) {
                readDeviceCallLogSnapshot()
            }
            val retryLimitDeviceRows = callRepository.getRetryLimitRemovedRecordings().map { item ->
                WebMissingRows.fromRetryItem(item, deviceCallLogs)
            }
            val retryLimitRows = retryLimitDeviceRows
                .filter { item ->
                    val z = item.isMobileCallLog
                    !appPreferences.isSyncComplete(item.callId, !z)
                }
            _retryLimitRemovedRows.setValue(retryLimitRows)
            // -1 marks an absent server list, distinct from an empty one.
            val backendMobileSize = serverIdsData.mobileIds?.size ?: -1
            val backendSimSize = serverIdsData.simIds?.size ?: -1
            Log.i(
                "VMCLMS_QUEUE",
                "loadWebMissingRecordingCount: missingApi mobile=$backendMobileSize sim=$backendSimSize mappedRows=${filtered.size}",
            )
            // A positive server total wins, else the local row count: deviceMissingTotal -3
            // coerces to 0, fails takeIf, and 12 filtered rows give 12.
            _webMissingRecordingCount.setValue(
                serverIdsData.deviceMissingTotal
                    .coerceAtLeast(0)
                    .takeIf { it > 0 } ?: filtered.size,
            )
            // A non-positive agentWebMissingTotal falls back to the stored retry count.
            val serverRetryTotal = serverIdsData.agentWebMissingTotal.coerceAtLeast(0)
            _webMissingRecordingServerCount.setValue(
                serverRetryTotal.takeIf { it > 0 } ?: appPreferences.webMissingRecordingCount(),
            )
            // Unenriched rows are published first and replaced after the enrichment pass.
            _webMissingRecordingRows.setValue(filtered)
            if (filtered.isEmpty()) {
                lastWebMissingLoadAtMs = System.currentTimeMillis()
                _webMissingLoadFinishedAtMs.setValue(System.currentTimeMillis())
                Log.i("VMCLMS_QUEUE", "loadWebMissing COMPLETE (empty rows fast-path) deviceBacklog=${serverIdsData.deviceMissingTotal}")
                return
            }
            // headCap feeds only the log line after the first pass.
            val headCap = minOf(filtered.size, QUEUE_LOCAL_MATCH_LIMIT)
            var mergedRows: List<*> = emptyList<Any?>()
            var sourceRows: List<*> = filtered
            var headSlice: List<*> = mergedRows
            Log.e("VMCLMS_QUEUE", "queue_main_pre_io_v3 rows=${filtered.size}")
            // First enrichment pass runs off the main thread and fills the merged rows and the head slice.
            val firstPass = withContext(CallViewModel.queueEnrichDispatcher) {
                mergedRows = mergeLocalQueueRows(sourceRows)
                headSlice = mergedRows.take(QUEUE_LOCAL_MATCH_LIMIT)
                matchQueueHeadToLocalRecordings(filtered, headSlice)
            }
            Log.i(
                "VMCLMS_QUEUE",
                "queue_after_first_io firstPassSize=${firstPass.size} mergedN=${mergedRows.size} headSliceN=${headSlice.size} headCap=$headCap",
            )
            _webMissingRecordingRows.setValue(firstPass)
            lastWebMissingLoadAtMs = System.currentTimeMillis()
            val atMs = System.currentTimeMillis()
            Log.i("VMCLMS_QUEUE", "loadWebMissing COMPLETE → auto-start tick at=$atMs missingCount=${_webMissingRecordingCount.value}")
            val missingCount = _webMissingRecordingCount.value ?: -1
            mapOf("missingCount" to missingCount, "atMs" to atMs)
        } catch (e: CancellationException) {
            Log.w("VMCLMS_QUEUE", "loadWebMissingRecordingCount cancelled", e)
            // Rethrown so cancellation reaches the parent instead of being logged as a failure.
            throw e
        } catch (e: Exception) {
            Log.e("VMCLMS_QUEUE", "loadWebMissingRecordingCount failed (before/during enrich)", e)
            val msg = e.message.orEmpty()
            mapOf("type" to e::class.java.simpleName, "msg" to msg)
        } finally {
            // Runs on every exit, including both early returns.
            webMissingLoadTracker.end()
            _webMissingLoadFinishedAtMs.postValue(System.currentTimeMillis())
        }
    }
