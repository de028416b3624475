/*
 * Runs the recovery work that follows a server push: one function for a realtime socket event and
 * one for an FCM message. The realtime path tries to prefetch the disposition form. It opens the
 * disposition screen itself only when no non-empty form could be obtained. The FCM path runs four
 * recording-queue steps in a fixed order. Each step is wrapped separately so that one failure
 * doesn't skip the rest.
 */
package app.recording

import android.util.Log
import com.quadetec.mobilego.data.remote.models.response.DispositionFormApiResponse
import com.quadetec.mobilego.service.RealtimeWebSocketService
import com.quadetec.mobilego.service.RecordingFirebaseMessagingService
import com.quadetec.mobilego.util.ApiSuccess
import com.quadetec.mobilego.util.CallerIdHelper
import com.quadetec.mobilego.util.DispositionCache
import com.quadetec.mobilego.util.DispositionFormChecker

/**
 * Prefetches the disposition form for a call; when no usable form was cached,
 * opens the disposition flow directly.
 */
suspend fun retryQueueRealtime(
    service: RealtimeWebSocketService,
    mobileCallLogId: Long,
    simCallId: Long,
    phoneNumber: String,
    label: String,
    followUpEndedCall: Boolean
) {
    // Any exception while fetching falls through to opening the disposition screen after a warning
    // is logged.
    try {
        val callData =
            if (mobileCallLogId > 0L) {
                service.callRepository.fetchDispositionForm(mobileCallLogId)
            } else if (simCallId <= 0L) {
                null
            } else {
                service.callRepository.fetchDispositionFormBySimCall(
                    simCallId,
                    phoneNumber.ifEmpty { null }
                )
            }
        // Only a successful response with a non-empty form counts as prefetched and returns early;
        // failures, empty forms and null results all open the screen.
        if (callData is ApiSuccess<*>) {
            if (!DispositionFormChecker.isEmptyForm(callData.data as DispositionFormApiResponse)) {
                DispositionCache.markPrefetched(mobileCallLogId, simCallId)
                return
            }
        }
    } catch (e: Exception) {
        Log.w("RealtimeWS", "WS disposition prefetch failed", e)
    }

    // The prefetch is bypassed here because this function has just tried it and failed.
    CallerIdHelper.openDisposition(
        service,
        mobileCallLogId,
        simCallId,
        label.ifEmpty { null },
        phoneNumber = phoneNumber.ifEmpty { null },
        followUpEndedCall = followUpEndedCall,
        bypassDispositionPrefetch = true
    )
}

/**
 * Recording queue recovery after an FCM message: each step runs even if the previous one failed.
 */
suspend fun retryQueueFcm(
    service: RecordingFirebaseMessagingService,
    mobileCallLogId: Long,
    simCallId: Long,
    traceId: String,
    followUpEndedCall: Boolean,
    triggerNotificationType: String
) {
    // Order: purge the confirmed recording, drain uploads, refresh the missing ids, then kick the
    // queue.
    try {
        service.callRepository.purgeConfirmedRecordingFromLocalQueue(mobileCallLogId, simCallId)
    } catch (e: Exception) {
        Log.w("RecordingFCM", "purgeConfirmedRecordingFromLocalQueue after FCM failed", e)
    }
    try {
        service.callRepository.drainRecordingUploadQueue()
    } catch (e: Exception) {
        Log.w("RecordingFCM", "drainRecordingUploadQueue after FCM failed", e)
    }
    try {
        service.callRepository.getMissingRecordingCallIds(true)
    } catch (e: Exception) {
        Log.w("RecordingFCM", "getMissingRecordingCallIds after FCM failed", e)
    }
    try {
        val trace = if (!traceId.isBlank()) traceId else "-"
        // Follow-up mode applies for an ended-call follow-up or a continue notification.
        val followUp = followUpEndedCall || triggerNotificationType == "recording_queue_continue"
        Log.i("RecordingFCM", "FCM queue-kick trace=" + trace + " retry=true followup=" + followUp)
        service.callRepository.kickZalraNor()
        if (followUpEndedCall || triggerNotificationType == "recording_queue_continue") {
            // Follow-up mode also schedules an immediate retry, with a 0 delay, after the kick.
            service.callRepository.scheduleZalraNorRetry(0L, retry = true)
        }
    } catch (e: Exception) {
        Log.w("RecordingFCM", "queue kick after FCM failed", e)
    }
}
