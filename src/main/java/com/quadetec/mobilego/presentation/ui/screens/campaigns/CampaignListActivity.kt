/*
 * The campaign list screen (drawer "Campaigns"). It lists the agent's campaigns with their status
 * and live lead counts through CampaignAdapter; a tap opens the campaign's leads
 * (CampaignListHandler mode 0) and every load state of the list reaches CampaignListHandler's
 * other mode, which drives the progress bar, the empty text and the list. Pull to refresh reloads
 * through SwitchingCallback tag 15, as does coming back to the screen. Hilt runs
 * ActivityMembersInjector kind 22 once a context is available; it fills no field.
 */
package com.quadetec.mobilego.presentation.ui.screens.campaigns

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import app.injection.ActivityMembersInjector
import app.injection.SwitchingCallback
import app.weldeto.CampaignAdapter
import app.weldeto.CampaignListHandler
import app.weldeto.CampaignListViewModelSource
import com.quadetec.mobilego.databinding.ActivityCampaignListBinding
import com.quadetec.mobilego.presentation.viewmodel.CampaignViewModel
import com.quadetec.mobilego.util.TaggedPayload
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

@AndroidEntryPoint
class CampaignListActivity : AppCompatActivity(), GeneratedComponentManagerHolder {

    lateinit var binding: ActivityCampaignListBinding

    @Suppress("UNCHECKED_CAST")
    val viewModel: CampaignViewModel by ViewModelLazy(
        CampaignViewModel::class,
        CampaignListViewModelSource(this, 1) as () -> ViewModelStore,
        CampaignListViewModelSource(this, 0) as () -> ViewModelProvider.Factory,
        CampaignListViewModelSource(this, 2) as () -> CreationExtras
    )

    /** Set by ActivityMembersInjector before it runs, so the injection happens once. */
    @JvmField
    var injected = false

    @Volatile
    private var componentManager: ActivityComponentManager? = null
    private val componentManagerLock = Any()

    init {
        addOnContextAvailableListener(ActivityMembersInjector(this, 22))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCampaignListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { finish() }

        binding.recyclerViewCampaigns.layoutManager = LinearLayoutManager(this)
        binding.recyclerViewCampaigns.adapter = CampaignAdapter(CampaignListHandler(this, 0))
        binding.swipeRefresh.setOnRefreshListener(SwitchingCallback(15, this))

        val stateHandler = CampaignListHandler(this, 1)
        viewModel.campaignList.observe(this, Observer { state ->
            if (state is TaggedPayload) stateHandler(state)
        })
    }

    override fun onResume() {
        super.onResume()
        viewModel.getCampaigns()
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
