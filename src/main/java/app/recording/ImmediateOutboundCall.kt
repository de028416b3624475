/*
 * Decides whether to show an outbound call request for a web-originated callId. It first asks the
 * server whether the call is still pending. If not, follow-up sources get a chance to be handled
 * separately; otherwise the notification is cancelled, PhoneUtils' last-outbound tracking is
 * cleared and a cancel broadcast is sent. If the call is still pending, a second request fetches
 * its metadata for presentCall, which settles the popup and auto-accept flags, title and display
 * number before handing off to PhoneUtils.
 */
package app.recording

import android.content.Intent
import android.util.Log
import app.telephony.cancelNotification
import app.telephony.isFollowUpSource
import app.telephony.isCampaignSource
import app.telephony.isClickToCallSource
import com.quadetec.mobilego.data.remote.models.response.PendingCall
import com.quadetec.mobilego.service.CallQueueService
import com.quadetec.mobilego.util.NumberMaskingUtils
import com.quadetec.mobilego.util.PhoneUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.time.Instant

class ImmediateOutboundCall(
    private val phone: String,
    private val service: CallQueueService,
    private val callId: Long,
    private val phoneNumber: String,
    private val displayName: String,
    private val autoPopup: Boolean
) {
    suspend fun run() {
        val stillPending = withContext(Dispatchers.IO) {
            // A lookup error yields true, so a network failure still leads to presentation.
            PendingCallLookup(service, callId).isStillPending()
        }
        if (!stillPending) {
            if (phone.isFollowUpSource()) {
                val followUpHandled = CallQueueService.tryPresentFollowUpAfterPendingGone(
                    service,
                    callId,
                    phoneNumber,
                    displayName,
                    phone
                )
                // Returns without cancelling only when the follow-up path reports it handled the
                // call; otherwise it falls through to the same cancellation as other sources.
                if (followUpHandled) {
                    return
                }
                Log.i(
                    "CallQueueService",
                    "Follow-up callId=$callId not pending — server may have cloud-initiated already"
                )
            } else {
                Log.i(
                    "CallQueueService",
                    "Immediate outbound skipped: callId=$callId no longer pending on server"
                )
            }
            service.cancelNotification()
            // Tracking is reset unconditionally for a non-positive callId, but for a real id only
            // when it matches the one last recorded, so a newer outbound call's tracking is left
            // alone.
            if (callId <= 0) {
                PhoneUtils.lastOutboundCallId = -1L
                PhoneUtils.lastOutboundAtMs = 0L
            } else if (PhoneUtils.lastOutboundCallId == callId) {
                PhoneUtils.lastOutboundCallId = -1L
                PhoneUtils.lastOutboundAtMs = 0L
            }
            val cancelIntent = Intent("com.quadetec.mobilego.SIM_CALL_CANCELLED").apply {
                // The broadcast is restricted to this app's package.
                setPackage(service.packageName)
                putExtra("extra_cancelled_call_id", callId)
                putExtra("extra_cancelled_phone", phoneNumber)
            }
            service.sendBroadcast(cancelIntent)
            return
        }

        val pendingCall = withContext(Dispatchers.IO) {
            PendingCallLookup(service, callId).lookupPendingCall()
        }
        presentCall(pendingCall)
    }

    private fun presentCall(pendingCall: PendingCall?) {
        // Fallback when the lookup fails or finds no match: it is built from the constructor
        // values with no lead id or country code, and phone as the source.
        val call = pendingCall ?: PendingCall(
            id = callId,
            phoneNumber = phoneNumber,
            callerId = null,
            leadId = null,
            leadName = displayName,
            priority = "normal",
            source = phone,
            createdAt = Instant.now().toString(),
            autoInitiate = true
        )

        // Either the stored preference or the caller's flag turns the popup on.
        val effectiveAutoPopup = service.appPreferences.isAutoPopupEnabled() || autoPopup
        var autoAccept = service.appPreferences.isAutoAcceptEnabled()
        // Campaign and click-to-call sources never auto-accept, whatever the preference says.
        if (phone.isCampaignSource() || phone.isClickToCallSource()) {
            autoAccept = false
        }

        Log.d(
            "CallQueueService",
            "Immediate outbound UI for web callId=${callId} phone=${phoneNumber} autoPopup=$effectiveAutoPopup autoAccept=$autoAccept"
        )

        val resolvedTitle = CallQueueService.buildCallTitle(service, call)
        NumberMaskingUtils.storeMaskedKeyIfChanged(
            service,
            call.phoneNumber,
            call.numberMasked,
            call.phoneDisplay,
            isIncoming = false
        )
        // A non-blank lead name wins; otherwise the number is formatted from its raw, display and
        // masked forms.
        val resolvedDisplayNumber = call.leadName?.takeIf { name -> !name.isBlank() }
            ?: NumberMaskingUtils.formatDisplayNumberWithDefaults(
                service,
                call.phoneNumber,
                call.phoneDisplay,
                call.numberMasked
            )

        PhoneUtils.presentOutboundRequest(
            service,
            call,
            requestTimeoutSeconds = 60,
            autoAccept = autoAccept,
            autoPopup = effectiveAutoPopup,
            resolvedTitle = resolvedTitle,
            resolvedDisplayNumber = resolvedDisplayNumber
        )
    }
}
