/*
 * Handles the end of a call and the move to the next campaign call. sendCompletedStatus resolves a
 * call id, hands the recording to a background upload or device-log match, reports the completed
 * status, then clears registry and caller-id caches and resumes queue polling;
 * scheduleNextCampaignCall posts a CampaignLaunchRunnable after a bounded grace delay.
 */
package app.activities

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.Toast
import com.quadetec.mobilego.R
import com.quadetec.mobilego.presentation.ui.screens.activities.ActivitiesActivity
import com.quadetec.mobilego.util.CallerIdUtils
import com.quadetec.mobilego.util.DefaultDialerHelper
import com.quadetec.mobilego.util.PhoneUtils
import com.alsatra.simcalling.presentation.ui.screens.calls.ActiveCallActivity
import com.alsatra.simcalling.presentation.viewmodel.CallViewModel
import app.calls.listeners.ActiveCallBackgroundCoroutine
import app.calls.listeners.UploadRecordingCoroutine
import app.calls.data.CallStatusRequest
import telecom.calls.CallRegistry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import java.io.File

fun ActivitiesActivity.scheduleNextCampaignCall(
    delayMs: Int,
    pendingCampaign: Long,
    pendingPosition: Int,
    primaryText: String,
    secondaryText: String,
): Boolean {
    binding.cardWaitForWebDisposition.visibility = View.GONE
    Toast.makeText(
        this,
        getString(R.string.campaign_next_call_after_grace),
        Toast.LENGTH_SHORT,
    ).show()
    // delayMs is treated as seconds and clamped to 0..600000 ms: 5 gives 5000 ms, 1000 gives
    // 600000, and 0 or a negative value gives 0, which falls back to a 3000 ms launch delay.
    val graceMs = (delayMs * 1000L).coerceIn(0L, 600_000L)
    val launchDelay = if (graceMs > 0) graceMs else 3000L
    // The runnable is stored in pendingRunnable before posting, so that field refers to the launch
    // currently waiting.
    pendingRunnable = CampaignLaunchRunnable(
        this@scheduleNextCampaignCall,
        pendingCampaign,
        pendingPosition,
        primaryText,
        secondaryText,
        1,
    )
    // Returns Handler.postDelayed's result, true when the runnable was queued.
    return mainHandler.postDelayed(pendingRunnable!!, launchDelay)
}

internal suspend fun ActiveCallActivity.sendCompletedStatus(phone: String?, callerName: Long, awaitedRecorderTail: Int, tCurrentCount: File?) {
        if (tCurrentCount != null) {
            Log.d("ActiveCallActivity", "sendCompletedStatus: pushing recording after call end (call_id=$callerName, duration=$awaitedRecorderTail)")
            // Fallback order: the activity's positive callId, then the cached row for this number,
            // then the last cached row, else -1; callId 0, no per-number row and cachedRowId 42
            // resolves to 42.
            val effectiveId = if (this@sendCompletedStatus.callId > 0L) {
                this@sendCompletedStatus.callId
            } else {
                CallerIdUtils.cachedRowIdFor(this@sendCompletedStatus.phoneNumber).takeIf { it > 0L }
                    ?: CallerIdUtils.cachedRowId.takeIf { it > 0L }
                    ?: -1L
            }
            val isSim = this@sendCompletedStatus.isSimCall
            val recordName = this@sendCompletedStatus.recordingService.fileName
            // The caller name is passed on only when it differs from the raw number.
            val explicitCallerName = this@sendCompletedStatus.callerName.takeIf { it != this@sendCompletedStatus.phoneNumber }
            Log.d("ActiveCallActivity", "uploadRecording: callId=${this@sendCompletedStatus.callId}, isSimCall=$isSim, resolved id=$effectiveId, file=${tCurrentCount.name}, size=${tCurrentCount.length()}, duration=$awaitedRecorderTail")
            if (effectiveId <= 0L) {
                Log.w("ActiveCallActivity", "uploadRecording: SKIPPED - no valid call ID (callId=${this@sendCompletedStatus.callId})")
            } else {
                val silentRecording = this@sendCompletedStatus.recordingService.isRecordingSilent
                // The stub check only runs for a positive duration, so a zero duration never
                // counts as too short.
                val recordingTooShort = awaitedRecorderTail > 0 &&
                    PhoneUtils.isStubRecording(tCurrentCount, awaitedRecorderTail)
                // When this app is the default dialer its own capture is always uploaded;
                // otherwise a silent or stub file goes to ActiveCallBackgroundCoroutine instead.
                val shouldRefetchFromDeviceLog = !DefaultDialerHelper.isDefaultDialer(this@sendCompletedStatus) &&
                    (silentRecording || recordingTooShort)
                if (shouldRefetchFromDeviceLog) {
                    Log.w(
                        "ActiveCallActivity",
                        "uploadRecording: skip weak app capture (silence=$silentRecording stub=$recordingTooShort size=${tCurrentCount.length()}) — kick SAF/OEM match for id=$effectiveId",
                    )
                    // Both paths launch on applicationScope without joining, so the status report
                    // below does not wait for them.
                    applicationScope.launch(Dispatchers.IO) {
                        // The Java suspend lambda is started with this block's continuation, so the
                        // launched job lasts until it finishes.
                        val scope = this
                        suspendCoroutineUninterceptedOrReturn<Unit> { cont ->
                        ActiveCallBackgroundCoroutine(this@sendCompletedStatus, isSim, effectiveId, null).invoke(scope, cont)
                        }
                    }
                } else {
                    applicationScope.launch(Dispatchers.IO) {
                        UploadRecordingCoroutine(isSim, effectiveId, awaitedRecorderTail, this@sendCompletedStatus, tCurrentCount, recordName, explicitCallerName, phone).invoke(this)
                    }
                }
            }
        } else if (this@sendCompletedStatus.isRecording) {
            Log.w("ActiveCallActivity", "sendCompletedStatus: no recording file (recording may not have started)")
        }

        // Mobile calls report through the mobile call repository; SIM calls through the view model.
        if (!this@sendCompletedStatus.isSimCall) {
            Log.d("ActiveCallActivity", "sendCompletedStatus: sending mobile call log status (id=$callerName, duration=$awaitedRecorderTail)")
            val mobileRepository = mobileCallRepository
            // The completed status is sent whether or not a recording existed or was uploaded.
            mobileRepository.updateMobileCallStatus(callerName, "completed", awaitedRecorderTail, null, null, phone, null, null, null)
        } else {
            Log.d("ActiveCallActivity", "sendCompletedStatus: sending SimCall status (call_id=$callerName, duration=$awaitedRecorderTail)")
            val statusResult = viewModel.sendCompletedStatusAndWait(callerName, "completed", awaitedRecorderTail, phone)
            Log.d("ActiveCallActivity", "sendCompletedStatus: SimCall status result=$statusResult")
        }

        // Unregister and clear cached caller ID
        this@sendCompletedStatus.phoneNumber?.let { CallRegistry.unregisterByNumber(it) }
        // The cache is cleared only while it still holds this call's number, leaving another
        // call's cached id intact.
        if (this@sendCompletedStatus.phoneNumber != null && CallerIdUtils.cachedNumber == this@sendCompletedStatus.phoneNumber) {
            CallerIdUtils.cachedNumber = null
            CallerIdUtils.cachedRowId = -1L
        }
        // Resume CallQueueService polling.
        try {
            // The service is addressed by class name and action; a failure to start it is logged
            // and does not abort completion.
            startService(Intent().setClassName(applicationContext, "com.quadetec.mobilego.service.CallQueueService").setAction("com.quadetec.mobilego.CallQueueService.RESUME_POLLING"))
        } catch (e: Exception) {
            Log.w("ActiveCallActivity", "Could not resume queue polling", e)
        }
    }

private suspend fun CallViewModel.sendCallStatusRequest(callerName: Long, awaitedRecorderTail: String, phone: Int, pendingCampaign: String?): Any {
        // Passes its four arguments into a CallStatusRequest with null in the fourth and fifth
        // positions and returns the repository result as Any.
        return callRepository.updateCallStatus(
            CallStatusRequest(callerName, awaitedRecorderTail, phone, null, null, pendingCampaign),
        )
    }
