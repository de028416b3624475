/*
 * Shows the call history for one phone number. Intent extras supply the number, name, lead id and
 * a call to expand; the header is filled, then the view model's history is collected, narrowed and
 * handed to CallLogAdapter. After each list, a background prefetch resolves recording play info
 * and caches it by callKey in resolvedRecordings, which the adapter reads through
 * recordingResolver. Play taps go through togglePlayback, which must claim the app-wide
 * RecordingPlaybackLock first. onDestroy cancels the jobs, releases the player and resets the
 * lock.
 */
package com.quadetec.mobilego.presentation.ui.screens.dialer

import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.callkeys.CallKeys.keyOf as callKey
import com.quadetec.mobilego.R
import com.quadetec.mobilego.data.remote.models.response.CallLogResponse
import com.quadetec.mobilego.presentation.viewmodel.CallViewModel
import com.quadetec.mobilego.util.CallerIdUtils
import com.quadetec.mobilego.util.RecordingPlaybackLock
import app.common.AppLogger
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.EntryPointAccessors
import app.calllog.CallRepository
import app.binding.ActivityContactBinding
import com.quadetec.mobilego.presentation.ui.screens.dialer.ContactCallsAdapter as CallLogAdapter
import app.calllog2.RecordingPlayInfo
import java.io.File
import java.util.Locale
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.mapNotNull
import androidx.lifecycle.asFlow
import com.quadetec.mobilego.util.TaggedObjectPayload
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import app.recording.CallRecorder
import hashing.HashUtils

@AndroidEntryPoint
class ContactCallHistoryActivity : AppCompatActivity(), dagger.hilt.internal.GeneratedComponentManagerHolder {

    /** Set by ActivityMembersInjector before it fills the injected fields, so that runs once. */
    @JvmField
    var injected = false

    /** Built on first use; holds this screen's Hilt activity component. */
    private val activityComponentManager by lazy { dagger.hilt.android.internal.managers.ActivityComponentManager(this) }

    /** The Hilt activity component that ActivityMembersInjector reads the providers through. */
    override fun generatedComponent(): Any = activityComponentManager.generatedComponent()

    override fun componentManager(): dagger.hilt.internal.GeneratedComponentManager<*> = activityComponentManager

    /** Hilt's factory, so that viewModels() can build the injected CallViewModel. */
    override val defaultViewModelProviderFactory: androidx.lifecycle.ViewModelProvider.Factory
        get() = dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    init {
        addOnContextAvailableListener(app.injection.ActivityMembersInjector(this, 29))
    }

    @Inject
    lateinit var callRecordingService: CallRecorder

    @Inject
    lateinit var callRepository: CallRepository

    internal val viewModel: CallViewModel by viewModels()
    internal lateinit var binding: ActivityContactBinding

    @JvmField var phoneNumber: String = ""
    @JvmField var displayName: String? = null
    @JvmField var leadId: Long = -1L
    private var expandCallId: Long = -1L
    /**
     * Keyed by callKey and written only on the main thread by the prefetch. It is read by the
     * adapter's resolver and by collectKnownRecordingUrls, and insertion order decides the order
     * of the collected URLs.
     */
    @JvmField val resolvedRecordings = linkedMapOf<String, RecordingPlayInfo>()
    /**
     * Play info found by RecordingLookupCoroutine, keyed by phone number and call id, so each call
     * keeps its own info.
     */
    val recordingCache = mutableMapOf<String, RecordingPlayInfo>()
    /**
     * Latest full history from the view model, before any filtering by number or lead.
     */
    var calls = emptyList<CallLogResponse>()
    /**
     * Keys of calls whose recording is still being resolved: added in onCallsLoaded and removed
     * after each resolution, whether it succeeded or not.
     */
    @JvmField val pendingKeys = mutableSetOf<String>()
    /**
     * Keys of calls that CallRecordingPrefetch has already matched to a local recording, so a
     * later prefetch pass skips them.
     */
    val prefetchedKeys = mutableSetOf<String>()
    @JvmField val handler = Handler(Looper.getMainLooper())
    @JvmField var progressUpdater: Runnable? = null
    @JvmField var mediaPlayer: MediaPlayer? = null
    internal var playingKey: String? = null
    internal var playingUrl: String? = null
    @JvmField var playingCall: CallLogResponse? = null
    /** The call the user picked in the list (CallHistoryAction kind 2 hands it to the adapter). */
    @JvmField var selectedCall: CallLogResponse? = null
    /** Number and call key that go with selectedCall; cleared together with it. */
    @JvmField var pendingNumber: String? = null
    @JvmField var selectedKey: String? = null
    /** Key of the call whose recording should start playing once its play info is resolved. */
    @JvmField var pendingPlayKey: String? = null
    /** Key of the call row drawn expanded, with its inline player. */
    @JvmField var expandedCallKey: String? = null
    private var historyJob: Job? = null
    private var secondaryJob: Job? = null
    private var prefetchJob: Job? = null

    /**
     * Lazy because it captures displayName at first access, which must come after onCreate reads
     * the extras. The resolver returns null for a call until the prefetch has cached its info.
     */
    val adapter: CallLogAdapter by lazy {
        CallLogAdapter(
            context = this,
            scope = lifecycleScope,
            contactName = displayName,
            onExpand = { },
            onPlay = { response -> togglePlayback(response) },
            recordingResolver = { response -> resolvedRecordings[callKey(response)] },
            rowPlayer = app.calllog2.CallHistoryAction(this, 0).invoke() as app.calllog2.CallLogAdapter2
        )
    }

    companion object {
        const val EXTRA_PHONE = "extra_phone"
        const val EXTRA_NAME = "extra_name"
        const val EXTRA_LEAD_ID = "extra_lead_id"
        const val EXTRA_EXPAND_CALL_ID = "extra_expand_call_id"

        const val DEFAULT_FLAG: Int = 0

        fun fileNameOf(url: String): String {
            val rawName = when {
                url.startsWith("content://") || url.startsWith("file://") -> {
                    Uri.parse(url).lastPathSegment.orEmpty()
                }
                else -> url.substringAfterLast('/').orEmpty()
            }
            return rawName.ifBlank { "Call recording.m4a" }
        }

        /**
         * For example 125000 ms becomes 125 s, shown as "02:05". Negative input is clamped to
         * "00:00". Minutes are not capped, so 3600000 ms shows "60:00".
         */
        @JvmStatic fun formatDuration(ms: Int): String {
            var seconds = ms / 1000
            if (seconds < 0) seconds = 0
            return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60)
        }

        @JvmStatic fun resolvePlayableUrl(candidate: String, baseUrl: String?): String {
            val raw = candidate.trim()
            if (raw.startsWith("http://", ignoreCase = true) ||
                raw.startsWith("https://", ignoreCase = true) ||
                raw.startsWith("file://") ||
                raw.startsWith("content://")
            ) {
                return raw
            }

            val file = File(raw)
            if (file.exists() && file.isFile) {
                return Uri.fromFile(file).toString()
            }

            if (raw.startsWith("/") && !baseUrl.isNullOrBlank()) {
                return HashUtils.combinePaths(baseUrl.trimEnd('/'), raw)
            }
            return raw
        }
    }

    /**
     * Initializes the activity, reads intent extras (phone, name, IDs),
     * and triggers call history loading in the background.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityContactBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing phone extra becomes "", and a blank name becomes null, so the title falls back
        // to the number.
        phoneNumber = intent.getStringExtra(EXTRA_PHONE).orEmpty()
        displayName = intent.getStringExtra(EXTRA_NAME)?.takeIf { it.isNotBlank() }
        leadId = intent.getLongExtra(EXTRA_LEAD_ID, -1L)
        expandCallId = intent.getLongExtra(EXTRA_EXPAND_CALL_ID, -1L)

        binding.backButton.setOnClickListener {
            finish()
        }

        binding.infoButton.setOnClickListener {
            Toast.makeText(this, "Call details page is coming next.", Toast.LENGTH_SHORT).show()
        }

        val title = displayName?.trim()?.ifEmpty { null } ?: phoneNumber
        binding.contactNameView.text = title
        // Shows the dialable form of the number, or the raw text if stripping leaves nothing.
        binding.phoneNumberView.text = CallerIdUtils.stripToDialable(phoneNumber)
            .ifBlank { phoneNumber }

        // The letter is empty only when both name and number are empty; in that case the generic
        // person icon is shown instead.
        val letter = title.trim().firstOrNull()?.uppercaseChar()?.toString().orEmpty()
        if (letter.isNotEmpty()) {
            binding.avatarImage.visibility = View.GONE
            binding.avatarLetter.visibility = View.VISIBLE
            binding.avatarLetter.text = letter
        } else {
            binding.avatarLetter.visibility = View.GONE
            binding.avatarImage.visibility = View.VISIBLE
            binding.avatarImage.setImageResource(R.drawable.ic_person_24)
        }

        // Warm-up: loads the repository call log on IO, drops expert live calls and passes the
        // rest to the view model. A failure is only logged, and the collector below still shows
        // whatever history is emitted. The view model is made here, on the main thread: made on IO
        // at once with the collector's, two could be made and the warm-up post the other's list.
        val viewModel = viewModel
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val callLog = callRepository.getCallLog()
                viewModel.postCallHistorySuccess(callLog.filterNot { it.isExpertLiveCall() })
            } catch (exception: Exception) {
                AppLogger.e(exception, "CONTACT_HISTORY", "Local call history warm-up failed")
            }
        }

        AppLogger.setupRecycler(binding.callsRecycler)
        binding.callsRecycler.adapter = adapter
        // With no item animator, the frequent notifyDataSetChanged calls redraw rows without
        // change animations.
        binding.callsRecycler.itemAnimator = null

        historyJob?.cancel()
        secondaryJob?.cancel()
        historyJob = lifecycleScope.launch {
            // collectLatest cancels the handling of an older list when a newer one arrives.
            // Matching is a case-insensitive substring test on effectiveNumber. If nothing
            // matches, the whole history is shown; an empty phoneNumber matches every call.
            viewModel.callHistory.asFlow().mapNotNull { (it as? TaggedObjectPayload)?.value as? List<CallLogResponse> }.collectLatest { history ->
                calls = history
                val byNumber = history.filter {
                    it.phoneNumber.contains(phoneNumber, ignoreCase = true)
                }.takeIf { it.isNotEmpty() } ?: history

                var visible = if (leadId > 0) {
                    // The lead filter only applies for a positive id, and it falls back to the
                    // number-filtered list when no call has that lead.
                    byNumber.filter { it.leadId == leadId }.takeIf { it.isNotEmpty() } ?: byNumber
                } else {
                    byNumber
                }

                // Prioritize the requested call to top if present
                if (expandCallId > 0) {
                    val target = visible.firstOrNull { it.id == expandCallId }
                    if (target != null) {
                        // The requested call moves to the front, and the other calls keep their
                        // relative order.
                        visible = listOf(target) + visible.filter { it != target }
                    }
                }

                binding.emptyView.visibility = if (visible.isEmpty()) View.VISIBLE else View.GONE
                // On an empty list the adapter keeps its previous contents and no prefetch starts.
                if (visible.isEmpty()) return@collectLatest

                adapter.submitList(visible)
                onCallsLoaded(visible)
                expandRequestedCall(visible)
            }
        }
    }

    /** Expands the given call in the list; posted through DispatchRunnable kind 22. */
    fun showCall(call: CallLogResponse) {
        adapter.expand(call)
    }

    /**
     * If an expand-call-id was passed in the intent, expands that specific
     * call entry in the adapter and clears the pending ID.
     */
    private fun ContactCallHistoryActivity.expandRequestedCall(visible: List<CallLogResponse>) {
        // Non-positive ids mean nothing was requested, or the request was already handled.
        if (expandCallId <= 0) return
        val target = visible.firstOrNull { it.id == expandCallId } ?: return
        // Cleared so that later history emissions do not expand the call again.
        expandCallId = -1L
        // Posting runs the expand on a later main-loop pass, after this collection step returns.
        binding.callsRecycler.post { adapter.expand(target) }
    }

    /**
     * Marks calls that carry a recording URL as pending and
     * launches a background prefetch to resolve play info.
     */
    private fun ContactCallHistoryActivity.onCallsLoaded(visible: List<CallLogResponse>) {
        visible.forEach { call ->
            val key = callKey(call)
            if (!call.recordingUrl.isNullOrBlank()) {
                pendingKeys.add(key)
            }
        }
        // Only the newest list is resolved; the earlier prefetch is cancelled.
        prefetchJob?.cancel()
        prefetchJob = lifecycleScope.launch(Dispatchers.IO) {
            val snapshot = visible
            snapshot.forEach { call ->
                val key = callKey(call)
                // Calls are resolved one at a time in list order, and calls without a recording
                // URL are skipped.
                if (call.recordingUrl.isNullOrBlank()) return@forEach

                val playInfo = resolveRecordingPlayInfo(call)
                // Cache and adapter updates switch to Main, so resolvedRecordings and pendingKeys
                // are changed only on the main thread.
                withContext(Dispatchers.Main) {
                    if (playInfo != null) {
                        resolvedRecordings[key] = playInfo
                        adapter.submitList(visible)
                    }
                    pendingKeys.remove(key)
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Resolves a playable recording URI for the given call.
     * Checks local files, the call recording service, the remote URL and a
     * view-model lookup, and returns the built [RecordingPlayInfo] on first success.
     */
    suspend fun ContactCallHistoryActivity.resolveRecordingPlayInfo(call: CallLogResponse): RecordingPlayInfo? {
        // Step one: a local or content URI that no other call already uses is played directly.
        // Duration is in seconds, so 42 becomes 42000 ms; a null duration stays null.
        val directUrl = call.recordingUrl?.trim().orEmpty()
        if (directUrl.isNotEmpty() &&
            callRecordingService.isLocalOrContentUri(directUrl) &&
            directUrl !in withContext(Dispatchers.Main) { collectKnownRecordingUrls(call) }
        ) {
            return RecordingPlayInfo(
                playUrl = directUrl,
                fileName = fileNameOf(directUrl),
                baseUrl = null,
                durationMs = call.duration?.times(1000)
            )
        }

        // Step two: the recorder service looks for a local recording, excluding URLs already tied
        // to other calls.
        val localInfo = callRecordingService.buildRecordingInfo(call, withContext(Dispatchers.Main) { collectKnownRecordingUrls(call) })
        if (localInfo != null) {
            return RecordingPlayInfo(
                playUrl = localInfo.playUri,
                fileName = fileNameOf(localInfo.playUri),
                baseUrl = null,
                durationMs = call.duration?.times(1000)
            )
        }

        // Step three: any non-blank recordingUrl is returned with the preferences base URL.
        // Because of this, step four runs only when recordingUrl is null or blank.
        val url = call.recordingUrl
        if (!url.isNullOrBlank()) {
            return RecordingPlayInfo(
                playUrl = url,
                fileName = fileNameOf(url),
                baseUrl = recordingBaseUrl(),
                durationMs = call.duration?.times(1000)
            )
        }

        // Bridges the view model callback into a suspension. The isActive check avoids resuming a
        // cancelled continuation. If the callback never fires, the coroutine stays suspended until
        // its scope is cancelled.
        val fetchedUrl = suspendCancellableCoroutine<String?> { cont ->
            viewModel.fetchRecordingForHistory(call.id) { value ->
                if (cont.isActive) {
                    cont.resume(value)
                }
            }
        }

        if (!fetchedUrl.isNullOrBlank()) {
            return RecordingPlayInfo(
                playUrl = fetchedUrl,
                fileName = fileNameOf(fetchedUrl),
                baseUrl = recordingBaseUrl(),
                durationMs = call.duration?.times(1000)
            )
        }

        return null
    }

    /**
     * Gathers the recording URLs of every other call: raw recordingUrls only when they are local
     * or content URIs, plus every cached playUrl. This lets resolution avoid giving one file to
     * two calls. The set removes duplicates and keeps the order in which URLs were found.
     */
    internal fun collectKnownRecordingUrls(current: CallLogResponse): LinkedHashSet<String> {
        val key = callKey(current)
        val urls = LinkedHashSet<String>()
        calls.forEach { candidate ->
            if (callKey(candidate) != key) {
                candidate.recordingUrl
                    ?.trim()
                    ?.takeIf { callRecordingService.isLocalOrContentUri(it) }
                    ?.let(urls::add)
            }
        }
        resolvedRecordings.forEach { (candidateKey, info) ->
            if (candidateKey != key) urls.add(info.playUrl)
        }
        return urls
    }

    /**
     * Reads recordingBaseDir through a Hilt entry point, without a trailing slash. Any exception
     * gives null, so callers just get a null baseUrl.
     */
    fun recordingBaseUrl(): String? =
        try {
            val entryPoint = EntryPointAccessors.fromApplication(
                applicationContext,
                RecordingPlayerEntryPoint::class.java
            )
            entryPoint.appPreferences().recordingBaseDir().trimEnd('/')
        } catch (exception: Exception) {
            null
        }

    /**
     * When nothing is playing, both steps do nothing.
     */
    fun stopPlayback() {
        cancelProgressUpdates()
        mediaPlayer?.release()
        mediaPlayer = null
    }

    fun cancelProgressUpdates() {
        progressUpdater?.let(handler::removeCallbacks)
        progressUpdater = null
    }

    /**
     * Loads the repository call log again on IO and hands it to the view model, as the warm-up in
     * onCreate does; the history collector then redraws the list.
     */
    fun refreshCallHistory() {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val callLog = callRepository.getCallLog()
                viewModel.postCallHistorySuccess(callLog.filterNot { it.isExpertLiveCall() })
            } catch (exception: Exception) {
                AppLogger.e(exception, "CONTACT_HISTORY", "Call history refresh failed")
            }
        }
    }

    /** Starts the recording prefetch for the current list when none has been started yet. */
    fun prepareDownloads() {
        if (prefetchJob == null && calls.isNotEmpty()) {
            onCallsLoaded(calls)
        }
    }

    /**
     * Expands the call's row and resolves its recording play info (cached in resolvedRecordings),
     * marking it as the call to play once resolved. A second tap on the expanded row collapses it.
     */
    fun downloadRecording(call: CallLogResponse) {
        val key = callKey(call)
        if (expandedCallKey == key) {
            expandedCallKey = null
            pendingPlayKey = null
            adapter.notifyDataSetChanged()
            return
        }
        expandedCallKey = key
        pendingPlayKey = key
        if (resolvedRecordings.containsKey(key) || !pendingKeys.add(key)) {
            adapter.notifyDataSetChanged()
            return
        }
        adapter.notifyDataSetChanged()
        lifecycleScope.launch(Dispatchers.IO) {
            val playInfo = resolveRecordingPlayInfo(call)
            withContext(Dispatchers.Main) {
                if (playInfo != null) {
                    resolvedRecordings[key] = playInfo
                } else if (pendingPlayKey == key) {
                    pendingPlayKey = null
                    Toast.makeText(this@ContactCallHistoryActivity, R.string.recording_playback_failed, Toast.LENGTH_SHORT).show()
                }
                pendingKeys.remove(key)
                adapter.notifyDataSetChanged()
            }
        }
    }

    /** The player reached the end: progress updates stop; the player is kept for a replay. */
    fun onPlaybackCompleted() {
        cancelProgressUpdates()
    }

    /** After a player error: clears the playing state, releases the shared lock and redraws. */
    fun resetPlayer() {
        playingKey = null
        playingUrl = null
        playingCall = null
        pendingPlayKey = null
        synchronized(RecordingPlaybackLock) {
            RecordingPlaybackLock.isPlaying = false
        }
        adapter.notifyDataSetChanged()
    }

    internal fun togglePlayback(call: CallLogResponse) {
        val key = callKey(call)
        // Tapping the call that is already playing stops it, clears the playing state and releases
        // the shared lock.
        if (playingKey == key) {
            stopPlayback()
            playingKey = null
            playingUrl = null
            playingCall = null
            synchronized(RecordingPlaybackLock) {
                RecordingPlaybackLock.isPlaying = false
            }
            adapter.notifyDataSetChanged()
            return
        }

        // Only one recording may play at a time; the lock is shared app-wide. While playingKey is
        // set this screen holds it, and switching to another of its calls keeps it.
        val claimed = synchronized(RecordingPlaybackLock) {
            if (!RecordingPlaybackLock.isPlaying || playingKey != null) {
                RecordingPlaybackLock.isPlaying = true
                true
            } else {
                false
            }
        }
        if (!claimed) {
            Toast.makeText(
                this,
                R.string.recording_playback_busy,
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // Any earlier player is released before the new key is marked as playing, so the adapter
        // shows the new row's state.
        stopPlayback()
        playingKey = key
        playingUrl = key
        adapter.notifyDataSetChanged()

        // Runs on the main dispatcher and may suspend in the view model fetch. If no playable URL
        // is found, the lock and playing state are released and a failure toast is shown;
        // otherwise the call's row is expanded and its player (PlaybackToggleHandler kind 0)
        // prepares the recording for pendingPlayKey.
        lifecycleScope.launch {
            val playInfo = resolveRecordingPlayInfo(call)

            if (playInfo == null || playInfo.playUrl.isBlank()) {
                synchronized(RecordingPlaybackLock) {
                    RecordingPlaybackLock.isPlaying = false
                }
                playingKey = null
                playingUrl = null
                adapter.notifyDataSetChanged()
                Toast.makeText(this@ContactCallHistoryActivity, R.string.recording_playback_failed, Toast.LENGTH_SHORT).show()
            } else {
                resolvedRecordings[key] = playInfo
                pendingPlayKey = key
                adapter.expand(call)
            }
        }
    }

    override fun onDestroy() {
        historyJob?.cancel()
        secondaryJob?.cancel()
        prefetchJob?.cancel()
        stopPlayback()
        // The shared lock is reset to not playing when the activity is destroyed.
        synchronized(RecordingPlaybackLock) {
            RecordingPlaybackLock.isPlaying = false
        }
        super.onDestroy()
    }
}
