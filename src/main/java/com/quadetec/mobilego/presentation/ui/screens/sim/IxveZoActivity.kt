/*
 * Runs the SIM registration screen. It reads the device's active SIM profiles, lets the agent pick
 * a slot and number, and sends registration, verification and change-request actions to the view
 * models, whose results are observed back here. onCreate sets two flags from intent extras and
 * preferences, forceIxveZo and registeredSimAbsent. Together they decide whether back and
 * up navigation are blocked, whether the logout menu appears and which cards are visible. SIM data
 * flows from loadSimInfo into simProfiles, then populateSlotChips and selectDefaultSlot, and ends
 * in selectSimSlot, which fills the form and saves the slot. loadSimInfo needs READ_PHONE_STATE
 * and READ_PHONE_NUMBERS granted first.
 */
package com.quadetec.mobilego.presentation.ui.screens.sim

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.telephony.TelephonyManager
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.activities.ScreenActivityBase
import app.alerts.LifecycleCallbackAdapter
import app.calllog.BackgroundTask
import app.prefs2.AppPreferences
import app.prefs2.ProfilePrefReader as PreferenceLookup
import com.google.android.material.chip.Chip
import com.quadetec.mobilego.R
import com.quadetec.mobilego.data.remote.api.SimCallingApi
import com.quadetec.mobilego.databinding.ActivitySimRegistrationBinding
import com.quadetec.mobilego.presentation.ui.screens.auth.LoginActivity
import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity
import com.quadetec.mobilego.presentation.viewmodel.DeviceViewModel
import com.quadetec.mobilego.presentation.viewmodel.SimViewModel
import com.quadetec.mobilego.util.CallServiceManager
import com.quadetec.mobilego.util.PhoneUtils
import com.quadetec.mobilego.util.SimSlotProfile
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import ixvezo.IxveZoCallback
import ixvezo.IxveZoClickListener
import ixvezo.IxveZoResultHandler

/**
 * SIM Registration + Verification + Change Request flows.
 */
@AndroidEntryPoint
class IxveZoActivity : ScreenActivityBase(10) {

    /**
     * Assigned in onCreate before any view access, so every helper below assumes onCreate has
     * already run.
     */
    lateinit var binding: ActivitySimRegistrationBinding
    @Inject lateinit var appPreferences: AppPreferences
    @Inject lateinit var simCallingApi: SimCallingApi
    /**
     * Both view models are activity-scoped through viewModels(), and their LiveData results are
     * observed from onCreate.
     */
    val simViewModel: SimViewModel by viewModels()
    val deviceViewModel: DeviceViewModel by viewModels()

    /**
     * Starts at slot 0. It is overwritten by selectSimSlot, or reset to 0 by the fallback branch
     * of loadSimInfo when no profiles are found.
     */
    @JvmField var selectedSlot = DEFAULT_SIM_SLOT_INDEX
    /**
     * Read from the intent in onCreate and forced to true when registeredSimAbsent holds, so later
     * checks of this flag also cover the absent-SIM case.
     */
    var forceIxveZo = false
    /** Registered agent's SIM is not in this device — block navigation to dashboard. */
    var registeredSimAbsent = false

    /** Phone number used as fallback and to pick the SIM slot when routing is ambiguous. */
    @JvmField var lastPhoneNumber: String? = null

    @JvmField var simChangePending = false

    /**
     * Cleared by showNewSimForm when the screen switches back to a fresh registration form.
     */
    @JvmField var pendingSimNumber: String? = null

    /** Active SIM profiles detected on this device. */
    @JvmField var simProfiles: List<SimSlotProfile> = emptyList()

    /**
     * Registered during construction, because the Activity Result API requires registration before
     * the activity reaches the started state.
     */
    @JvmField val simPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        IxveZoResultHandler(this),
    )

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Forced mode comes only from the intent extra and defaults to false when the extra is
        // missing.
        forceIxveZo = intent.getBooleanExtra(
            EXTRA_FORCE_SIM_REGISTRATION_REQUIRED,
            false,
        )
        // Absent-SIM mode turns on from either the intent extra or the stored pending-registration
        // flag, so it can hold even when the activity is started without the extra.
        registeredSimAbsent = intent.getBooleanExtra(EXTRA_REGISTERED_SIM_ABSENT, false) ||
            appPreferences.isIxveZoPending()
        binding = ActivitySimRegistrationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        // The up arrow appears only when neither mode is on, which matches the check in
        // onSupportNavigateUp.
        supportActionBar?.setDisplayHomeAsUpEnabled(!forceIxveZo && !registeredSimAbsent)
        supportActionBar?.title = getString(R.string.sim_registration)
        // Plain forced mode hides the change-request card and adds a back callback. In absent-SIM
        // mode this branch is skipped, and the block below installs its own callback instead.
        if (forceIxveZo && !registeredSimAbsent) {
            binding.layoutSimChange.visibility = View.GONE
            onBackPressedDispatcher.addCallback(
                this,
                object : OnBackPressedCallback(true) { override fun handleOnBackPressed() { IxveZoCallback(this@IxveZoActivity, 0).invoke(this) } },
            )
        }

        if (registeredSimAbsent) {
            // Setting forced mode here means every later check of forceIxveZo, including
            // the getCurrentSim skip, also applies when the SIM is absent.
            forceIxveZo = true
            // Prefers the stored registered-SIM number and falls back to a second preference read
            // through PreferenceLookup. Both are trimmed, and the result is empty when neither
            // holds text.
            val number = appPreferences.getRegisteredSimPhoneNumber()?.trim().orEmpty()
                .ifEmpty {
                    (appPreferences.readOrNull(PreferenceLookup(appPreferences, 3)) as String?)?.trim().orEmpty()
                }
            binding.tvRegisteredSimAbsentBanner.visibility = View.VISIBLE
            // The banner names the missing number when it is known; otherwise it only says that
            // calls are blocked.
            binding.tvRegisteredSimAbsentBanner.text = if (number.isNotEmpty()) {
                getString(R.string.registered_sim_absent_message, number)
            } else {
                getString(R.string.registered_sim_absent_calls_blocked)
            }
            binding.layoutSimChange.visibility = View.VISIBLE
            binding.layoutNewSim.visibility = View.VISIBLE
            // With a known number, the current-SIM card shows it with absent status and the
            // register button is hidden, leaving only the change-request path. With no number, the
            // card stays gone.
            binding.layoutCurrentSim.visibility = if (number.isNotEmpty()) View.VISIBLE else View.GONE
            if (number.isNotEmpty()) {
                binding.tvCurrentSimNumber.text = number
                binding.tvCurrentSimStatus.text = getString(R.string.registered_sim_absent_title)
                binding.tvCurrentSimCarrier.text = getString(R.string.sim_profile_assigned_label)
                binding.tvCurrentSimRegistered.text = ""
                binding.tvCurrentSimVerified.text = getString(R.string.registered_sim_absent_calls_blocked)
                binding.btnRegisterSim.visibility = View.GONE
            }
            // The default change reason is filled in only when the field is blank, so any text
            // already present is kept.
            if (binding.etChangeReason.text.isNullOrBlank()) {
                binding.etChangeReason.setText(getString(R.string.registered_sim_absent_change_reason_default))
            }
            supportActionBar?.title = getString(R.string.registered_sim_absent_title)
            onBackPressedDispatcher.addCallback(
                this,
                object : OnBackPressedCallback(true) { override fun handleOnBackPressed() { IxveZoCallback(this@IxveZoActivity, 1).invoke(this) } },
            )
        }

        // All buttons share one listener class and differ only by the integer passed with the
        // activity.
        // IxveZoClickListener codes: 0 refreshes, 3 registers (it relabels the register button),
        // any other verifies.
        binding.btnRefreshSimInfo.setOnClickListener(IxveZoClickListener(this, 0))

        binding.btnRegisterSim.setOnClickListener(IxveZoClickListener(this, 3))
        binding.btnVerifySim.setOnClickListener(IxveZoClickListener(this, 4))
        binding.btnRequestSimChange.setOnClickListener(IxveZoClickListener(this, 1))
        binding.btnScanQr.setOnClickListener(IxveZoClickListener(this, 2))

        // Every observer uses this activity as lifecycle owner, so LiveData delivers results only
        // while the activity is started and drops them once it is destroyed.
        deviceViewModel.userLoginResult.observe(
            this,
            LifecycleCallbackAdapter(IxveZoCallback(this, 2), 24),
        )
        simViewModel.ixveZoResult.observe(
            this,
            LifecycleCallbackAdapter(IxveZoCallback(this, 3), 24),
        )
        simViewModel.simVerificationResult.observe(
            this,
            LifecycleCallbackAdapter(IxveZoCallback(this, 4), 24),
        )
        simViewModel.currentSimResult.observe(
            this,
            LifecycleCallbackAdapter(IxveZoCallback(this, 5), 24),
        )
        simViewModel.changeRequestStatusResult.observe(
            this,
            LifecycleCallbackAdapter(IxveZoCallback(this, 6), 24),
        )
        simViewModel.simChangeRequestResult.observe(
            this,
            LifecycleCallbackAdapter(IxveZoCallback(this, 7), 24),
        )

        updateAgentName()
        // The app version label is filled through a formatted string resource.
        binding.tvAppVersion.text =
            binding.tvAppVersion.context.getString(R.string.app_version_label, "2.4.36")

        // Request SIM permissions at runtime
        val permissionsToRequest = mutableListOf<String>()
        // Only permissions not yet granted are collected. The request goes out only when at least
        // one is missing, and its answer arrives in onRequestPermissionsResult under
        // REQUEST_SIM_PERMISSIONS.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            permissionsToRequest.add(Manifest.permission.READ_PHONE_STATE)
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_NUMBERS) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            permissionsToRequest.add(Manifest.permission.READ_PHONE_NUMBERS)
        }

        if (permissionsToRequest.isNotEmpty()) {
            ActivityCompat.requestPermissions(
                this,
                permissionsToRequest.toTypedArray(),
                REQUEST_SIM_PERMISSIONS,
            )
        }

        // The data load starts whether or not the SIM permissions have been granted.
        launchDataLoad()

        // SIM info is read immediately only when both permissions are already held. Otherwise
        // loading waits for the permission result.
        if (hasSimPermissions()) {
            loadSimInfo()
        }
        // Change-request status is fetched in every mode, while the currently registered SIM is
        // loaded only outside forced and absent-SIM modes.
        if (registeredSimAbsent) {
            simViewModel.getChangeRequestStatus()
        } else {
            simViewModel.getChangeRequestStatus()
            if (!forceIxveZo) {
                // Also load the currently registered SIM
                simViewModel.getCurrentSim()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The forced menu, which holds the logout action, is inflated only while navigation is
        // blocked. In normal mode only the base menu remains.
        if (forceIxveZo || registeredSimAbsent) {
            menuInflater.inflate(R.menu.menu_sim_registration_forced, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Logout is handled only in the blocking modes.
        if ((forceIxveZo || registeredSimAbsent) && item.itemId == R.id.action_logout) {
            // Clears login state, token, agent and user ids, role and every SIM registration flag,
            // then stops the call, heartbeat and realtime services.
            appPreferences.getPrefs().edit().remove("mobile_menu_visibility").apply()
            appPreferences.setLoggedIn(false)
            appPreferences.clearApiToken()
            appPreferences.getPrefs().edit().remove("agent_id").apply()
            appPreferences.clearAgentRole()
            appPreferences.clearIxveZoRequirement()
            appPreferences.getPrefs().edit().remove("mobile_sim_registration_complete").apply()
            appPreferences.clearRegisteredSimAbsent()
            appPreferences.getPrefs().edit().remove("user_id").apply()
            CallServiceManager.stopCallQueueService(this)
            CallServiceManager.stopHeartbeatService(this)
            CallServiceManager.stopRealtimeServices(this)
            val intent = Intent(this, LoginActivity::class.java).apply {
                // CLEAR_TASK with NEW_TASK empties the back stack, so the user cannot return here
                // or to earlier screens after logging out.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            startActivity(intent)
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_SIM_PERMISSIONS) {
            // Every requested permission must be granted. An empty result array, which Android
            // delivers when the request is interrupted, is treated as a denial and shows the
            // toast.
            if (grantResults.isNotEmpty() &&
                grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            ) {
                loadSimInfo()
                return
            }
            showToast(getString(R.string.sim_permission_required))
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after onCreate. Once the stored
        // registration is complete in absent-SIM mode, it jumps to the dashboard with a cleared
        // task.
        if (registeredSimAbsent && appPreferences.isIxveZoComplete()) {
            Toast.makeText(this, getString(R.string.sim_verification_success), Toast.LENGTH_SHORT).show()
            val intent = Intent(this, DashboardActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            startActivity(intent)
            finish()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // In normal mode, up behaves like back. Otherwise the press is consumed with a warning
        // toast and the activity stays open.
        if (!forceIxveZo && !registeredSimAbsent) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        Toast.makeText(
            this,
            getString(
                if (registeredSimAbsent) {
                    R.string.registered_sim_absent_before_dashboard
                } else {
                    R.string.sim_registration_required_before_dashboard
                },
            ),
            Toast.LENGTH_LONG,
        ).show()
        return true
    }

    fun hasSimPermissions(): Boolean {
        // Both permissions are required; if either one is missing, the method returns false.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) ==
            PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_NUMBERS) ==
            PackageManager.PERMISSION_GRANTED
    }

    fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
    }

    fun launchDataLoad() {
        // Runs in lifecycleScope, so the work is cancelled when the activity is destroyed.
        lifecycleScope.launch(block = BackgroundTask(this, null, 19))
    }

    fun updateAgentName() {
        val agentName = appPreferences.getAgentName()?.trim().orEmpty()
        // The agent name view is hidden when the stored name is null or blank after trimming.
        binding.tvAgentName.visibility = if (agentName.isNotEmpty()) View.VISIBLE else View.GONE
        binding.tvAgentName.text = agentName
    }

    /** Shows the new SIM form (and its card) and hides the current SIM and change request cards. */
    fun showNewSimForm() {
        binding.cardNewSim.visibility = View.VISIBLE
        binding.layoutCurrentSim.visibility = View.GONE
        binding.layoutNewSim.visibility = View.VISIBLE
        binding.layoutSimChange.visibility = View.GONE
        pendingSimNumber = null
    }

    /**
     * The missing-permission lint is suppressed because the method returns early unless
     * hasSimPermissions passes.
     */
    @SuppressLint("MissingPermission")
    @Suppress("DEPRECATION")
    fun loadSimInfo() {
        if (!hasSimPermissions()) {
            showToast(getString(R.string.sim_permission_required))
            return
        }

        try {
            // Profiles are kept in the field because selectDefaultSlot and selectSimSlot look
            // slots up there.
            simProfiles = PhoneUtils.getActiveSimProfiles(this)
            val profileCount = simProfiles.size
            Log.d(
                "IxveZo",
                "loadSimInfo: profileCount=$profileCount ${
                    simProfiles.joinToString { p ->
                        "slot=${p.slotIndex} num=${p.phoneNumber ?: "-"} carrier=${p.carrierName}"
                    }
                }",
            )

            // With profiles, slot chips are built and a default slot is chosen. Without profiles,
            // the slot picker is hidden and the form falls back to TelephonyManager.
            if (simProfiles.isNotEmpty()) {
                populateSlotChips(simProfiles)
                selectDefaultSlot()
            } else {
                binding.chipGroupSimSlot.visibility = View.GONE
                binding.tvSimSlotTitle.visibility = View.GONE
                binding.tvSimSlotHelper.visibility = View.GONE
                // Fallback to default SIM
                val tm =
                    getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                val phoneNumber = tm.line1Number ?: ""
                val carrierName = tm.simOperatorName ?: ""
                val networkOperatorName = tm.networkOperatorName ?: ""

                binding.etSimNumber.setText(phoneNumber)
                // The carrier text falls back from the SIM operator to the network operator, then
                // to "Unknown".
                binding.tvCarrierName.text = "${getString(R.string.sim_carrier)}: ${carrierName.ifEmpty { networkOperatorName.ifEmpty { "Unknown" } }}"
                updateIccid(null)
                selectedSlot = DEFAULT_SIM_SLOT_INDEX
            }
        } catch (e: Exception) {
            // Any exception while reading SIM data ends in a toast showing its message, and the
            // form is left as it was at that point.
            showToast("Could not read SIM information: ${e.message}")
        }
    }

    /**
     * Default SIM slot from phone number when UI could be mistaken:
     * - Single SIM → only slot
     * - Login / last-registered number matches one slot → that slot
     * - Exactly one slot without a readable number → that slot
     * - Otherwise the saved slot if still active, else the first active profile
     * The result is kept within the range of active slot indices.
     */
    fun selectDefaultSlot() {
        // Returns without selecting anything when no profiles are loaded.
        if (simProfiles.isEmpty()) return

        // The bounds for the final coerce come from slot indices, not list positions. For example,
        // profiles in slots 0 and 1 give the range 0..1.
        val profileIndices = simProfiles.map { it.slotIndex }
        val minIdx = profileIndices.minOf { it }
        val maxIdx = profileIndices.maxOf { it }

        val loginNumber = lastPhoneNumber?.takeIf { it.isNotBlank() }

        // Profiles are read again here for the phone-number match instead of reusing simProfiles.
        val currentProfiles = PhoneUtils.getActiveSimProfiles(this)
        val phoneMatchedIndex: Int? = when {
            currentProfiles.isEmpty() -> null
            currentProfiles.size == 1 -> currentProfiles.first().slotIndex
            else -> {
                val matchedSlot = if (loginNumber != null) {
                    PhoneUtils.findSlotIndexForPhoneNumber(this, loginNumber)
                } else {
                    null
                }
                if (matchedSlot != null) {
                    matchedSlot
                } else {
                    // A profile counts as having no number when its digits are fewer than 10. For
                    // example, slot 0 holding ten digits and slot 1 holding "12345" leaves only
                    // slot 1 in this list, so slot 1 is picked.
                    val withoutNumber = currentProfiles.filter { profile ->
                        profile.phoneNumber.isBlank() ||
                            Regex("[^0-9]").replace(profile.phoneNumber, "").takeLast(10).length < 10
                    }
                    if (withoutNumber.size == 1) withoutNumber.first().slotIndex else null
                }
            }
        }

        // If no phone match is found, the saved slot is used, but only if it is still among the
        // loaded profiles. Otherwise the first profile's slot is used.
        val selectedIndex =
            phoneMatchedIndex
                ?: appPreferences.registeredSimSlotIndex?.takeIf { saved -> simProfiles.any { it.slotIndex == saved } }
                ?: simProfiles.first().slotIndex

        // The chip whose Int tag equals the coerced slot is checked. selectSimSlot runs whether or
        // not such a chip was found.
        val coerced = selectedIndex.coerceIn(minIdx, maxIdx)
        for (i in 0 until binding.chipGroupSimSlot.childCount) {
            val chip = binding.chipGroupSimSlot.getChildAt(i) as? Chip ?: continue
            val tagIndex = chip.tag as? Int ?: continue
            if (tagIndex == coerced) {
                chip.isChecked = true
                break
            }
        }
        selectSimSlot(coerced)
    }

    /** Builds a checkable chip for each SIM slot. */
    fun populateSlotChips(profiles: List<SimSlotProfile>) {
        // Old chips are removed first, so refreshing SIM info rebuilds the group instead of adding
        // duplicates.
        binding.chipGroupSimSlot.removeAllViews()
        // A selection is required only with more than one chip, so a lone chip is never forced to
        // stay checked.
        binding.chipGroupSimSlot.isSelectionRequired = profiles.size > 1

        profiles.forEach { profile ->
            val rawPhone = profile.phoneNumber.takeIf { it.isNotBlank() }
            // A blank number is shown as the hidden-number placeholder.
            val number = rawPhone ?: getString(R.string.sim_number_hidden)
            val slotIndex = profile.slotIndex

            val chip = Chip(this).apply {
                id = View.generateViewId()
                isCheckable = true
                tag = slotIndex
                // The label shows the slot counted from one, so slot index 0 appears as 1.
                text = getString(R.string.sim_slot_with_number, slotIndex + 1, number)
                isChipIconVisible = false
                contentDescription = getString(
                    R.string.sim_slot_carrier,
                    profile.carrierName,
                )
            }
            binding.chipGroupSimSlot.addView(chip)
        }

        // The listener is attached after the chips are added.
        binding.chipGroupSimSlot.setOnCheckedStateChangeListener(
            IxveZoResultHandler(this),
        )

        // The picker is shown only for two or more profiles. A single profile is selected
        // directly, and selectDefaultSlot still runs afterwards from loadSimInfo.
        val useSlotPicker = profiles.size > 1
        binding.tvSimSlotTitle.visibility = if (useSlotPicker) View.VISIBLE else View.GONE
        binding.tvSimSlotHelper.visibility = if (useSlotPicker) View.VISIBLE else View.GONE
        binding.chipGroupSimSlot.visibility = if (useSlotPicker) View.VISIBLE else View.GONE

        if (profiles.size == 1) {
            selectSimSlot(profiles.first().slotIndex)
        }
    }

    fun selectSimSlot(slotIndex: Int) {
        // Returns silently when the slot is not among simProfiles, leaving selectedSlot and the
        // form unchanged.
        val profile = simProfiles.firstOrNull { it.slotIndex == slotIndex } ?: return
        val phoneNumber = profile.phoneNumber
        selectedSlot = profile.slotIndex
        // The SIM's own number is used only when it passes validation. Otherwise a non-blank
        // lastPhoneNumber is used, and failing that, the field keeps its current text.
        if (PhoneUtils.isValidPhoneNumber(phoneNumber)) {
            binding.etSimNumber.setText(phoneNumber)
        } else {
            lastPhoneNumber?.takeIf { it.isNotBlank() }?.let { binding.etSimNumber.setText(it) }
        }
        binding.tvCarrierName.text =
            "${getString(R.string.sim_carrier)}: ${profile.carrierName}"
        updateIccid(profile.iccid)
        // The chosen slot is saved both in app preferences and through PhoneUtils.
        appPreferences.setRegisteredSimSlotIndex(profile.slotIndex)
        PhoneUtils.saveSimSlot(this, profile.slotIndex)
    }

    fun updateIccid(iccid: String?) {
        // ICCID appears only when it is non-blank after trimming, and IMSI is always hidden.
        val display = iccid?.trim()?.takeIf { it.isNotBlank() }
        binding.tvIccid.visibility = if (display != null) View.VISIBLE else View.GONE
        if (display != null) {
            binding.tvIccid.text = "ICCID: $display"
        }
        binding.tvImsi.visibility = View.GONE
    }

    companion object {
        const val DEFAULT_SIM_SLOT_INDEX = 0
        /**
         * Must match the requestCode checked in onRequestPermissionsResult.
         */
        private const val REQUEST_SIM_PERMISSIONS = 100
        /**
         * Intent extra keys read in onCreate for forced mode and absent-SIM mode.
         */
        private const val EXTRA_FORCE_SIM_REGISTRATION_REQUIRED = "extra_force_sim_registration_required"
        private const val EXTRA_REGISTERED_SIM_ABSENT = "extra_registered_sim_absent"
    }
}
