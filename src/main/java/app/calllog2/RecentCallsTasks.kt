/*
 * The suspending work of RecentCallsFragment, kept in Kotlin so the Java fragment can start it:
 * finding a playable source for a row's recording (a stored playback entry, the log's own URL, or
 * one fetched from the server), setting up the inline player once it is found, looking up the
 * PCA result and the WhatsApp (Engage) conversation of a call, and the WhatsApp whitelist of
 * numbers (the Engage contacts) fetched once per refresh. Every launch is tied to the fragment's
 * view lifecycle, so leaving the screen cancels it.
 */
package app.calllog2

import android.content.Intent
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.calllog.SimCallingClient
import app.recording.CallRecorder
import com.google.android.material.snackbar.Snackbar
import com.quadetec.mobilego.R
import com.quadetec.mobilego.data.remote.models.response.CallLogResponse
import com.quadetec.mobilego.data.remote.models.response.EngageContactItem
import com.quadetec.mobilego.data.remote.models.response.PcaDetailResponse
import com.quadetec.mobilego.presentation.ui.screens.engage.EngageChatActivity
import com.quadetec.mobilego.presentation.ui.screens.pca.PcaDetailActivity
import com.quadetec.mobilego.util.CallerIdUtils
import com.quadetec.mobilego.util.MessageWithCauseException
import com.quadetec.mobilego.util.Result
import com.quadetec.mobilego.util.TaggedObjectPayload
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

private const val TAG = "RecentCallsFragment"

/** The row key of a call: its id and start time joined with "_", e.g. "42_5000". */
fun recentCallKey(call: CallLogResponse): String = call.id.toString() + "_" + CallerIdUtils.startedAtMillis(call)

/**
 * The playable source of the row with the given key, or null when the row is gone or the call
 * has no recording anywhere. A stored entry in playbackStates wins; then the log's own URL (a
 * local file or content Uri plays as it is, a server URL goes with the server address so the
 * player sends the auth header); then the server is asked for the call's recording. Durations
 * are turned from seconds into milliseconds.
 */
suspend fun findPlayableRecording(fragment: RecentCallsFragment, key: String?): RecordingPlayInfo? {
    if (key.isNullOrBlank()) return null
    fragment.playbackStates[key]?.let { return it }
    val call = fragment.allCalls.firstOrNull { recentCallKey(it) == key } ?: return null
    val durationMs = call.duration?.let { it * 1000 }
    val logUrl = call.recordingUrl?.trim().orEmpty()
    if (logUrl.isNotEmpty()) {
        return if (CallRecorder.isLocalOrContentUri(logUrl)) {
            RecordingPlayInfo(logUrl, RecentCallsFragment.fileNameFromUri(logUrl), null, durationMs)
        } else {
            RecordingPlayInfo(logUrl, RecentCallsFragment.recordingFileName(logUrl), fragment.getAppPreferences().serverUrl, durationMs)
        }
    }
    val fetched = suspendCancellableCoroutine<String?> { cont ->
        fragment.getCallViewModel().fetchRecordingForHistory(call.id) { url ->
            if (cont.isActive) cont.resume(url)
        }
    }?.trim()
    if (fetched.isNullOrEmpty()) return null
    val baseUrl = if (CallRecorder.isLocalOrContentUri(fetched)) null else fragment.getAppPreferences().serverUrl
    return RecordingPlayInfo(fetched, RecentCallsFragment.recordingFileName(fetched), baseUrl, durationMs)
}

/**
 * Finds the source for the row that just became the player target and, while it still is,
 * stores it and starts the row's retry chain (CallLogRowUpdater variant 0), which plays once the
 * inline player is laid out. With no source the player target is dropped, the server is told the
 * recording could not be played, and a snackbar says so.
 */
fun launchPlayerSetup(fragment: RecentCallsFragment, call: CallLogResponse, key: String, autoPlay: Boolean) {
    val owner = fragment.viewLifecycleOwnerLiveData.value ?: return
    owner.lifecycleScope.launch {
        val info = try {
            findPlayableRecording(fragment, key)
        } catch (e: Exception) {
            Log.w(TAG, "recording lookup failed for $key", e)
            null
        }
        if (!fragment.isAdded || fragment.binding == null || fragment.expandedCallKey != key) return@launch
        if (info == null) {
            fragment.playbackPending = false
            fragment.expandedCallKey = null
            fragment.notifyPlayerChanged(key)
            fragment.getCallViewModel().reportRecordingPlayMissing(call.id)
            Snackbar.make(fragment.binding.root, fragment.getString(R.string.no_recording_for_call), Snackbar.LENGTH_SHORT).show()
            return@launch
        }
        fragment.playbackStates[key] = info
        fragment.playbackPending = autoPlay
        fragment.notifyPlayerChanged(key)
        fragment.binding.recyclerView.post(CallLogRowUpdater(fragment, call, 0, 0))
    }
}

/**
 * Looks up the PCA (call analysis) result of a call and opens it. A result still pending shows a
 * toast; no result or an error shows the error; onPcaRequestFinished runs on every path.
 */
fun launchPcaLookup(fragment: RecentCallsFragment, call: CallLogResponse) {
    val owner = fragment.viewLifecycleOwnerLiveData.value ?: return
    owner.lifecycleScope.launch {
        try {
            when (val result = fragment.pcaRepository.fetchPcaByCallLog(call.id)) {
                is TaggedObjectPayload -> {
                    val detail = result.value as? PcaDetailResponse
                    when {
                        detail == null || detail.id <= 0L -> fragment.showPcaError(null)
                        detail.status.equals("pending", ignoreCase = true) -> if (fragment.isAdded) {
                            Toast.makeText(fragment.requireContext(), fragment.getString(R.string.pca_result_pending), Toast.LENGTH_LONG).show()
                        }
                        else -> if (fragment.isAdded) {
                            fragment.startActivity(PcaDetailActivity.newIntent(fragment.requireContext(), detail.id))
                        }
                    }
                }
                is MessageWithCauseException -> fragment.showPcaError(result.message)
                else -> fragment.showPcaError(null)
            }
        } catch (e: Exception) {
            Log.w(TAG, "PCA lookup failed for call ${call.id}", e)
            fragment.showPcaError(e.message)
        } finally {
            fragment.onPcaRequestFinished(call)
        }
    }
}

/**
 * Opens the WhatsApp (Engage) conversation with the call's number: the server's prepare-chat
 * (POST engage/prepare-chat, see app/calllog/PrepareChat.kt) finds the number's conversation or
 * opens a new one; says so when it can't.
 */
fun launchEngageLookup(fragment: RecentCallsFragment, call: CallLogResponse) {
    val owner = fragment.viewLifecycleOwnerLiveData.value ?: return
    owner.lifecycleScope.launch {
        var failure: String? = null
        val chat = try {
            app.calllog.prepareChat(fragment.phoneNumberFormatter, call.phoneNumber, call.contactName)
        } catch (e: Exception) {
            Log.w(TAG, "Engage prepare-chat failed for call ${call.id}", e)
            failure = e.message
            null
        }
        if (!fragment.isAdded) return@launch
        if (chat == null || chat.conversationId <= 0) {
            fragment.binding?.let {
                Snackbar.make(it.root, failure ?: fragment.getString(R.string.engage_no_conversation), Snackbar.LENGTH_SHORT).show()
            }
            return@launch
        }
        val title = chat.title?.takeIf { it.isNotBlank() } ?: call.contactName ?: call.phoneNumber
        fragment.startActivity(
            Intent(fragment.requireContext(), EngageChatActivity::class.java)
                .putExtra("conversation_id", chat.conversationId)
                .putExtra("title", title)
        )
    }
}

/**
 * The numbers the company may message on WhatsApp: the Engage contacts. The recent-calls screen
 * fetches them once per refresh cycle; numbers are kept by their last ten digits.
 */
class WhitelistContactSync(private val client: SimCallingClient) {
    @Volatile
    var numbers: Set<String> = emptySet()
        private set

    /** Fetches every Engage contact, keeps their numbers, and returns them; an error keeps the last set. */
    suspend fun getAllWhitelistContacts(): List<EngageContactItem> =
        when (val result = client.getEngageContacts(null)) {
            is Result.Success -> {
                numbers = result.data.mapNotNull { item ->
                    item.phone?.filter { it.isDigit() }?.takeLast(10)?.takeIf { it.isNotEmpty() }
                }.toSet()
                result.data
            }
            else -> {
                Log.w(TAG, "whitelist contacts not loaded: $result")
                emptyList()
            }
        }
}
