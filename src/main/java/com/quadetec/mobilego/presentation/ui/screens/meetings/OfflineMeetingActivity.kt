/*
 * Records a meeting from the microphone into an m4a file in the cache directory and uploads it
 * with a follow-up time and an optional call log id. The user taps record, then stop, then upload,
 * in that order. The timer runnable updates the on-screen duration while recording. submitMeeting
 * builds a JSON meta object and launches uploadRecording on the lifecycle scope. That method picks
 * a single multipart request or a chunked upload by file size. The chunked path runs init, then
 * one request per chunk, then complete. The screen's buttons go through OfflineMeetingClickListener,
 * which uploads the typed title, notes and phone through uploadMeeting; a failed upload is kept in
 * the pending list that Retry sends again.
 */
package com.quadetec.mobilego.presentation.ui.screens.meetings

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.media.MediaRecorder
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.quadetec.mobilego.R
import com.quadetec.mobilego.data.remote.api.SimCallingApi
import com.quadetec.mobilego.data.remote.models.request.OfflineMeetingChunkCompleteRequest
import com.quadetec.mobilego.data.remote.models.request.OfflineMeetingChunkInitRequest
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.json.JSONObject
import app.prefs2.AppPreferences
import java.io.File
import java.io.FileInputStream
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject

@AndroidEntryPoint
class OfflineMeetingActivity : AppCompatActivity() {

    /** Set by MemberInjector before it fills the injected fields, so that runs once. */
    @JvmField
    var injected = false

    /** Built on first use; holds this screen's Hilt activity component. */
    private val activityComponentManager by lazy { dagger.hilt.android.internal.managers.ActivityComponentManager(this) }

    /** The Hilt activity component that MemberInjector reads the providers through. */
    fun generatedComponent(): Any = activityComponentManager.generatedComponent()

    init {
        addOnContextAvailableListener(app.calllog2.MemberInjector(this, 7))
    }

    @Inject lateinit var api: SimCallingApi
    @Inject lateinit var appPreferences: AppPreferences

    /**
     * Non-null only between startRecording and stopRecording or onDestroy.
     */
    @JvmField var recorder: MediaRecorder? = null
    /**
     * Kept after stop so submitMeeting can upload the last recording, and replaced by each new
     * recording.
     */
    @JvmField var recordingFile: File? = null
    @JvmField var recordingStartTime: Long = 0
    /**
     * Set by each timer tick and sent as the duration, so it holds the value from the last tick
     * before stop.
     */
    @JvmField var recordingSeconds = 0
    /**
     * Set only through the pick-call dialog, and null means no call log id is sent.
     */
    @JvmField var callLogId: Long? = null

    @JvmField val timerHandler = Handler(Looper.getMainLooper())
    /**
     * Elapsed time is recomputed from the wall clock instead of being counted up, so late ticks
     * don't drift. For example, 125,300 ms elapsed gives 125 seconds, shown as "2:05". Reposting
     * every 500 ms keeps the display within half a second of the true time.
     */
    @JvmField val timerRunnable: Runnable = Runnable {
        recordingSeconds = ((System.currentTimeMillis() - recordingStartTime) / 1000).toInt()
        findViewById<TextView>(R.id.tvTimer).text = formatDuration(recordingSeconds)
        timerHandler.postDelayed(timerRunnable, 500)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The feature check runs before any layout is set, and the return is needed because
        // finish() does not stop the rest of onCreate.
        if (!appPreferences.isFeatureEnabled("SolleTor")) {
            Toast.makeText(this, R.string.offline_meeting_not_on_plan, Toast.LENGTH_LONG).show()
            finish()
            return
        }
        setContentView(R.layout.activity_offline_meeting)
        supportActionBar?.title = getString(R.string.offline_meeting_title_screen)

        // The screen's listener records (0), stops (1), uploads the typed details (2), retries the
        // pending meetings (3) and lists the agent's calls from the server (any code past 3 picks a call).
        findViewById<Button>(R.id.btnRecord).setOnClickListener(app.solletor.OfflineMeetingClickListener(this, 0))
        findViewById<Button>(R.id.btnStop).setOnClickListener(app.solletor.OfflineMeetingClickListener(this, 1))
        findViewById<Button>(R.id.btnUpload).setOnClickListener(app.solletor.OfflineMeetingClickListener(this, 2))
        findViewById<Button>(R.id.btnRetry).setOnClickListener(app.solletor.OfflineMeetingClickListener(this, 3))
        findViewById<Button>(R.id.btnPickCall).setOnClickListener(app.solletor.OfflineMeetingClickListener(this, 4))
        val etFollowUp = findViewById<EditText>(R.id.etFollowUp)
        // Making the field non-focusable means a tap opens the date and time pickers instead of
        // the keyboard, so its text only ever comes from pickDateTime.
        etFollowUp.isFocusable = false
        etFollowUp.isClickable = true
        etFollowUp.setOnClickListener { pickDateTime(etFollowUp) }
    }

    private fun startRecording() {
        // The timestamp in the name gives each recording a new file.
        val file = File(cacheDir, "offline_meeting_${System.currentTimeMillis()}.m4a")
        // MediaRecorder needs the source, format, encoder and output set before prepare(), and
        // prepare() before start().
        recorder = MediaRecorder().apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            setOutputFile(file.absolutePath)
            prepare()
            start()
        }
        recordingFile = file
        recordingStartTime = System.currentTimeMillis()
        recordingSeconds = 0
        // Posting immediately shows 0:00 at once, and the runnable then reschedules itself.
        timerHandler.post(timerRunnable)
    }

    private fun stopRecording() {
        // The timer is removed first so recordingSeconds stops changing once recording ends.
        timerHandler.removeCallbacks(timerRunnable)
        recorder?.apply {
            stop()
            release()
        }
        recorder = null
    }

    private fun submitMeeting() {
        // Nothing happens until a recording has been started at least once.
        val file = recordingFile ?: return
        val meta = JSONObject()
        meta.put("duration", recordingSeconds)
        meta.put("follow_up_at", findViewById<EditText>(R.id.etFollowUp).text.toString())
        // The call log id is added only when one was picked.
        callLogId?.let { meta.put("mobile_call_log_id", it) }
        lifecycleScope.launch {
            val uploaded = uploadRecording(file, meta)
            // A failure shows the retry button, and a success closes the screen.
            findViewById<Button>(R.id.btnRetry).visibility = if (uploaded) View.GONE else View.VISIBLE
            if (uploaded) finish()
        }
    }

    private fun retryUpload() {
        // Retrying rebuilds the meta from the current field values and restarts the upload from
        // the beginning.
        submitMeeting()
    }

    private fun pickCallLog() {
        val input = EditText(this).apply { inputType = InputType.TYPE_CLASS_NUMBER }
        AlertDialog.Builder(this)
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                callLogId = input.text.toString().toLongOrNull()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun pickDateTime(target: EditText) {
        val now = Calendar.getInstance()
        DatePickerDialog(this, { _, year, month, day ->
            TimePickerDialog(this, { _, hour, minute ->
                target.setText(
                    String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:00", year, month + 1, day, hour, minute)
                )
            }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show()
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show()
    }

    private suspend fun uploadRecording(file: File, meta: JSONObject): Boolean {
        return try {
            // Recordings larger than 6 MB are sent in chunks
            if (file.length() > 6291456L) {
                uploadInChunks(file, meta)
            } else {
                uploadInSingleRequest(file, meta)
            }
        } catch (e: Exception) {
            false
        }
    }

    suspend fun uploadInChunks(file: File, meta: JSONObject): Boolean {
        val initResponse = api.initOfflineMeetingChunk(OfflineMeetingChunkInitRequest(file.length(), "m4a"))
        if (!initResponse.isSuccessful) {
            return false
        }
        // The init response supplies the uploadId, the chunk size and the total chunk count used
        // by every later request.
        val initData = initResponse.body()?.data ?: return false
        // Chunks are never smaller than 256 KB
        var chunkSize = initData.chunkSize
        var totalChunks = initData.totalChunks.toLong()
        // A smaller server value is raised to the floor; for example, 100000 becomes 262144.
        // total_chunks is then recounted from the file length and the raised chunk size.
        if (chunkSize < 262144) {
            chunkSize = 262144
            totalChunks = (file.length() + chunkSize - 1) / chunkSize
        }
        FileInputStream(file).use { input ->
            val buffer = ByteArray(chunkSize)
            var index = 0
            while (true) {
                // read() may fill less than the buffer, and copyOf(read) trims the chunk so the
                // last part is not padded with stale bytes.
                val read = input.read(buffer)
                if (read <= 0) {
                    break
                }
                // Each chunk is written to its own temp file because the multipart body is built
                // from a File. Indices start at 0.
                val chunkFile = File(cacheDir, "meeting_chunk_$index.part")
                chunkFile.writeBytes(buffer.copyOf(read))
                val chunkPart = MultipartBody.Part.createFormData(
                    "chunk",
                    chunkFile.name,
                    chunkFile.asRequestBody("application/octet-stream".toMediaType())
                )
                val response = api.uploadOfflineMeetingChunk(
                    createFormPart("upload_id", initData.uploadId)!!,
                    createFormPart("chunk_index", index.toString())!!,
                    createFormPart("total_chunks", totalChunks.toString())!!,
                    chunkPart
                )
                // The part file is deleted before the response is checked, so a rejected chunk
                // leaves no file behind.
                chunkFile.delete()
                if (!response.isSuccessful) {
                    // The first rejected chunk stops the upload, and a retry starts again from
                    // init.
                    return false
                }
                index++
            }
        }
        // Meta keys that were never set come back blank from optString and are sent as null. A
        // call log id of 0 or less also becomes null.
        val completeResponse = api.completeOfflineMeetingChunk(
            OfflineMeetingChunkCompleteRequest(
                initData.uploadId,
                meta.optString("title").ifBlank { null },
                meta.optString("notes").ifBlank { null },
                meta.optString("phone").ifBlank { null },
                null,
                meta.optLong("mobile_call_log_id", 0L).takeIf { it > 0L },
                meta.optInt("duration"),
                meta.optString("started_at").ifBlank { null },
                meta.optString("ended_at").ifBlank { null },
                meta.optString("follow_up_at").ifBlank { null },
                meta.optString("lead_name").ifBlank { null }
            )
        )
        // The HTTP status and the body's success flag must both report success.
        return completeResponse.isSuccessful && completeResponse.body()?.success == true
    }

    private suspend fun uploadInSingleRequest(file: File, meta: JSONObject): Boolean {
        // The whole file is sent as one audio/mp4 part.
        val body = file.asRequestBody("audio/mp4".toMediaType())
        val recordingPart = MultipartBody.Part.createFormData("recording", file.name, body)
        // createFormPart returns null for blank values, so unset fields are simply left out of the
        // request.
        val response = api.uploadOfflineMeeting(
            recordingPart,
            createFormPart("title", meta.optString("title")),
            createFormPart("notes", meta.optString("notes")),
            createFormPart("phone_number", meta.optString("phone")),
            null,
            meta.optLong("mobile_call_log_id", 0L).takeIf { it > 0L }
                ?.let { createFormPart("mobile_call_log_id", it.toString()) },
            createFormPart("duration", meta.optInt("duration").toString()),
            createFormPart("started_at", meta.optString("started_at")),
            createFormPart("ended_at", meta.optString("ended_at")),
            createFormPart("follow_up_at", meta.optString("follow_up_at")),
            createFormPart("lead_name", meta.optString("lead_name"))
        )
        val success = response.isSuccessful && response.body()?.success == true
        if (!success) {
            // The log records the HTTP status and error body, while the caller only sees false.
            Log.w("OfflineMeetingActivity", "Upload HTTP ${response.code()}: ${response.errorBody()?.string()}")
        }
        return success
    }

    /** Called by the call-log picker: keeps the picked log id, or clears it when not numeric. */
    fun setMeetingCallId(id: String) {
        callLogId = id.toLongOrNull()
    }

    /** Called by the call-log picker: puts the picked call's number into the phone field. */
    fun setMeetingContact(phone: String) {
        findViewById<EditText>(R.id.etPhone).setText(phone)
    }

    /** Sends the recording in one multipart request. */
    suspend fun uploadSingle(file: File, meta: JSONObject): Boolean = uploadInSingleRequest(file, meta)

    fun formatDuration(seconds: Int): String {
        // For example, 125 seconds gives m=2 and s=5, formatted as "2:05".
        val m = seconds / 60
        val s = seconds % 60
        return String.format(Locale.US, "%d:%02d", m, s)
    }

    override fun onDestroy() {
        // Removing the callbacks stops the timer from touching views after destroy. Release errors
        // are ignored so super.onDestroy() always runs.
        timerHandler.removeCallbacks(timerRunnable)
        try {
            recorder?.release()
        } catch (_: Exception) {
        }
        super.onDestroy()
    }

    companion object {
        /**
         * Read by the listeners before they touch the screen, so that this class is initialised
         * first; it carries no value of its own.
         */
        const val DEFAULT_CODE = 0

        /** Static entry for the upload helpers: chunked or single upload by file size. */
        @JvmStatic
        suspend fun uploadMeeting(activity: OfflineMeetingActivity, file: File, meta: JSONObject): Boolean =
            activity.uploadRecording(file, meta)

        /** Builds a form field, or null when the value is blank. */
        private fun createFormPart(name: String, value: String): MultipartBody.Part? {
            return if (value.isBlank()) null else MultipartBody.Part.createFormData(name, value)
        }
    }
}
