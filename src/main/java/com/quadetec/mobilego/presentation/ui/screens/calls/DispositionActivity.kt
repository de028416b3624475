/*
 * Shows a post-call disposition form, often over the lock screen, and submits what the user
 * enters. readIntentExtras copies the call identifiers from the launching intent into public
 * fields. loadCall then fetches the form definition through CallRepository, retrying some
 * failures, and buildFormFields turns each field definition into a view. Each view registers a
 * reader in fieldViews, and the submit button runs every reader and passes the values to
 * CampaignViewModel. A local broadcast re-enables submit afterwards. A new intent repeats the
 * read, check and load sequence, and onDestroy can ask CallStateTracker to reopen the form.
 */
package com.quadetec.mobilego.presentation.ui.screens.calls

import android.app.DatePickerDialog
import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.quadetec.mobilego.databinding.ActivityDispositionBinding
import app.calllog.CallRepository
import app.dashboard.loadForm
import com.quadetec.mobilego.R
import com.quadetec.mobilego.data.remote.models.response.DispositionFormApiResponse
import com.quadetec.mobilego.data.remote.models.response.DispositionFormDefinition
import com.quadetec.mobilego.data.remote.models.response.DispositionFormFieldDef
import com.quadetec.mobilego.presentation.viewmodel.CampaignViewModel
import com.quadetec.mobilego.util.CallStateTracker
import com.quadetec.mobilego.util.DefaultTaggedPayload
import com.quadetec.mobilego.util.DispositionFormChecker
import com.quadetec.mobilego.util.DispositionSkipCache
import com.quadetec.mobilego.util.MessageWithCauseException
import com.quadetec.mobilego.util.TaggedObjectPayload
import com.quadetec.mobilego.util.TaggedPayload
import com.quadetec.mobilego.util.hide
import com.quadetec.mobilego.util.show
import com.quadetec.mobilego.util.Failure
import com.quadetec.mobilego.util.Result
import com.quadetec.mobilego.util.Success
import dagger.hilt.android.AndroidEntryPoint
import java.time.LocalDateTime
import java.util.Calendar
import java.util.LinkedHashMap
import androidx.lifecycle.submitDispositionFlow
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint
class DispositionActivity : AppCompatActivity(), dagger.hilt.internal.GeneratedComponentManager<Any> {

    /** Set by ActivityMembersInjector before it fills the injected fields, so that runs once. */
    @JvmField
    var injected = false

    /** Built on first use; holds this screen's Hilt activity component. */
    private val activityComponentManager by lazy { dagger.hilt.android.internal.managers.ActivityComponentManager(this) }

    /** The Hilt activity component that ActivityMembersInjector reads the providers through. */
    override fun generatedComponent(): Any = activityComponentManager.generatedComponent()

    /** View models come from the Hilt graph (the activity component's view-model factory). */
    override val defaultViewModelProviderFactory: androidx.lifecycle.ViewModelProvider.Factory
        get() = dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    init {
        addOnContextAvailableListener(app.injection.ActivityMembersInjector(this, 17))
    }

    companion object {
        /** Class-stability marker that the Java listeners of this screen read before their work. */
        const val INITIAL_STATE = 0
    }

    /**
     * Hilt injects this during super.onCreate, so it is usable only after that call.
     * loadDispositionForm is its only user here and tries the call-id lookup before the call-log
     * lookup.
     */
    @Inject
    lateinit var callRepository: CallRepository

    /**
     * Only onDestroy touches this, to schedule the tracker's reopenRunnable on the tracker's
     * handler.
     */
    @Inject
    lateinit var dispositionGateManager: CallStateTracker

    /**
     * Inflated in onCreate only after the active-call check passes. On that early-finish path it
     * stays uninitialized, so onDestroy must keep away from it.
     */
    lateinit var binding: ActivityDispositionBinding

    /**
     * Activity-scoped view model. It receives submitDisposition and exposes
     * scheduleFollowUpResult, which onCreate observes.
     */
    val viewModel: CampaignViewModel by viewModels()

    // ── State ─────────────────────────────────────────────────────────────────
    @JvmField var simCallId:       Long    = -1L
    /**
     * readIntentExtras fills these fields, and -1 means absent. A positive simCallId wins over
     * mobileCallLogId for both the form lookup and the notification id. When both ids are
     * non-positive, nothing is loaded.
     */
    @JvmField var mobileCallLogId: Long    = -1L
    @JvmField var callSource:      String? = null
    @JvmField var campaignId:      Long?   = null
    @JvmField var campaignLeadId:  Long?   = null
    /**
     * Set only when a load returns a form and cleared on every new intent. Submit sends its
     * formId, which may be null.
     */
    @JvmField var formDefinition:  DispositionFormDefinition? = null

    /** Back handling; enabled exactly while the form may not be dismissed. */
    lateinit var onBackPressedCallback: OnBackPressedCallback

    /** Whether submitting is allowed for this call. */
    @JvmField var allowSubmit = true

    /**
     * Read from the intent in onCreate. enableSubmit clears it.
     */
    var callActive = false

    internal var pendingRequests  = 0
    var dismissible      = true
    private  var dismissed        = false
    var forceStayOpen     = false
    /**
     * Both timestamps are milliseconds and default to 0. startedAtMs goes to the call-log lookup
     * only when it is positive.
     */
    internal var endedAtMs       = 0L
    internal var startedAtMs     = 0L
    /**
     * The follow-up observer acts only while this equals "schedule_follow_up", which the
     * follow-up dialog's Schedule sets (CallbackAction). Clicking submit resets it to null.
     */
    @JvmField var pendingAction: String? = null

    /**
     * Each loadCall increments this counter. A coroutine whose captured value no longer matches
     * drops its result, so the latest load always wins.
     */
    @JvmField var loadGeneration = 0

    /**
     * Grace period in seconds from the loaded form (mobile_grace_seconds, 0 when absent). It goes
     * back to the caller as the extra_grace_period_seconds result extra when the screen closes early.
     */
    var displayPriority = 0

    /** Set when the form is skipped or already submitted, so no caller-ID overlay follows it. */
    var suppressCallerIdOverlay = false

    /**
     * Records that the form was skipped. The server has no skip endpoint, so the skip is kept in
     * DispositionSkipCache, which the queue's pending-disposition checks read.
     */
    fun reportDispositionSkipped() {
        DispositionSkipCache.markSkipped(simCallId, mobileCallLogId)
    }

    // Value readers for the dynamic fields, keyed by field_key
    @JvmField val fieldViews = LinkedHashMap<String, () -> Any?>()

    // ─────────────────────────────────────────────────────────────────────────
    override fun onCreate(savedInstanceState: Bundle?) {
        // Hilt injection happens inside this call, so the injected fields can be used only after
        // it.
        super.onCreate(savedInstanceState)

        // setShowWhenLocked and setTurnScreenOn exist from API 27, and they let the form appear
        // over the lock screen and wake the display.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
        }

        @Suppress("Deprecation")
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // While the form may not be dismissed, back shows a toast and the activity stays
                // open.
                if (!dismissible) {
                    Toast.makeText(
                        this@DispositionActivity,
                        getString(R.string.disposition_cannot_dismiss_message),
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
                // Below API 34 the exit animation is set with the deprecated
                // overridePendingTransition, which must run right before finish.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    @Suppress("Deprecation")
                    overridePendingTransition(R.anim.fade_in, R.anim.disposition_slide_down)
                }
                finish()
            }
        }
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        // On Android 14 (API 34) and above, overrideActivityTransition is called for the open and close transitions instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(OVERRIDE_TRANSITION_OPEN, R.anim.disposition_slide_up, R.anim.activities_fade_out)
            overrideActivityTransition(OVERRIDE_TRANSITION_CLOSE, R.anim.fade_in, R.anim.disposition_slide_down)
        }
        // If a call is still active, close this activity silently.
        callActive = intent.getBooleanExtra("extra_call_active", false)
        // The activity finishes before the layout is inflated, so binding, the receiver and the
        // loading all stay unset, and nothing after this line runs.
        if (callActive) {
            finish()
            return
        }

        // The binding must exist before readIntentExtras and loadCall, because later steps write
        // to its views.
        binding = ActivityDispositionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Extras have to be read first, because the skip check, the notification id and the load
        // all use the ids.
        readIntentExtras(intent)

        // init must run before isSkippedRecently. onNewIntent uses the cache without calling init
        // again, so it relies on this call.
        DispositionSkipCache.migrateLegacyKeys(this)
        if (DispositionSkipCache.isSkippedRecently(simCallId, mobileCallLogId)) {
            finish(); return
        }

        // Dismiss the disposition notifications for this call.
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).apply {
            // The per-call id is 48200 plus the masked id modulo 1000. Example: simCallId 123456
            // gives 48200 + 456 = 48656. The mask keeps the remainder non-negative after toInt,
            // and the plain 48200 id is cancelled as well.
            cancel(
                48200 + ((simCallId.takeIf { it > 0 } ?: mobileCallLogId)
                    .toInt() and 0x7FFFFFFF) % 1000
            )
            cancel(48200)
        }

        // Listen for the signal that re-enables submit.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            dispositionReceiver,
            IntentFilter("com.quadetec.mobilego.DISPOSITION_ENABLE_SUBMIT")
        )

        // The up arrow routes through onSupportNavigateUp, which applies the same dismiss rule as
        // back.
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.disposition)
        }

        // Submit reads every field at click time, so the values sent are whatever the views hold
        // right now.
        binding.btnSubmit.setOnClickListener(
            View.OnClickListener {
                // mapValues keeps the LinkedHashMap insertion order, so values follow form order.
                // Any extra demo guest field comes last.
                val values = fieldViews.mapValues { (_, read) -> read() }

                pendingAction = null
                if (formDefinition == null) {
                    Toast.makeText(this@DispositionActivity, "No form loaded.", Toast.LENGTH_LONG).show()
                    return@OnClickListener
                }
                // The button stays disabled and the progress bar stays visible until enableSubmit
                // runs, for example when the enable-submit broadcast arrives.
                binding.btnSubmit.setEnabled(false)
                binding.progressBar.show()
                lifecycleScope.launch { submitDispositionFlow(formDefinition ?: return@launch,
                    LinkedHashMap(values.mapValues { (_, v) -> v?.toString()?.trim().orEmpty() })) }
            }
        )

        // Optional follow-up action.
        if (campaignLeadId != null) {
            // The listener is attached only if a lead id was present when the activity was
            // created. A later new intent does not add or remove it.
            binding.btnScheduleFollowUp.setOnClickListener(app.callqueue.DispositionActionClickListener(this, 1))
        }

        // The observer ignores emissions unless a follow-up request is pending, so stale or
        // replayed LiveData values have no effect.
        viewModel.scheduleFollowUpResult.observe(this) { result ->
            if (pendingAction != "schedule_follow_up") {
                return@observe
            }
            // Pending state is cleared before the result is handled, so one result completes one
            // request even if the button is tapped again.
            pendingAction = null
            pendingRequests    = 0
            binding.btnScheduleFollowUp.setText(R.string.follow_up)
            binding.btnScheduleFollowUp.setEnabled(true)
            // Only success and error payloads produce a toast. Any other TaggedPayload just
            // restores the button.
            when (result) {
                is TaggedObjectPayload -> {
                    Toast.makeText(this, getString(R.string.follow_up_initiated), Toast.LENGTH_LONG).show()
                }
                is MessageWithCauseException -> {
                    Toast.makeText(
                        this,
                        result.message ?: getString(R.string.failed_to_schedule_follow_up),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }

        // The form needs at least one positive id. Without one, the message is shown and no load
        // starts.
        if (simCallId <= 0 && mobileCallLogId <= 0) {
            binding.tvMessage.show()
            binding.tvMessage.setText("No call specified.")
            return
        }
        loadCall()
    }

    /** Re-enables submit when the enable-submit broadcast arrives. */
    private val dispositionReceiver = object : BroadcastReceiver() {
        // The broadcast's context and intent are ignored. Any delivery of the enable-submit action
        // re-enables the button.
        override fun onReceive(context: Context?, intent: Intent?) {
            enableSubmit()
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Loading
    // ─────────────────────────────────────────────────────────────────────────

    /**
     * Load the disposition form in background; update UI only from the API response.
     * Bumps [loadGeneration] each time; discards the result if a newer load was started.
     */
    private fun loadCall() {
        // The generation is captured before the suspend call, so a second loadCall started
        // meanwhile makes this one stale. Example: onCreate starts generation 1 and onNewIntent
        // starts generation 2. When generation 1 returns, 1 != 2 and its result is discarded.
        val generation = ++loadGeneration
        // Clear dynamic views; no UI until API returns
        (binding.containerFormFields as LinearLayout).removeAllViews()
        // The readers are cleared together with the views, so submit can never read views that
        // were removed.
        fieldViews.clear()
        // lifecycleScope cancels the coroutine when the activity is destroyed, so no UI update
        // runs after that.
        // loadForm fills the caller block and the form; it drops the result of a load made stale.
        lifecycleScope.launch { loadForm(generation) }
    }

    /**
     * Fetches the form by call id, or by call log id / phone number.
     * Up to three attempts; some "not required" responses and lookup or network
     * failures are retried after a short delay.
     */
    suspend fun loadDispositionForm(): Result<*> {
        // This guard repeats the caller's check, so the function stays correct when called on its
        // own.
        if (simCallId <= 0L && mobileCallLogId <= 0L) {
            return MessageWithCauseException("No call specified.")
        }
        // The placeholder is replaced on the first pass, since the loop always runs at least once.
        var result: Result<*> = DefaultTaggedPayload()
        // Attempts are numbered 0, 1 and 2. attempt >= 2 marks the last one, which returns
        // whatever it got.
        for (attempt in 0 until 3) {
            // The id choice is made again on each attempt, but the ids do not change during the
            // loop.
            result = if (simCallId > 0L) {
                callRepository.fetchDispositionForm(simCallId)
            } else {
                callRepository.fetchDispositionFormByCallLog(
                    mobileCallLogId,
                    intent.getStringExtra("extra_phone_number"),
                    startedAtMs.takeIf { it > 0L }
                )
            }
            // Payloads that are neither success nor error fall through to the delay and are
            // retried. After three such attempts, the last one is returned.
            when (result) {
                is Success -> {
                    // A valid response per DispositionFormChecker is returned at once, whichever
                    // attempt produced it.
                    val response = result.data as DispositionFormApiResponse?
                    if (DispositionFormChecker.isValid(response)) {
                        return result
                    }
                    // A null response or missing message becomes empty text, which contains
                    // nothing and so ends the loop below.
                    val message = response?.message ?: ""
                    // An invalid response is retried only if its message says "not required"
                    // without "not connected" and it carries no form, and only before the last
                    // attempt. Example: "Disposition not required" with no form on attempt 0
                    // retries after 150 ms.
                    if (!message.contains("not required", ignoreCase = true) ||
                        message.contains("not connected", ignoreCase = true) ||
                        response?.form != null || attempt >= 2
                    ) {
                        return result
                    }
                }
                is Failure -> {
                    // A null exception message becomes empty, so it matches none of the retry
                    // phrases.
                    val message = result.message ?: ""
                    // Because && binds tighter than ||, this returns when the message contains
                    // none of the four phrases, or on the last attempt. Example: "Network error"
                    // on attempt 1 retries, while "Server error" returns at once.
                    if (!message.contains("not found", ignoreCase = true) &&
                        !message.contains("Invalid call", ignoreCase = true) &&
                        !message.contains("Network", ignoreCase = true) &&
                        !message.contains("Failed to load", ignoreCase = true) || attempt >= 2
                    ) {
                        return result
                    }
                }
            }
            // The 150 ms pause also runs after the third attempt, just before the loop ends.
            delay(150L)
        }
        // Reached only when every attempt produced a payload that was neither success nor error.
        // The last one is returned.
        return result
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Dynamic form — built from the fetched FormDefinition
    // ─────────────────────────────────────────────────────────────────────────

    fun buildFormFields(form: DispositionFormDefinition) {
        // Clearing again here means a rebuild never stacks a second copy of the views or leaves
        // old readers behind.
        val formContainer = binding.containerFormFields as LinearLayout
        formContainer.removeAllViews()
        fieldViews.clear()

        // dp are converted to pixels with the screen density. Example: at density 2.75, 16 dp is
        // 44 px, 8 dp is 22 px and 12 dp is 33 px.
        val padding16 = (16 * resources.displayMetrics.density).toInt()
        val padding8  = (8  * resources.displayMetrics.density).toInt()
        val padding12 = (12 * resources.displayMetrics.density).toInt()
        // Keep the order the API returns
        val fields: List<DispositionFormFieldDef> = form.fields ?: emptyList()

        // Show a placeholder when the form has no fields.
        if (fields.isEmpty()) {
            // An empty field list registers no readers, so submit sends an empty map.
            val tvEmpty = TextView(this).apply {
                text = getString(R.string.disposition_no_fields_message)
                textSize = 14f
                // These paddings are raw pixels, unlike the density-scaled values used elsewhere.
                setPadding(0, 16, 0, 16)
                setTextColor(ContextCompat.getColor(this@DispositionActivity, android.R.color.darker_gray))
            }
            formContainer.addView(tvEmpty)
            return
        }

        // Consecutive fields with the same actionable type are grouped in one card.
        var followupContainer: LinearLayout? = null
        // These two variables track the currently open card. A card is added to the container only
        // when it closes, which keeps it in field order, because no other view goes into the
        // container while it is open.
        var lastActionableType: String? = null

        // Example: for fields A (no type), B and C ("callback"), D ("alert") and E (no type), A
        // goes in the main list. B and C share one card and D gets its own card, and then E
        // returns to the main list.
        for (field in fields) {
            val actionableTypeRaw = field.actionableType.orEmpty()
            // An actionable type is compared after lowercasing, so "Callback" and "callback" share
            // a card. A blank or missing type counts as no type.
            val actionableType = actionableTypeRaw.lowercase(Locale.ROOT).takeIf { it.isNotEmpty() }

            if (actionableType != null) {
                // Create (or switch) the block when the actionable type changes.
                if (lastActionableType != actionableType || followupContainer == null) {
                    // Close previous block
                    if (followupContainer != null) {
                        // The previous card is closed before the new one opens, so adjacent cards
                        // keep their field order.
                        formContainer.addView(followupContainer)
                    }

                    // Open new block
                    followupContainer = LinearLayout(this).apply {
                        orientation = LinearLayout.VERTICAL
                        setPadding(padding12, padding12, padding12, padding12)
                        background = GradientDrawable().apply {
                            cornerRadius = 16f * resources.displayMetrics.density // 16dp
                            setColor(Color.parseColor("#F0FDF4")) // light green card
                            setStroke((1 * resources.displayMetrics.density).toInt(), Color.parseColor("#86EFAC"))
                        }
                    }
                    // Types other than these four get a generated title. Example: "site_visit"
                    // becomes "Site visit".
                    val title = when (actionableType) {
                        "activity" -> "Follow-up activity"
                        "demo_meeting" -> "Demo / Google Meet"
                        "callback" -> "Callback reminder (FCM at scheduled time)"
                        "alert" -> "Alert (FCM with notes)"
                        else -> actionableType.replace('_', ' ').replaceFirstChar { it.uppercase() }
                    }
                    val tvTitle = TextView(this).apply {
                        text = title
                        textSize = 13f
                        setTextColor(Color.parseColor("#166534"))
                        setPadding(0, 0, 0, padding8)
                    }
                    (followupContainer as LinearLayout).addView(tvTitle)

                    // Remembering the type lets the next field with the same type join this card
                    // instead of opening a new one.
                    lastActionableType = actionableType
                }
            } else {
                // Switching out of the block
                if (followupContainer != null) {
                    // A field without a type closes the open card first, so the card appears above
                    // this field.
                    formContainer.addView(followupContainer)
                    followupContainer = null
                    lastActionableType = null
                }
            }

            // Choose where to attach the field view
            val attachTo: LinearLayout = if (actionableType != null) {
                (followupContainer as? LinearLayout) ?: (formContainer as LinearLayout)
            } else {
                // Every field without an actionable type goes directly into the main container.
                formContainer as LinearLayout
            }

            // The label falls back to the field key. Required fields get a trailing asterisk only
            // as a visual mark, and nothing here blocks an empty submit.
            val labelText = field.label ?: field.fieldKey
            val isRequired = field.isRequired
            val tvLabel = TextView(this).apply {
                text = if (isRequired) "$labelText *" else labelText
                textSize = 14f
                setPadding(0, padding16, 0, padding8)
                setTextColor(ContextCompat.getColor(this@DispositionActivity, android.R.color.black))
            }
            attachTo.addView(tvLabel)

            // Both a missing type and an unknown type end up as a single-line text input, the
            // first by defaulting to "text" and the second through the else branch.
            val fieldType = field.fieldType ?: "text"
            when (fieldType.lowercase(Locale.ROOT)) {
                "datetime" -> {
                    val edittext = EditText(this).apply {
                        tag = field.fieldKey
                        hint = field.placeholder ?: "Select date & time"
                        setText("")
                        setPadding(padding16, padding8, padding16, padding8)
                        // The field is not focusable, so no keyboard opens. Values come only from
                        // the picker, and a tap opens it.
                        isFocusable = false
                        isClickable = true
                        setOnClickListener { showDatePicker(this, true) }
                    }
                    val lp = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    lp.bottomMargin = padding8
                    attachTo.addView(edittext, lp)
                    // Every text-like reader trims its value, so a blank entry is sent as an empty
                    // string, not null.
                    fieldViews[field.fieldKey] = { edittext.text.toString().trim() }
                }
                "date" -> {
                    val edittext = EditText(this).apply {
                        tag = field.fieldKey
                        hint = field.placeholder ?: "Select date"
                        setText("")
                        setPadding(padding16, padding8, padding16, padding8)
                        isFocusable = false
                        isClickable = true
                        setOnClickListener { showDatePicker(this, false) }
                    }
                    val lp = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    lp.bottomMargin = padding8
                    attachTo.addView(edittext, lp)
                    fieldViews[field.fieldKey] = { edittext.text.toString().trim() }
                }
                "textarea" -> {
                    val edittext = EditText(this).apply {
                        tag = field.fieldKey
                        hint = field.placeholder
                        setText("")
                        setPadding(padding16, padding8, padding16, padding8)
                        isSingleLine = false
                        setMinLines(3)
                        // Two demo e-mail keys get an e-mail keyboard in multi-line mode. All
                        // other textareas get plain multi-line text.
                        inputType = when (field.fieldKey) {
                            "demo_guest_emails", "demo_organizer_emails" ->
                                InputType.TYPE_CLASS_TEXT or
                                    InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS or
                                    InputType.TYPE_TEXT_FLAG_MULTI_LINE
                            else ->
                                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                        }
                    }
                    val lp = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    lp.bottomMargin = padding8
                    attachTo.addView(edittext, lp)
                    fieldViews[field.fieldKey] = { edittext.text.toString().trim() }
                }
                "radio" -> {
                    // Labels and values are matched by index. A label with no value at the same
                    // index produces a null value when selected.
                    val optionLabels = field.optionsAsStrings()
                    val optionVals   = field.optionValues()
                    val radiogroup = RadioGroup(this).apply {
                        tag = field.fieldKey
                        orientation = RadioGroup.VERTICAL
                        setPadding(0, 0, 0, padding8)
                    }
                    optionLabels.forEachIndexed { index, _ ->
                        val label = optionLabels[index]
                        val v     = optionVals.getOrNull(index)
                        val radioButton = RadioButton(this).apply {
                            id = View.generateViewId()
                            text = label
                            // The tag stores the option index, not the value, and the reader below
                            // maps it back through optionVals.
                            tag = index  // map back to value later
                            setPadding(0, padding8, 0, padding8)
                            isChecked = false
                        }
                        radiogroup.addView(radioButton)
                    }
                    // Visual placeholder when form has no radio options configured.
                    if (optionLabels.isEmpty()) {
                        // The placeholder button is disabled and carries no index tag, so this
                        // field always reads as null.
                        val rb = RadioButton(this).apply {
                            text = "No options defined"
                            isEnabled = false
                        }
                        radiogroup.addView(rb)
                    }
                    val lp = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    lp.bottomMargin = padding8
                    attachTo.addView(radiogroup, lp)
                    // With nothing checked, checkedRadioButtonId is View.NO_ID, findViewById
                    // returns null and the reader yields null.
                    fieldViews[field.fieldKey] = {
                        val selected = radiogroup.findViewById<RadioButton>(radiogroup.checkedRadioButtonId)
                        (selected?.tag as? Int)?.let { optionVals.getOrNull(it) }
                    }
                }
                "checkbox" -> {
                    val checked = listOf("1","yes","true","on").contains("".lowercase())
                    val checkbox = CheckBox(this).apply {
                        tag = field.fieldKey
                        text = field.placeholder?.takeIf { it.isNotEmpty() } ?: "Yes"
                        isChecked = checked
                        setPadding(0, padding8, 0, padding8)
                    }
                    val lp = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    lp.bottomMargin = padding8
                    attachTo.addView(checkbox, lp)
                    // A checkbox is always sent as the string "1" or "0", never as a Boolean.
                    fieldViews[field.fieldKey] = { if (checkbox.isChecked) "1" else "0" }
                }
                "number" -> {
                    val edittext = EditText(this).apply {
                        tag = field.fieldKey
                        hint = field.placeholder
                        setText("")
                        setPadding(padding16, padding8, padding16, padding8)
                        inputType = InputType.TYPE_CLASS_NUMBER
                    }
                    val lp = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    lp.bottomMargin = padding8
                    attachTo.addView(edittext, lp)
                    fieldViews[field.fieldKey] = { edittext.text.toString().trim() }
                }
                "email" -> {
                    val edittext = EditText(this).apply {
                        tag = field.fieldKey
                        hint = field.placeholder
                        setText("")
                        setPadding(padding16, padding8, padding16, padding8)
                        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    }
                    val lp = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    lp.bottomMargin = padding8
                    attachTo.addView(edittext, lp)
                    fieldViews[field.fieldKey] = { edittext.text.toString().trim() }
                }
                "phone", "alternate_phone" -> {
                    val edittext = EditText(this).apply {
                        tag = field.fieldKey
                        hint = field.placeholder
                        setText("")
                        setPadding(padding16, padding8, padding16, padding8)
                        inputType = InputType.TYPE_CLASS_PHONE
                    }
                    val lp = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    lp.bottomMargin = padding8
                    attachTo.addView(edittext, lp)
                    fieldViews[field.fieldKey] = { edittext.text.toString().trim() }
                }
                "select", "service_select", "primary_disposition", "secondary_disposition", "product_select" -> {
                    // Use backend-provided options only; add placeholder when list is empty
                    val optionLabels = field.optionsAsStrings()
                    val optionVals   = field.optionValues()
                    // When options exist, a leading "Select" entry maps to an empty-string value.
                    // Example: labels [Hot, Cold] with values [h, c] display as [Select, Hot,
                    // Cold] and read as ["", h, c], so position 2 gives "c".
                    val apiSelectLikeField = optionLabels.isNotEmpty()
                    val displayLabels = if (apiSelectLikeField) {
                        listOf("Select") + optionLabels
                    } else if (optionLabels.isEmpty()) {
                        // With no options there is a single "—" entry, and since optionVals is
                        // empty, the reader returns null for it.
                        listOf("—")
                    } else {
                        optionLabels
                    }
                    val valuesForCompat = if (apiSelectLikeField) {
                        listOf("") + optionVals
                    } else {
                        optionVals
                    }
                    val spinner = Spinner(this).apply {
                        tag = field.fieldKey
                        setPadding(padding8, padding8, padding8, padding8)
                        val adapter = ArrayAdapter(
                            this@DispositionActivity,
                            android.R.layout.simple_spinner_item,
                            displayLabels
                        )
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        this.adapter = adapter
                    }
                    val lp = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    lp.bottomMargin = padding8
                    attachTo.addView(spinner, lp)
                    // getOrNull turns an out-of-range position, including
                    // Spinner.INVALID_POSITION, into null.
                    fieldViews[field.fieldKey] = { valuesForCompat.getOrNull(spinner.selectedItemPosition) }
                }
                "text" -> {
                    val edittext = EditText(this).apply {
                        tag = field.fieldKey
                        hint = field.placeholder ?: field.label
                        setText("")
                        setPadding(padding16, padding8, padding16, padding8)
                        isSingleLine = true
                        inputType = InputType.TYPE_CLASS_TEXT
                    }
                    val lp = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    lp.bottomMargin = padding8
                    attachTo.addView(edittext, lp)
                    fieldViews[field.fieldKey] = { edittext.text.toString().trim() }
                }
                else -> {
                    // Unknown field types get the same single-line text input as "text", so the
                    // server can add types without breaking the form.
                    val edittext = EditText(this).apply {
                        tag = field.fieldKey
                        hint = field.placeholder ?: field.label
                        setText("")
                        setPadding(padding16, padding8, padding16, padding8)
                        isSingleLine = true
                        inputType = InputType.TYPE_CLASS_TEXT
                    }
                    val lp = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    lp.bottomMargin = padding8
                    attachTo.addView(edittext, lp)
                    fieldViews[field.fieldKey] = { edittext.text.toString().trim() }
                }
            }
        }

        // Close final block (if still open)
        if (followupContainer != null) {
            // A card that is still open after the last field has not been added yet, and this adds
            // it.
            formContainer.addView(followupContainer)
        }

        // Keys are matched exactly and case-sensitively for the two e-mail fields.
        val hasGuestField = fields.any { it.fieldKey == "demo_guest_emails" }
        val hasOrgField = fields.any { it.fieldKey == "demo_organizer_emails" }
        // Date keys are matched after lowercasing, but actionableType is compared as-is, so
        // "Demo_Meeting" would not count here even though it shares a card with "demo_meeting".
        val hasDemoDate =
            fields.any { f ->
                val keyLower = f.fieldKey.lowercase(Locale.ROOT)
                keyLower == "demo_date" ||
                    keyLower == "demo_at" ||
                    keyLower == "appointment_date" ||
                    f.actionableType == "demo_meeting"
            }
        // Add a guest e-mail input for demo meetings unless the form has both e-mail fields.
        if (!(hasGuestField && hasOrgField) && hasDemoDate) {
            // These are the same 16 dp and 8 dp pixel values as padding16 and padding8, computed
            // again.
            val m = (16 * resources.displayMetrics.density).toInt()
            val gap = (8 * resources.displayMetrics.density).toInt()
            formContainer.addView(
                TextView(this).apply {
                    text = getString(R.string.demo_meeting_banner)
                    textSize = 13f
                    setPadding(m, m, m, gap)
                    setTextColor(ContextCompat.getColor(this@DispositionActivity, R.color.primary))
                }
            )
            formContainer.addView(
                TextView(this).apply {
                    text = getString(R.string.demo_meeting_guests_label)
                    textSize = 14f
                    setPadding(0, m, 0, gap)
                }
            )
            val guestEdit = EditText(this).apply {
                hint = getString(R.string.demo_meeting_guests_hint)
                setPadding(m, gap, m, gap)
                minLines = 3
                inputType = InputType.TYPE_CLASS_TEXT or
                    InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS or
                    InputType.TYPE_TEXT_FLAG_MULTI_LINE
            }
            val guestLp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            guestLp.bottomMargin = gap
            formContainer.addView(guestEdit, guestLp)
            // The extra input is used unless both demo e-mail fields exist. If the form already
            // had demo_guest_emails, this replaces that key's reader, so the extra input's text is
            // the one submitted.
            fieldViews["demo_guest_emails"] = { guestEdit.text.toString().trim() }
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Button / loading state
    // ─────────────────────────────────────────────────────────────────────────

    /** Allows submitting again: marks the call as ended and re-enables the submit button. */
    internal fun enableSubmit() {
        // These flags are reset together with the button, so the state matches what the user sees.
        allowSubmit = true
        callActive = false
        binding.btnSubmit.setEnabled(true)
        // The label is a literal rather than a string resource, so it stays the same in every
        // locale.
        binding.btnSubmit.setText("Submit")
        binding.progressBar.hide()
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Date / time picker
    // ─────────────────────────────────────────────────────────────────────────

    private fun showDatePicker(editText: EditText, showTime: Boolean) {
        // The calendar starts at the current date and time, and a parsable existing value replaces
        // it below.
        val c = Calendar.getInstance()
        val currentText = editText.getText().toString().trim()

        // Pre-populate calendar from existing field value for consistency
        if (currentText.isNotEmpty()) {
            // Any parse failure is ignored, so the picker opens on now instead of failing.
            try {
                // Normalize "YYYY-MM-DD HH:MM" → "YYYY-MM-DDTHH:MM" for LocalDateTime.parse
                val source = if (showTime && currentText.contains(' ') && !currentText.contains('T')) {
                    currentText.replace(' ', 'T')
                } else {
                    currentText
                }
                // A date-only value gets "T00:00" appended, because LocalDateTime.parse needs a
                // time part.
                val dateTime = if (showTime) LocalDateTime.parse(source) else LocalDateTime.parse(source + "T00:00")
                // LocalDateTime months run 1 to 12, while Calendar months run 0 to 11, hence the
                // minus one here and the plus one in the formatted output.
                c.set(dateTime.getYear(),
                    dateTime.getMonthValue() - 1,
                    dateTime.getDayOfMonth(),
                    dateTime.getHour(),
                    dateTime.getMinute())
            } catch (_: Exception) {}
        }

        // The callback runs only when the user confirms. Cancelling leaves the field text
        // unchanged.
        val datePicker = DatePickerDialog(
            this,
            { _, year, month, dayOfMonth ->
                c.set(Calendar.YEAR, year)
                c.set(Calendar.MONTH, month)
                c.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                // For datetime fields a 24-hour time picker follows the date picker. Its output
                // uses the date from this callback, not from the calendar, as "YYYY-MM-DD HH:MM"
                // with a space.
                if (showTime) {
                    TimePickerDialog(
                        this,
                        { _, hourOfDay, minute ->
                            editText.setText(
                                String.format(
                                    Locale.ROOT, "%04d-%02d-%02d %02d:%02d",
                                    year, month + 1, dayOfMonth, hourOfDay, minute
                                )
                            )
                        },
                        c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true
                    ).show()
                } else {
                    // Date-only output is "YYYY-MM-DD", which the parser above reads back by
                    // appending midnight.
                    editText.setText(String.format(Locale.ROOT, "%04d-%02d-%02d", year, month + 1, dayOfMonth))
                }
            },
            c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)
        )
        datePicker.show()
    }

    // ── Navigation ────────────────────────────────────────────────────────────

    override fun onSupportNavigateUp(): Boolean {
        // Returning false tells the framework that up navigation was not handled, so the activity
        // stays open.
        if (!dismissible) {
            Toast.makeText(this, getString(R.string.disposition_cannot_dismiss_message), Toast.LENGTH_LONG).show()
            return false
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            @Suppress("Deprecation")
            overridePendingTransition(R.anim.fade_in, R.anim.disposition_slide_down)
        }
        finish()
        return true
    }

    override fun onDestroy() {
        // Failures while unregistering are swallowed, which also covers the early-finish path
        // where no receiver was registered.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(dispositionReceiver)
        } catch (_: Exception) {}
        // Leaving without being dismissed while the sheet must stay open: let the gate manager re-check shortly.
        if (!dismissed && (forceStayOpen || !dismissible)) {
            // The reopen is scheduled when the form was not dismissed and it either had to stay
            // open or could not be dismissed.
            val gate = dispositionGateManager
            val app = application
            val reopenRunnable = gate.reopenRunnable
            val handler = gate.handler
            // Nothing is scheduled while the tracker's preference disables the gate.
            if (gate.preferences.isDispositionGateEnabled()) {
                gate.pendingApplication = app
                // Removing any pending copy first means several destroys in quick succession leave
                // only one reopen, which runs 600 ms after the latest.
                handler.removeCallbacks(reopenRunnable)
                handler.postDelayed(reopenRunnable, 600L)
            }
        }
        // super.onDestroy runs last, after the receiver and reopen work is done.
        super.onDestroy()
    }

    // ── Intent parsing ────────────────────────────────────────────────────────

    /**
     * Reloads data when the Activity is already visible and a new intent arrives.
     * The skip cache is re-checked for every new intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls, such as the phone-number read in
        // loadDispositionForm, see the new extras.
        setIntent(intent)
        // Every id and flag is overwritten, so nothing from the previous call carries over.
        readIntentExtras(intent)

        // The skip cache was initialized in onCreate, so it is used here without calling init
        // again.
        if (DispositionSkipCache.isSkippedRecently(simCallId, mobileCallLogId)) {
            finish()
            return
        }

        // The old form, its readers and its definition are dropped before the new load, so a
        // submit in between cannot send the previous call's data.
        binding.containerFormFields.removeAllViews()
        fieldViews.clear()
        formDefinition = null

        // Unlike onCreate, a new intent without ids leaves the form empty and shows no message.
        if (simCallId <= 0 && mobileCallLogId <= 0) {
            return
        }
        // loadCall increments the generation, so a load still running for the previous intent is
        // discarded when it returns.
        loadCall()
    }


    /**
     * Reads extras from the (possibly new) intent into member variables.
     * Called from both onCreate and onNewIntent.
     */
    private fun readIntentExtras(intent: Intent) {
        // Missing ids become -1, which every caller treats as "not given".
        simCallId         = intent.getLongExtra("extra_sim_call_id", -1L)
        mobileCallLogId   = intent.getLongExtra("extra_mobile_call_log_id", -1L)
        callSource        = intent.getStringExtra("extra_call_source")
        // Campaign ids that are zero or negative become null, and a null campaignLeadId means the
        // follow-up button gets no click listener in onCreate.
        campaignId        = intent.getLongExtra("extra_campaign_id", -1L).takeIf { it > 0 }
        campaignLeadId    = intent.getLongExtra("extra_campaign_lead_id", -1L).takeIf { it > 0 }
        // Submit and stay-open default to true and false when the extras are absent. forceStayOpen
        // feeds the reopen check in onDestroy.
        allowSubmit       = intent.getBooleanExtra("extra_allow_submit", true)
        forceStayOpen     = intent.getBooleanExtra("extra_force_stay_open", false)
        endedAtMs         = intent.getLongExtra("extra_ended_at_ms", 0L)
        // Both timestamps default to 0, and loadDispositionForm treats 0 as "not given".
        startedAtMs       = intent.getLongExtra("extra_started_at_ms", 0L)
    }
}
