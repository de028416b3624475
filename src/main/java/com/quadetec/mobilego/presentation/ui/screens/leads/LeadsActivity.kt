/*
 * Shows either a list of leads or a list of LSQ call logs in one RecyclerView, choosing the mode
 * once in onCreate from an intent extra and two CallServiceManager checks. loadData asks
 * LeadViewModel to fetch the list for the current mode. The result comes back through a LiveData
 * observer to onLeadsChanged or onLsqCallLogsChanged, which fill the matching adapter and toggle
 * the empty view. Reloads are triggered on create, on every resume, by pull-to-refresh and
 * whenever the dialer config sync status changes.
 */
package com.quadetec.mobilego.presentation.ui.screens.leads

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.quadetec.mobilego.R
import com.quadetec.mobilego.data.remote.models.response.PaginatedData
import com.quadetec.mobilego.databinding.ActivityLeadsBinding
import com.quadetec.mobilego.presentation.viewmodel.LeadViewModel
import com.quadetec.mobilego.util.CallServiceManager
import com.quadetec.mobilego.util.DialerConfigSyncManager as DialerConfigSync
import com.quadetec.mobilego.util.Result
import com.quadetec.mobilego.data.remote.models.response.LeadResponse
import com.quadetec.mobilego.data.remote.models.response.LsqClick2CallLogResponse
import app.leads.LeadsCallbacks
import com.quadetec.mobilego.util.Resource
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import app.leads.LeadCallAdapter
import app.prefs2.AppPreferences

@AndroidEntryPoint
class LeadsActivity : AppCompatActivity(), dagger.hilt.internal.GeneratedComponentManagerHolder {

    /** Set by MemberInjector before it fills the injected fields, so that runs once. */
    @JvmField
    var componentInjected = false

    /** Built on first use; holds this screen's Hilt activity component. */
    private val activityComponentManager by lazy { dagger.hilt.android.internal.managers.ActivityComponentManager(this) }

    /** The Hilt activity component that MemberInjector reads the providers through. */
    override fun generatedComponent(): Any = activityComponentManager.generatedComponent()

    override fun componentManager(): dagger.hilt.internal.GeneratedComponentManager<*> = activityComponentManager

    /** Hilt's factory, so viewModels() gets the LeadViewModel built from the activity component. */
    override val defaultViewModelProviderFactory: androidx.lifecycle.ViewModelProvider.Factory
        get() = dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    init {
        addOnContextAvailableListener(app.calllog2.MemberInjector(this, 5))
    }

    lateinit var binding: ActivityLeadsBinding
    /**
     * The view model holds separate leads and lsqCallLogs streams, and loadData only starts a
     * fetch; the results always arrive through the observers registered in onCreate.
     */
    private val viewModel: LeadViewModel by viewModels()
    @Inject lateinit var appPreferences: AppPreferences
    @Inject lateinit var dialerConfigSync: DialerConfigSync

    /** When true, the screen lists LSQ Click2Call call logs instead of leads. */
    private var lsqMode: Boolean = false
    /** The empty view's text from the layout, restored after an error message replaced it. */
    private var defaultEmptyText: CharSequence? = null
    lateinit var leadAdapter: LeadCallAdapter
    lateinit var lsqCallLogAdapter: LeadCallAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLeadsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        defaultEmptyText = binding.tvEmpty.text

        // The extra forces LSQ mode; otherwise LSQ mode needs LSQ enabled and lead-list mode off.
        // For example, isLeadListMode=false and isLsqEnabled=true gives !(false || false) = true,
        // and isLeadListMode=true always gives false unless the extra is set.
        lsqMode = intent.getBooleanExtra("extra_force_lsq_mode", false)
            || !(CallServiceManager.isLeadListMode(appPreferences) || !CallServiceManager.isLsqEnabled(appPreferences))

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { finish() }
        supportActionBar?.title = if (lsqMode) {
            getString(R.string.lsq_logs_title)
        } else {
            CallServiceManager.leadsScreenTitle(this, appPreferences)
        }
        // The header card holds the LSQ summary count, which only onLsqCallLogsChanged updates.
        binding.cardLsqHeader.visibility = if (lsqMode) View.VISIBLE else View.GONE

        // The refresh spinner is cleared by whichever change handler receives the next resource,
        // not here.
        binding.swipeRefresh.setOnRefreshListener { loadData() }
        binding.recyclerViewLeads.layoutManager = LinearLayoutManager(this)
        leadAdapter = LeadCallAdapter(LeadsCallbacks(this, 0))
        lsqCallLogAdapter = LeadCallAdapter(LeadsCallbacks(this, 1), 0.toByte())
        // Both adapters are built, but only the one for the current mode is attached, and each
        // handler submits only to its own adapter.
        binding.recyclerViewLeads.adapter = if (lsqMode) lsqCallLogAdapter else leadAdapter

        // Only one stream is observed because the mode never changes after onCreate, so results
        // for the other mode never reach this screen.
        if (lsqMode) {
            viewModel.lsqCallLogs.observe(this) { resource -> onLsqCallLogsChanged(resource) }
        } else {
            viewModel.leads.observe(this) { resource -> onLeadsChanged(resource) }
        }
        // LiveData delivers its current value when an observer starts, so an existing status can
        // cause one extra load on top of the explicit call below.
        dialerConfigSync.status.observe(this) { loadData() }
        loadData()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the list when the user returns from another screen,
        // and onCreate is followed by onResume.
        loadData()
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    /** Swipe-to-refresh entry point (SwitchingCallback tag 27). */
    fun loadLeads() = loadData()

    private fun loadData() {
        if (lsqMode) {
            viewModel.getLsqClick2CallLogs()
        } else {
            viewModel.getLeads()
        }
    }

    // The view model posts plain Result lists; each is shown as a one-page Resource.
    private fun onLsqCallLogsChanged(result: Result<List<LsqClick2CallLogResponse>>) = onLsqCallLogsChanged(asPageResource(result))

    private fun onLeadsChanged(result: Result<List<LeadResponse>>) = onLeadsChanged(asPageResource(result))

    private fun asPageResource(result: Result<out List<*>>): Resource<PaginatedData?> = when (result) {
        is Result.Loading -> Resource.Loading()
        is Result.Success -> Resource.Success(PaginatedData(result.data))
        else -> Resource.Error(result.message.orEmpty())
    }

    private fun onLsqCallLogsChanged(resource: Resource<PaginatedData?>) {
        // The spinner is stopped on every state, including Loading.
        binding.swipeRefresh.isRefreshing = false
        when (resource) {
            is Resource.Loading -> Unit
            is Resource.Success -> {
                // A null payload or null items list becomes empty, which shows tvEmpty and hides
                // the list.
                val logs = resource.data?.items.orEmpty()
                lsqCallLogAdapter.submitList(logs)
                binding.tvEmpty.text = defaultEmptyText
                binding.tvEmpty.visibility = if (logs.isEmpty()) View.VISIBLE else View.GONE
                binding.recyclerViewLeads.visibility =
                    if (logs.isEmpty()) View.GONE else View.VISIBLE
                binding.tvLsqSummaryCount.text = getString(R.string.lsq_logs_summary_count, logs.size)
            }
            is Resource.Error -> {
                // On error the message goes to a toast, the empty view and the summary line, while
                // the adapter keeps whatever it last showed.
                val msg = resource.message.orEmpty()
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
                binding.tvEmpty.text = msg
                binding.tvEmpty.visibility = View.VISIBLE
                binding.tvLsqSummaryCount.text = msg
            }
        }
    }

    private fun onLeadsChanged(resource: Resource<PaginatedData?>) {
        binding.swipeRefresh.isRefreshing = false
        when (resource) {
            is Resource.Loading -> Unit
            is Resource.Success -> {
                val leads = resource.data?.items.orEmpty()
                leadAdapter.submitList(leads)
                binding.tvEmpty.visibility = if (leads.isEmpty()) View.VISIBLE else View.GONE
                binding.recyclerViewLeads.visibility = if (leads.isEmpty()) View.GONE else View.VISIBLE
            }
            is Resource.Error -> {
                // In leads mode an error only raises a toast, and the list and empty view stay as
                // they were.
                Toast.makeText(this, resource.message.orEmpty(), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
