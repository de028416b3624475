/*
 * Shows the user's activities in a pull-to-refresh list fed by the view model's LiveData, and on
 * each resume acts on instructions carried in the launching intent. There are two cases. In the
 * first, a waiting card is shown for a grace period and the list is then reloaded. In the second,
 * a disposition screen is opened for a given call. Extras are removed once read, so a later resume
 * does not repeat the action. onNewIntent replaces the stored intent so that onResume reads the
 * newest extras.
 */
package com.quadetec.mobilego.presentation.ui.screens.activities

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.activities.CampaignGraceListener
import app.activities.PendingCallsPollTask
import app.activities.MixedListAdapter
import app.activities.ScreenActivityBase
import app.calllog.CallRepository
import app.calllog.MultiActionLambda
import app.injection.ObserverFunctionAdapter

import com.google.android.material.card.MaterialCardView
import com.quadetec.mobilego.R
import com.quadetec.mobilego.databinding.ActivityActivitiesBinding
import com.quadetec.mobilego.presentation.viewmodel.ActivitiesViewModel
import com.quadetec.mobilego.util.DispositionSkipCache
import com.quadetec.mobilego.util.PhoneUtils
import com.quadetec.mobilego.util.UiActionHandler

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import views.ViewLookup

/**Activity for the activities list. */
@AndroidEntryPoint
class ActivitiesActivity : ScreenActivityBase(0) {

    /**
     * Supplies the activities LiveData and loadActivities, which onCreate, the grace-period
     * coroutine and onResume all call to refresh the list.
     */
    private val viewModel by viewModels<ActivitiesViewModel>()
    /**
     * Assigned in onCreate; reading it before then throws because it is lateinit.
     */
    lateinit var binding: ActivityActivitiesBinding
    @JvmField var helper: CallRepository? = null

    /**
     * Campaign auto-dial state copied from intent extras in onResume; -1 or null means the extra
     * was absent, and a campaign id of zero or less is stored as -1.
     */
    private var campaignAutoDialId: Long = -1L
    private var campaignAutoDialNextIndex: Int = -1
    private var campaignAutoDialStatus: String? = null
    private var campaignAutoDialName: String? = null

    /**
     * Bound to the main looper; onDestroy removes any pendingRunnable from it.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    @JvmField var pendingRunnable: Runnable? = null
    /**
     * Blocks re-entry into openDisposition and, while set, also blocks the plain list reload in
     * onResume.
     */
    private var dispositionInProgress = false
    private var dispositionSimCallId: Long = -1L
    private var dispositionMobileCallLogId: Long = -1L
    private var dispositionPhoneNumber: String? = null
    private var dispositionCampaignId: Long? = null
    private var dispositionLeadId: Long? = null
    /**
     * Compared with SystemClock.elapsedRealtime, which is monotonic and unaffected by wall-clock
     * changes; at its initial 0 the check in onResume always passes.
     */
    private var nextAllowedElapsedMs: Long = 0L

    /**
     * Result callbacks must be registered before the activity reaches STARTED, so registration
     * happens during construction.
     */
    init {
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), CampaignGraceListener(this))
    }

    /**
     * Returns without launching if a launch is under way, if neither id is positive, or if
     * DispositionSkipCache reports the pair as recently skipped. For example, simCallId 0 with
     * mobileCallLogId 42 passes the id check because one id is positive.
     */
    fun openDisposition(simCallId: Long, mobileCallLogId: Long, phoneNumber: String?, campaignId: Long?, leadId: Long?, callSource: String?) {
        if (dispositionInProgress) return
        if (simCallId <= 0 && mobileCallLogId <= 0) return
        if (DispositionSkipCache.isSkippedRecently(simCallId, mobileCallLogId)) return

        // The call details are kept in fields before the launch so they remain available after the
        // disposition screen is started.
        dispositionInProgress = true
        dispositionSimCallId = simCallId
        dispositionMobileCallLogId = mobileCallLogId
        dispositionPhoneNumber = phoneNumber
        dispositionCampaignId = campaignId
        dispositionLeadId = leadId
        PhoneUtils.launchDisposition(
            context = this,
            simCallId = simCallId,
            mobileCallLogId = mobileCallLogId,
            phoneNumber = phoneNumber,
            campaignId = campaignId,
            leadId = leadId,
            callSource = callSource
        )
        dispositionInProgress = false
        // overridePendingTransition is deprecated from API 34, so the slide-up enter and fade-out
        // exit animations are applied only on older releases.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            @Suppress("DEPRECATION")
            overridePendingTransition(
                R.anim.disposition_slide_up,
                R.anim.activities_fade_out
            )
        }
    }

    /**
     * Inflates the layout, checks every required view, builds the binding and wires the toolbar,
     * list and refresh listener, then starts loading and observing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(OVERRIDE_TRANSITION_OPEN, R.anim.disposition_slide_up, R.anim.activities_fade_out)
        }
        // Inflated with no parent; it becomes the content view through setContentView below.
        val root = layoutInflater.inflate(R.layout.activity_activities, null, false)
        // Fails on the first required view that the layout lacks.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id)))
        val cardWaitForWebDisposition = ViewLookup.findChildViewById(R.id.cardWaitForWebDisposition, root) as MaterialCardView?
            ?: missingView(R.id.cardWaitForWebDisposition)
        val progressBar = ViewLookup.findChildViewById(R.id.progressBar, root) as ProgressBar?
            ?: missingView(R.id.progressBar)
        // This view is only checked for presence and is not passed to the binding.
        ViewLookup.findChildViewById(R.id.progressWaitForWeb, root) as ProgressBar?
            ?: missingView(R.id.progressWaitForWeb)
        val recyclerViewActivities = ViewLookup.findChildViewById(R.id.recyclerViewActivities, root) as RecyclerView?
            ?: missingView(R.id.recyclerViewActivities)
        val swipeRefresh = ViewLookup.findChildViewById(R.id.swipeRefresh, root) as SwipeRefreshLayout?
            ?: missingView(R.id.swipeRefresh)
        val toolbar = ViewLookup.findChildViewById(R.id.toolbar, root) as Toolbar?
            ?: missingView(R.id.toolbar)
        val tvEmpty = ViewLookup.findChildViewById(R.id.tvEmpty, root) as LinearLayout?
            ?: missingView(R.id.tvEmpty)
        // A layout whose root is not a CoordinatorLayout throws ClassCastException here.
        val coordinator = root as CoordinatorLayout
        binding = ActivityActivitiesBinding(coordinator, cardWaitForWebDisposition, progressBar, recyclerViewActivities, swipeRefresh, toolbar, tvEmpty)
        setContentView(coordinator)
        setSupportActionBar(binding.toolbar as Toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.activities)
        (binding.recyclerViewActivities as RecyclerView).setLayoutManager(LinearLayoutManager(this))
        // The same adapter instance goes to the RecyclerView and to the observer wrapper below.
        val adapter = MixedListAdapter(UiActionHandler(2, this))
        (binding.recyclerViewActivities as RecyclerView).setAdapter(adapter)
        (binding.swipeRefresh as SwipeRefreshLayout).setOnRefreshListener(CampaignGraceListener(this))
        // Loading before observing loses nothing, because LiveData gives a new observer its latest
        // value once the lifecycle is active.
        viewModel.loadActivities()
        viewModel.activities.observe(this, ObserverFunctionAdapter(MultiActionLambda(2, this, adapter), 1))
    }

    override fun onDestroy() {
        // Removes the queued callback before destruction so it does not run against a finished
        // activity.
        pendingRunnable?.let { mainHandler.removeCallbacks(it) }
        pendingRunnable = null
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // onResume reads the intent property, so without this it would keep seeing the extras of
        // the intent that first started the activity.
        setIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // Both ids are read before any extra is removed, so hasPendingOpen reflects the intent as
        // it was delivered.
        val openSimId = intent.getLongExtra("extra_open_disposition_sim_call_id", -1L)
        val openLogId = intent.getLongExtra("extra_open_disposition_mobile_call_log_id", -1L)
        val hasPendingOpen = openSimId > 0 || openLogId > 0
        val waitRequested = intent.getBooleanExtra("extra_wait_for_web_disposition", false)
        if (intent.getBooleanExtra("extra_wait_for_web_disposition", false)) {
            intent.removeExtra("extra_wait_for_web_disposition")
            // Clamped to 0..600 seconds; a value of 900 becomes 600 (a 600000 ms delay), and a
            // negative value becomes 0.
            val graceSeconds = intent.getIntExtra("extra_grace_seconds", 0).coerceIn(0, 600)
            intent.removeExtra("extra_grace_seconds")

            intent.removeExtra("extra_open_disposition_sim_call_id")

            // Auto-dial extras are copied into fields and then removed, mirroring the disposition
            // branch below.
            val incomingCampaignId = intent.getLongExtra("extra_campaign_auto_dial_campaign_id", -1L).takeIf { it > 0 }
            campaignAutoDialId = incomingCampaignId ?: -1L
            campaignAutoDialNextIndex = intent.getIntExtra("extra_campaign_auto_dial_next_index", -1)
            campaignAutoDialStatus = intent.getStringExtra("extra_campaign_auto_dial_status")
            campaignAutoDialName = intent.getStringExtra("extra_campaign_auto_dial_name")
            intent.removeExtra("extra_campaign_auto_dial_campaign_id")
            intent.removeExtra("extra_campaign_auto_dial_next_index")
            intent.removeExtra("extra_campaign_auto_dial_status")
            intent.removeExtra("extra_campaign_auto_dial_name")

            (binding.cardWaitForWebDisposition as MaterialCardView).setVisibility(View.VISIBLE)
            val autoId = campaignAutoDialId
            val autoNext = campaignAutoDialNextIndex
            val autoStatus = campaignAutoDialStatus ?: "active"
            val autoName = campaignAutoDialName
            // lifecycleScope cancels this coroutine if the activity is destroyed during the delay;
            // for example, graceSeconds 30 waits 30000 ms before the card is hidden and the list
            // reloads.
            lifecycleScope.launch {
                // Give the web disposition time to arrive, then refresh the list.
                delay(graceSeconds * 1000L)
                (binding.cardWaitForWebDisposition as MaterialCardView).setVisibility(View.GONE)
                viewModel.loadActivities()
            }
            // With a campaign run to go on with, the next lead is dialled once the server holds no
            // pending disposition (PendingCallsPollTask, then scheduleNextCampaignCall).
            if (autoId > 0 && autoNext >= 0) {
                lifecycleScope.launch { PendingCallsPollTask(graceSeconds, autoId, autoNext, autoStatus, autoName ?: "") }
            }
        } else {

            val simCallId = intent.getLongExtra("extra_open_disposition_sim_call_id", -1L)
            val mobileCallLogId = intent.getLongExtra("extra_open_disposition_mobile_call_log_id", -1L)
            // A disposition is opened when either id is positive; the ids are removed first so a
            // later resume with the same intent does not reopen it.
            if (simCallId > 0 || mobileCallLogId > 0) {

                intent.removeExtra("extra_open_disposition_sim_call_id")
                intent.removeExtra("extra_open_disposition_mobile_call_log_id")

                val callSource = intent.getStringExtra("extra_open_disposition_call_source")
                // Non-positive campaign and lead ids become null, and a phone number that is blank
                // after trimming becomes null; for example, "  " yields null.
                val campaignId = intent.getLongExtra("extra_open_disposition_campaign_id", -1L).takeIf { it > 0 }
                val leadId = intent.getLongExtra("extra_open_disposition_campaign_lead_id", -1L).takeIf { it > 0 }
                val phoneNumber = intent.getStringExtra("extra_open_disposition_phone_number")?.trim()?.takeIf { it.isNotEmpty() }

                intent.removeExtra("extra_open_disposition_call_source")
                intent.removeExtra("extra_open_disposition_campaign_id")
                intent.removeExtra("extra_open_disposition_campaign_lead_id")
                intent.removeExtra("extra_open_disposition_phone_number")

                val incomingCampaignId = intent.getLongExtra("extra_campaign_auto_dial_campaign_id", -1L).takeIf { it > 0 }
                campaignAutoDialId = incomingCampaignId ?: -1L
                campaignAutoDialNextIndex = intent.getIntExtra("extra_campaign_auto_dial_next_index", -1)
                campaignAutoDialStatus = intent.getStringExtra("extra_campaign_auto_dial_status")
                campaignAutoDialName = intent.getStringExtra("extra_campaign_auto_dial_name")
                intent.removeExtra("extra_campaign_auto_dial_campaign_id")
                intent.removeExtra("extra_campaign_auto_dial_next_index")
                intent.removeExtra("extra_campaign_auto_dial_status")
                intent.removeExtra("extra_campaign_auto_dial_name")
                // Runs on the main thread through lifecycleScope and is dropped if the activity is
                // destroyed first.
                lifecycleScope.launch {
                    openDisposition(simCallId, mobileCallLogId, phoneNumber, campaignId, leadId, callSource)
                }
            }
        }
        // A plain resume reloads the list only if the delivered intent asked neither to wait nor
        // to open a disposition, the throttle time has passed, and no disposition launch is under
        // way.
        if (!hasPendingOpen && !waitRequested) {
            val now = SystemClock.elapsedRealtime()
            if (now >= nextAllowedElapsedMs && !dispositionInProgress) {
                lifecycleScope.launch { viewModel.loadActivities() }
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation finishes this activity instead of starting a parent screen; returning true
        // marks the event as handled.
        finish()
        return true
    }
}
