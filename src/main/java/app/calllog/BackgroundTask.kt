/*
 * One class for several small background jobs; the kind given at construction picks the job.
 * Kind 1 is a Runnable (DebugLogger.sendLog): run posts one debug log entry as JSON to the first
 * DebugLogger.INGEST_URLS address that answers. Every other kind is a coroutine block
 * (suspend (CoroutineScope) -> T, launched from Java through BuildersKt.launch or from Kotlin as a
 * launch/withContext block), where the target is the object that owns the work:
 *  6  UsbRecoveryExporter: exports the local recordings of the calls the server still lists as
 *     missing into the UsbRecovery download folder and returns an ExportResult (null when the
 *     missing list can't be read);
 *  8  Context: CallLogMonitor.refreshCallLog for a call-log change;
 *  16 DashboardViewModel: loads the device info into its deviceInfo LiveData;
 *  19 IxveZoActivity: refreshes the agent profile after a login and redraws the agent name;
 *  20 SplashActivity: syncs the dialer config for a signed-in user.
 * T is what the block returns: Unit for the launched kinds, the ExportResult for kind 6. The
 * continuation argument of the coroutine constructor is the compiler's slot for the launching
 * coroutine and is not used.
 */
package app.calllog

import android.content.Context
import android.util.Log
import android.webkit.MimeTypeMap
import app.recording.CallLogMonitor
import com.alsatra.simcalling.presentation.viewmodel.DashboardViewModel
import com.quadetec.mobilego.data.local.entity.PendingRecordingUpload
import com.quadetec.mobilego.presentation.ui.screens.sim.IxveZoActivity
import com.quadetec.mobilego.presentation.ui.screens.splash.SplashActivity
import com.quadetec.mobilego.util.DebugLogger
import com.quadetec.mobilego.util.ExportFile
import com.quadetec.mobilego.util.ExportResult
import com.quadetec.mobilego.util.UsbRecoveryExporter
import java.io.File
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

class BackgroundTask<T> private constructor(
    private val kind: Int,
    private val target: Any?,
    private val location: String?,
    private val message: String?,
    private val logTag: String?,
    private val data: Map<String, Any?>?
) : suspend (CoroutineScope) -> T, Runnable {

    constructor(target: Any?, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?, kind: Int) :
        this(kind, target, null, null, null, null)

    constructor(location: String?, message: String?, logTag: String?, data: Map<String, Any?>?, kind: Int) :
        this(kind, null, location, message, logTag, data)

    override fun run() {
        if (kind == 1) {
            sendDebugLog()
        }
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope): T = execute() as T

    private suspend fun execute(): Any? {
        when (kind) {
            1 -> sendDebugLog()
            6 -> return exportMissingRecordings(target as UsbRecoveryExporter)
            8 -> return CallLogMonitor.refreshCallLog(target as Context?)
            16 -> loadDeviceInfo(target as DashboardViewModel)
            19 -> {
                val activity = target as IxveZoActivity
                AgentProfileRepository(activity.simCallingApi, activity.appPreferences, activity.applicationContext)
                    .syncProfileOnLogin(false)
                if (!activity.isFinishing && !activity.isDestroyed) {
                    activity.updateAgentName()
                }
            }
            20 -> (target as SplashActivity).dialerConfigSync.syncAll()
        }
        return Unit
    }

    /** Tries each ingest address in order and stops at the first 2xx answer; failures are dropped. */
    private fun sendDebugLog() {
        val body = JSONObject()
        body.put("location", location)
        body.put("message", message)
        body.put("logTag", logTag)
        body.put("data", JSONObject(data.orEmpty()))
        body.put("timestamp", System.currentTimeMillis())
        val bytes = body.toString().toByteArray(Charsets.UTF_8)
        for (address in DebugLogger.INGEST_URLS) {
            try {
                val connection = URL(address).openConnection() as HttpURLConnection
                try {
                    connection.requestMethod = "POST"
                    connection.connectTimeout = 2000
                    connection.readTimeout = 2000
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/json")
                    connection.outputStream.use { it.write(bytes) }
                    if (connection.responseCode in 200..299) {
                        return
                    }
                } finally {
                    connection.disconnect()
                }
            } catch (e: Exception) {
                // The next address is tried; a log that reaches none is lost.
            }
        }
    }

    private suspend fun loadDeviceInfo(viewModel: DashboardViewModel) {
        try {
            val response = viewModel.api.getDeviceInfo()
            if (response.isSuccessful) {
                viewModel._deviceInfo.postValue(response.body())
            } else {
                Log.w(TAG, "device info failed: HTTP ${response.code()}")
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w(TAG, "device info failed", e)
        }
    }

    /**
     * Each call the server lists as missing a recording is looked up in the upload queue; a row with
     * a readable file is copied to call_<id>_<mobile|sim>.<ext>, a call without one counts as not on
     * this phone. Earlier exports of calls no longer missing are deleted and counted as removed.
     */
    private suspend fun exportMissingRecordings(exporter: UsbRecoveryExporter): ExportResult? {
        val repository = exporter.callRepository
        val missing = repository.getMissingRecordingCallIds() ?: return null
        val mobileIds = missing.mobileIds.orEmpty().toSet()
        val simIds = missing.simIds.orEmpty().toSet()
        val rows = try {
            repository.getPendingUploadRows()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w(TAG, "upload queue unreadable", e)
            return null
        }
        var exported = 0
        var notOnThisPhone = 0
        var failed = 0
        var removed = 0
        for ((ids, uploadType) in listOf(mobileIds to "mobile_call_log", simIds to "sim_call")) {
            for (callId in ids) {
                val file = localRecording(rows, callId, uploadType)
                if (file == null) {
                    notOnThisPhone++
                    continue
                }
                val extension = file.extension.lowercase(Locale.US)
                val suffix = if (uploadType == "sim_call") "sim" else "mobile"
                val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: "audio/*"
                val uri = exporter.writeExport("call_${callId}_$suffix.$extension", mimeType) { stream ->
                    file.inputStream().use { it.copyTo(stream as OutputStream) }
                    Unit
                }
                if (uri != null) exported++ else failed++
            }
        }
        for (item in exporter.listExportFiles()) {
            val export = item as ExportFile
            val callId = export.callId ?: continue
            if (callId !in mobileIds && callId !in simIds) {
                exporter.deleteExport(export.mediaId)
                removed++
            }
        }
        return ExportResult(exported, notOnThisPhone, failed, removed)
    }

    private fun localRecording(rows: List<PendingRecordingUpload>, callId: Long, uploadType: String): File? {
        for (row in rows) {
            if (row.callId != callId || row.uploadType != uploadType) continue
            for (path in listOf(row.filePath, row.originalFilePath)) {
                if (path.isNullOrBlank()) continue
                val file = File(path)
                if (file.isFile && file.canRead()) return file
            }
        }
        return null
    }

    private companion object {
        const val TAG = "BackgroundTask"
    }
}
