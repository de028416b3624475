/*
 * The agent's campaign queue: the leads assigned to the agent across campaigns, waiting to be
 * called, with a repost button where reposting is enabled, and a card counting the recordings
 * still waiting to upload (a tap opens the recording queue, ActivityClickListener kind 6).
 * QueueEventHandler serves the callbacks by kind: 3 the queue's load state, 4 the reposting
 * config, 5 the repost outcome, 6 a lead tap (opens its campaign), 7 a repost tap.
 * QueueUploadsCollector feeds the upload queue's size into pendingCount while the screen is
 * started; the queue-sync broadcast (TaggedReceiver tag 9) and pull to refresh (SwitchingCallback
 * tag 16) reload. Hilt fills appPreferences through ActivityMembersInjector kind 23.
 */
package com.quadetec.mobilego.presentation.ui.screens.campaigns

import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import app.injection.ActivityMembersInjector
import app.injection.SwitchingCallback
import app.prefs2.AppPreferences
import app.recording.TaggedReceiver
import app.ui.handlers.ActivityClickListener
import app.weldeto.CampaignQueueViewModelSource
import app.weldeto.LeadAdapter
import app.weldeto.QueueEventHandler
import app.weldeto.QueueUploadsCollector
import com.quadetec.mobilego.databinding.ActivityCampaignQueueBinding
import com.quadetec.mobilego.presentation.viewmodel.CampaignViewModel
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import kotlinx.coroutines.launch

@AndroidEntryPoint
class CampaignQueueActivity : AppCompatActivity(), GeneratedComponentManagerHolder {

    lateinit var appPreferences: AppPreferences
    lateinit var binding: ActivityCampaignQueueBinding

    @Suppress("UNCHECKED_CAST")
    val viewModel: CampaignViewModel by ViewModelLazy(
        CampaignViewModel::class,
        CampaignQueueViewModelSource(this, 1) as () -> ViewModelStore,
        CampaignQueueViewModelSource(this, 0) as () -> ViewModelProvider.Factory,
        CampaignQueueViewModelSource(this, 2) as () -> CreationExtras
    )

    fun viewModel(): CampaignViewModel = viewModel

    /** Size of the recording upload queue, kept by QueueUploadsCollector. */
    var pendingCount: Int = 0

    private var syncReceiver: TaggedReceiver? = null

    @JvmField
    var injected = false

    @Volatile
    private var componentManager: ActivityComponentManager? = null
    private val componentManagerLock = Any()

    init {
        addOnContextAvailableListener(ActivityMembersInjector(this, 23))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCampaignQueueBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { finish() }

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = LeadAdapter(QueueEventHandler(this, 6), QueueEventHandler(this, 7))
        binding.swipeRefresh.setOnRefreshListener(SwitchingCallback(16, this))
        binding.cardPendingRecordings.setOnClickListener(ActivityClickListener(6, this))

        val queueHandler = QueueEventHandler(this, 3)
        viewModel.agentQueueLeads.observe(this, Observer { if (it != null) queueHandler(it) })
        viewModel.repostingConfig.observe(this, Observer { QueueEventHandler(this, 4)(it) })
        // Kind 5 tells the job's own Success and Failure apart, so it reads the outcome unmapped.
        viewModel._repostResult.observe(this, Observer { if (it != null) QueueEventHandler(this, 5)(it) })

        lifecycleScope.launch { QueueUploadsCollector(this@CampaignQueueActivity, 1)(this) }

        val receiver = TaggedReceiver(9, this)
        syncReceiver = receiver
        ContextCompat.registerReceiver(
            this,
            receiver,
            IntentFilter("com.quadetec.mobilego.CallQueueService.SYNC_STATE_CHANGED"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        refreshPendingCount(this)
    }

    override fun onResume() {
        super.onResume()
        refreshQueue(this)
    }

    override fun onDestroy() {
        syncReceiver?.let {
            try { unregisterReceiver(it) } catch (_: Exception) {}
        }
        syncReceiver = null
        super.onDestroy()
    }

    /**
     * Reloads the queue list; with [withConfig] the reposting config and the missing-recording
     * counts are read again as well.
     */
    fun loadQueue(withConfig: Boolean) {
        viewModel.loadAgentQueue()
        if (withConfig) {
            viewModel.loadRepostingConfig()
            viewModel.loadMissingRecordingCounts()
        }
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

    companion object {
        /** Reloads the queue together with the reposting config. */
        fun refreshQueue(activity: CampaignQueueActivity) {
            activity.loadQueue(true)
        }

        /** Shows the upload queue's size on the card, hiding the card when nothing waits. */
        fun refreshPendingCount(activity: CampaignQueueActivity) {
            val count = activity.pendingCount
            val card = activity.binding.cardPendingRecordings
            if (count <= 0) {
                card.visibility = View.GONE
            } else {
                card.visibility = View.VISIBLE
                activity.binding.tvPendingRecordings.text =
                    "$count recording" + (if (count == 1) "" else "s") + " waiting to upload - tap to open the queue"
            }
        }
    }
}
