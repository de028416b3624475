/*
 * Records an outgoing dialer call and, only when a positive row id comes back, places the call and
 * caches the number and id in DialerState; it also posts a call-queue notification built from two
 * counts.
 */
package app.calllog2

import android.app.NotificationManager
import android.content.Context
import android.widget.Toast
import com.quadetec.mobilego.R
import com.quadetec.mobilego.presentation.ui.screens.dialer.DialerActivity
import com.quadetec.mobilego.service.CallQueueService
import com.quadetec.mobilego.util.ApiError
import com.quadetec.mobilego.util.ApiResult
import com.quadetec.mobilego.util.ApiSuccess
import com.quadetec.mobilego.util.CallerIdUtils as DialerState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun DialerActivity.saveOutgoingCall(
    phoneNumber: String, callType: Int,
): ApiResult<Long?> = callRepository.recordOutgoingCall(phoneNumber, "outgoing", "app_dialer", callType)

private suspend fun DialerActivity.submitOutgoingCall(phoneNumber: String, callType: Int) {
    // The save runs on Dispatchers.IO and the result is handled back on the caller's context,
    // where the Toasts and placeCall run.
    when (val saved = withContext(Dispatchers.IO) { saveOutgoingCall(phoneNumber, callType) }) {
        is ApiSuccess -> {
            val rowId = saved.data
            // A null or non-positive id, such as 0, is treated as a failed save, so no call is
            // placed.
            if (rowId != null && rowId > 0L) {
                placeCall(callType, phoneNumber, rowId)
                DialerState.cachedNumber = phoneNumber
                DialerState.cachedRowId = rowId
            } else {
                Toast.makeText(this@submitOutgoingCall, getString(R.string.error_server), Toast.LENGTH_LONG).show()
            }
        }
        is ApiError -> {
            // Uses the generic server error text when the error has no message.
            val message = saved.message ?: getString(R.string.error_server)
            Toast.makeText(this@submitOutgoingCall, message, Toast.LENGTH_LONG).show()
        }
        else -> {}
    }
}

private suspend fun CallQueueService.showCallQueueNotification(aftercallId: String) {
    // Both counts are read on the IO dispatcher, one after the other, before the content is built.
    val bm: Int = withContext(Dispatchers.IO) { pendingCallCount() }
    val callInfo: Int = withContext(Dispatchers.IO) { totalCallCount() }
    val content = buildNotificationContent(bm, aftercallId, callInfo)
    // Posting under the fixed id 1 replaces any earlier notification with that id.
    val notification = buildNotification(content)
    (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(1, notification)
}
