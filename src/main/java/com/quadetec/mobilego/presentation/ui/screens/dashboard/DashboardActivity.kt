/*
 * Hosts the main agent dashboard. It inflates the layout, connects the drawer, bottom navigation
 * and tiles to other screens, and mirrors DashboardViewModel and SessionViewModel state into the
 * clock-in, break and call-count widgets. onCreate builds the UI once. onResume re-checks login,
 * permissions and background services and registers two in-app broadcast receivers, which onPause
 * removes again. The activity also records offline meetings with MediaRecorder into app-private
 * storage and shows a details sheet that reads the live recording state. It uploads each recording
 * either as one multipart request or in server-sized chunks, and retries entries kept in a
 * "pending" shared-preferences list during the next setup.
 */
package com.quadetec.mobilego.presentation.ui.screens.dashboard

import app.activities.ScreenActivityBase
import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.DatePickerDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.quadetec.mobilego.R
import com.quadetec.mobilego.data.remote.api.SimCallingApi
import com.quadetec.mobilego.data.remote.models.request.OfflineMeetingChunkCompleteRequest
import com.quadetec.mobilego.data.remote.models.request.OfflineMeetingChunkInitRequest
import com.quadetec.mobilego.data.remote.models.response.AgentDashboardStatsResponse
import com.quadetec.mobilego.data.remote.models.response.BreakCategoryResponse
import com.quadetec.mobilego.data.remote.models.response.SessionResponse
import com.quadetec.mobilego.presentation.ui.screens.auth.LoginActivity
import com.quadetec.mobilego.presentation.ui.screens.alerts.AlertActivity as NotificationsActivity
import com.quadetec.mobilego.presentation.ui.screens.breaks.BreakManagementActivity as BreakHistoryActivity
import com.quadetec.mobilego.presentation.ui.screens.breaks.DailyPunchActivity as DailyPunchingActivity
import com.quadetec.mobilego.presentation.ui.screens.callbacks.CallBacksActivity as CallbacksActivity
import com.quadetec.mobilego.presentation.ui.screens.calls.CallHistoryHubActivity as CallHistoryActivity
import com.quadetec.mobilego.presentation.ui.screens.campaigns.CampaignListActivity as CampaignsActivity
import com.quadetec.mobilego.presentation.ui.screens.campaigns.CampaignLeadsActivity
import com.quadetec.mobilego.presentation.ui.screens.dialer.DialerActivity
import com.quadetec.mobilego.presentation.ui.screens.leads.LeadsActivity
import com.quadetec.mobilego.presentation.ui.screens.reminders.RemindersActivity
import com.quadetec.mobilego.presentation.ui.screens.settings.SettingsActivity
import com.quadetec.mobilego.presentation.ui.screens.sim.IxveZoActivity
import com.quadetec.mobilego.presentation.ui.screens.team.TeamActivity
import com.quadetec.mobilego.presentation.viewmodel.DashboardViewModel
import com.quadetec.mobilego.presentation.viewmodel.SessionViewModel
import com.quadetec.mobilego.util.CallPermissions
import com.quadetec.mobilego.util.CallServiceManager
import com.quadetec.mobilego.util.DashboardDialogClickListener
import com.quadetec.mobilego.util.CallerIdUtils
import com.quadetec.mobilego.util.MobileStatsLocalCache
import com.quadetec.mobilego.worker.LocationKeepaliveWorker
import dagger.hilt.android.AndroidEntryPoint
import app.dashboard2.OfflineUploadResult
import com.quadetec.mobilego.databinding.DashboardBinding
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File
import java.io.FileInputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.json.JSONArray
import org.json.JSONObject
import app.prefs2.AppPreferences
import app.calllog.AgentProfileRepository
import app.calllog.CallRepository
import app.calllog.SessionRepository

@AndroidEntryPoint
class DashboardActivity : ScreenActivityBase(3) {

    /**
     * Both view models are scoped to this activity by viewModels(), so they survive configuration
     * changes while the activity's views are rebuilt.
     */
    val dashboardViewModel: DashboardViewModel by viewModels()
    val sessionViewModel: SessionViewModel by viewModels()
    /**
     * Declared lateinit because the reminders redirect in onCreate finishes before inflating;
     * several methods check ::binding.isInitialized before touching views.
     */
    lateinit var binding: DashboardBinding
    /**
     * Holds the last session seen from SessionViewModel; setRecordingControlsEnabled reads its
     * status and id to decide whether the break button may be enabled.
     */
    @JvmField var session: SessionResponse? = null
    /**
     * The receivers exist only between onResume and onPause, and the nullable fields let onPause
     * unregister exactly what was registered.
     */
    private var sessionReceiver: BroadcastReceiver? = null
    private var breakToastReceiver: BroadcastReceiver? = null

    @JvmField var lastPollTime = 0L
    /**
     * Holds the elapsedRealtime of the last service start; zero lets the first call through unless
     * the device booted less than 10 seconds ago.
     */
    private var lastServicesStartTime = 0L
    @JvmField var lastStatsTime = 0L
    /**
     * One-shot guard so the foreground-location rationale dialog appears at most once per activity
     * instance, even though onResume calls requestLocationPermission every time.
     */
    var locationPromptShown = false
    /**
     * Same one-shot guard for the background-location dialog, set before that dialog is shown.
     */
    var backgroundLocationPromptShown = false
    @Inject lateinit var appPreferences: AppPreferences
    @Inject lateinit var userRepository: AgentProfileRepository
    @Inject lateinit var callRepository: CallRepository
    @Inject lateinit var shiftRepository: SessionRepository
    @Inject lateinit var simCallingApi: SimCallingApi
    @Inject lateinit var statsCache: MobileStatsLocalCache

    /**
     * Built-in break categories; the dashboard break button always starts a break with the first
     * entry's id, "rest".
     */
    @JvmField var breakCategories = listOf(
        BreakCategoryResponse("rest", "Rest", 5, true, false, true),
        BreakCategoryResponse("lunch", "Lunch", 5, true, false, true),
        BreakCategoryResponse("personal", "Personal", 5, true, false, true),
        BreakCategoryResponse("other", "Other", 5, true, false, true)
    )

    /**
     * Requests the call-permission set. Background services start only if every requested
     * permission was granted; otherwise they wait for a later onResume.
     */
    private val callLogPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        if (permissions.values.all { it }) {
            startBackgroundServices()
        }
    }

    /**
     * Any single location grant, fine or coarse, is enough to move on to the background-location
     * step.
     */
    @JvmField val locationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        if (permissions.values.any { it }) {
            requestBackgroundLocation()
        }
    }

    @JvmField val backgroundLocationLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { _ ->
        // Background location is optional, the result is not used.
    }

    /**
     * Settings may change feature flags, so tile and drawer visibility is recomputed when that
     * screen returns, and the SIM registration entry is hidden again.
     */
    @JvmField val settingsResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { _ ->
        applyMenuVisibility()
        updateIxveZoMenu(false)
    }

    /**
     * Main-looper handler that drives the once-per-second recording timer.
     */
    @JvmField val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Ticks once a second while a recording exists. Unless paused, it recomputes the elapsed
     * seconds from the wall-clock start, then updates the timer text and, when the meeting sheet
     * is open, refreshes its status line. It reposts itself until mediaRecorder becomes null, so
     * stopping needs only removeCallbacks plus clearing the recorder.
     */
    private val recordingTickRunnable = object : Runnable {
        override fun run() {
            // Returning here without reposting ends the tick loop once recording has stopped.
            if (mediaRecorder == null) return
            if (!recordingPaused) {
                // Example: a recording started 125,400 ms ago gives 125 seconds, shown as "2:05".
                // While paused the value is left as it is, so the timer keeps showing the last
                // count.
                recordingElapsedSeconds = ((System.currentTimeMillis() - recordingStartMillis) / 1000).toInt()
            }
            binding.tvRecordTimer.text = formatDuration(recordingElapsedSeconds)
            // Calling showOfflineMeetingDialog while the sheet is already showing only rewrites
            // its status text, so no second sheet is created.
            if (offlineMeetingDialog?.isShowing == true) showOfflineMeetingDialog()
            mainHandler.postDelayed(this, 1000)
        }
    }

    /**
     * After a grant, startOfflineRecording is called again and now passes its permission check; a
     * refusal only shows a toast.
     */
    private val recordAudioPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) {
            startOfflineRecording()
        } else {
            Toast.makeText(
                this,
                getString(R.string.offline_meeting_mic_required),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * The hint toast appears only on Android 13 and later, where notifications need a runtime
     * permission, and only when that permission was refused.
     */
    @JvmField val notificationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !granted) {
            Toast.makeText(
                this,
                getString(R.string.offline_meeting_notification_hint),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Set by the pause/resume button handler once it has started the background services, so a
     * later tap does not start them again.
     */
    @JvmField var servicesStarted = false
    /**
     * Title and notes fields of the offline-meeting sheet, kept while the call-log permission is
     * asked so the recent-calls picker can fill them once the result arrives.
     */
    @JvmField var draftTitleField: EditText? = null
    @JvmField var draftNotesField: EditText? = null

    /** Starts location tracking alone, as the location-permission result asks. */
    fun startLocationUpdates() {
        CallServiceManager.startLocationTracking(this)
    }

    /**
     * Reloads what a returning screen may have changed: menu and tile visibility, the profile
     * card and the day's stats.
     */
    fun refreshDashboardData(force: Boolean) {
        applyMenuVisibility()
        refreshProfileCard(force)
        dashboardViewModel.loadStatsForToday()
    }

    companion object {
        /** Read by the Java helpers on entry; the dashboard has no other start state. */
        const val INITIAL_STATE = 0
        /**
         * Files larger than 6 × 1024 × 1024 = 6,291,456 bytes are uploaded in chunks; a file of
         * exactly that size still goes as one request.
         */
        private const val RECORDING_CHUNK_THRESHOLD_BYTES = 6L * 1024L * 1024L
        /**
         * Floor for the chunk size, 256 × 1024 = 262,144 bytes, which applies even when the server
         * asks for smaller chunks.
         */
        private const val RECORDING_CHUNK_SIZE_BYTES = 256 * 1024

        /**
         * Minutes are not wrapped into hours: 125 seconds gives "2:05" and 3,725 seconds gives
         * "62:05".
         */
        @JvmStatic fun formatDuration(seconds: Int): String {
            val m = seconds / 60
            val s = seconds % 60
            return String.format(Locale.US, "%d:%02d", m, s)
        }

        /**
         * Builds a user-facing upload error. A non-blank "message" in a JSON body wins, then a
         * non-blank "error"; a null, blank or non-JSON body falls back to the HTTP code. Example:
         * code 413 with {"message":"","error":"too large"} gives "too large", and code 500 with
         * plain text gives "Upload failed (HTTP 500)".
         */
        private fun parseErrorMessage(code: Int, errorBody: String?): String {
            if (errorBody.isNullOrBlank()) return "Upload failed (HTTP ${code})"
            return try {
                val json = org.json.JSONObject(errorBody)
                json.optString("message").takeIf { it.isNotBlank() }
                    ?: json.optString("error").takeIf { it.isNotBlank() }
                    ?: "Upload failed (HTTP ${code})"
            } catch (_: Exception) {
                "Upload failed (HTTP ${code})"
            }
        }

        /**
         * Returns null for a blank value, so the caller can pass the part as absent instead of
         * sending an empty field.
         */
        private fun createFormPart(name: String, value: String): MultipartBody.Part? {
            if (value.isBlank()) return null
            return MultipartBody.Part.createFormData(name, value)
        }

        /**
         * Takes the first letter of the first and last whitespace-separated words. "  alpha beta
         * gamma " gives "AG", a single word "alpha" gives "A", and a blank name gives "?".
         */
        private fun toInitials(name: String): String {
            val parts = name.trim().split(Regex("\\s+")).filter { it.isNotBlank() }
            return when {
                parts.size >= 2 -> "${parts.first().take(1)}${parts.last().take(1)}".uppercase()
                parts.isNotEmpty() -> parts.first().take(1).uppercase()
                else -> "?"
            }
        }
    }

    // Offline Meetings - Recording state
    @JvmField var mediaRecorder: MediaRecorder? = null
    /**
     * File of the current or last finished recording. It stays set after stopping so the sheet can
     * still upload it, and is cleared only after a successful upload.
     */
    @JvmField var recordingFile: File? = null
    /**
     * Wall-clock start of the recording in milliseconds, moved forward by paused time on resume;
     * zero means no recording has been started in this activity.
     */
    @JvmField var recordingStartMillis = 0L
    private var recordingPausedAtMillis = 0L
    /**
     * Seconds shown on the timer and sent as the upload's duration.
     */
    @JvmField var recordingElapsedSeconds = 0
    @JvmField var recordingPaused = false
    /**
     * Pulse animation around the record button; setupUI creates it and onDestroy cancels it.
     */
    private var pulseAnimator: AnimatorSet? = null
    /**
     * Blocks a second upload tap while an upload coroutine is still running.
     */
    private var offlineUploadInProgress = false
    /**
     * The single meeting-details sheet. It is non-null only while the sheet exists, because its
     * dismiss listener clears it together with offlineMeetingDialogView.
     */
    @JvmField var offlineMeetingDialog: BottomSheetDialog? = null
    @JvmField var offlineMeetingDialogView: View? = null
    /**
     * Call log id chosen in the recent-calls picker. It is reset when a new recording starts and
     * sent only when positive.
     */
    @JvmField var recordingCallLogId: Long? = null
    private var offlineMeetingTitleEditText: EditText? = null
    private var offlineMeetingPhoneEditText: EditText? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A notification tap that carries a lead id or the lead follow-up event is forwarded to
        // RemindersActivity, and this activity finishes before inflating any view, so the
        // dashboard never appears on that path.
        val leadHighlightId = intent?.getLongExtra("extra_highlight_lead_id", -1L) ?: -1L
        val isLeadFollowUp = intent?.getStringExtra("event") == "lead_follow_up_reminder"
        if (leadHighlightId > 0 || isLeadFollowUp) {
            val remindersIntent = Intent(this, RemindersActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                if (leadHighlightId > 0) {
                    putExtra("extra_highlight_lead_id", leadHighlightId)
                }
                // Both extras map to the same key; when both are present, the "lead_name" value,
                // put second, wins.
                intent?.getStringExtra("extra_highlight_lead_name")?.let {
                    putExtra("extra_highlight_lead_name", it)
                }
                intent?.getStringExtra("lead_name")?.let {
                    putExtra("extra_highlight_lead_name", it)
                }
                intent?.getStringExtra("lead_phone")?.let {
                    putExtra("extra_highlight_lead_phone", it)
                }
            }
            startActivity(remindersIntent)
            finish()
            return
        }

        // Each setup step below has its own try, so a failure in one is logged without skipping
        // the rest. Only an exception outside those blocks, such as in inflation, reaches the
        // outer catch that finishes the activity.
        try {
            binding = DashboardBinding.inflate(layoutInflater)
            setContentView(binding.root)

            // Shows any stats the view model already holds before the observers are attached, so
            // the counters are filled on the first frame.
            try { applyBootstrapStatsToBinding() } catch (e: Exception) { Log.e("DashboardActivity", "Error in applyBootstrapStatsToBinding", e) }

            try { setupUI() } catch (e: Exception) { Log.e("DashboardActivity", "Error in setupUI", e) }
            try { setupNavigationDrawer() } catch (e: Exception) { Log.e("DashboardActivity", "Error in setupNavigationDrawer", e) }

            // Bottom Nav Setup
            try {
                // Home is selected before the listener is attached, so this selection does not
                // start any screen.
                binding.bottomNav.selectedItemId = R.id.bottom_nav_home
                // Every tab except home starts another activity; onResume resets the selection to
                // home so the dashboard tab is highlighted again on return.
                binding.bottomNav.setOnItemSelectedListener { item ->
                    when (item.itemId) {
                        R.id.bottom_nav_queue -> {
                            // The queue tab opens the leads screen when the leads feature is on,
                            // and the plain call queue otherwise.
                            if (CallServiceManager.isLeadsEnabled(appPreferences)) {
                                startActivity(Intent(this, LeadsActivity::class.java))
                            } else {
                                startActivity(Intent(this, com.quadetec.mobilego.presentation.ui.screens.calls.CallQueueActivity::class.java))
                            }
                            true
                        }
                        R.id.bottom_nav_breaks -> {
                            startActivity(Intent(this, BreakHistoryActivity::class.java))
                            true
                        }
                        R.id.bottom_nav_home -> true
                        R.id.bottom_nav_punch -> {
                            startActivity(Intent(this, DailyPunchingActivity::class.java))
                            true
                        }
                        R.id.bottom_nav_settings -> {
                            startActivity(Intent(this, SettingsActivity::class.java))
                            true
                        }
                        else -> false
                    }
                }
            } catch (e: Exception) { Log.e("DashboardActivity", "Error in setupBottomNav", e) }

            // The sync trigger starts only for a logged-in user with a non-blank server URL; a
            // failure is logged and the dashboard keeps loading.
            if (appPreferences.isLoggedIn()) {
                val serverUrl = appPreferences.getServerUrl()
                if (!serverUrl.isNullOrBlank()) {
                    try {
                        callRepository.startSyncTrigger()
                    } catch (e: Exception) { Log.e("DashboardActivity", "ensureRecordingBackgroundWorkAfterLogin", e) }
                }
            }

            try { observeViewModel() } catch (e: Exception) { Log.e("DashboardActivity", "Error in observeViewModel", e) }
            try {
                // The current session is requested before today's shift; the shift observer then
                // uses the stored clocked-in and break flags to decide whether to validate the
                // shift.
                sessionViewModel.getCurrentSession()
                sessionViewModel.loadMyShiftToday()
            } catch (e: Exception) { Log.e("DashboardActivity", "Error loading session/shift data", e) }

            try {
                // Posted so the navigation header view exists and is laid out before the photo and
                // initials are bound.
                binding.root.post { updateNavHeader(null) }
            } catch (e: Exception) { Log.e("DashboardActivity", "Error scheduling updateNavHeader", e) }

            try {
                // Posted because the bar's height is known only after layout. The bar starts
                // shifted down by its own height and slides into place over 300 ms.
                binding.bottomNav.post {
                    binding.bottomNav.translationY = binding.bottomNav.height.toFloat()
                    binding.bottomNav.animate().translationY(0f).setDuration(300L).start()
                }
            } catch (e: Exception) { Log.e("DashboardActivity", "Error starting bottom nav animation", e) }

            // Delayed so the lifecycle has reached RESUMED before the auto-dial check
            binding.root.postDelayed({ resumeCampaignAutoDial() }, 700)

            // Handles an "open_offline_meeting" request carried by the launching intent.
            handleIntentExtras(intent)
        } catch (e: Exception) {
            // Reached only when an unguarded step fails; the toast and finish are themselves
            // guarded so this handler cannot throw.
            Log.e("DashboardActivity", "Fatal error in onCreate", e)
            try {
                Toast.makeText(this, "Error loading dashboard", Toast.LENGTH_LONG).show()
                finish()
            } catch (e2: Exception) {}
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the newest intent for later reads.
        setIntent(intent)
        handleIntentExtras(intent)
    }

    private fun handleIntentExtras(intent: Intent?) {
        // The extra is removed after use so the same intent does not reopen the sheet, and the
        // sheet is posted so it opens after the current layout pass.
        if (intent?.getBooleanExtra("open_offline_meeting", false) == true) {
            intent.removeExtra("open_offline_meeting")
            binding.root.post { showOfflineMeetingDialog() }
        }
    }

    /**
     * Location is asked for only while a session is active. When fine or coarse access is already
     * granted, it goes straight to the background step. Otherwise it shows a non-cancelable
     * rationale once per activity instance, offering either the system prompt or the app's
     * settings page.
     */
    fun requestLocationPermission() {
        if (!appPreferences.isSessionActive()) return
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            requestBackgroundLocation()
            return
        }

        if (!locationPromptShown) {
            locationPromptShown = true
            if (!isFinishing) {
                AlertDialog.Builder(this)
                    .apply {
                        setTitle(R.string.location_permission_title)
                        setMessage(R.string.location_permission_denied_message)
                        setPositiveButton(R.string.location_permission_allow) { _, _ ->
                            locationPermissionLauncher.launch(
                                arrayOf(
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION
                                )
                            )
                        }
                        setNegativeButton(R.string.location_permission_open_settings) { _, _ ->
                            startActivity(
                                Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", packageName, null)
                                )
                            )
                        }
                        setCancelable(false)
                    }
                    .show()
            }
        }
    }

    /**
     * Second step of the location flow. It returns when the prompt was already shown, when no
     * session is active, when no foreground grant exists, or when background access is already
     * held. Otherwise it marks the prompt as shown before displaying it, so later onResume calls
     * skip it even if the user ignores the dialog.
     */
    private fun requestBackgroundLocation() {
        if (backgroundLocationPromptShown) return
        if (!appPreferences.isSessionActive()) return
        val fineGranted =
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED
        val coarseGranted =
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED
        if (!fineGranted && !coarseGranted) return
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        backgroundLocationPromptShown = true
        if (!isFinishing) {
            AlertDialog.Builder(this)
                .apply {
                    setTitle(R.string.location_background_permission_title)
                    setMessage(R.string.location_background_permission_message)
                    setPositiveButton(R.string.location_permission_allow) { _, _ ->
                        backgroundLocationLauncher.launch(
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION
                        )
                    }
                    setNegativeButton(R.string.location_permission_open_settings) { _, _ ->
                        startActivity(
                            Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", packageName, null)
                            )
                        )
                    }
                    // Unlike the foreground dialog, this one can be dismissed.
                    setCancelable(true)
                }
                .show()
        }
    }

    /**
     * Public so other code can show or hide the SIM registration drawer entry; a missing item is
     * ignored and any failure is only logged.
     */
    fun updateIxveZoMenu(visible: Boolean) {
        try {
            val menu = binding.navigationView.menu
            val menuItem = menu.findItem(R.id.nav_sim_registration)
            menuItem?.setVisible(visible)
        } catch (e: Exception) {
            Log.e("DashboardActivity", "Error updating SIM registration menu", e)
        }
    }

    /**
     * Each drawer entry closes the drawer and opens its screen. Settings opens through
     * settingsResultLauncher so visibility is re-applied on return, while logout and offline
     * meeting act in place instead of starting an activity. The SIM registration entry starts
     * hidden, and applyMenuVisibility then applies the feature flags.
     */
    private fun setupNavigationDrawer() {
        // Tapping the drawer header opens the agent's profile (the Java twin's click action 6).
        binding.navigationView.getHeaderView(0)?.setOnClickListener(app.dashboard2.DashboardClickListener(this, 6))
        binding.navigationView.setNavigationItemSelectedListener { menuItem ->
            when (menuItem.itemId) {
                R.id.nav_dashboard -> {
                    binding.drawerLayout.closeDrawer(GravityCompat.START)
                    true
                }
                R.id.nav_sim_registration -> {
                    startActivity(Intent(this, IxveZoActivity::class.java))
                    binding.drawerLayout.closeDrawer(GravityCompat.START)
                    true
                }
                R.id.nav_daily_punch -> {
                    startActivity(Intent(this, DailyPunchingActivity::class.java))
                    binding.drawerLayout.closeDrawer(GravityCompat.START)
                    true
                }
                R.id.nav_team -> {
                    startActivity(Intent(this, TeamActivity::class.java))
                    binding.drawerLayout.closeDrawer(GravityCompat.START)
                    true
                }
                R.id.nav_call_queue -> {
                    startActivity(
                        Intent(this, com.quadetec.mobilego.presentation.ui.screens.calls.CallQueueActivity::class.java)
                    )
                    binding.drawerLayout.closeDrawer(GravityCompat.START)
                    true
                }
                R.id.nav_call_history -> {
                    startActivity(Intent(this, CallHistoryActivity::class.java))
                    binding.drawerLayout.closeDrawer(GravityCompat.START)
                    true
                }
                R.id.nav_campaigns -> {
                    startActivity(Intent(this, CampaignsActivity::class.java))
                    binding.drawerLayout.closeDrawer(GravityCompat.START)
                    true
                }
                R.id.nav_breaks -> {
                    startActivity(Intent(this, BreakHistoryActivity::class.java))
                    binding.drawerLayout.closeDrawer(GravityCompat.START)
                    true
                }
                R.id.nav_location -> {
                    startActivity(
                        Intent(this, com.quadetec.mobilego.presentation.ui.screens.location.LocationActivity::class.java)
                    )
                    binding.drawerLayout.closeDrawer(GravityCompat.START)
                    true
                }
                R.id.nav_settings -> {
                    binding.drawerLayout.closeDrawer(GravityCompat.START)
                    settingsResultLauncher.launch(Intent(this, SettingsActivity::class.java))
                    true
                }
                R.id.nav_leads -> {
                    startActivity(Intent(this, LeadsActivity::class.java))
                    binding.drawerLayout.closeDrawer(GravityCompat.START)
                    true
                }
                R.id.nav_lsq_logs -> {
                    startActivity(Intent(this, LeadsActivity::class.java).putExtra("extra_force_lsq_mode", true))
                    binding.drawerLayout.closeDrawer(GravityCompat.START)
                    true
                }
                R.id.nav_activities -> {
                    startActivity(
                        Intent(this, com.quadetec.mobilego.presentation.ui.screens.activities.ActivitiesActivity::class.java)
                    )
                    binding.drawerLayout.closeDrawer(GravityCompat.START)
                    true
                }
                R.id.nav_alerts -> {
                    startActivity(Intent(this, NotificationsActivity::class.java))
                    binding.drawerLayout.closeDrawer(GravityCompat.START)
                    true
                }
                R.id.nav_callbacks -> {
                    startActivity(Intent(this, CallbacksActivity::class.java))
                    binding.drawerLayout.closeDrawer(GravityCompat.START)
                    true
                }
                R.id.nav_reminders -> {
                    startActivity(Intent(this, RemindersActivity::class.java))
                    binding.drawerLayout.closeDrawer(GravityCompat.START)
                    true
                }
                R.id.nav_dialer -> {
                    startActivity(Intent(this, DialerActivity::class.java))
                    binding.drawerLayout.closeDrawer(GravityCompat.START)
                    true
                }
                R.id.nav_offline_meeting -> {
                    binding.drawerLayout.closeDrawer(GravityCompat.START)
                    showOfflineMeetingDialog()
                    true
                }
                R.id.nav_logout -> {
                    binding.drawerLayout.closeDrawer(GravityCompat.START)
                    confirmLogout()
                    true
                }
                else -> false
            }
        }
        binding.navigationView.setCheckedItem(R.id.nav_dashboard)
        updateIxveZoMenu(false)
        applyMenuVisibility()
    }

    /**
     * Recomputes which tiles and drawer entries are visible from the feature flags in
     * appPreferences. It can be called from the settings result or a view-model update, so it
     * returns early when the binding does not exist yet. Failures are logged and leave the
     * previous visibility in place.
     */
    fun applyMenuVisibility() {
        if (!::binding.isInitialized) return
        try {
            val isLeads = CallServiceManager.isLeadsEnabled(appPreferences)
            val isLsq = CallServiceManager.isLsqEnabled(appPreferences)
            val hasLeadLsq = isLsq || isLeads
            val leadsLabel = CallServiceManager.getLeadsLabel(this, appPreferences)
            // The location tile and entry appear when either the "location" flag or the location
            // feature setting is on.
            val isLocation = appPreferences.isFlagEnabled("location") || appPreferences.isLocationFeatureEnabled()
            val isSolleTor = appPreferences.hasFeatureModule("SolleTor")

            binding.cardMissedCall.visibility = View.VISIBLE
            binding.cardOfflineMeeting.visibility = if (isSolleTor) View.VISIBLE else View.GONE
            binding.cardLocation.visibility = if (isLocation) View.VISIBLE else View.GONE
            val isQueue = CallServiceManager.isLsqEnabled(appPreferences) || CallServiceManager.isLeadsEnabled(appPreferences)
            val showQueueTile = !isQueue
            binding.cardLeads.visibility = View.VISIBLE
            // With neither isLeadsEnabled nor isLsqEnabled true, the tile becomes a queue tile
            // with a sync icon. Otherwise it takes the configured leads label and an icon chosen
            // by isLsqEnabled.
            if (!isQueue) {
                binding.tvLeadsTile.text = getString(R.string.dashboard_queue_tile)
                binding.ivLeadsTile.setImageResource(R.drawable.ic_sync_24)
            } else {
                binding.tvLeadsTile.text = leadsLabel
                binding.ivLeadsTile.setImageResource(
                    if (CallServiceManager.isLsqEnabled(appPreferences)) R.drawable.ic_lsq_24 else R.drawable.ic_person_24
                )
            }

            Log.d("DashboardActivity", "applyMenuVisibility leads=$isLeads lsq=$isLsq tile=$hasLeadLsq queueTile=$showQueueTile title=$leadsLabel")

            // Operational buttons are always visible
            binding.cardMembers.visibility = View.VISIBLE
            binding.cardBreaks.visibility = View.VISIBLE
            binding.cardIxveZo.visibility = View.VISIBLE
            binding.cardQueue.visibility = View.VISIBLE
            binding.cardCallBacks.visibility = View.VISIBLE
            binding.cardReminders.visibility = View.VISIBLE

            val menu = binding.navigationView.menu
            menu.findItem(R.id.nav_call_queue)?.isVisible = true
            menu.findItem(R.id.nav_call_history)?.isVisible = true
            menu.findItem(R.id.nav_campaigns)?.isVisible = true
            menu.findItem(R.id.nav_breaks)?.isVisible = true
            menu.findItem(R.id.nav_daily_punch)?.isVisible = true
            menu.findItem(R.id.nav_team)?.isVisible = true
            // Only the location, offline meeting, leads and nav_lsq_logs entries depend on flags;
            // every other drawer entry is forced visible.
            menu.findItem(R.id.nav_location)?.isVisible = isLocation
            menu.findItem(R.id.nav_offline_meeting)?.isVisible = isSolleTor
            menu.findItem(R.id.nav_leads)?.isVisible = isLeads
            menu.findItem(R.id.nav_leads)?.title = getString(R.string.leads)
            menu.findItem(R.id.nav_lsq_logs)?.isVisible = isLsq
            menu.findItem(R.id.nav_activities)?.isVisible = true
            menu.findItem(R.id.nav_alerts)?.isVisible = true
            menu.findItem(R.id.nav_callbacks)?.isVisible = true
            menu.findItem(R.id.nav_reminders)?.isVisible = true
            menu.findItem(R.id.nav_dialer)?.isVisible = true
        } catch (e: Exception) {
            Log.e("DashboardActivity", "applyMenuVisibility failed", e)
        }
    }

    /**
     * Logout, once confirmed, runs DashboardSessionCoroutine kind 1: it ends the session on the
     * server, stops call monitoring, sync and location tracking, clears all stored sign-in state,
     * stops the queue, heartbeat and realtime services and starts the login screen with NEW_TASK
     * and CLEAR_TASK, so the back stack cannot return to the dashboard.
     */
    fun confirmLogout() {
        AlertDialog.Builder(this)
            .apply {
                setTitle("Logout")
                setMessage("Are you sure you want to logout?")
                setPositiveButton("Logout", DashboardDialogClickListener(this@DashboardActivity, 1))
                setNegativeButton("Cancel", null)
            }
            .show()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.dashboard_menu, menu)
        return true
    }

    /**
     * The toolbar settings item starts the settings screen directly rather than through
     * settingsResultLauncher, so its return does not re-apply menu visibility.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_settings -> {
                binding.drawerLayout.closeDrawers()
                startActivity(Intent(this, SettingsActivity::class.java))
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // When the redirect helper returns true, nothing else in onResume runs, including receiver
        // registration.
        if (CallServiceManager.redirectToLoginIfNeeded(this, appPreferences)) return

        try {
            // Guarded because onResume may run on an activity that is finishing or whose binding
            // was never created.
            if (::binding.isInitialized && !isFinishing && !isDestroyed) {
                binding.bottomNav.selectedItemId = R.id.bottom_nav_home
            }
        } catch (e: Exception) {}

        if (appPreferences.isLoggedIn()) {
            // The full required-permission set is requested only when READ_CALL_LOG is among the
            // missing ones; other missing permissions on their own do not trigger the request.
            if (CallPermissions.missingPermissions(this).isNotEmpty() &&
                CallPermissions.missingPermissions(this).contains(Manifest.permission.READ_CALL_LOG)) {
                callLogPermissionLauncher.launch(CallPermissions.CALL_PERMISSIONS)
            }
            requestLocationPermission()

            // Posted so services start after the resume completes. startBackgroundServices ignores
            // calls within 10 seconds of the last start, which absorbs the permission callback and
            // repeated resumes.
            binding.root.post { startBackgroundServices() }

            sessionViewModel.getCurrentSession()
            sessionViewModel.loadMyShiftToday()
            dashboardViewModel.refreshOnResume()
            dashboardViewModel.refreshMenuVisibility()

            refreshProfileCard(false)
        }

        try {
            // Receivers are created and registered on each resume and dropped in onPause, keeping
            // registration and unregistration balanced. A session update reloads the session at
            // once and today's shift one second later.
            sessionReceiver = object : BroadcastReceiver() {
                override fun onReceive(ctx: Context?, intent: Intent?) {
                    sessionViewModel.getCurrentSession()
                    lifecycleScope.launch {
                        delay(1000)
                        sessionViewModel.loadMyShiftToday()
                    }
                }
            }
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent by this app.
            ContextCompat.registerReceiver(this, sessionReceiver!!, IntentFilter("com.quadetec.mobilego.SESSION_UPDATED"), ContextCompat.RECEIVER_NOT_EXPORTED)

            breakToastReceiver = object : BroadcastReceiver() {
                override fun onReceive(ctx: Context?, intent: Intent?) {
                    // An absent or empty "break_toast_message" is ignored; otherwise the text is
                    // shown in a dialog on the UI thread.
                    val msg = intent?.getStringExtra("break_toast_message") ?: ""
                    if (msg.isNotEmpty()) {
                        runOnUiThread {
                            AlertDialog.Builder(this@DashboardActivity)
                                .setMessage(msg)
                                .setPositiveButton("OK", null)
                                .show()
                        }
                    }
                }
            }
            ContextCompat.registerReceiver(this, breakToastReceiver!!, IntentFilter("com.quadetec.mobilego.BREAK_TOAST"), ContextCompat.RECEIVER_NOT_EXPORTED)
        } catch (e: Exception) {
            Log.e("DashboardActivity", "Error registering receiver", e)
        }
    }

    /**
     * Unregistering throws if a receiver was never registered, for example when registration
     * failed in onResume. That exception is ignored, and both fields are cleared so the next
     * onResume starts fresh.
     */
    override fun onPause() {
        super.onPause()
        try {
            sessionReceiver?.let { unregisterReceiver(it) }
            breakToastReceiver?.let { unregisterReceiver(it) }
        } catch (e: Exception) {}
        sessionReceiver = null
        breakToastReceiver = null
    }

    /**
     * Stops the tick loop and the recorder when the activity goes away. stop can throw when little
     * or no audio was captured, so stop and release are guarded separately and release still runs.
     */
    override fun onDestroy() {
        pulseAnimator?.cancel()
        pulseAnimator = null
        super.onDestroy()
        try {
            mainHandler.removeCallbacks(recordingTickRunnable)
            mediaRecorder?.stop()
        } catch (_: Exception) {}
        try {
            mediaRecorder?.release()
        } catch (_: Exception) {}
        mediaRecorder = null
    }

    override fun onBackPressed() {
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawers()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Updates the card from cached preferences at once, then refreshes the profile from the server
     * in a coroutine and rebinds if the activity is still alive. Without force, the server call is
     * skipped when the profile is cached and the last refresh was recent.
     */
    private fun refreshProfileCard(force: Boolean) {
        if (!::binding.isInitialized || isFinishing || isDestroyed) return
        updateProfileCard()

        if (!force) {
            if (CallerIdUtils.isProfileCached(this) &&
                (!appPreferences.isUsePhotoAsCallerId() || CallerIdUtils.isProfileCached(this))
            ) {
                // A stored time of zero means the profile was never refreshed, so the server call
                // goes ahead.
                val lastRefreshTime = appPreferences.getLastProfileRefreshTime()
                // Skip the server refresh for 6 hours after the last one
                if (lastRefreshTime > 0L && System.currentTimeMillis() - lastRefreshTime <= 21600000L) return
            }
        }

        lifecycleScope.launch {
            userRepository.fetchProfile()
            if (!isFinishing && !isDestroyed) updateProfileCard()
        }
    }

    /**
     * Initials come from the stored profile initials, else from the user name through toInitials,
     * else stay null. The same initials are passed to the drawer header so both places match.
     */
    fun updateProfileCard() {
        val initials = appPreferences.getProfileInitials()
            ?: appPreferences.getUserName()?.let { toInitials(it) }

        val photoUrl = appPreferences.getProfilePhotoUrl()
        val usePhoto = appPreferences.isUsePhotoAsCallerId()
        CallerIdUtils.bindProfilePhoto(
            binding.ivProfilePhoto,
            binding.tvProfileInitials,
            usePhoto,
            photoUrl,
            initials,
            appPreferences.getProfilePhotoPath(),
            appPreferences.getApiBaseUrl()
        )

        updateNavHeader(initials)
        // The drawer header's name, e-mail and device lines (the Java twin's header job).
        binding.root.post(app.dashboard2.DashboardUiTask(this, 1))
    }

    /**
     * The drawer header may be missing, so each lookup returns early when absent. A null argument
     * falls back to the same initials chain that the profile card uses.
     */
    fun updateNavHeader(initials: String?) {
        try {
            if (binding.navigationView.headerCount == 0) return
            val headerView = binding.navigationView.getHeaderView(0) ?: return
            val navPhoto = headerView.findViewById<CircleImageView>(R.id.navHeaderPhoto) ?: return
            val navInitials = headerView.findViewById<TextView>(R.id.navHeaderInitials)

            val initialsToUse = initials
                ?: appPreferences.getProfileInitials()
                ?: appPreferences.getUserName()?.let { toInitials(it) }

            val photoUrl = appPreferences.getProfilePhotoUrl()
            val usePhoto = appPreferences.isUsePhotoAsCallerId()
            CallerIdUtils.bindProfilePhoto(
                navPhoto,
                navInitials,
                usePhoto,
                photoUrl,
                initialsToUse,
                appPreferences.getProfilePhotoPath(),
                appPreferences.getApiBaseUrl()
            )
        } catch (e: Exception) {
            Log.e("DashboardActivity", "Error binding nav profile photo", e)
        }
    }

    /**
     * Binds static content and click handlers once, starts the record-button pulse, retries
     * pending meeting uploads, and sets the clock-in and break controls from the stored attendance
     * state.
     */
    private fun setupUI() {
        binding.btnMenu.setOnClickListener {
            binding.drawerLayout.openDrawer(GravityCompat.START)
        }

        try {
            binding.tvCompany.text = appPreferences.getCompanyName()
            binding.ivProfilePhoto.setOnClickListener {
                refreshProfileCard(true)
            }

            refreshProfileCard(false)
        } catch (e: Exception) {
            // Any failure while reading the company name or the profile leaves a fixed placeholder
            // in the company field.
            binding.tvCompany.text = "Company Name"
        }

        // Queue tile navigation
        binding.cardMissedCall.setOnClickListener {
            // With leads enabled, this tile opens the leads screen on its queue tab.
            if (CallServiceManager.isLeadsEnabled(appPreferences)) {
                startActivity(Intent(this, LeadsActivity::class.java).apply {
                    putExtra("target_tab", "queue")
                })
            } else {
                startActivity(Intent(this, com.quadetec.mobilego.presentation.ui.screens.calls.CallQueueActivity::class.java))
            }
        }

        binding.btnStartStopRecord.setOnClickListener {
            // One button either starts a new recording or, when one exists, pauses or resumes it
            // as its label shows.
            if (mediaRecorder != null) togglePauseRecording() else startOfflineRecording()
        }

        binding.btnStartStopRecord.setOnLongClickListener {
            // A long press opens the sheet only while recording; returning false otherwise leaves
            // the press unhandled.
            if (mediaRecorder != null) { showOfflineMeetingDialog(); true } else false
        }

        binding.btnPauseResumeRecord.setOnClickListener { if (mediaRecorder != null) togglePauseRecording() }

        updateRecordButton()
        // Any previous animator is cancelled first, so a second call does not leave two sets
        // animating the same views.
        pulseAnimator?.cancel()
        // The outer and inner rings pulse with different periods, 1,100 ms and 900 ms, so they
        // drift in and out of step. REVERSE with INFINITE repeats makes each ring grow and shrink
        // forever.
        val outerPulse = ObjectAnimator.ofFloat(binding.vOfflinePulseOuter, View.SCALE_X, 0.92f, 1.08f).apply { duration = 1100; repeatMode = ValueAnimator.REVERSE; repeatCount = ValueAnimator.INFINITE; interpolator = AccelerateDecelerateInterpolator() }
        val outerPulseY = ObjectAnimator.ofFloat(binding.vOfflinePulseOuter, View.SCALE_Y, 0.92f, 1.08f).apply { duration = 1100; repeatMode = ValueAnimator.REVERSE; repeatCount = ValueAnimator.INFINITE; interpolator = AccelerateDecelerateInterpolator() }
        val outerAlpha = ObjectAnimator.ofFloat(binding.vOfflinePulseOuter, View.ALPHA, 0.15f, 0.45f).apply { duration = 1100; repeatMode = ValueAnimator.REVERSE; repeatCount = ValueAnimator.INFINITE }
        val innerPulse = ObjectAnimator.ofFloat(binding.vOfflinePulseInner, View.SCALE_X, 0.96f, 1.05f).apply { duration = 900; repeatMode = ValueAnimator.REVERSE; repeatCount = ValueAnimator.INFINITE; interpolator = AccelerateDecelerateInterpolator() }
        val innerPulseY = ObjectAnimator.ofFloat(binding.vOfflinePulseInner, View.SCALE_Y, 0.96f, 1.05f).apply { duration = 900; repeatMode = ValueAnimator.REVERSE; repeatCount = ValueAnimator.INFINITE; interpolator = AccelerateDecelerateInterpolator() }
        val innerAlpha = ObjectAnimator.ofFloat(binding.vOfflinePulseInner, View.ALPHA, 0.25f, 0.65f).apply { duration = 900; repeatMode = ValueAnimator.REVERSE; repeatCount = ValueAnimator.INFINITE }
        pulseAnimator = AnimatorSet().apply { playTogether(outerPulse, outerPulseY, outerAlpha, innerPulse, innerPulseY, innerAlpha); start() }
        updatePulseVisibility()

        // Retry offline meetings that were saved for a later upload
        lifecycleScope.launch {
            // Loads the stored pending entries and uploads each one whose file still exists. A
            // success deletes the file and a failure keeps the entry. Entries that are not
            // objects, or whose file is gone, are not copied into remaining, so they are dropped
            // when the list is rewritten.
            val pending = loadPendingSolleTor()
            if (pending.length() == 0) return@launch
            val remaining = JSONArray()
            for (index in 0 until pending.length()) {
                val meta = pending.optJSONObject(index) ?: continue
                val file = File(meta.optString("path"))
                if (!file.exists()) continue
                val result = uploadOfflineMeeting(file, meta)
                if (result.success) file.delete() else remaining.put(meta)
            }
            // The list is written back once, after every entry has been tried.
            getSharedPreferences("offline_meetings", MODE_PRIVATE)
                .edit()
                .putString("pending", remaining.toString())
                .apply()
        }

        binding.cardLocation.setOnClickListener {
            startActivity(Intent(this, com.quadetec.mobilego.presentation.ui.screens.location.LocationActivity::class.java))
        }

        binding.cardLeads.setOnClickListener {
            if (CallServiceManager.isLeadsEnabled(appPreferences)) {
                startActivity(Intent(this, LeadsActivity::class.java))
            } else {
                startActivity(
                    Intent(
                        this,
                        com.quadetec.mobilego.presentation.ui.screens.calls.CallQueueActivity::class.java
                    )
                )
            }
        }

        binding.cardMembers.setOnClickListener {
            startActivity(Intent(this, TeamActivity::class.java))
        }

        binding.cardBreaks.setOnClickListener {
            startActivity(Intent(this, BreakHistoryActivity::class.java))
        }

        binding.cardIxveZo.setOnClickListener {
            startActivity(Intent(this, IxveZoActivity::class.java))
        }

        binding.cardQueue.setOnClickListener {
            startActivity(Intent(this, com.quadetec.mobilego.presentation.ui.screens.calls.CallQueueActivity::class.java))
        }

        // Each card pairs a filter name, used only in the log message, with an action that opens
        // the dialer recents on that filter.
        val callHistoryCards = listOf(
            ("Missed" to binding.cardMissedMissed) to { openDialerRecents("Missed") },
            ("Incoming" to binding.cardMissedIncoming) to { openDialerRecents("Incoming") },
            ("Outgoing" to binding.cardMissedOutgoing) to { openDialerRecents("Outgoing") },
            ("CallBacks" to binding.cardCallBacks) to { openDialerRecents("CallBacks") },
            ("Reminders" to binding.cardReminders) to { openDialerRecents("Reminders") },
            ("ViewMore" to binding.cardViewMore) to { openDialerRecents("ViewMore") }
        )

        callHistoryCards.forEach { (cardEntry, action) ->
            val (filter, card) = cardEntry
            try {
                // Subtle touch feedback
                card.setOnTouchListener { v, event ->
                    when (event.action) {
                        // Pressing shrinks the card to 96% and dims it to 80% alpha; lifting or
                        // cancelling restores it. Each change takes 100 ms.
                        MotionEvent.ACTION_DOWN -> {
                            v.animate()
                                .scaleX(0.96f)
                                .scaleY(0.96f)
                                .alpha(0.8f)
                                .setDuration(100)
                                .start()
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            v.animate()
                                .scaleX(1.0f)
                                .scaleY(1.0f)
                                .alpha(1.0f)
                                .setDuration(100)
                                .start()
                        }
                    }
                    // Returning false leaves the event unconsumed, so the click listener still
                    // fires.
                    false
                }

                card.setOnClickListener { action() }
            } catch (e: Exception) {
                Log.e("DashboardCallHistory", "Failed to set listener for card=$filter", e)
            }
        }

        binding.cardControlPanelStart.setOnClickListener { sessionViewModel.startSession() }
        binding.cardControlPanelEnd.setOnClickListener { sessionViewModel.endSession() }
        binding.btnDashboardBreak.setOnClickListener {
            // The current session value is copied into the field before the break action runs.
            session = sessionViewModel.session.value
            // The stored break flag decides the direction: during a break the tap ends it,
            // otherwise it starts one in the first built-in category.
            if (appPreferences.isOnBreak()) {
                sessionViewModel.breakOut()
            } else {
                sessionViewModel.breakIn(breakCategories.first().key, "")
            }
        }
        binding.btnRefreshStats.setOnClickListener { dashboardViewModel.loadStatsForToday() }
        binding.btnNextDay.setOnClickListener { dashboardViewModel.nextDay() }
        binding.btnPrevDay.setOnClickListener(app.dashboard2.DashboardClickListener(this, 3))
        binding.cardCallLog.setOnClickListener { openDialer() }

        val dfDate = SimpleDateFormat("EEEE, dd MMM", Locale.getDefault())
        binding.tvDate.text = dfDate.format(Date())
        // The view model decides whether a later day exists; when it does not, the button is
        // disabled and faded to 35% opacity.
        binding.btnNextDay.isEnabled = dashboardViewModel.canAdvanceToNextDay()
        binding.btnNextDay.alpha = if (dashboardViewModel.canAdvanceToNextDay()) 1f else 0.35f

        // Without attendance, only the start card is forced visible and enabled; the end card,
        // break button and status dot keep their layout defaults.
        if (!appPreferences.isAttendanceEnabled()) {
            binding.cardControlPanelStart.visibility = View.VISIBLE
            binding.cardControlPanelStart.isEnabled = true
            binding.cardControlPanelStart.alpha = 1f
        } else {
            // Attendance state comes from appPreferences, so the controls show the last stored
            // state until the view-model observers update them.
            val isClockedIn = appPreferences.isClockedIn()
            val isOnBreak = appPreferences.isOnBreak()
            val isBreakRequestPending = appPreferences.isBreakRequestPending()

            binding.cardControlPanelStart.visibility = if (isClockedIn) View.GONE else View.VISIBLE
            binding.cardControlPanelEnd.visibility = if (isClockedIn) View.VISIBLE else View.GONE
            binding.cardControlPanelStart.isEnabled = true
            binding.cardControlPanelEnd.isEnabled = true
            binding.cardControlPanelStart.alpha = 1f
            binding.cardControlPanelEnd.alpha = 1f

            // The break button needs a clocked-in agent with no pending break request. Its label
            // follows the state, and being on a break takes priority over a pending request.
            binding.btnDashboardBreak.isEnabled = isClockedIn && !isBreakRequestPending
            binding.btnDashboardBreak.alpha = 1f

            binding.btnDashboardBreak.text = when {
                isOnBreak -> "End Break"
                isBreakRequestPending -> "Break pending…"
                else -> "Break"
            }
            // The dot shows available only when the agent is clocked in, not on a break, and has
            // no pending request.
            updateStatusDot(isClockedIn && !isOnBreak && !isBreakRequestPending)
        }
    }

    /**
     * Reads the current view-model values once. A missing agent-stats value is replaced by an
     * empty response, so the callback and reminder counters still get text.
     */
    private fun applyBootstrapStatsToBinding() {
        dashboardViewModel.stats.value?.let { stats ->
            binding.tvMissed.text = stats.missedCalls.toString()
            binding.tvIncoming.text = stats.incomingCalls.toString()
            binding.tvOutgoing.text = stats.outgoingCalls.toString()
        }
        showAgentStats(dashboardViewModel.agentStats.value ?: AgentDashboardStatsResponse())
    }

    fun showAgentStats(stats: AgentDashboardStatsResponse) {
        // Negative counts are shown as zero, so -1 appears as "0".
        binding.tvDashboardCallbacks.text = stats.callbacksCount.coerceAtLeast(0).toString()
        binding.tvDashboardReminders.text = stats.remindersCount.coerceAtLeast(0).toString()
    }

    /**
     * Stores the fetched session as the attendance state the controls read (active means a
     * session whose status is not no_session and whose id is not 0; break flags only count for
     * an active one) and shows exactly one of the clock-in and clock-out cards, the break label
     * and the status dot for it.
     */
    fun applySessionState(current: SessionResponse?) {
        val active = current != null && current.status != "no_session" && current.id != 0L
        val onBreak = active && current!!.isOnBreak
        val breakPending = active && current!!.breakRequestPending
        // session_active is the flag the location pings, the permission request and the shift
        // worker read (AppPreferences.isSessionActive); the shift worker stores it too.
        appPreferences.getPrefs().edit().putBoolean("dash_session_known", true).putBoolean("dash_session_active", active)
            .putBoolean("session_active", active)
            .putBoolean("dash_session_on_break", onBreak).putBoolean("dash_session_break_pending", breakPending).apply()
        binding.cardControlPanelStart.visibility = if (active) View.GONE else View.VISIBLE
        binding.cardControlPanelEnd.visibility = if (active) View.VISIBLE else View.GONE
        binding.btnDashboardBreak.isEnabled = active && !breakPending
        binding.btnDashboardBreak.text = if (onBreak) "End Break" else if (breakPending) "Break pending…" else "Break"
        updateStatusDot(active && !onBreak && !breakPending)
    }

    fun updateStatusDot(isAvailable: Boolean) {
        if (!::binding.isInitialized) return
        binding.ivStatusDot.setImageResource(if (isAvailable) R.drawable.status_dot_available else R.drawable.status_dot_unavailable)
        binding.ivStatusDot.contentDescription = getString(if (isAvailable) R.string.status_available else R.string.status_unavailable)
    }

    /**
     * Opens the dialer with a slide-in animation; if starting it fails, a toast is shown instead
     * of the exception propagating.
     */
    fun openDialer() {
        binding.drawerLayout.closeDrawers()
        try {
            val intent = Intent(this, DialerActivity::class.java)
            val options = ActivityOptionsCompat.makeCustomAnimation(
                this,
                R.anim.slide_in_right,
                R.anim.slide_out_left
            )
            startActivity(intent, options.toBundle())
        } catch (e: Exception) {
            Toast.makeText(this, "Dialer feature not available", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * All observers are bound to this activity's lifecycle, so they stop receiving updates once it
     * is destroyed.
     */
    private fun observeViewModel() {
        dashboardViewModel.menuVisibilityUpdated.observe(this) { updated -> if (updated != null) applyMenuVisibility() }
        // Null stats leave the previous counts on screen.
        dashboardViewModel.stats.observe(this) { stats -> if (stats != null) {
            binding.tvMissed.text = stats.missedCalls.toString()
            binding.tvIncoming.text = stats.incomingCalls.toString()
            binding.tvOutgoing.text = stats.outgoingCalls.toString()
        } }
        dashboardViewModel.agentStats.observe(this) { stats ->
            showAgentStats(stats ?: AgentDashboardStatsResponse())
        }
        // Applies the same availability rule as setupUI, now driven by device info from the view
        // model.
        dashboardViewModel.deviceInfo.observe(this) { updateStatusDot(appPreferences.isClockedIn() && !appPreferences.isOnBreak() && !appPreferences.isBreakRequestPending()) }
        // The drawer header's device line and the SIM registration entry (the Java twin's device branch).
        dashboardViewModel.deviceInfo.observe(this) { app.dashboard2.DashboardResultHandler(this, 4).invoke(it) }
        dashboardViewModel.selectedDateStr.observe(this) { binding.tvDate.text = it }
        // Each new date also re-labels it as a weekday and re-enables the next-day button (the Java twin's date branch).
        dashboardViewModel.selectedDateStr.observe(this) { app.dashboard2.DashboardResultHandler(this, 5).invoke(it) }
        // A new session is stored for the break-button rule and re-applies control enabling, which
        // keeps the controls busy while a recorder exists.
        sessionViewModel.session.observe(this) { session = it; updateProfileCard(); setRecordingControlsEnabled(mediaRecorder != null) }
        sessionViewModel.session.observe(this) { applySessionState(it) }
        // Each action result shows the server message or a fallback toast; only a success reloads
        // the session, so the controls follow the new state.
        sessionViewModel.startSessionResult.observe(this) { result -> result?.let { if (it is com.quadetec.mobilego.util.Result.Success || it is com.quadetec.mobilego.util.TaggedObjectPayload) { Toast.makeText(this, it.message ?: "Clocked in", Toast.LENGTH_SHORT).show(); sessionViewModel.getCurrentSession() } else Toast.makeText(this, it.message ?: "Failed to clock in", Toast.LENGTH_SHORT).show() } }
        sessionViewModel.endSessionResult.observe(this) { result -> result?.let { if (it is com.quadetec.mobilego.util.Result.Success || it is com.quadetec.mobilego.util.TaggedObjectPayload) { Toast.makeText(this, it.message ?: "Clocked out", Toast.LENGTH_SHORT).show(); sessionViewModel.getCurrentSession() } else Toast.makeText(this, it.message ?: "Failed to clock out", Toast.LENGTH_SHORT).show() } }
        sessionViewModel.breakInResult.observe(this) { result -> result?.let { if (it is com.quadetec.mobilego.util.Result.Success || it is com.quadetec.mobilego.util.TaggedObjectPayload) { Toast.makeText(this, it.message ?: "Break started", Toast.LENGTH_SHORT).show(); sessionViewModel.getCurrentSession() } else Toast.makeText(this, it.message ?: "Failed to start break", Toast.LENGTH_SHORT).show() } }
        sessionViewModel.breakOutResult.observe(this) { result -> result?.let { if (it is com.quadetec.mobilego.util.Result.Success || it is com.quadetec.mobilego.util.TaggedObjectPayload) { Toast.makeText(this, it.message ?: "Break ended", Toast.LENGTH_SHORT).show(); sessionViewModel.getCurrentSession() } else Toast.makeText(this, it.message ?: "Failed to end break", Toast.LENGTH_SHORT).show() } }
        // The shift is validated only when a shift exists and the agent is clocked in or on a
        // break.
        sessionViewModel.myShiftToday.observe(this) { shift -> if (shift != null && (appPreferences.isClockedIn() || appPreferences.isOnBreak())) sessionViewModel.validateShift() }
        // Today's shift schedules (or cancels) the automatic shift start and end work.
        sessionViewModel.myShiftToday.observe(this) { app.dashboard2.DashboardResultHandler(this, 1).invoke(it) }
    }

    /**
     * The dialer opens on its recents tab with the chosen filter, marked as coming from the
     * dashboard, and with the dashboard's selected date when one is set.
     */
    fun openDialerRecents(initialFilter: String) {
        binding.drawerLayout.closeDrawers()
        val selectedDate = dashboardViewModel.selectedDateStr.value
        val intent = Intent(this, DialerActivity::class.java).apply { putExtra("open_tab", "recents"); putExtra("extra_initial_filter", initialFilter); putExtra("extra_from_dashboard", true); if (selectedDate != null) putExtra("extra_date", selectedDate) }
        startActivity(intent)
    }

    // Start background services (location + call monitoring)
    fun startBackgroundServices() {
        // Starts call monitoring, sync and location tracking at most once per 10 seconds of
        // elapsedRealtime: calls at 5,000 ms and 12,000 ms skip the second, since 7,000 < 10,000.
        // The timestamp is stored before the starts, so a failing start also blocks further
        // attempts for that window.
        try {
            if (!appPreferences.isLoggedIn()) return

            val now = SystemClock.elapsedRealtime()
            if (now - lastServicesStartTime < 10_000) return
            lastServicesStartTime = now

            CallServiceManager.startCallMonitoring(this)
            CallServiceManager.startSync(this)
            CallServiceManager.startLocationTracking(this)
            CallServiceManager.startRealtimeService(this)
        } catch (e: Exception) {
            Log.e("DashboardActivity", "Error starting services", e)
            return
        }
        try {
            // A unique periodic keep-alive runs every 15 minutes. UPDATE keeps a single work item
            // named "location_keepalive" and updates its definition instead of adding duplicates.
            // Failures here are ignored.
            val locationWork =
                PeriodicWorkRequestBuilder<LocationKeepaliveWorker>(15L, TimeUnit.MINUTES)
                    .build()
            WorkManager.getInstance(this).enqueueUniquePeriodicWork(
                "location_keepalive",
                ExistingPeriodicWorkPolicy.UPDATE,
                locationWork
            )
        } catch (e: Exception) {}
    }

    /**
     * Public and reentrant. When the sheet is already showing, it only refreshes the status line,
     * which is how the timer tick and recording changes update it. Otherwise it inflates a new
     * sheet, wires its inputs, and keeps references so later calls find it.
     */
    fun showOfflineMeetingDialog() {
        val existingDialog = offlineMeetingDialog
        if (existingDialog != null && existingDialog.isShowing) {
            offlineMeetingDialogView?.let { view ->
                val time = formatDuration(recordingElapsedSeconds)
                // The status reads "Stopped", "Paused" or "Recording" with the formatted time, for
                // example "Paused (0:42)".
                view.findViewById<TextView>(R.id.tvDialogStatus)?.text = when {
                    mediaRecorder == null -> "Stopped ($time)"
                    recordingPaused -> "Paused ($time)"
                    else -> "Recording ($time)"
                }
            }
            return
        }

        val dialog = BottomSheetDialog(this)
        val view = layoutInflater.inflate(R.layout.dialog_offline_meeting_details, null)
        offlineMeetingDialogView = view
        dialog.setContentView(view)
        val time = formatDuration(recordingElapsedSeconds)
        view.findViewById<TextView>(R.id.tvDialogStatus)?.text = when {
            mediaRecorder == null -> "Stopped ($time)"
            recordingPaused -> "Paused ($time)"
            else -> "Recording ($time)"
        }
        val titleInput = view.findViewById<EditText>(R.id.etDialogTitle)
        val phoneInput = view.findViewById<MaterialAutoCompleteTextView>(R.id.etDialogPhone)
        val notesInput = view.findViewById<EditText>(R.id.etDialogNotes)
        val followUpInput = view.findViewById<EditText>(R.id.etDialogFollowUp)
        val pickCallButton = view.findViewById<ImageButton>(R.id.btnDialogPickCall)
        val uploadButton = view.findViewById<MaterialButton>(R.id.btnDialogUpload)
        val closeButton = view.findViewById<MaterialButton>(R.id.btnDialogClose)

        lifecycleScope.launch {
            // Recent numbers load in the background; picking a suggestion copies it into the title
            // only when the title is still blank.
            val numbers = callRepository.getRecentPhoneNumbers()
            phoneInput.setSimpleItems(numbers.toTypedArray())
            phoneInput.setOnItemClickListener { _, _, _, _ ->
                if (titleInput.text.isNullOrBlank()) titleInput.setText(phoneInput.text)
            }
        }

        // The follow-up field is not focusable, so tapping opens a date picker starting on today
        // instead of the keyboard. The picker's month is zero-based, so index 0 is written as "01"
        // in the yyyy-MM-dd text.
        followUpInput.isFocusable = false
        followUpInput.isClickable = true
        followUpInput.setOnClickListener {
            val calendar = Calendar.getInstance()
            DatePickerDialog(
                this,
                { _, year, month, day ->
                    followUpInput.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day))
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            ).show()
        }
        pickCallButton.setOnClickListener {
            offlineMeetingTitleEditText = titleInput
            offlineMeetingPhoneEditText = phoneInput
            showRecentCallsPicker(phoneInput, titleInput)
        }
        closeButton.setOnClickListener { dialog.dismiss() }
        // Upload needs a recording file and no upload in progress. A running recording is stopped
        // first without reopening the sheet, so the duration and file are final before the
        // metadata is captured.
        uploadButton.setOnClickListener {
            val file = recordingFile
            if (file == null || offlineUploadInProgress) return@setOnClickListener
            if (mediaRecorder != null) stopOfflineRecording(autoShowDialog = false)
            val meta = JSONObject().apply {
                put("title", titleInput.text?.toString().orEmpty().trim())
                put("phone", phoneInput.text?.toString().orEmpty().trim())
                put("notes", notesInput?.text?.toString().orEmpty().trim())
                put("follow_up_at", followUpInput?.text?.toString().orEmpty().trim())
                put("duration", recordingElapsedSeconds)
                // The call log id is included only when one was picked from the recent-calls list.
                recordingCallLogId?.let { put("mobile_call_log_id", it) }
            }
            // setRecordingControlsEnabled takes a busy flag, so true disables the clock and break
            // controls during the upload and the later false re-enables them.
            offlineUploadInProgress = true
            setRecordingControlsEnabled(true)
            lifecycleScope.launch {
                // Waits up to 3 seconds for the recorder to flush data before the file is read.
                waitForRecordingFile(file, 3000L)
                val result = uploadOfflineMeeting(file, meta)
                offlineUploadInProgress = false
                setRecordingControlsEnabled(false)
                // A success removes the local file and clears recordingFile. A failure keeps both
                // and leaves the sheet open, so the user can try again.
                if (result.success) {
                    file.delete()
                    recordingFile = null
                    dialog.dismiss()
                    Toast.makeText(this@DashboardActivity, "Meeting uploaded", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this@DashboardActivity, result.message ?: "Upload failed", Toast.LENGTH_SHORT).show()
                }
            }
        }
        // Clearing the references on dismiss makes the next call build a new sheet instead of
        // updating a closed one.
        dialog.setOnDismissListener {
            offlineMeetingDialog = null
            offlineMeetingDialogView = null
        }
        offlineMeetingDialog = dialog
        dialog.show()
    }

    /**
     * A missing key reads as "[]" and unparsable text yields an empty array, so callers always get
     * a valid list.
     */
    fun loadPendingSolleTor(): JSONArray {
        val raw = getSharedPreferences("offline_meetings", MODE_PRIVATE).getString("pending", "[]") ?: "[]"
        return try {
            JSONArray(raw)
        } catch (e: Exception) {
            JSONArray()
        }
    }

    /**
     * The meeting sheet is hidden rather than dismissed, so its dismiss listener does not run and
     * its inputs keep their text. It is shown again when the picker closes, unless the activity is
     * finishing.
     */
    fun showRecentCallsPicker(phoneInput: EditText, titleInput: EditText) {
        val previousDialog = offlineMeetingDialog
        if (previousDialog != null && previousDialog.isShowing) {
            previousDialog.hide()
        }
        val dialog = BottomSheetDialog(this)
        val view = layoutInflater.inflate(R.layout.dialog_recent_calls_picker, null)
        dialog.setContentView(view)
        // The sheet opens fully expanded and skips the collapsed state, so the list gets the full
        // height.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialog.behavior.skipCollapsed = true
        val searchInput = view.findViewById<EditText>(R.id.etSearchCall)
        val recycler = view.findViewById<RecyclerView>(R.id.rvRecentCalls)
        val emptyView = view.findViewById<TextView>(R.id.tvEmptyCalls)
        val closeButton = view.findViewById<ImageView>(R.id.btnClosePicker)
        recycler.layoutManager = LinearLayoutManager(this)
        closeButton.setOnClickListener { dialog.dismiss() }
        dialog.setOnDismissListener {
            if (previousDialog != null && !isFinishing) previousDialog.show()
        }
        lifecycleScope.launch {
            // The adapter is created after the calls load. Choosing a call fills the phone, fills
            // the title only when blank, remembers the call log id for the upload, and closes the
            // picker.
            val calls = callRepository.getRecentCalls()
            val adapter = com.quadetec.mobilego.presentation.ui.screens.dashboard.adapter.RecentCallsPickerAdapter(calls) { call ->
                phoneInput.setText(call.phoneNumber)
                if (titleInput.text.isNullOrBlank()) titleInput.setText(call.contactName)
                recordingCallLogId = call.id
                dialog.dismiss()
            }
            recycler.adapter = adapter
            // The empty view reflects the loaded list, not the search filter.
            emptyView.visibility = if (calls.isEmpty()) View.VISIBLE else View.GONE
            searchInput.doAfterTextChanged { text -> adapter.filter(text?.toString().orEmpty()) }
        }
        dialog.show()
    }

    /**
     * Both rings stay visible; when not actively recording, their alpha is set to 0.22 and 0.35.
     */
    private fun updatePulseVisibility() {
        val isActive = mediaRecorder != null && !recordingPaused
        binding.vOfflinePulseOuter.visibility = View.VISIBLE
        binding.vOfflinePulseInner.visibility = View.VISIBLE
        if (!isActive) { binding.vOfflinePulseOuter.alpha = 0.22f; binding.vOfflinePulseInner.alpha = 0.35f }
    }

    /**
     * Chooses the text, icon and background from three states: no recorder, paused, and recording.
     */
    fun updateRecordButton() {
        val isRecording = mediaRecorder != null
        val ctx = this@DashboardActivity
        binding.btnStartStopRecord.apply {
            text = when { !isRecording -> getString(R.string.offline_meeting_start); recordingPaused -> getString(R.string.offline_meeting_resume); else -> getString(R.string.offline_meeting_pause) }
            setIconResource(when { !isRecording -> R.drawable.ic_play_arrow_24; recordingPaused -> R.drawable.ic_play_arrow_24; else -> R.drawable.ic_pause_24 })
            background = ContextCompat.getDrawable(ctx, when { !isRecording -> R.drawable.bg_offline_primary_btn; recordingPaused -> R.drawable.bg_offline_primary_btn_resume; else -> R.drawable.bg_offline_primary_btn_pause })
        }
        binding.tvOfflineStatus.text = when { !isRecording -> getString(R.string.offline_meeting_ready); recordingPaused -> getString(R.string.offline_meeting_paused); else -> getString(R.string.offline_meeting_recording) }
        updatePulseVisibility()
    }

    /**
     * The argument is a busy flag: true disables the clock-in, clock-out and break controls and
     * fades them to 60%. The break button also needs a session whose status is not "no_session"
     * and whose id is not 0; a null session passes both tests.
     */
    fun setRecordingControlsEnabled(busy: Boolean) {
        val controlsEnabled = !busy
        binding.cardControlPanelStart.isEnabled = controlsEnabled
        binding.cardControlPanelEnd.isEnabled = controlsEnabled
        val currentSession = session
        binding.btnDashboardBreak.isEnabled = !busy &&
            currentSession?.status != "no_session" &&
            (currentSession == null || currentSession.id != 0L)
        binding.cardControlPanelStart.alpha = if (busy) 0.6f else 1f
        binding.cardControlPanelEnd.alpha = if (busy) 0.6f else 1f
        binding.btnDashboardBreak.alpha = if (busy) 0.6f else 1f
    }

    /**
     * Without microphone permission it launches the request and returns; the launcher calls back
     * here on a grant.
     */
    fun startOfflineRecording() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) { recordAudioPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO); return }
        try {
            // Recordings go to an "offline_meetings" folder in app-private storage, named by the
            // start time in milliseconds.
            val meetingsDir = File(filesDir, "offline_meetings").apply { mkdirs() }
            val outFile = File(meetingsDir, "meeting_${System.currentTimeMillis()}.m4a")
            // Android 12 and later use the context constructor, since the no-argument one is
            // deprecated there.
            val recorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) MediaRecorder(this) else @Suppress("DEPRECATION") MediaRecorder()
            // MediaRecorder requires this order: source, output format, encoder, output file,
            // prepare, then start. Setting them out of order throws IllegalStateException.
            recorder.apply { setAudioSource(MediaRecorder.AudioSource.MIC); setOutputFormat(MediaRecorder.OutputFormat.MPEG_4); setAudioEncoder(MediaRecorder.AudioEncoder.AAC); setOutputFile(outFile.absolutePath); prepare(); start() }
            // Recorder state is stored only after start succeeds, so a failure leaves the previous
            // fields untouched and only shows a toast.
            mediaRecorder = recorder
            recordingFile = outFile
            recordingStartMillis = System.currentTimeMillis()
            recordingElapsedSeconds = 0
            recordingPaused = false
            // A new recording forgets any call log id picked for the previous one.
            recordingCallLogId = null
            updateRecordButton()
            mainHandler.post(recordingTickRunnable)
            showOfflineMeetingDialog()
        } catch (e: Exception) { Log.e("DashboardActivity", "Error starting offline recording", e); Toast.makeText(this, "Failed to start recording: ${e.localizedMessage}", Toast.LENGTH_SHORT).show() }
    }

    fun stopOfflineRecording(autoShowDialog: Boolean) {
        // The tick is removed first, so it cannot run between stopping and clearing the recorder.
        mainHandler.removeCallbacks(recordingTickRunnable)
        // stop throws when no valid audio was captured; that exception is ignored and release runs
        // anyway.
        try { mediaRecorder?.stop() } catch (_: Exception) {}
        try { mediaRecorder?.release() } catch (_: Exception) {}
        mediaRecorder = null
        // The duration comes from the wall-clock start, with a floor of one second: a recording
        // stopped after 400 ms gives 0 and is stored as 1.
        if (recordingStartMillis > 0L) {
            val endMillis = if (recordingPaused) recordingPausedAtMillis else System.currentTimeMillis()
            val duration = ((endMillis - recordingStartMillis) / 1000L).toInt()
            recordingElapsedSeconds = if (duration < 1) 1 else duration
        }
        recordingPaused = false
        val timeStr = formatDuration(recordingElapsedSeconds)
        binding.tvRecordTimer.text = timeStr
        updateRecordButton()
        // Set after updateRecordButton, so the stopped text with the time replaces the ready text
        // that updateRecordButton wrote.
        binding.tvOfflineStatus.text = getString(R.string.offline_meeting_stopped, timeStr)
        if (autoShowDialog) showOfflineMeetingDialog()
    }

    /**
     * Switches between MediaRecorder pause and resume and flips the flag only after the call
     * succeeds. Errors are logged and the state stays as it was.
     */
    fun togglePauseRecording() {
        val recorder = mediaRecorder ?: return
        try {
            if (!recordingPaused) {
                recorder.pause()
                recordingPausedAtMillis = System.currentTimeMillis()
                recordingPaused = true
            } else {
                recorder.resume()
                recordingStartMillis += System.currentTimeMillis() - recordingPausedAtMillis
                recordingPaused = false
            }
            updateRecordButton()
        } catch (e: Exception) { Log.e("DashboardActivity", "Error toggling pause", e) }
    }

    /**
     * Reopens a campaign's auto-dial at the saved next index. It needs the RESUMED state, a
     * positive campaign id and a non-negative index, and it clears the saved state before
     * launching so it fires only once.
     */
    fun resumeCampaignAutoDial() {
        if (lifecycle.currentState != Lifecycle.State.RESUMED) return
        val campaignId = appPreferences.getCampaignIdForAutoDialResume()
        val nextIndex = appPreferences.getNextIndexForAutoDialResume()
        val status = appPreferences.getCampaignStatusForAutoDialResume()
        if (campaignId <= 0 || nextIndex < 0) return
        appPreferences.clearCampaignAutoDialResume()
        try {
            startActivity(Intent(this, CampaignLeadsActivity::class.java).apply {
                // CLEAR_TOP with SINGLE_TOP reuses an existing campaign screen at the top of the
                // stack instead of stacking a new one.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                putExtra("campaign_id", campaignId)
                putExtra("extra_auto_dial_next_index", nextIndex)
                if (status != null) putExtra("campaign_status", status)
            })
        } catch (e: Exception) {
            Log.e("DashboardActivity", "Failed to resume campaign auto-dial", e)
        }
    }

    /**
     * Waits for a recording file that may still be written to: its size is read every 250 ms and
     * the wait ends as soon as two reads agree, or after [maxWaitMs]. A null or missing file
     * returns at once.
     */
    suspend fun awaitFileGrowth(file: File?, maxWaitMs: Long) {
        if (file == null || !file.exists()) return
        val startedAt = System.currentTimeMillis()
        var lastSize = file.length()
        while (System.currentTimeMillis() - startedAt < maxWaitMs) {
            delay(250L)
            val size = file.length()
            if (size == lastSize) return
            lastSize = size
        }
    }

    /**
     * Empty files fail at once. Files up to 6,291,456 bytes go in one request and larger ones go
     * in chunks. Any exception, such as a network error, becomes a failed result carrying its
     * message.
     */
    suspend fun uploadOfflineMeeting(file: File, meta: JSONObject): OfflineUploadResult {
        return try {
            if (file.length() <= 0L) {
                return OfflineUploadResult(false, "Recording file is empty")
            }
            if (file.length() > RECORDING_CHUNK_THRESHOLD_BYTES) {
                uploadOfflineMeetingChunked(file, meta)
            } else {
                uploadOfflineMeetingDirect(file, meta)
            }
        } catch (e: Exception) {
            Log.e("DashboardActivity", "Offline meeting upload failed", e)
            OfflineUploadResult(false, e.localizedMessage)
        }
    }

    /**
     * Works in three phases. Init sends the file size and gets back an upload id, a chunk size and
     * a chunk count. Each chunk is then posted in order, and complete sends the metadata. Any
     * non-success response stops the upload and returns its parsed error.
     */
    suspend fun uploadOfflineMeetingChunked(file: File, meta: JSONObject): OfflineUploadResult {
        val initResponse = simCallingApi.initOfflineMeetingChunk(
            OfflineMeetingChunkInitRequest(file.length(), "m4a")
        )
        if (!initResponse.isSuccessful) {
            return OfflineUploadResult(false, parseErrorMessage(initResponse.code(), initResponse.errorBody()?.string()))
        }
        val initData = initResponse.body()?.data
            ?: return OfflineUploadResult(false, "Chunk upload init failed")
        // Example: a server chunk size of 100,000 is raised to 262,144, while 1,048,576 is kept.
        val chunkSize = initData.chunkSize.coerceAtLeast(RECORDING_CHUNK_SIZE_BYTES)
        val totalChunks = if (chunkSize == initData.chunkSize) initData.totalChunks.toLong() else (file.length() + chunkSize - 1) / chunkSize

        FileInputStream(file).use { input ->
            val buffer = ByteArray(chunkSize)
            var chunkIndex = 0
            // Reads until end of stream. A 7,000,000-byte file with 262,144-byte chunks gives 26
            // full chunks and a last one of 184,256 bytes, indexed 0 to 26. total_chunks is the
            // init response's, recounted when the chunk size was raised.
            while (true) {
                val read = input.read(buffer)
                if (read <= 0) break
                val chunkFile = File(cacheDir, "meeting_chunk_$chunkIndex.part")
                // read may fill less than the buffer, so only the bytes actually read are written
                // to the temporary part file.
                chunkFile.writeBytes(buffer.copyOf(read))
                val chunkPart = MultipartBody.Part.createFormData(
                    "chunk",
                    chunkFile.name,
                    chunkFile.asRequestBody("application/octet-stream".toMediaType())
                )
                // createFormPart returns null only for blank text, so these assertions rely on a
                // non-blank upload id; the index and count are digit strings and never blank.
                val chunkResponse = simCallingApi.uploadOfflineMeetingChunk(
                    createFormPart("upload_id", initData.uploadId)!!,
                    createFormPart("chunk_index", chunkIndex.toString())!!,
                    createFormPart("total_chunks", totalChunks.toString())!!,
                    chunkPart
                )
                // Each temporary chunk file is deleted right after its request, whatever the
                // result.
                chunkFile.delete()
                if (!chunkResponse.isSuccessful) {
                    return OfflineUploadResult(false, parseErrorMessage(chunkResponse.code(), chunkResponse.errorBody()?.string()))
                }
                chunkIndex++
            }
        }

        // Blank metadata values become null. The sheet's metadata has no started_at, ended_at or
        // lead_name keys, so those always go as null from there, and a call log id is sent only
        // when positive.
        val request = OfflineMeetingChunkCompleteRequest(
            initData.uploadId,
            meta.optString("title").takeUnless { it.isBlank() },
            meta.optString("notes").takeUnless { it.isBlank() },
            meta.optString("phone").takeUnless { it.isBlank() },
            null,
            meta.optLong("mobile_call_log_id", 0L).takeIf { it > 0L },
            meta.optInt("duration"),
            meta.optString("started_at").takeUnless { it.isBlank() },
            meta.optString("ended_at").takeUnless { it.isBlank() },
            meta.optString("follow_up_at").takeUnless { it.isBlank() },
            meta.optString("lead_name").takeUnless { it.isBlank() }
        )
        val completeResponse = simCallingApi.completeOfflineMeetingChunk(request)
        // Success needs both an HTTP success code and success == true in the body.
        val success = completeResponse.isSuccessful && completeResponse.body()?.success == true
        val error = if (success) null else parseErrorMessage(completeResponse.code(), completeResponse.errorBody()?.string())
        return OfflineUploadResult(success, error)
    }

    /**
     * Sends the whole file as "audio/mp4" with one form part per metadata field; blank fields
     * become null parts and are left out. Duration is always sent, as "0" when absent.
     */
    suspend fun uploadOfflineMeetingDirect(file: File, meta: JSONObject): OfflineUploadResult {
        val body = file.asRequestBody("audio/mp4".toMediaType())
        val recordingPart = MultipartBody.Part.createFormData("recording", file.name, body)
        val titlePart = createFormPart("title", meta.optString("title"))
        val notesPart = createFormPart("notes", meta.optString("notes"))
        val phonePart = createFormPart("phone_number", meta.optString("phone"))
        val callLogId = meta.optLong("mobile_call_log_id", 0L).takeIf { it > 0L }
        val callLogPart = callLogId?.let { createFormPart("mobile_call_log_id", it.toString()) }
        val durationPart = createFormPart("duration", meta.optInt("duration").toString())
        val startedPart = createFormPart("started_at", meta.optString("started_at"))
        val endedPart = createFormPart("ended_at", meta.optString("ended_at"))
        val followUpPart = createFormPart("follow_up_at", meta.optString("follow_up_at"))
        val leadNamePart = createFormPart("lead_name", meta.optString("lead_name"))
        val response = simCallingApi.uploadOfflineMeeting(
            recordingPart,
            titlePart,
            notesPart,
            phonePart,
            null,
            callLogPart,
            durationPart,
            startedPart,
            endedPart,
            followUpPart,
            leadNamePart
        )
        val success = response.isSuccessful && response.body()?.success == true
        var error: String? = null
        if (!success) {
            error = parseErrorMessage(response.code(), response.errorBody()?.string())
        }
        if (!success) {
            Log.w("DashboardActivity", "Offline upload HTTP ${response.code()}: $error")
        }
        return OfflineUploadResult(success, error)
    }

    // Waits until the recorder has flushed some data to the file, or the timeout passes
    private suspend fun waitForRecordingFile(file: File, timeoutMs: Long) {
        // Polls every 100 ms until the file holds at least 256 bytes or the timeout passes. With
        // 3,000 ms that is at most 30 polls, after which the upload goes ahead anyway.
        var waited = 0L
        while (file.length() < 256L && waited < timeoutMs) {
            delay(100L)
            waited += 100
        }
    }
}
