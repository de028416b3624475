/*
 * schedule runs the dialog's scheduleCallback on the IO dispatcher, turns off the loading state,
 * and then acts on the type of result. register posts a loading state to _registrationResult,
 * sends a RegisterRequest built from its eight strings through dialog.api, and posts StatusResult
 * with the reply body on success or ErrorResult on failure.
 */
package app.calllog2

import android.os.Bundle
import android.widget.AutoCompleteTextView
import android.widget.ProgressBar
import android.widget.Toast
import com.google.android.material.button.MaterialButton
import com.quadetec.mobilego.R
import com.quadetec.mobilego.util.DefaultTaggedPayload
import com.quadetec.mobilego.util.MessageWithCauseException
import com.quadetec.mobilego.util.TaggedObjectPayload
import com.alsatra.simcalling.presentation.viewmodel.DeviceViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import requests.RegisterRequest
import result.ErrorResult
import app.result.LeadsLoadingState
import app.result.StatusResult
import com.quadetec.mobilego.util.ApiResult

/**
 * The recent call's follow-up at [date] with [note]: the dialog's call-log row (or campaign lead)
 * gets it through FollowUpRepository.scheduleFollowUpForCallLog, with the call's number, name,
 * start time and device duration. That request has no follow-up type, so [categoryId] is not
 * sent. Success carries Unit; a failure carries the repository's message.
 */
private suspend fun FollowUpDialog.scheduleCallback(date: String, note: String?, @Suppress("UNUSED_PARAMETER") categoryId: Long?): Any =
    when (val r = repository.scheduleFollowUpForCallLog(
        callLogId, phoneNumber, contactName, startedAt, campaignLeadId, date,
        durationSec?.toLong(), note.orEmpty(), null,
    )) {
        is ApiResult.Success<*> -> TaggedObjectPayload(Unit)
        else -> MessageWithCauseException(r.message ?: "Failed to schedule callback")
    }

class CallbackScheduleCoroutine {

    /** Runs [register] in [scope]; the Java DeviceViewModel starts registration through this. */
    fun launchRegister(
        scope: kotlinx.coroutines.CoroutineScope, viewModel: DeviceViewModel, name: String, phone: String, time: String,
        progress: String, primaryButton: String, secondaryButton: String, input: String,
    ): kotlinx.coroutines.Job = scope.launch {
        register(viewModel, name, phone, time, progress, primaryButton, secondaryButton, input)
    }

    suspend fun schedule(
        dialog: FollowUpDialog, name: String, phone: String?, time: Long?,
        progress: ProgressBar, primaryButton: MaterialButton,
        secondaryButton: MaterialButton, input: AutoCompleteTextView,
    ) {
        val result = withContext(Dispatchers.IO) { dialog.scheduleCallback(name, phone, time) }
        // Runs before the branch, so every result type restores the controls; it is not reached if
        // scheduleCallback throws.
        FollowUpDialog.updateLoadingState(progress, primaryButton, secondaryButton, input, dialog, false)
        when (result) {
            is TaggedObjectPayload -> {
                Toast.makeText(dialog.requireContext(), dialog.getString(R.string.callback_scheduled), Toast.LENGTH_LONG).show()
                // The bundle is empty, so listeners get only the signal under this key.
                dialog.parentFragmentManager.setFragmentResult("recent_call_follow_up_result", Bundle())
                dialog.dismiss()
            }
            is MessageWithCauseException ->
                Toast.makeText(dialog.requireContext(), result.message ?: dialog.getString(R.string.error), Toast.LENGTH_LONG).show()
            is DefaultTaggedPayload -> {}
        }
    }

    suspend fun register(dialog: DeviceViewModel, name: String, phone: String, time: String, progress: String, primaryButton: String, secondaryButton: String, input: String) {
        dialog._registrationResult.value = LeadsLoadingState()
        try {
            // Arguments are passed by position in the order register received them.
            val request = RegisterRequest(name, phone, time,
                progress, primaryButton, secondaryButton,input)
            val response = dialog.api.register(request)
            val body = response.body()
            if (response.isSuccessful && body != null) {
                dialog._registrationResult.value = StatusResult(body)
            } else {
                if (body != null) throw ClassCastException()
                // A failed response with no body gets a fixed message.
                dialog._registrationResult.value = ErrorResult("Registration failed")
            }
        } catch (e: Exception) {
            // Every exception thrown above ends here, and a null message becomes "Network error".
            dialog._registrationResult.value = ErrorResult(e.message ?: "Network error")
        }
    }
}
