/*
 * Keeps a shared phone-to-name cache filled from CRM leads and a server caller-ID batch lookup, at
 * most once per 15 minutes, using a timestamp stored in shared preferences. refreshFromServer
 * collects lead numbers and recent caller numbers into one ordered set, caches the lead names
 * first, then sends up to 200 numbers to the server and caches the returned names.
 * refreshRecordingCallLog resolves the call-log entry for a recording and publishes it on the view
 * model.
 */
package app.dashboard

import android.content.Context
import android.util.Log
import app.calllog.CallRepository
import app.calllog.LeadRepository
import com.quadetec.mobilego.presentation.viewmodel.CallViewModel
import com.quadetec.mobilego.util.Failure
import com.quadetec.mobilego.util.PhoneNameCache
import com.quadetec.mobilego.util.PhoneUtils
import com.quadetec.mobilego.util.Success
import java.io.File
import java.util.concurrent.TimeUnit

class CallerIdCacheRefresher(
    private val context: Context,
    private val leadRepository: LeadRepository,
    private val callRepository: CallRepository
) {
    suspend fun refreshFromServer() {
        try {
            val appCtx = context.applicationContext
            val prefs = appCtx.getSharedPreferences("caller_id_lookup", Context.MODE_PRIVATE)
            val lastFull = prefs.getLong("last_full_sync_ms", 0L)
            val now = System.currentTimeMillis()
            // A zero timestamp means never synced, so the sync runs. Otherwise a sync 10 minutes
            // ago gives 600000 ms, which is under 900000 ms, so this one is skipped.
            if (lastFull > 0L && (now - lastFull) < TimeUnit.MINUTES.toMillis(15)) {
                Log.d(TAG, "skip full sync; last=${now - lastFull}ms ago")
                return
            }

            // The LinkedHashSet removes duplicate numbers and keeps lead numbers ahead of recent
            // callers, so the 200 cap below keeps lead numbers first.
            val numbers = LinkedHashSet<String>()
            when (val leadsResult = leadRepository.getLeads(null)) {
                is com.quadetec.mobilego.util.Result.Success -> leadsResult.value?.forEach { lead ->
                    PhoneNameCache.cacheName(lead.phone, lead.name)
                    lead.phone?.let { numbers.add(it) }
                }
                else -> {}
            }

            PhoneUtils.recentCallerNumbers(context).forEach { numbers.add(it) }

            // Numbers whose normalized form is shorter than 7 characters are dropped before the
            // cap is applied.
            val batch = numbers
                .filter { PhoneNameCache.normalizePhone(it).length >= 7 }
                .take(200)

            if (batch.isNotEmpty()) {
                when (val lookup = callRepository.fetchCallerIdBatch(batch)) {
                    is Success -> (lookup.value as Map<String?, com.quadetec.mobilego.data.remote.models.response.CallerIdLookupResponse>?)?.forEach { (queried, item) ->
                        if (item.blocked) return@forEach
                        val name = item.name?.trim().orEmpty()
                        if (name.isEmpty()) return@forEach
                        // Prefer the server's last-10-digit form, falling back to the queried number
                        val primaryKey = item.phoneLast10?.takeIf { it.isNotBlank() } ?: queried ?: return@forEach
                        PhoneNameCache.cacheName(primaryKey, name)
                        // The name is cached under both the server key and the queried number, so
                        // a lookup by either form finds it.
                        if (queried != null) PhoneNameCache.cacheName(queried, name)
                    }
                    else -> Log.w(TAG, "batch lookup failed: ${(lookup as? Failure)?.message}")
                }
            }

            // The timestamp is saved even when the leads or batch lookup failed, so the next
            // attempt still waits 15 minutes. It is not saved if an exception was thrown.
            prefs.edit().putLong("last_full_sync_ms", now).apply()
            Log.d(TAG, "CRM caller cache size=${PhoneNameCache.phoneCache.size} batch=${batch.size}")
        } catch (e: Exception) {
            Log.w(TAG, "refreshFromServer failed", e)
        }
    }

    suspend fun refreshRecordingCallLog(
        viewModel: CallViewModel,
        startMs: Long,
        recordingFile: File,
        source: String,
        agentId: Int?,
        defaultDirection: String
    ) {
        val resolved = viewModel.callRepository.resolveCallLogForRecording(
            startedAtMs = startMs,
            recordingFile = recordingFile,
            source = source,
            agentId = agentId,
            defaultDirection = defaultDirection
        )
        // The resolved result goes straight into the view model's call-status holder.
        viewModel._callStatusUpdate.value = resolved
    }

    companion object {
        private const val TAG = "CallerIdCacheRefresher"
    }
}
