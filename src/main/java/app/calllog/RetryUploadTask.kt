/*
 * Retries queued recording uploads for the call and campaign view models, and fetches engage
 * contacts through the SIM calling client. Both retry helpers first claim the upload with
 * tryProcessUpload and stop if the claim fails. They then turn the repository result into a queue
 * update: success updates the upload, an error marks it failed with the message, and any other
 * result or a thrown exception sets it back to ready.
 */
package app.calllog

import android.util.Log
import com.quadetec.mobilego.data.local.entity.PendingRecordingUpload
import com.quadetec.mobilego.data.remote.models.response.EngageContactItem
import com.quadetec.mobilego.presentation.viewmodel.CallViewModel
import com.quadetec.mobilego.presentation.viewmodel.CampaignViewModel
import com.quadetec.mobilego.util.Result

class RetryUploadTask {

    private suspend fun CallViewModel.retryManualUpload(upload: PendingRecordingUpload) {
        val id = upload.id
        // If the claim fails, this method changes no queue state for the upload.
        if (!zalraNorRepository.tryProcessUpload(upload)) {
            Log.w("CallViewModel", "Manual retry skipped: could not claim id=$id")
            return
        }
        try {
            when (val result = callRepository.retryQueuedUpload(upload)) {
                is Result.Success -> zalraNorRepository.updateUpload(upload)
                is Result.Error -> {
                    zalraNorRepository.markFailed(upload, result.message)
                }

                else -> zalraNorRepository.setReady(upload)
            }
        } catch (e: Exception) {
            Log.e("CallViewModel", "Manual retry upload failed id=$id", e)
            // After an exception, the entry is set back to ready rather than being left claimed.
            zalraNorRepository.setReady(upload)
        }
    }

    private suspend fun CampaignViewModel.retryCampaignUpload(upload: PendingRecordingUpload) {
        // Unlike the manual retry, this helper logs nothing when the claim fails or an exception
        // is caught.
        if (!zalraNorRepository.tryProcessUpload(upload)) return
        try {
            when (val result = callRepository.retryQueuedUpload(upload)) {
                is Result.Success -> zalraNorRepository.updateUpload(upload)
                is Result.Error -> {
                    zalraNorRepository.markFailed(upload, result.message)
                }

                else -> zalraNorRepository.setReady(upload)
            }
        } catch (e: Exception) {
            zalraNorRepository.setReady(upload)
        }
    }

    private suspend fun SimCallingClient.engageContacts(phones: String?): List<EngageContactItem> {
        // A null or blank phones string is sent to the API as null.
        val response = api.getEngageContacts(phones?.takeIf { it.isNotBlank() })
        val body = response.body()
        // A missing body, a false success flag or null data all throw the exception built from the
        // server message and the HTTP status code.
        if (body == null || !body.success || body.data == null) {
            throw toWhatsAppException(body?.message, response.code())
        }
        return body.data.contacts.orEmpty()
    }
}
