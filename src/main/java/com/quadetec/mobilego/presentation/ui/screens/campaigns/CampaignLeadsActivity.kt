/*
 * One campaign's leads (opened from the campaign list, the agent queue, the activities screen,
 * the end of a break or the dashboard's auto-dial resume). Extras: campaign_id, campaign_name,
 * campaign_status and extra_auto_dial_next_index (the lead to dial next). The rows come from
 * LeadAdapter2; CampaignLeadsHandler serves every observer and click by mode: 0 the leads load
 * state, 1 repost, 2 schedule a follow-up, 3 the reposting config, 4 the campaign status, 5 the
 * agent's session (which may auto-start the first lead of an active campaign), 6 and 7 the repost
 * and follow-up outcomes, 8 the call request's outcome, 9 a lead tap. A tapped lead opens its
 * activities; when that screen returns RESULT_FIRST_USER with a number, CampaignLeadsCallHandler
 * asks the server to place the call. Hilt fills appPreferences through ActivityMembersInjector
 * kind 21.
 */
package com.quadetec.mobilego.presentation.ui.screens.campaigns

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import app.dashboard.CampaignLeadItem
import app.injection.ActivityMembersInjector
import app.prefs2.AppPreferences
import app.weldeto.CampaignLeadsCallHandler
import app.weldeto.CampaignLeadsHandler
import app.weldeto.CampaignLeadsViewModelSource
import app.weldeto.LeadAdapter2
import com.quadetec.mobilego.data.remote.models.response.SessionResponse
import com.quadetec.mobilego.databinding.ActivityCampaignLeadsBinding
import com.quadetec.mobilego.presentation.ui.screens.activities.ActivityDetailActivity
import com.quadetec.mobilego.presentation.viewmodel.CampaignViewModel
import com.quadetec.mobilego.presentation.viewmodel.SessionViewModel
import com.quadetec.mobilego.util.TaggedObjectPayload
import com.quadetec.mobilego.util.CallerIdUtils
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

@AndroidEntryPoint
class CampaignLeadsActivity : AppCompatActivity(), GeneratedComponentManagerHolder {

    lateinit var appPreferences: AppPreferences
    lateinit var binding: ActivityCampaignLeadsBinding

    @Suppress("UNCHECKED_CAST")
    val callViewModelLazy = ViewModelLazy(
        CampaignViewModel::class,
        CampaignLeadsViewModelSource(this, 1) as () -> ViewModelStore,
        CampaignLeadsViewModelSource(this, 0) as () -> ViewModelProvider.Factory,
        CampaignLeadsViewModelSource(this, 2) as () -> CreationExtras
    )
    val callViewModel: CampaignViewModel get() = callViewModelLazy.value
    /** The same view model, under the name the follow-up dialog's callback uses. */
    val viewModel: CampaignViewModel get() = callViewModelLazy.value

    @Suppress("UNCHECKED_CAST")
    private val sessionViewModelLazy = ViewModelLazy(
        SessionViewModel::class,
        CampaignLeadsViewModelSource(this, 4) as () -> ViewModelStore,
        CampaignLeadsViewModelSource(this, 3) as () -> ViewModelProvider.Factory,
        CampaignLeadsViewModelSource(this, 5) as () -> CreationExtras
    )
    val sessionViewModel: SessionViewModel get() = sessionViewModelLazy.value

    var campaignId: Long = -1L
    var campaignName: String = ""
    var campaignStatus: String = ""

    /** Index of the lead to bind and dial once leads and session are in; -1 when none is queued. */
    var pendingLeadIndex: Int = -1
    /** Set once the first session has been checked for auto-start. */
    var sessionChecked: Boolean = false
    /** Set just before a call request, so only its outcome is handled (mode 8). */
    var callPending: Boolean = false
    /** Index of the lead being auto-dialled; its call carries the campaign auto-dial extras. */
    var autoDialIndex: Int = -1

    /** Opens a lead's activities; a RESULT_FIRST_USER reply asks for a call. */
    lateinit var leadLauncher: ActivityResultLauncher<Intent>

    @JvmField
    var injected = false

    @Volatile
    private var componentManager: ActivityComponentManager? = null
    private val componentManagerLock = Any()

    init {
        addOnContextAvailableListener(ActivityMembersInjector(this, 21))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCampaignLeadsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { finish() }

        val callHandler = CampaignLeadsCallHandler(this)
        leadLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), callHandler)
        readExtras(intent)

        binding.recyclerViewLeads.layoutManager = LinearLayoutManager(this)
        binding.recyclerViewLeads.adapter = LeadAdapter2(
            CallerIdUtils.isOverlayVisible,
            CampaignLeadsHandler(this, 9),
            CampaignLeadsHandler(this, 1),
            CampaignLeadsHandler(this, 2)
        )
        binding.swipeRefresh.setOnRefreshListener(callHandler)

        callViewModel.campaignLeads.observe(this, Observer { CampaignLeadsHandler(this, 0)(it) })
        callViewModel.repostingConfig.observe(this, Observer { CampaignLeadsHandler(this, 3)(it) })
        callViewModel.campaignStatus.observe(this, Observer { if (it != null) CampaignLeadsHandler(this, 4)(it) })
        // The agent's session (sim-calling session/current) reaches mode 5 as a loaded payload.
        sessionViewModel.session.observe(this, Observer { if (it != null) CampaignLeadsHandler(this, 5)(TaggedObjectPayload(it)) })
        callViewModel.repostResult.observe(this, Observer { if (it != null) CampaignLeadsHandler(this, 6)(it) })
        callViewModel.scheduleFollowUpResult.observe(this, Observer { if (it != null) CampaignLeadsHandler(this, 7)(it) })
        callViewModel.callInitiation.observe(this, Observer { if (it != null) CampaignLeadsHandler(this, 8)(it) })

        refreshCampaignStatus()
        loadLeads()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        // A relaunch (auto-dial resume, break end) may name another campaign or the next lead.
        readExtras(intent)
        sessionChecked = false
        refreshCampaignStatus()
        loadLeads()
    }

    private fun readExtras(intent: Intent) {
        campaignId = intent.getLongExtra("campaign_id", -1L)
        intent.getStringExtra("campaign_name")?.let { campaignName = it }
        intent.getStringExtra("campaign_status")?.let { campaignStatus = it }
        val nextIndex = intent.getIntExtra("extra_auto_dial_next_index", -1)
        if (nextIndex >= 0) pendingLeadIndex = nextIndex
        supportActionBar?.title = campaignName.ifBlank { "Campaign leads" }
    }

    private fun loadLeads() {
        if (campaignId > 0L) {
            callViewModel.getCampaignLeads(campaignId)
            callViewModel.loadRepostingConfig()
        }
    }

    /** The campaign whose status was last requested; -1 when none has been. */
    private var statusCampaignId: Long = -1L

    /** Asks the server for the campaign's current status and name (handled by mode 4). */
    fun refreshCampaignStatus() {
        val banner = binding.tvCampaignStatus
        if (campaignStatus.isBlank()) {
            banner.visibility = View.GONE
        } else {
            banner.visibility = View.VISIBLE
            banner.text = "Status: " + campaignStatus.replace('_', ' ')
        }
        // Calling from this list is allowed only while the campaign is active.
        val adapter = binding.recyclerViewLeads.adapter as? LeadAdapter2
        val canCall = campaignStatus.isBlank() || campaignStatus.equals("active", ignoreCase = true)
        if (adapter != null && adapter.canCall != canCall) {
            adapter.canCall = canCall
            adapter.notifyDataSetChanged()
        }
        if (campaignId > 0L && (callViewModel.campaignStatus.value == null || statusCampaignId != campaignId)) {
            statusCampaignId = campaignId
            callViewModel.refreshCampaignStatus(campaignId)
        }
    }

    /**
     * Binds the loaded leads to the session. With a queued index and a session that allows calls,
     * the lead at that index is dialled (an index past the end ends the run); the queue is then
     * cleared, and the session counts as checked, so a later session does not start the run over.
     */
    fun bindLeads(leads: List<CampaignLeadItem>, session: SessionResponse?) {
        val index = pendingLeadIndex
        if (index < 0) return
        if (session == null) return
        pendingLeadIndex = -1
        sessionChecked = true
        val blocked = session.status == "no_session" || session.status == "ended" ||
            session.endedAt != null || session.blocksCampaignCalls
        if (blocked || CallerIdUtils.isOverlayVisible || index >= leads.size) return
        // The run goes on here, so a stored resume point is spent.
        appPreferences.clearCampaignAutoDialResume()
        autoDialIndex = index
        placeCallForLead(leads[index])
    }

    /** Requests a server call to the lead, whose outcome mode 8 handles. */
    fun placeCallForLead(lead: CampaignLeadItem) {
        val userId = appPreferences.resolveUserId() ?: return
        callPending = true
        callViewModel.initiateCall(
            phoneNumber = lead.phone,
            callerName = lead.name,
            leadId = lead.id,
            userId = userId,
            campaignId = campaignId.takeIf { it > 0L },
            campaignLeadId = lead.campaignLeadId,
            direction = null
        )
    }

    /** Opens the lead's activities; a call asked for there comes back to leadLauncher. */
    fun openLead(lead: CampaignLeadItem) {
        val intent = Intent(this, ActivityDetailActivity::class.java).apply {
            putExtra("contact_label", lead.name)
            putExtra("extra_lead_phone", lead.phone)
            putExtra("extra_lead_id", lead.id)
            putExtra("extra_campaign_id", campaignId)
            lead.campaignLeadId?.let { putExtra("extra_campaign_lead_id", it) }
            putExtra("activities", ArrayList<Any>())
        }
        leadLauncher.launch(intent)
    }

    fun activityComponentManager(): ActivityComponentManager {
        componentManager?.let { return it }
        synchronized(componentManagerLock) {
            return componentManager ?: ActivityComponentManager(this).also { componentManager = it }
        }
    }

    override fun componentManager(): GeneratedComponentManager<*> = activityComponentManager()

    override fun generatedComponent(): Any = activityComponentManager().generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
}
