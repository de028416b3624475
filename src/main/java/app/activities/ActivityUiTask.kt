/*
 * Three suspend helpers run their blocking work on Dispatchers.IO and then touch views without
 * switching back, so they must be launched from a main-thread scope. One finishes a follow-up
 * dialog's callback request, one fills the dashboard's recent-call list and wires search to it,
 * and one refreshes the device token before registering a SIM slot.
 */
package app.activities

import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.quadetec.mobilego.R
import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity
import com.quadetec.mobilego.presentation.ui.screens.sim.IxveZoActivity
import com.quadetec.mobilego.util.DefaultTaggedPayload
import com.quadetec.mobilego.util.MessageWithCauseException
import com.quadetec.mobilego.util.SimSlotProfile
import com.quadetec.mobilego.util.TaggedObjectPayload
import app.dashboard2.RecentCallPickCallback
import app.dashboard2.SearchTextWatcher
import app.adapter.MixedListAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import app.calls.recording.fetchOfflineCallLogs
import app.dashboard.ensureDeviceTokenForRegistration
import com.quadetec.mobilego.util.ApiResult

private suspend fun FollowUpDialogFragment.showCallbackResult(phone: String?, title: String?, whenEpochMs: Long?, progress: ProgressBar, btnCallback: MaterialButton, btnDismissAction: MaterialButton) {
        val result = withContext(Dispatchers.IO) { scheduleCallback(phone, title, whenEpochMs) }

        // Controls and cancelability are restored before the result is examined, so every outcome,
        // including the silent DefaultTaggedPayload case, leaves the dialog usable again.
        progress.visibility = View.GONE
        btnCallback.isEnabled = true
        btnDismissAction.isEnabled = true
        isCancelable = true

        when (result) {
            is DefaultTaggedPayload -> {}
            is MessageWithCauseException -> {
                // A null exception message falls back to the generic error string.
                Toast.makeText(requireContext(), result.message ?: getString(R.string.error), Toast.LENGTH_LONG).show()
            }
            is TaggedObjectPayload -> {
                Toast.makeText(requireContext(), getString(R.string.callback_scheduled), Toast.LENGTH_LONG).show()
                // Only a successful schedule runs pendingJob and dismisses the dialog; on failure
                // it stays open for another try.
                pendingJob?.invoke(activityId, phone!!, title)
                dismiss()
            }
        }
    }

private suspend fun DashboardActivity.loadDashboardRecordings(emptyState: TextView, recyclerView: RecyclerView, searchRecent: EditText, selectedContactNameText: EditText, selectedPhoneNumberText: EditText, activityBottomSheetDialog: BottomSheetDialog) {
        val calls = withContext(Dispatchers.IO) { fetchOfflineCallLogs(this@loadDashboardRecordings) }
        // An empty result shows the empty-state text instead of the list, and no adapter or search
        // watcher is attached in that case.
        if (calls.isEmpty()) {
            emptyState.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        } else {
            emptyState.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
            // Picking a row goes through RecentCallPickCallback, which gets the name and phone
            // fields and the bottom sheet dialog to close.
            val adapter = MixedListAdapter(
                calls,
                RecentCallPickCallback(selectedContactNameText, this, selectedPhoneNumberText, activityBottomSheetDialog),
            )
            recyclerView.adapter = adapter
            searchRecent.addTextChangedListener(SearchTextWatcher(0, adapter))
        }
    }

private suspend fun IxveZoActivity.registerSimWithToken(slotID: Long?, simName: String?, slotNumberDetail: String?, existingSimEntity: SimSlotProfile?, number: Map<String, String>, meta: Map<String, String>) {
            val tokenRefreshed = withContext(Dispatchers.IO) {
                ensureDeviceTokenForRegistration(simName.orEmpty(), this@registerSimWithToken, slotID!!)
            }
            // A failed token refresh is only logged; registration still goes ahead under the
            // existing user session.
            if (!tokenRefreshed) {
                Log.w("IxveZo", "registerSim: device token refresh failed; continuing with user session")
            }
            // slotID must be non-null here as in the refresh above; a blank or missing ICCID from
            // the existing profile is sent as null, and its carrier name is passed along.
            simViewModel.registerSim(
                slotID!!,
                slotNumberDetail.orEmpty(),
                existingSimEntity?.iccid?.takeIf { it.isNotBlank() },
                null,
                existingSimEntity?.carrierName,
                number,
                meta,
                null,
            )
        }

/**
 * The follow-up save: the fragment's activity gets its callback at [date] with the note and the
 * follow-up type id, through the reschedule endpoint when the dialog was opened to reschedule.
 * Success carries Unit; a failure carries the repository's message.
 */
private suspend fun FollowUpDialogFragment.scheduleCallback(date: String?, note: String?, categoryId: Long?): Any =
    when (val r = repository.scheduleActivityCallback(activityId, date.orEmpty(), note, categoryId, reschedule)) {
        is ApiResult.Success<*> -> TaggedObjectPayload(Unit)
        else -> MessageWithCauseException(r.message ?: "Failed to schedule callback")
    }

/**
 * The coroutine body the Java listeners launch; the constructor picks the helper above. The
 * [Continuation] argument mirrors the launch site's and is not used.
 */
class ActivityUiTask private constructor(private val body: suspend () -> Unit) : suspend (CoroutineScope) -> Unit {

    /** Follow-up save from SaveFollowUpClickListener (kind 0). */
    constructor(
        fragment: FollowUpDialogFragment, date: String?, note: String?, categoryId: Long?, progress: ProgressBar,
        save: MaterialButton, cancel: MaterialButton, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
        @Suppress("UNUSED_PARAMETER") kind: Int,
    ) : this({ fragment.showCallbackResult(date, note, categoryId, progress, save, cancel) })

    /** SIM registration from IxveZoClickListener. */
    constructor(
        activity: IxveZoActivity, deviceId: Long?, deviceIdentifier: String?, simNumber: String?, profile: SimSlotProfile?,
        number: Map<String, String>, meta: Map<String, String>, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    ) : this({ activity.registerSimWithToken(deviceId, deviceIdentifier, simNumber, profile, number, meta) })

    override suspend fun invoke(scope: CoroutineScope) = body()
}
