/*
 * Suspending extension functions that finish a load on several screens and view models. The first
 * polls a load tracker before reloading a recording count. The second and third fetch or purge
 * data, then push the result into state or the list. The last turns a loaded disposition result
 * into screen state. It writes the call ids, dismiss rules and caller details into the activity's
 * fields and may close the screen early. That screen state is then read by form building and
 * submission.
 */
package app.dashboard

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.quadetec.mobilego.R
import com.quadetec.mobilego.data.remote.models.response.CallLogResponse
import com.quadetec.mobilego.data.remote.models.response.DispositionFormApiResponse
import com.quadetec.mobilego.presentation.ui.screens.calls.DispositionActivity
import com.quadetec.mobilego.presentation.ui.screens.meetings.SolleTorListActivity
import com.quadetec.mobilego.presentation.viewmodel.CallViewModel
import com.quadetec.mobilego.presentation.viewmodel.PcaViewModel
import com.quadetec.mobilego.util.CallerIdUtils
import com.quadetec.mobilego.util.DispositionFormChecker
import com.quadetec.mobilego.util.DispositionSkipCache
import com.quadetec.mobilego.util.Failure
import com.quadetec.mobilego.util.MessageWithCauseException
import com.quadetec.mobilego.util.NumberMaskingUtils
import com.quadetec.mobilego.util.Success
import com.quadetec.mobilego.util.TaggedObjectPayload
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.abs
import kotlin.math.min

/**
 * Polls in two phases: up to 600 checks 100 ms apart (about 60 s), then after a 50 ms pause up to
 * 30 checks 150 ms apart (about 4.5 s). The count is reloaded with both flags true whether or not
 * loading has finished by then.
 */
suspend fun CallViewModel.waitForWebMissingRecordings() {
    var waits = 0
    val maxWaits = 600
    while (webMissingLoadTracker.isActive() && waits < maxWaits) {
        delay(100)
        waits++
    }
    delay(50)
    waits = 0
    val maxPicks = 30
    // The second loop gives a load that is still running after the first phase up to about 4.5 s
    // more before the reload.
    while (webMissingLoadTracker.isActive() && waits < maxPicks) {
        delay(150)
        waits++
    }
    loadWebMissingRecordingCount(true, true)
}

/**
 * A TaggedObjectPayload replaces the items, using an empty list when its value or items are null,
 * and clears the error. A MessageWithCauseException sets only the error and keeps the old items.
 * Any other result changes nothing but the loading flag.
 */
suspend fun PcaViewModel.loadPcaResults(type: Int) {
    _loading.setValue(true)
    val result = repository.fetchPcaResults(type)
    if (result is TaggedObjectPayload) {
        _listItems.setValue((result.value as com.quadetec.mobilego.data.remote.models.response.PcaListPageResponse?)?.items ?: emptyList())
        _error.setValue(null)
    } else if (result is MessageWithCauseException) {
        _error.setValue(result.message)
    }
    _loading.setValue(false)
}

suspend fun SolleTorListActivity.purgeMeetings(days: Int) {
    // The purge runs on the IO dispatcher, and withContext resumes on the caller's context, so the
    // toast and reload below run back on that context.
    val purged = withContext(Dispatchers.IO) { app.solletor.SolleTorRefresher.purgeOld(this@purgeMeetings, days) }
    Toast.makeText(this, getString(R.string.offline_meeting_purged, purged), Toast.LENGTH_SHORT).show()
    loadMeetings()
}

suspend fun DispositionActivity.loadForm(attempt: Int) {
    CallerIdUtils.showView(binding.progressBar)
    CallerIdUtils.hideView(binding.tvMessage)
    val tagged = loadDispositionForm()
    // Ignore results of an outdated load or for a destroyed screen
    if (attempt != loadGeneration || isDestroyed) return
    if (tagged is Success) {
        CallerIdUtils.hideView(binding.progressBar)
        val form = tagged.value as DispositionFormApiResponse?
        // Zero when the form is null; this value is handed back as the grace period extra when the
        // screen closes early.
        displayPriority = form?.mobileGraceSeconds ?: 0
        form?.callSource?.let { if (it.isNotBlank()) callSource = it }
        // Ids from the server replace the activity's ids only when positive, so a missing or zero
        // id keeps the one the screen already held.
        val mobileId = form?.mobileCallLogId?.toLong() ?: 0L
        if (mobileId > 0) mobileCallLogId = mobileId
        val account = form?.simCallId?.toLong() ?: 0L
        if (account > 0) simCallId = account
        // equals on a nullable string is false for null, so a missing openIn falls through to the
        // checks below.
        if (form?.openIn.equals("lsq", ignoreCase = true)) {
            run {
                val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                val nid = if (simCallId > 0) simCallId else mobileCallLogId
                // Per-call notification id in the range 48200..49199
                nm.cancel((nid.toInt() and 0x7fffffff) % 1000 + 48200)
                nm.cancel(48_200)
                setResult(android.app.Activity.RESULT_OK, Intent().putExtra("extra_grace_period_seconds", displayPriority))
                finish()
            }
            return
        }
        val skipMsgs = DispositionFormChecker.skipMessages
        if (!DispositionFormChecker.shouldShowDispositionForm(form)) {
            run {
                intent.getStringExtra("extra_phone_number") ?: form?.phoneNumber
                // The skip is recorded against both ids before the screen finishes, and the
                // caller-id overlay is suppressed.
                DispositionSkipCache.markSkipped(simCallId, mobileCallLogId)
                val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                val nid = if (simCallId > 0) simCallId else mobileCallLogId
                nm.cancel((nid.toInt() and 0x7fffffff) % 1000 + 48200)
                nm.cancel(48_200)
                suppressCallerIdOverlay = true
                lifecycleScope.launch {
                    reportDispositionSkipped()
                }
                finish()
            }
            return
        }
        val mustFill = form?.mobileBlockNextCallUntilFilled == true
        val hasForm = form?.form != null
        // When a form exists, forced stay-open, an active call or a must-fill flag each lock the
        // screen. Otherwise the server's canDismiss wins, or when it is null the opposite of
        // forceStayOpen. Example: no form, forceStayOpen true, canDismiss null gives false.
        dismissible = when {
            forceStayOpen && hasForm -> false
            callActive && hasForm -> false
            mustFill && hasForm -> false
            else -> form?.canDismiss ?: !forceStayOpen
        }
        // The back callback is enabled exactly when the screen cannot be dismissed, so back
        // presses are intercepted only then.
        onBackPressedCallback.isEnabled = !dismissible
        supportActionBar?.setDisplayHomeAsUpEnabled(dismissible)
        allowSubmit = true
        callActive = false
        form?.lsqLeadId?.let { if (it.isNotBlank()) pendingAction = it }
        enableSubmit()
        val incomingPhone = (form?.phoneNumber?.trim()?.takeIf { v -> v.isNotEmpty() })
            ?: intent.getStringExtra("extra_phone_number")?.trim()?.takeIf { v -> v.isNotEmpty() }
        var displayName = (form?.callerName?.trim()?.takeIf { v -> v.isNotEmpty() })
            ?: (form?.leadName?.trim()?.takeIf { v -> v.isNotEmpty() })
        // Drop a name that only holds a phone number
        if (displayName != null) {
            val nameDigits = displayName.filter { it.isDigit() }
            // A name with 7 or more digits is dropped when at most two non-digit, non-space
            // characters remain. Example: "+91 98765 43210" leaves only "+".
            if (nameDigits.length >= 7) {
                val leftover = displayName.filter { !it.isDigit() && !it.isWhitespace() }
                if (leftover.length <= 2) {
                    displayName = null
                } else {
                    val ph = incomingPhone?.filter { it.isDigit() }.orEmpty()
                    val ns = ph.takeLast(min(10, ph.length))
                    // Example: phone "+919876543210" gives ph "919876543210" and ns "9876543210".
                    // A name "Lead 9876543210" has nameDigits "9876543210", which ph contains, so
                    // the name is dropped.
                    if (ph.isNotEmpty() && (ph.contains(nameDigits) || nameDigits.contains(ns))) {
                        displayName = null
                    }
                }
            } else {
                // With fewer than 7 digits, a name made only of digits, spaces and + - ( ) . is
                // dropped, such as "123-45".
                if (displayName.all { it.isDigit() || it.isWhitespace() || it in "+-()." }) displayName = null
            }
        }
        // The call log id is tried before the SIM call id.
        var anchor: CallLogResponse? = when {
            mobileCallLogId > 0 -> callRepository.getCallLogById(mobileCallLogId)
            simCallId > 0 -> callRepository.getCallLogBySimCallId(simCallId)
            else -> null
        }
        if (anchor == null) {
            // Fall back to matching the last 10 digits of the number, nearest to the call start
            val target = intent.getStringExtra("extra_phone_number")?.filter { it.isDigit() }?.takeLast(10).orEmpty()
            anchor = if (target.length < 7) {
                null
            } else {
                val matches = callRepository.getAllCallLogs().filter {
                    it.phoneNumber.filter { ch -> ch.isDigit() }.takeLast(10) == target
                }
                val startedAt = startedAtMs.takeIf { it > 0 }
                if (startedAt != null) {
                    matches.minByOrNull { abs(CallerIdUtils.callTimeMillis(it) - startedAt) }
                } else {
                    matches.maxByOrNull { CallerIdUtils.callTimeMillis(it) }
                }
            }
        }
        val anchorMs = anchor?.let { CallerIdUtils.callTimeMillis(it) } ?: 0L
        // The start time is used when positive, otherwise the end time, otherwise 0.
        val calledAtMs = listOf(startedAtMs, endedAtMs).firstOrNull { v -> v > 0 } ?: 0L
        // The label comes from the anchored log's time, then the screen's own start or end time,
        // then the server's display strings.
        val startedLabel = if (anchorMs > 0) {
            CallerIdUtils.formatIstTimestamp(anchorMs, "MMM d, yyyy h:mm a")
        } else if (calledAtMs > 0) {
            CallerIdUtils.formatIstTimestamp(calledAtMs, "MMM d, yyyy h:mm a")
        } else {
            form?.startedAtDisplay?.trim().orEmpty()
                .ifEmpty { form?.endedAtDisplay?.trim().orEmpty() }
        }
        // The caller block is hidden only when name, number and time label are all empty.
        if (displayName.isNullOrEmpty() && incomingPhone.isNullOrEmpty() && startedLabel.isEmpty()) {
            CallerIdUtils.hideView(binding.callerInfoLayout)
        } else {
            CallerIdUtils.showView(binding.callerInfoLayout)
            val isWebCallBack = form?.lsqLeadId?.isNotBlank() == true
            // The phone is deferred when a name will be shown, when the source is click-to-call,
            // or when a lead id marks a web callback.
            val deferPhone = !displayName.isNullOrBlank() ||
                NumberMaskingUtils.isClickToCallSource(callSource) || isWebCallBack
            NumberMaskingUtils.storeKeyIfNeeded(this@loadForm, incomingPhone, callSource)
            NumberMaskingUtils.storeKeyForCallWithDefaults(
                this@loadForm,
                incomingPhone,
                deferPhone,
                callSource,
            )
            // With a name, the number goes on the second line or a dash. Without one, the number
            // takes the name slot and the second line is hidden.
            if (!displayName.isNullOrBlank()) {
                CallerIdUtils.showView(binding.callerNameText)
                binding.callerNameText.text = displayName
                CallerIdUtils.showView(binding.callerNumberText)
                binding.callerNumberText.text = incomingPhone?.takeIf { it.isNotBlank() } ?: "—"
            } else {
                CallerIdUtils.showView(binding.callerNameText)
                binding.callerNameText.text = incomingPhone ?: "—"
                CallerIdUtils.hideView(binding.callerNumberText)
            }
            if (startedLabel.isEmpty()) {
                CallerIdUtils.hideView(binding.callEndedAtText)
            } else {
                CallerIdUtils.showView(binding.callEndedAtText)
                binding.callEndedAtText.text = getString(R.string.disposition_call_ended_at, startedLabel)
            }
        }
        val formDto = form?.form
        val prompt = form?.message ?: ""
        if (formDto != null) {
            formDefinition = formDto
            buildFormFields(formDto)
            CallerIdUtils.showView(binding.btnSubmit)
            // The secondary button appears only when campaignLeadId is set.
            if (campaignLeadId != null) CallerIdUtils.showView(binding.btnScheduleFollowUp)
            binding.containerFormFields.startAnimation(AnimationUtils.loadAnimation(this@loadForm, R.anim.slide_up))
        } else {
            val trimmed = prompt.trim()
            // Without a form, a message saying "already submitted" or echoing any skip message
            // closes the screen like the skip path, but with an OK result. Any other message is
            // shown, or a default text when it is blank.
            val alreadySubmitted = prompt.contains("already submitted", ignoreCase = true)
            val skipEcho = trimmed.isNotEmpty() && skipMsgs.any { s ->
                trimmed.contains(s, ignoreCase = true)
            }
            when {
                alreadySubmitted || skipEcho -> {
                    run {
                        intent.getStringExtra("extra_phone_number") ?: form?.phoneNumber
                        DispositionSkipCache.markSkipped(simCallId, mobileCallLogId)
                        val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        val nid = if (simCallId > 0) simCallId else mobileCallLogId
                        nm.cancel((nid.toInt() and 0x7fffffff) % 1000 + 48200)
                        nm.cancel(48_200)
                        suppressCallerIdOverlay = true
                        setResult(android.app.Activity.RESULT_OK, Intent().putExtra("extra_grace_period_seconds", displayPriority))
                        finish()
                    }
                    return
                }
                else -> {
                    CallerIdUtils.showView(binding.tvMessage)
                    binding.tvMessage.text = prompt.ifBlank { "No disposition form for this call." }
                }
            }
        }
    } else if (tagged is Failure) {
        // A load error hides the spinner and shows the error message, or a fallback text when the
        // message is null.
        CallerIdUtils.hideView(binding.progressBar)
        CallerIdUtils.showView(binding.tvMessage)
        binding.tvMessage.text = tagged.message ?: "Failed to load form."
    }
}
