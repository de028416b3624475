/*
 * The coroutine CallLogResultObserver launches when logging a dialed call through the view model
 * failed or gave no usable row id: it logs the call again straight through the repository, on the
 * IO dispatcher, and on a positive row id hands it to the dialer (onCallLogged) and caches the
 * number and id for the caller-ID lookups; otherwise it shows the server's message. The call itself
 * is already being dialed, so nothing is dialed here.
 */
package app.calllog2

import android.util.Log
import android.widget.Toast
import com.quadetec.mobilego.R
import com.quadetec.mobilego.presentation.ui.screens.dialer.DialerActivity
import com.quadetec.mobilego.util.ApiError
import com.quadetec.mobilego.util.ApiResult
import com.quadetec.mobilego.util.ApiSuccess
import com.quadetec.mobilego.util.CallerIdUtils
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// kind 1 is the retry of the call log; it is the only kind the observer builds.
class CallTask(
    private val activity: DialerActivity,
    private val phoneNumber: String,
    private val simSlot: Int,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    // The form the observer calls: the fourth argument is the continuation slot of the compiled
    // lambda this class stands for, and is always null there.
    constructor(activity: DialerActivity, phoneNumber: String, simSlot: Int, completion: Continuation<*>?, kind: Int) :
        this(activity, phoneNumber, simSlot, kind)

    override suspend fun invoke(scope: CoroutineScope) {
        val saved: ApiResult<Long?> = try {
            withContext(Dispatchers.IO) {
                activity.callRepository.recordOutgoingCall(phoneNumber, "outgoing", "app_dialer", simSlot)
            }
        } catch (e: Exception) {
            Log.e("DialerActivity", "Retry of call log failed", e)
            ApiError<Long?>(e.message)
        }
        when (saved) {
            is ApiSuccess<*> -> {
                val rowId = saved.data as Long?
                if (rowId != null && rowId > 0L) {
                    Log.d("DialerActivity", "Call logged on retry with ID: $rowId")
                    activity.onCallLogged(simSlot, phoneNumber, rowId)
                    CallerIdUtils.cachedNumber = phoneNumber
                    CallerIdUtils.cachedRowId = rowId
                } else {
                    Toast.makeText(activity, activity.getString(R.string.error_server), Toast.LENGTH_LONG).show()
                }
            }
            is ApiError<*> -> {
                val message = saved.message ?: activity.getString(R.string.error_server)
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
            }
            else -> {}
        }
    }
}
