/*
 * Edits how web-originated call requests behave on this phone: whether they are accepted at all,
 * how many seconds the request rings (10-300) and after how many minutes a missed one is retried
 * (1-60), and whether it pops up full screen and is accepted by itself. Opened from the settings
 * screen (SettingsActionListener 6). onCreate shows the stored flags, then asks the server for the
 * current config (GET config/outbound-request) and shows that. Save runs
 * app/callqueue/ActionClickListener variant 0, which clamps the numbers and hands them with the
 * three switches to CallSyncCoroutine kind 1 (PUT config/outbound-request, then the flags are
 * stored and the screen closes). The two sub-switches are usable only while the main one is on
 * (ToggleCheckListener 0). Hilt fills callRepository and appPreferences through
 * ActivityMembersInjector kind 19.
 */
package com.quadetec.mobilego.presentation.ui.screens.calls

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.callqueue.ActionClickListener
import app.callqueue.ToggleCheckListener
import app.calllog.CallRepository
import app.injection.ActivityMembersInjector
import app.prefs2.AppPreferences
import com.google.android.material.switchmaterial.SwitchMaterial
import com.quadetec.mobilego.R
import com.quadetec.mobilego.data.remote.models.response.OutboundRequestConfigResponse
import com.quadetec.mobilego.util.TaggedPayload
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import kotlinx.coroutines.launch

@AndroidEntryPoint
class OutboundRequestConfigActivity : AppCompatActivity(), GeneratedComponentManagerHolder {

    companion object {
        private const val TAG = "OutboundRequestConfig"

        /**
         * Read by ActionClickListener and ToggleCheckListener before they touch the screen, so
         * that this class is initialised first; it carries no value of its own.
         */
        @JvmField
        var CONFIG_ID: Int = 0
    }

    lateinit var callRepository: CallRepository
    lateinit var appPreferences: AppPreferences

    /** Set by ActivityMembersInjector before it fills the fields, so the injection runs once. */
    @JvmField
    var injected = false

    @Volatile
    private var componentManager: ActivityComponentManager? = null
    private val componentManagerLock = Any()

    private lateinit var switchEnabled: SwitchMaterial
    private lateinit var switchAutoPopup: SwitchMaterial
    private lateinit var switchAutoAccept: SwitchMaterial
    private lateinit var etRingSeconds: EditText
    private lateinit var etRetryMinutes: EditText
    private lateinit var progressBar: View

    init {
        addOnContextAvailableListener(ActivityMembersInjector(this, 19))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_outbound_request_config)
        switchEnabled = findViewById<SwitchMaterial>(R.id.switchOutboundEnabled)!!
        switchAutoPopup = findViewById<SwitchMaterial>(R.id.switchAutoPopup)!!
        switchAutoAccept = findViewById<SwitchMaterial>(R.id.switchAutoAccept)!!
        etRingSeconds = findViewById<EditText>(R.id.etRingSeconds)!!
        etRetryMinutes = findViewById<EditText>(R.id.etRetryMinutes)!!
        progressBar = findViewById<View>(R.id.progressBar)!!

        // The stored flag and the defaults show until the server answers.
        switchEnabled.isChecked = appPreferences.isOutboundRequestEnabled()
        etRingSeconds.setText("60")
        etRetryMinutes.setText("5")
        applyEnabledState()

        switchEnabled.setOnCheckedChangeListener { _, _ -> applyEnabledState() }
        findViewById<Button>(R.id.btnSave)!!.setOnClickListener(
            ActionClickListener(etRingSeconds, etRetryMinutes, this, switchEnabled, switchAutoPopup, switchAutoAccept),
        )
        loadConfig()
    }

    /** The sub-switches follow the main switch: usable only while requests are accepted. */
    private fun applyEnabledState() {
        ToggleCheckListener(0, switchAutoPopup, switchEnabled).onCheckedChanged(switchEnabled, switchEnabled.isChecked)
        ToggleCheckListener(0, switchAutoAccept, switchEnabled).onCheckedChanged(switchEnabled, switchEnabled.isChecked)
    }

    private fun loadConfig() {
        progressBar.visibility = View.VISIBLE
        lifecycleScope.launch {
            val result = try {
                callRepository.fetchOutboundRequestConfig()
            } catch (e: Exception) {
                Log.w(TAG, "fetchOutboundRequestConfig failed", e)
                null
            }
            progressBar.visibility = View.GONE
            val config = (result as? TaggedPayload)?.value as? OutboundRequestConfigResponse
            if (config == null) {
                Log.d(TAG, "no server config; showing stored values")
                return@launch
            }
            switchEnabled.isChecked = config.enabled
            etRingSeconds.setText(config.ringSeconds.toString())
            etRetryMinutes.setText(config.retryMinutes.toString())
            switchAutoPopup.isChecked = config.autoPopup
            switchAutoAccept.isChecked = config.autoAccept
            applyEnabledState()
        }
    }

    fun activityComponentManager(): ActivityComponentManager {
        componentManager?.let { return it }
        synchronized(componentManagerLock) {
            val existing = componentManager
            if (existing != null) return existing
            val created = ActivityComponentManager(this)
            componentManager = created
            return created
        }
    }

    override fun componentManager(): GeneratedComponentManager<*> = activityComponentManager()

    override fun generatedComponent(): Any = activityComponentManager().generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
}
