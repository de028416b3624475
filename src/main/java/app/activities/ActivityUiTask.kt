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
        val calls = withContext(Dispatchers.IO) { loadRecordings(this@loadDashboardRecordings) }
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
                refreshDeviceToken(simName, this@registerSimWithToken, slotID!!)
            }
            // A failed token refresh is only logged; registration still goes ahead under the
            // existing user session.
            if (!tokenRefreshed) {
                Log.w("IxveZo", "registerSim: device token refresh failed; continuing with user session")
            }
            // slotID must be non-null here as in the refresh above; a blank or missing ICCID from
            // the existing profile is sent as null, and its carrier name is passed along.
            getSimViewModel().registerSim(
                slotID!!,
                slotNumberDetail,
                existingSimEntity?.iccid?.takeIf { it.isNotBlank() },
                null,
                existingSimEntity?.carrierName,
                number,
                meta,
                null,
            )
        }
