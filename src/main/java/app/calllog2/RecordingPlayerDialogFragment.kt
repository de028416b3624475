/*
 * Plays a call recording in a dialog with MediaPlayer, next to the contact's name, number, avatar
 * and quick actions. onViewCreated reads every input from the fragment arguments, fills the
 * header, turns the recording location into a URI and prepares the player asynchronously. Once the
 * player is prepared it starts playback, and a main-thread Handler runnable moves the seek bar and
 * elapsed time forward every 500 ms. The binding and the player exist only between view creation
 * and onDestroyView, which stops the ticker, releases the player and clears the binding, so every
 * binding!! callback relies on running before that.
 */
package app.calllog2

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import app.calllog.CallRepository
import app.dashboard.uploadRecordingForWebMapping
import com.quadetec.mobilego.data.remote.models.response.LeadResponse
import com.quadetec.mobilego.presentation.ui.screens.dialer.ContactCallHistoryActivity
import app.recording.CallRecorder
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.quadetec.mobilego.R
import com.quadetec.mobilego.databinding.DialogRecordingPlayerBinding
import com.quadetec.mobilego.util.CallerIdUtils
import com.quadetec.mobilego.util.PhoneUtils
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import javax.inject.Inject
import com.bumptech.glide.load.resource.bitmap.CircleCrop

@AndroidEntryPoint
class RecordingPlayerDialogFragment : DialogFragment() {

    /**
     * Non-null only from onCreateView until onDestroyView; every binding!! below assumes it runs
     * inside that window.
     */
    @JvmField var binding: DialogRecordingPlayerBinding? = null
    /**
     * Set once in onViewCreated and released and nulled in onDestroyView; the progress runnable
     * compares against it to notice that its player is gone.
     */
    @JvmField var mediaPlayer: MediaPlayer? = null

    @Inject
    lateinit var recordingCallRepository: CallRepository

    @Inject
    lateinit var preferenceStore: CallRecorder

    /**
     * Bound to the main looper so the posted progress runnable can touch views directly.
     */
    @JvmField val handler = Handler(Looper.getMainLooper())
    /**
     * Holds the pending runnable so stopProgressUpdates can remove exactly that callback.
     */
    @JvmField var progressUpdater: Runnable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Theme_MTracker_Dialog_Transparent)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        binding = DialogRecordingPlayerBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart. Its width is 94% of the screen, e.g. 1080 px gives
        // 1015 px, and the transparent background lets the layout draw its own shape.
        dialog?.window?.let { window ->
            val w = (resources.displayMetrics.widthPixels * 0.94f).toInt()
            window.setLayout(w, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing URL becomes empty and is caught by the blank check below, which closes the
        // dialog.
        val url = arguments?.getString(ARG_URL) ?: ""
        val baseUrl = arguments?.getString(ARG_BASE_URL)
        val rawTitle = arguments?.getString(ARG_TITLE)?.takeIf { it.isNotBlank() }
        val contactName = arguments?.getString(ARG_CONTACT_NAME)?.takeIf { it.isNotBlank() }
        val phone = arguments?.getString(ARG_PHONE_NUMBER)?.takeIf { it.isNotBlank() }
        // With no default, an absent id reads as 0, which every "> 0" check below treats as having
        // no call to upload for.
        val uploadCallId = arguments?.getLong(ARG_UPLOAD_CALL_ID) ?: 0L
        val leadId = arguments?.getLong(ARG_LEAD_ID, -1L) ?: -1L
        val isSimCall = arguments?.getBoolean(ARG_IS_SIM_CALL) ?: false
        val telecomPhoneAccount = arguments?.getString(ARG_CONTACT_NAME)?.takeIf { it.isNotBlank() }
        // Durations of zero or less become null, so the total time shows 00:00 until the player
        // reports its own duration.
        val durationSecondsForUpload = arguments?.getInt(ARG_DURATION_SECONDS, -1) ?: -1
        val durationSecondsOrNull = if (durationSecondsForUpload > 0) durationSecondsForUpload else null
        val endedAtForUpload = arguments?.getString(ARG_ENDED_AT)?.takeIf { it.isNotBlank() }
        // Comparing with true turns a missing argument into false.
        val hasServerRecordingMapped = arguments?.getBoolean(ARG_HAS_SERVER_RECORDING_MAPPED) == true

        if (url.isBlank()) {
            Toast.makeText(
                requireContext(), R.string.error_unknown,
                Toast.LENGTH_SHORT,
            ).show()
            dismiss()
            return
        }

        // Name first, then the given title, then the number, then a generic label; blank values
        // were already filtered to null above.
        val title = contactName ?: rawTitle ?: phone ?: getString(R.string.play_recording)
        binding!!.tvRecordingTitle.text = title
        binding!!.tvContactName.text = title

        if (phone != null && !phone.isBlank()) {
            binding!!.layoutPhoneRow.visibility = View.VISIBLE
            // The dialable form of the number is shown when it is non-blank; otherwise the raw
            // number is shown.
            val display = CallerIdUtils.stripToDialable(phone).takeIf { !it.isBlank() } ?: phone
            binding!!.tvPhoneNumber.text =
                getString(R.string.recording_player_mobile, display)
            binding!!.layoutPhoneRow.setOnClickListener { openDialer(phone) }
        } else {
            binding!!.layoutPhoneRow.visibility = View.GONE
        }

        // The first non-space character, upper-cased, e.g. " alice" gives "A"; it is empty only
        // when the title is blank.
        val letter =
            title.trim().firstOrNull()?.uppercaseChar()?.toString() ?: ""
        val avatarUri = if (phone != null) {
            PhoneUtils.resolvePhotoUri(requireContext(), phone)
        } else {
            null
        }
        // Three avatar cases: a contact photo through Glide, else the initial letter, else a
        // generic person icon.
        if (avatarUri != null) {
            binding!!.tvAvatarLetter.visibility = View.GONE
            binding!!.ivAvatar.visibility = View.VISIBLE
            Glide.with(this)
                .load(avatarUri)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .circleCrop()
                .into(binding!!.ivAvatar)
        } else {
            if (letter.isNotEmpty()) {
                binding!!.ivAvatar.visibility = View.GONE
                binding!!.tvAvatarLetter.visibility = View.VISIBLE
                binding!!.tvAvatarLetter.text = letter
            } else {
                binding!!.tvAvatarLetter.visibility = View.GONE
                binding!!.ivAvatar.visibility = View.VISIBLE
                binding!!.ivAvatar.setImageResource(R.drawable.ic_person_24)
            }
        }

        binding!!.tvTimeCurrent.text = formatTime(0)
        // Shows the total before the player is ready, e.g. 95 s gives 95000 ms and "01:35". The
        // seek bar stays disabled because its max is not known yet.
        val totalMsInitial = durationSecondsOrNull?.times(1000) ?: 0
        binding!!.tvTimeTotal.text = formatTime(totalMsInitial)
        binding!!.seekbar.isEnabled = false
        binding!!.btnPlayPause.setImageResource(R.drawable.ic_play_arrow_24)

        binding!!.btnPlayPause.setOnClickListener {
            // Taps before the player exists are ignored. Otherwise each tap toggles playback and
            // starts or stops the progress ticker with it.
            val player = mediaPlayer ?: return@setOnClickListener
            if (!binding!!.seekbar.isEnabled) return@setOnClickListener
            if (player.isPlaying) {
                player.pause()
                updatePlayPauseIcon(false)
                stopProgressUpdates()
            } else {
                player.start()
                updatePlayPauseIcon(true)
                startProgressUpdates(player, binding!!.seekbar, binding!!.tvTimeCurrent)
            }
        }
        binding!!.btnClose.setOnClickListener { dismiss() }
        binding!!.seekbar.setOnSeekBarChangeListener(
            object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(sb: SeekBar?, progress: Int, fromUser: Boolean) {
                    // Only drags by the user seek. The ticker's own progress updates arrive with
                    // fromUser false, so they never seek. Progress is in milliseconds because max
                    // is set to the duration in ms.
                    if (fromUser) {
                        mediaPlayer?.seekTo(progress)
                        binding!!.tvTimeCurrent.text = formatTime(progress)
                    }
                }

                override fun onStartTrackingTouch(sb: SeekBar?) {}

                override fun onStopTrackingTouch(sb: SeekBar?) {}
            },
        )

        val hasPhone = phone != null && !phone.isBlank()
        // The quick actions row appears when there is a number, a lead or a call id to act on.
        binding!!.layoutQuickActions.visibility =
            if (hasPhone || leadId > 0 || uploadCallId > 0) View.VISIBLE else View.GONE
        binding!!.btnActionCall.setOnClickListener { phone?.let { openDialer(it) } }
        binding!!.btnActionMessage.setOnClickListener { phone?.let { openMessages(it) } }
        binding!!.btnActionVideo.setOnClickListener {
            Toast.makeText(
                requireContext(), getString(R.string.recording_player_video_coming_soon),
                Toast.LENGTH_SHORT,
            ).show()
        }
        binding!!.btnActionHistory.setOnClickListener {
            // A known lead opens its history directly. Otherwise the lead is looked up by number
            // off the main thread, and the dialog is dismissed in either case.
            if (leadId > 0) {
                showCallHistoryForLead(leadId, contactName)
                dismiss()
            } else if (phone != null) {
                lifecycleScope.launch {
                    val existingLead =
                        withContext(Dispatchers.IO) {
                            recordingCallRepository.findLeadByPhoneOnce(phone)
                        }
                    if (existingLead != null) {
                        showCallHistoryForLead(existingLead.id, contactName)
                    } else {
                        // With no lead found, history is opened filtered by the number with lead
                        // id 0, the number also standing in for the contact's name.
                        showCallHistoryForLead(0L, phone, phone)
                    }
                    dismissAllowingStateLoss()
                }
            } else {
                dismiss()
            }
        }

        // Three states: an upload button when a call id exists but the server has no recording, a
        // status text when it already has one, and neither when there is no call id.
        if (uploadCallId > 0 && !hasServerRecordingMapped) {
            binding!!.btnUploadForWebMapping.visibility = View.VISIBLE
            binding!!.tvUploadMappingStatus.visibility = View.GONE
            binding!!.btnUploadForWebMapping.setOnClickListener {
                openUploadRecordingDialog(
                    url = url,
                    baseUrl = baseUrl,
                    callId = uploadCallId,
                    isSimCall = isSimCall,
                    telecomPhoneAccount = telecomPhoneAccount,
                    durationSeconds = durationSecondsOrNull,
                    endedAt = endedAtForUpload,
                )
            }
        } else if (uploadCallId > 0 && hasServerRecordingMapped) {
            binding!!.btnUploadForWebMapping.visibility = View.GONE
            binding!!.tvUploadMappingStatus.visibility = View.VISIBLE
        } else {
            binding!!.btnUploadForWebMapping.visibility = View.GONE
            binding!!.tvUploadMappingStatus.visibility = View.GONE
        }

        // A bare path becomes a file:// URI when the file exists locally, else a URL on the base host
        val cleanUrl = url.trim()
        // http and https match case-insensitively, while file and content must be lower case. For
        // a bare path that is not a local file, substringBeforeLast('/') drops the base's last
        // segment, so base host/api/v1 with /rec/a.m4a gives host/api/rec/a.m4a.
        val resolvedUrl =
            when {
                cleanUrl.startsWith("http://", true) -> cleanUrl
                cleanUrl.startsWith("https://", true) -> cleanUrl
                cleanUrl.startsWith("file://", ignoreCase = false) -> cleanUrl
                cleanUrl.startsWith("content://", ignoreCase = false) -> cleanUrl

                else -> {
                    val file = File(cleanUrl)
                    if (file.exists() && file.isFile) {
                        Uri.fromFile(file).toString()
                    } else if (cleanUrl.startsWith("/", ignoreCase = false)) {
                        if (!baseUrl.isNullOrBlank()) {
                            val base = baseUrl.substringBeforeLast('/')
                            base + cleanUrl
                        } else {
                            Uri.fromFile(File(cleanUrl)).toString()
                        }
                    } else {
                        // A relative path that is not an existing file is passed on unchanged.
                        cleanUrl
                    }
                }
            }

        val player = MediaPlayer()
        try {
            mediaPlayer = player.apply {
                val uri = Uri.parse(resolvedUrl)
                // Local files are opened by path. Every other scheme goes through the
                // context-and-URI overload, which handles content and http sources.
                if (uri.scheme == "file") {
                    setDataSource(uri.path ?: resolvedUrl.removePrefix("file://"))
                } else {
                    setDataSource(requireContext(), uri)
                }
                setOnPreparedListener { player ->
                    val totalMs = if (player.duration > 0) player.duration else (durationSecondsOrNull?.times(1000) ?: 0)
                    binding!!.seekbar.max = totalMs
                    binding!!.seekbar.isEnabled = true
                    binding!!.tvTimeTotal.text = formatTime(totalMs)
                    player.start()
                    binding!!.btnPlayPause.setImageResource(R.drawable.ic_pause_24)
                    startProgressUpdates(
                        player, binding!!.seekbar, binding!!.tvTimeCurrent,
                    )
                }
                // At the end of playback the icon, seek bar and elapsed time reset to the start,
                // ready to be played again.
                setOnCompletionListener {
                    updatePlayPauseIcon(false)
                    stopProgressUpdates()
                    binding!!.seekbar.progress = 0
                    binding!!.tvTimeCurrent.text = formatTime(0)
                }
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                setOnErrorListener { _, _, _ ->
                    updatePlayPauseIcon(false)
                    stopProgressUpdates()
                    true
                }
                // Preparation runs asynchronously so a network source does not block the main
                // thread. The listeners above are attached first so the prepared callback is not
                // missed.
                prepareAsync()
            }
        } catch (e: Exception) {
            // A failing setDataSource, e.g. a malformed or missing path, shows the exception
            // message or a generic error and closes the dialog.
            player.release()
            Toast.makeText(requireContext(), e.message ?: getString(R.string.error_unknown), Toast.LENGTH_SHORT).show()
            dismiss()
        }
    }

    /**
     * Opens the call history screen (ContactCallHistoryActivity) for [leadId] when it is positive,
     * narrowed to [phone] when one is given; [contactName] is the name its header shows.
     */
    private fun showCallHistoryForLead(leadId: Long, contactName: String?, phone: String? = null) {
        val context = context ?: return
        val intent = Intent(context, ContactCallHistoryActivity::class.java)
        phone?.let { intent.putExtra(ContactCallHistoryActivity.EXTRA_PHONE, it) }
        contactName?.let { intent.putExtra(ContactCallHistoryActivity.EXTRA_NAME, it) }
        if (leadId > 0) {
            intent.putExtra(ContactCallHistoryActivity.EXTRA_LEAD_ID, leadId)
        }
        startActivity(intent)
    }

    /**
     * Uploads the dialog's recording so the web can map it to call [callId]: the button is
     * disabled and a progress toast shown, then uploadRecordingForWebMapping resolves the file
     * from [url] (against [baseUrl]) and sends it with the duration, [telecomPhoneAccount] and
     * [endedAt]; it enables the button again when done.
     */
    private fun openUploadRecordingDialog(
        url: String, baseUrl: String?, callId: Long, isSimCall: Boolean,
        telecomPhoneAccount: String?, durationSeconds: Int?, endedAt: String?,
    ) {
        binding!!.btnUploadForWebMapping.isEnabled = false
        Toast.makeText(requireContext(), R.string.upload_recording_for_web_mapping_progress, Toast.LENGTH_SHORT).show()
        val appContext = requireContext().applicationContext
        viewLifecycleOwner.lifecycleScope.launch {
            uploadRecordingForWebMapping(
                this@RecordingPlayerDialogFragment, appContext, url, baseUrl, isSimCall, callId,
                durationSeconds, telecomPhoneAccount, endedAt,
            )
        }
    }

    /** Opens the phone's dialer with the number filled in; the agent still has to press call. */
    private fun openDialer(phone: String) {
        try {
            startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(phone))))
        } catch (e: Exception) {
            Toast.makeText(requireContext(), R.string.error_unknown, Toast.LENGTH_SHORT).show()
        }
    }

    /** Opens the default messaging app on a new message to the number. */
    private fun openMessages(phone: String) {
        try {
            startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Uri.encode(phone))))
        } catch (e: Exception) {
            Toast.makeText(requireContext(), R.string.error_unknown, Toast.LENGTH_SHORT).show()
        }
    }

    fun updatePlayPauseIcon(isPlaying: Boolean) {
        binding!!.btnPlayPause.setImageResource(
            if (isPlaying) R.drawable.ic_pause_24 else R.drawable.ic_play_arrow_24,
        )
    }

    // Moves the seek bar and the elapsed time along while the player runs
    private fun startProgressUpdates(player: MediaPlayer, seekBar: SeekBar, currentTime: TextView) {
        // Any earlier chain is cancelled first, so at most one progress runnable is ever pending.
        stopProgressUpdates()
        val updater = object : Runnable {
            override fun run() {
                // The chain ends, by not reposting, once the player is paused or stopped, or is no
                // longer the fragment's current player.
                if (mediaPlayer !== player || !player.isPlaying) return
                val position = player.currentPosition
                seekBar.progress = position
                currentTime.text = formatTime(position)
                handler.postDelayed(this, 500L)
            }
        }
        progressUpdater = updater
        handler.post(updater)
    }

    fun stopProgressUpdates() {
        progressUpdater?.let { handler.removeCallbacks(it) }
        progressUpdater = null
    }

    override fun onDestroyView() {
        // The ticker is stopped before release so no pending runnable reads from a released
        // player; stop is called only while playing, then release frees the player either way.
        stopProgressUpdates()
        mediaPlayer?.let {
            if (it.isPlaying) {
                it.stop()
            }
            it.release()
        }
        mediaPlayer = null
        binding = null
        super.onDestroyView()
    }

    companion object {
        private const val ARG_URL = "recording_url"
        private const val ARG_BASE_URL = "base_url"
        private const val ARG_TITLE = "title"
        private const val ARG_CONTACT_NAME = "contact_name"
        private const val ARG_PHONE_NUMBER = "phone_number"
        private const val ARG_UPLOAD_CALL_ID = "upload_call_id"
        private const val ARG_LEAD_ID = "lead_id"
        private const val ARG_DURATION_SECONDS = "duration_seconds"
        private const val ARG_ENDED_AT = "ended_at"
        private const val ARG_HAS_SERVER_RECORDING_MAPPED = "has_server_recording_mapped"
        private const val ARG_IS_SIM_CALL = "is_sim_call"
        /**
         * Whole seconds are split into minutes and seconds without hours, e.g. 125400 ms gives
         * "02:05" and 3725000 ms gives "62:05".
         */
        @JvmStatic fun formatTime(ms: Int): String {
            val s = ms / 1000
            return "%02d:%02d".format(Locale.getDefault(), s / 60, s % 60)
        }

        // Downloads the recording into the cache dir; null on a non-2xx reply, an error or an empty file
        fun downloadRecordingToCache(context: Context, url: String): File? {
            var connection: HttpURLConnection? = null
            try {
                connection = URL(url).openConnection() as HttpURLConnection
                // Waits 25 s to connect and 120 s between reads, so large recordings on slow links
                // can still finish.
                connection.connectTimeout = 25000
                connection.readTimeout = 120000
                connection.instanceFollowRedirects = true
                connection.requestMethod = "GET"
                connection.setRequestProperty("Accept", "*/*")
                val responseCode = connection.responseCode
                // Any status outside 2xx, including an unfollowed redirect, yields null before any
                // file is created.
                if (responseCode !in 200..299) {
                    return null
                }
                val extension = recordingExtension(url)
                // The millisecond timestamp gives each download its own cache file name; the
                // extension comes from the URL's path.
                val file = File(
                    context.cacheDir,
                    "upload_dialog_recording_" + System.currentTimeMillis() + "." + extension,
                )
                // Both streams are closed by use even when the copy throws, and that exception
                // then falls through to the catch and returns null.
                connection.inputStream.use { input ->
                    FileOutputStream(file).use { output ->
                        input.copyTo(output)
                    }
                }
                return if (file.exists() && file.length() > 0L) file else null
            } catch (e: Exception) {
                return null
            } finally {
                // Disconnect errors are swallowed so they cannot replace the result already being
                // returned.
                try {
                    connection?.disconnect()
                } catch (e: Exception) {
                }
            }
        }

        // Lower-case extension of the URL's path, at most 8 letters or digits; "m4a" otherwise
        fun recordingExtension(url: String): String {
            var path = url
            try {
                // Taking only the path leaves out query and fragment, e.g. a path of /x/rec.MP3
                // followed by a signature query gives "mp3". An unparseable URL is scanned as the
                // raw string.
                path = URL(url).path
            } catch (e: Exception) {
            }
            val dot = path.lastIndexOf('.')
            // A dot at index 0 or at the very end gives no usable extension, e.g. "rec." falls
            // back to "m4a".
            if (dot > 0 && dot < path.length - 1) {
                val extension = path.substring(dot + 1).lowercase(Locale.US).take(8)
                for (c in extension) {
                    // Any symbol in the first eight characters, e.g. "m4a-1", rejects the whole
                    // extension.
                    if (!Character.isLetterOrDigit(c)) {
                        return "m4a"
                    }
                }
                return extension
            }
            return "m4a"
        }
    }
}

/**
 * The lead whose number is [phone], from one search of the leads list by that number; null when
 * the search fails or no lead found has the same number.
 */
private suspend fun CallRepository.findLeadByPhoneOnce(phone: String): LeadResponse? = try {
    val response = simCallingApi.getLeads(phone)
    val body = response.body()
    if (response.isSuccessful && body?.success == true) {
        body.data?.firstOrNull { CallerIdUtils.isSamePhoneNumber(it.phone, phone) }
    } else {
        null
    }
} catch (e: Exception) {
    null
}
