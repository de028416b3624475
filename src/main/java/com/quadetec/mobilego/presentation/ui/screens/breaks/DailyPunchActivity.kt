/*
 * Shows the user's work sessions ("punches") for a chosen day, lets them start or end the current
 * session, and keeps elapsed-time counters ticking once a second. Session and punch data come from
 * SessionViewModel LiveData, whose observers update the shared fields sessionActive, punchDate,
 * punches and dayTotalSeconds. updateTimers reads those fields on each tick. Data is refetched in
 * onCreate, in onResume and whenever a session-update broadcast arrives; the broadcast receiver is
 * registered in onResume and removed in onPause. A day-total toast is shown once as the screen
 * goes away, guarded by summaryShown.
 */
package com.quadetec.mobilego.presentation.ui.screens.breaks

import android.app.DatePickerDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.format.DateFormat
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.breaks.DailyPunchAdapter
import com.quadetec.mobilego.R
import com.quadetec.mobilego.data.remote.models.response.SessionTodayResponse
import com.quadetec.mobilego.presentation.viewmodel.SessionViewModel
import com.quadetec.mobilego.util.CallerIdUtils as ViewUtils
import com.quadetec.mobilego.util.Result
import com.quadetec.mobilego.util.onFailure
import com.quadetec.mobilego.util.onSuccess
import com.quadetec.mobilego.util.isSuccessResult
import dagger.hilt.android.AndroidEntryPoint
import com.quadetec.mobilego.databinding.ActivityDailyPunchBinding
import java.util.Calendar
import javax.inject.Inject
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import app.prefs2.AppPreferences

/**
 * Hilt injects appPreferences, so it can only be read after super.onCreate has run.
 */
@AndroidEntryPoint
class DailyPunchActivity : AppCompatActivity(), dagger.hilt.internal.GeneratedComponentManagerHolder {

    /** Set by ActivityMembersInjector before it fills the injected fields, so that runs once. */
    @JvmField
    var injected = false

    /** Built on first use; holds this screen's Hilt activity component. */
    private val activityComponentManager by lazy { dagger.hilt.android.internal.managers.ActivityComponentManager(this) }

    /** The Hilt activity component that ActivityMembersInjector reads the providers through. */
    override fun generatedComponent(): Any = activityComponentManager.generatedComponent()

    override fun componentManager(): dagger.hilt.internal.GeneratedComponentManager<*> = activityComponentManager

    /** The view models come from the Hilt graph, as they do on the other injected screens. */
    override val defaultViewModelProviderFactory: androidx.lifecycle.ViewModelProvider.Factory
        get() = dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    init {
        addOnContextAvailableListener(app.injection.ActivityMembersInjector(this, 12))
    }

    lateinit var binding: ActivityDailyPunchBinding
    val sessionViewModel: SessionViewModel by viewModels()
    @Inject
    lateinit var appPreferences: AppPreferences
    private lateinit var adapter: DailyPunchAdapter
    private var sessionReceiver: BroadcastReceiver? = null

    /**
     * True while tickTask should keep re-posting itself; clearing it together with removeCallbacks
     * stops the loop.
     */
    @JvmField var tickScheduled = false
    /**
     * Set by the session observer while the current session is open (no endedAt), and cleared
     * when it has ended or there is none; it decides whether elapsed time is counted live.
     */
    var sessionActive = false
    /**
     * Start instant of the current session, used as the origin for the live elapsed time; null
     * when there is no session or startedAt fails to parse.
     */
    var punchDate: Instant? = null
    /**
     * Seconds from stored punches, excluding an open session while sessionActive; the live part is
     * added on top in updateTimers and showDayTotalToast.
     */
    private var dayTotalSeconds = 0
    /**
     * Holds today's sessions; the selected date's list replaces it only while the selected day is
     * today.
     */
    var punches: List<SessionTodayResponse> = emptyList()
    /**
     * Ensures the day-total toast appears at most once per visible period; onResume clears it
     * again.
     */
    private var summaryShown = false
    /**
     * Day whose punches are listed; refreshSelectedDate clamps it so it never goes past today.
     */
    @JvmField var selectedDate: LocalDate = LocalDate.now()
    /**
     * Gives yyyy-MM-dd keys, used both for the per-date request and for comparing with the stored
     * previous-day key.
     */
    private val dateFormatter: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE

    // ── Timer Tick ──────────────────────────────────────────────
    @JvmField val handler = Handler(Looper.getMainLooper())
    /**
     * Redraws the timers, then re-posts itself one second later only while tickScheduled is still
     * true, so one post keeps a once-a-second loop running.
     */
    val tickTask = object : Runnable {
        override fun run() {
            updateTimers()
            if (tickScheduled) handler.postDelayed(this, 1000)
        }
    }

    // ── Lifecycle ───────────────────────────────────────────────
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDailyPunchBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.daily_punch_title)

        binding.toolbar.setNavigationOnClickListener { finish() }

        // RecyclerView setup
        adapter = DailyPunchAdapter().apply { items = emptyList() }
        binding.recyclerViewPunches.layoutManager = LinearLayoutManager(this)
        binding.recyclerViewPunches.adapter = adapter

        // Button listeners
        binding.btnStartSession.setOnClickListener { sessionViewModel.startSession() }
        binding.btnEndSession.setOnClickListener { sessionViewModel.endSession() }
        // The date buttons only change selectedDate; refreshSelectedDate does the clamping,
        // relabelling and reloading.
        binding.btnPresetToday.setOnClickListener {
            selectedDate = LocalDate.now()
            refreshSelectedDate()
        }
        binding.btnNextDay.setOnClickListener {
            selectedDate = selectedDate.plusDays(1)
            refreshSelectedDate()
        }
        binding.btnPrevDay.setOnClickListener {
            selectedDate = selectedDate.plusDays(-1)
            refreshSelectedDate()
        }
        binding.tvSelectedDate.setOnClickListener { showDatePicker() }
        binding.btnPickDate.setOnClickListener { showDatePicker() }
        binding.btnPresetYesterday.setOnClickListener {
            selectedDate = LocalDate.now().plusDays(-1)
            refreshSelectedDate()
        }

        // Observers
        sessionViewModel.session.observe(this) { session ->
            binding.progressPunch.visibility = View.GONE
            sessionActive = false

            if (session != null) {
                sessionActive = session.endedAt.isNullOrBlank()
                punchDate = ViewUtils.parseLocalDateTime(session.startedAt)

                val endedAt = session.endedAt
                val isActiveSession = endedAt.isNullOrBlank()

                if (isActiveSession) {
                    setStatusBadge(ContextCompat.getColor(this, R.color.status_available), getString(R.string.status_active))
                    binding.tvSessionStatus.text = getString(R.string.break_status_session_active)
                    binding.btnStartSession.visibility = View.GONE
                    binding.btnEndSession.visibility = View.VISIBLE
                    // The open session now counts live: the stored total leaves it out and the tick starts.
                    computeDayTotal()
                    if (!tickScheduled) { tickScheduled = true; handler.removeCallbacks(tickTask); handler.post(tickTask) }
                } else {
                    setStatusBadge(ContextCompat.getColor(this, R.color.status_unavailable), getString(R.string.break_status_checked_out))
                    binding.tvSessionStatus.text = getString(R.string.break_status_no_session)
                    binding.btnStartSession.visibility = View.VISIBLE
                    binding.btnStartSession.isEnabled = true
                    binding.btnEndSession.visibility = View.GONE
                    tickScheduled = false; handler.removeCallbacks(tickTask)
                    computeDayTotal()
                    updateTimers()
                }
            } else {
                setStatusBadge(ContextCompat.getColor(this, R.color.status_unavailable), getString(R.string.break_status_checked_out))
                binding.tvSessionStatus.text = getString(R.string.break_status_no_session)
                punchDate = null
                binding.btnStartSession.visibility = View.VISIBLE
                binding.btnStartSession.isEnabled = true
                binding.btnEndSession.visibility = View.GONE
            }
        }

        // On success, both the current session and today's list are refetched so the badge,
        // buttons and totals reflect the new session.
        sessionViewModel.startSessionResult.observe(this) { result ->
            binding.progressPunch.visibility = View.GONE
            result.onSuccess { sessionViewModel.getCurrentSession(); sessionViewModel.loadSessionsToday() }
                .onFailure { Toast.makeText(this, it.message ?: "Failed to start session", Toast.LENGTH_SHORT).show() }
        }

        sessionViewModel.endSessionResult.observe(this) { result ->
            binding.progressPunch.visibility = View.GONE
            result.onSuccess { sessionViewModel.getCurrentSession(); sessionViewModel.loadSessionsToday() }
                .onFailure { Toast.makeText(this, it.message ?: "Failed to end session", Toast.LENGTH_SHORT).show() }
        }

        // computeDayTotal must run before the timers are redrawn, so they use the new list; its
        // result depends on the sessionActive value at that moment.
        sessionViewModel.sessionsToday.observe(this) { r -> val s = punchesOf(r) ?: return@observe
            punches = s
            computeDayTotal()
            updateTimers()
            if (selectedDate == LocalDate.now()) showPunches(s)
        }

        sessionViewModel.sessionsForDate.observe(this) { r -> val s = punchesOf(r) ?: return@observe
            if (selectedDate == LocalDate.now()) {
                punches = s
                computeDayTotal()
                updateTimers()
            }
            showPunches(s)
        }

        // reset state
        resetToNoSession()

        // load current session, today's punches and the selected date
        sessionViewModel.getCurrentSession()
        sessionViewModel.loadSessionsToday()
        refreshSelectedDate()
    }

    /**
     * Clearing summaryShown lets the toast appear again the next time the screen is left.
     */
    override fun onResume() {
        super.onResume()
        summaryShown = false

        // re-fetch current session and punches
        sessionViewModel.getCurrentSession()
        sessionViewModel.loadSessionsToday()
        refreshSelectedDate()

        try {
            // register receiver for session updates
            sessionReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    sessionViewModel.getCurrentSession()
                    sessionViewModel.loadSessionsToday()
                    refreshSelectedDate()
                }
            }
            // RECEIVER_NOT_EXPORTED means other apps cannot deliver this action; any broadcast
            // received triggers the same three refetches done in onResume.
            ContextCompat.registerReceiver(this, sessionReceiver!!, IntentFilter("com.quadetec.mobilego.SESSION_UPDATED"), ContextCompat.RECEIVER_NOT_EXPORTED)
        } catch (e: Exception) {
            Log.e("DailyPunchActivity", "Error registering receivers", e)
        }

        // Only the sessionActive value at resume time starts or stops the loop; removeCallbacks
        // before post keeps a single tickTask queued.
        if (sessionActive) {
            if (!tickScheduled) { tickScheduled = true; handler.removeCallbacks(tickTask); handler.post(tickTask) }
        } else {
            tickScheduled = false; handler.removeCallbacks(tickTask)
        }

        // Draws the timers once right away, so they do not wait for the first tick.
        updateTimers()
    }

    override fun onPause() {
        super.onPause()
        try {
            // Unregister failures are swallowed, and the reference is cleared so the next onResume
            // registers a fresh receiver.
            sessionReceiver?.let { unregisterReceiver(it) }
        } catch (ignored: Exception) {}
        sessionReceiver = null
        tickScheduled = false; handler.removeCallbacks(tickTask)
        // The toast appears here only when the activity is finishing; onDestroy covers other
        // teardown paths, and summaryShown prevents a second toast.
        if (isFinishing) showDayTotalToast()
    }

    override fun onDestroy() {
        tickScheduled = false; handler.removeCallbacks(tickTask)
        if (!summaryShown && !isChangingConfigurations) showDayTotalToast()
        super.onDestroy()
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    // ── Helpers ─────────────────────────────────────────────────
    fun setStatusBadge(color: Int, text: String) {
        binding.tvStatusBadge.text = text
        binding.tvStatusBadge.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = 999 * resources.displayMetrics.density
            setColor(color)
        }
    }

    fun resetToNoSession() {
        sessionActive = false
        punchDate = null
        tickScheduled = false
        handler.removeCallbacks(tickTask)
        setStatusBadge(ContextCompat.getColor(this, R.color.status_unavailable), getString(R.string.break_status_checked_out))
        binding.tvSessionStatus.text = getString(R.string.break_status_no_session)
        binding.btnStartSession.visibility = View.VISIBLE; binding.btnStartSession.isEnabled = true
        binding.btnEndSession.visibility = View.GONE
        updateTimers()
    }

    // ── Timer ───────────────────────────────────────────────────
    /**
     * Live-updating timers:
     *
     * - tvTimerLabel + tvSessionDuration  = current session elapsed time while a session
     *   is active, otherwise the day total
     * - tvDayTotal                        = day total = stored punches + current session
     * - tvYesterdayTotal                  = yesterday's stored total, shown only when the
     *   stored date is yesterday
     */
    fun updateTimers() {
        // Returns early if binding has not been assigned yet.
        if (!::binding.isInitialized) return

        val date = punchDate
        // Elapsed time is clamped at zero, so a start time later than the device clock shows
        // 00:00:00 instead of a negative value.
        val sessionElapsed = if (date != null && sessionActive) {
            Duration
                .between(date, Instant.now())
                .seconds
                .toInt()
                .coerceAtLeast(0)
        }
        else {
            0
        }

        // For example, 3600 stored seconds plus 125 live seconds gives 3725, which is shown as
        // 01:02:05.
        val day = dayTotalSeconds + sessionElapsed

        if (sessionActive) {
            binding.tvTimerLabel.text = getString(R.string.break_timer_current_session)
            binding.tvSessionDuration.text = formatDuration(sessionElapsed)
        } else {
            binding.tvTimerLabel.text = getString(R.string.break_timer_day_total)
            binding.tvSessionDuration.text = formatDuration(day)
        }

        binding.tvDayTotal.text = getString(
            R.string.break_day_total,
            formatDuration(day)
        )

        // ── Yesterday's Total ───────────────────────────────────
        val yesterdayKey = dateFormatter.format(LocalDate.now().plusDays(-1))
        val storedKey = appPreferences.getPrefs().getString("previous_day_punch_date", null)
            ?.trim()
            ?.takeIf { it.isNotEmpty() }
        if (storedKey != yesterdayKey) {
            binding.tvYesterdayTotal.visibility = android.view.View.GONE
        } else {
            binding.tvYesterdayTotal.visibility = android.view.View.VISIBLE
            // Stored values are clamped at zero before they are formatted.
            val sec = appPreferences.getPrefs().getInt("previous_day_punch_total_sec", 0).coerceAtLeast(0)
            val count = appPreferences.getPrefs().getInt("previous_day_punch_session_count", 0).coerceAtLeast(0)
            binding.tvYesterdayTotal.text = getString(
                R.string.break_yesterday_total_with_count,
                formatDuration(sec),
                count
            )
        }
    }

    // ── Punch List & Summary ────────────────────────────────────
    fun computeDayTotal() {
        // An open session is skipped only while sessionActive is true; otherwise sessionSeconds
        // counts it up to now, so it is not counted twice with the live timer.
        var total = 0
        for (p in punches) {
            // an open session is counted live by the timer, not here
            total += if (sessionActive && p.endedAt.isNullOrBlank()) 0
                     else sessionSeconds(p)
        }
        dayTotalSeconds = total
    }

    // The session lists arrive as Results whose rows are SessionTodayResponse (the repository's
    // getTodaysSessions/getDatewiseSessions); anything but a Success is not shown.
    @Suppress("UNCHECKED_CAST")
    fun punchesOf(result: Result<*>?): List<SessionTodayResponse>? =
        if (result != null && result.isSuccessResult()) (result.data as List<SessionTodayResponse>?) ?: emptyList() else null

    fun showPunches(list: List<SessionTodayResponse>) {
        // The whole list is replaced and fully redrawn, and exactly one of the empty text or the
        // list is made visible.
        adapter.items = list
        adapter.notifyDataSetChanged()
        binding.tvEmpty.visibility = if (list.isEmpty()) android.view.View.VISIBLE else android.view.View.GONE
        binding.recyclerViewPunches.visibility = if (list.isNotEmpty()) android.view.View.VISIBLE else android.view.View.GONE

        // Unlike computeDayTotal, this summary counts open sessions up to the current instant and
        // is not refreshed by the tick.
        var totalSec = 0
        for (p in list) totalSec += sessionSeconds(p)
        binding.tvPunchSummary.text = getString(R.string.daily_punch_summary, list.size, formatDuration(totalSec))
    }

    private fun showDayTotalToast() {
        // Sets the guard before computing, so a second call from onPause or onDestroy returns at
        // once.
        if (summaryShown) return; summaryShown = true
        computeDayTotal()
        val stored = dayTotalSeconds
        val date = punchDate
        val nowActive = if (date != null && sessionActive) {
            Duration
                .between(date, Instant.now())
                .seconds
                .toInt()
                .coerceAtLeast(0)
        } else 0
        val total = stored + nowActive
        // Nothing is shown when the total is zero and there are no punches; zero-length punches
        // still produce a toast.
        if (total <= 0 && punches.isEmpty()) return
        // applicationContext is used because the activity is being torn down when this runs.
        Toast.makeText(applicationContext, getString(R.string.break_day_total_on_leave, formatDuration(total)), Toast.LENGTH_LONG).show()
    }

    fun showDatePicker() {
        // Calendar months start at zero, hence monthValue minus 1 here and month plus 1 in the
        // callback.
        val cal = Calendar.getInstance().apply {
            set(selectedDate.year, selectedDate.monthValue - 1, selectedDate.dayOfMonth)
        }
        val dlg = DatePickerDialog(
            this,
            { _, year, month, dayOfMonth ->
                selectedDate = LocalDate.of(year, month + 1, dayOfMonth)
                refreshSelectedDate()
            },
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH)
        )
        // Stops the picker from offering dates after the current moment, which matches the clamp
        // in refreshSelectedDate.
        dlg.datePicker.maxDate = System.currentTimeMillis()
        dlg.show()
    }

    fun refreshSelectedDate() {
        // Every path that changes selectedDate comes through here, so the future-date clamp always
        // applies before the label is drawn and the data is loaded.
        if (selectedDate.isAfter(LocalDate.now())) selectedDate = LocalDate.now()
        // Start of day in the system zone is turned into epoch millis so the locale's medium date
        // format can label the day.
        binding.tvSelectedDate.text = DateFormat.getMediumDateFormat(this).format(java.util.Date(selectedDate.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()))
        // The next-day button is disabled and dimmed to 35 percent when the selected day is
        // already today.
        binding.btnNextDay.isEnabled = selectedDate.isBefore(LocalDate.now())
        binding.btnNextDay.alpha = if (binding.btnNextDay.isEnabled) 1f else 0.35f
        sessionViewModel.loadSessionsForDate(dateFormatter.format(selectedDate))
    }

    companion object {
        /** Stability marker that the Java listeners read into unused locals. */
        const val initialCount = 0
        private fun formatDuration(totalSeconds: Int): String {
            // Negative input shows as zero, and hours are not wrapped, so 90000 seconds shows as
            // 25:00:00.
            val seconds = if (totalSeconds < 0) 0 else totalSeconds
            val h = seconds / 3600
            val m = (seconds % 3600) / 60
            val s = seconds % 60
            return "%02d:%02d:%02d".format(h, m, s)
        }

        private fun sessionSeconds(item: SessionTodayResponse): Int {
            // A start time that cannot be parsed counts as zero seconds.
            val start = ViewUtils.parseLocalDateTime(item.startedAt) ?: return 0
            // A null endedAt, or one that fails to parse, is measured up to the current instant;
            // the result is clamped at zero.
            val end = item.endedAt?.let { ViewUtils.parseLocalDateTime(it) } ?: Instant.now()
            return Duration.between(start, end).seconds.toInt().coerceAtLeast(0)
        }
    }
}
