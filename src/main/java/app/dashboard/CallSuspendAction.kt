/*
 * Runs one of two call-screen actions chosen by type. Type 0 loads the contacts for number into
 * the contacts state. Any other value unblocks number and reloads call history only if the unblock
 * succeeds.
 */
package app.dashboard

import com.quadetec.mobilego.presentation.viewmodel.CallViewModel
import com.quadetec.mobilego.util.Loading
import com.quadetec.mobilego.util.Success
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CallSuspendAction(
    private val callViewModel: CallViewModel,
    private val number: String,
    private val type: Int,
) {
    suspend fun run() {
        when (type) {
            0 -> {
                val calls = callViewModel
                // Loading is posted only when contacts are not already a Success, so a shown list
                // is not replaced during a refetch.
                if (calls._contacts.value !is Success) {
                    calls._contacts.value = Loading()
                }
                val repository = calls.callRepository
                val number = number
                val result = withContext(Dispatchers.IO) { repository.getContacts(number) }
                calls._contacts.value = result
            }
            else -> {
                val calls = callViewModel
                calls._unblockResult.value = Loading()
                val result = calls.callRepository.unblockNumber(number)
                calls._unblockResult.value = result
                // The reload checks the stored result, so a Failure or other result leaves call
                // history untouched.
                if (calls._unblockResult.value is Success) {
                    calls.getCallHistory()
                }
            }
        }
    }
}
