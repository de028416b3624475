/*
 * One coroutine class for many screens' one-shot actions, launched from Java as
 * new UiActionCoroutine(owner, arg, null, kind) (or (owner, null, kind) when there is no argument).
 * The null is the compiler's continuation slot of the suspend lambda this class stands for and is
 * not used. The kind picks the action, and the owner and arg must be the types that kind expects
 * (a mismatch fails with ClassCastException when the coroutine runs, not when it is built):
 *  1  FollowUpDialogFragment + category field: load the follow-up types into nameToId and the field.
 *  2  AlertActivity + Pair(type, id): delete that follow-up, then reload the alerts.
 *  3  CallBacksActivity + CallbackResponse: record the callback call on the server, then dial it.
 *  5  MissingRecordingActionsActivity + selected ZalraNorWebRow list: remove them on the server.
 *  6  IncomingCallActivity + phone: log the incoming call and cache its call-log row id.
 *  7  ContactsFragment + search text: debounced contact search.
 *  8  DialerFragment + typed number: debounced device-contact lookup for the contact row.
 *  9  FollowUpDialog + category field: as kind 1, into the dialog's categories.
 * 11  RecentCallsFragment + search text: debounced call-history filter.
 * 12  CampaignViewModel: load the campaigns into _campaigns.
 * 13  SessionViewModel: load the current session into _session.
 * 14  SolleTorListActivity + local path: delete a locally saved meeting recording.
 * 18  RemindersActivity + Pair(type, id): delete that follow-up, then reload the reminders.
 * Kinds that no screen builds do nothing.
 */
package app.ui.actions

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.ContactsContract
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.activities.FollowUpDialogFragment
import app.calllog.LeadRepository
import app.calllog2.ContactsFragment
import app.calllog2.DialerFragment
import app.calllog2.FollowUpDialog
import app.calllog2.RecentCallsFragment
import app.pca.result.Pair
import app.result.LeadsLoadingState
import app.zalranor.ZalraNorWebRow
import com.alsatra.simcalling.presentation.ui.screens.calls.IncomingCallActivity
import com.alsatra.simcalling.presentation.viewmodel.CampaignViewModel
import com.alsatra.simcalling.presentation.viewmodel.SessionViewModel
import com.quadetec.mobilego.R
import com.quadetec.mobilego.data.remote.models.response.CallLogIdResponse
import com.quadetec.mobilego.data.remote.models.response.CallbackResponse
import com.quadetec.mobilego.data.remote.models.response.LeadFormOptionsResponse
import com.quadetec.mobilego.presentation.ui.screens.alerts.AlertActivity
import com.quadetec.mobilego.presentation.ui.screens.callbacks.CallBacksActivity
import com.quadetec.mobilego.presentation.ui.screens.campaigns.MissingRecordingActionsActivity
import com.quadetec.mobilego.presentation.ui.screens.meetings.SolleTorListActivity
import com.quadetec.mobilego.presentation.ui.screens.reminders.RemindersActivity
import com.quadetec.mobilego.util.ApiResult
import com.quadetec.mobilego.util.CallerIdUtils
import com.quadetec.mobilego.util.Result
import com.quadetec.mobilego.util.TaggedObjectPayload
import java.io.File
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class UiActionCoroutine(
    private val owner: Any,
    private val arg: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    /** The form the two view models use: no argument, only the owner and the kind. */
    constructor(owner: Any, completion: Continuation<*>?, kind: Int) : this(owner, null, completion, kind)

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            1 -> {
                val fragment = owner as FollowUpDialogFragment
                @Suppress("UNCHECKED_CAST")
                loadFollowUpTypes(fragment.requireContext(), fragment.preferences, arg as AutoCompleteTextView,
                    fragment.nameToId as MutableMap<Any?, Any?>) { fragment.isAdded }
            }
            2 -> deleteAlertFollowUp(owner as AlertActivity, arg as Pair)
            3 -> callBackActivity(owner as CallBacksActivity, arg as CallbackResponse)
            5 -> removeMissingRecordings(owner as MissingRecordingActionsActivity, arg as List<*>)
            6 -> logIncomingCall(owner as IncomingCallActivity, arg as String)
            7 -> searchContacts(owner as ContactsFragment, arg as CharSequence?)
            8 -> lookUpDialedContact(owner as DialerFragment, arg as String)
            9 -> {
                val dialog = owner as FollowUpDialog
                @Suppress("UNCHECKED_CAST")
                loadFollowUpTypes(dialog.requireContext(), dialog.followUpService, arg as AutoCompleteTextView,
                    dialog.categories as MutableMap<Any?, Any?>) { dialog.isAdded }
            }
            11 -> filterRecentCalls(owner as RecentCallsFragment, arg as CharSequence?)
            12 -> loadCampaigns(owner as CampaignViewModel)
            13 -> loadSession(owner as SessionViewModel)
            14 -> deleteLocalMeeting(owner as SolleTorListActivity, arg as String)
            18 -> deleteReminderFollowUp(owner as RemindersActivity, arg as Pair)
            else -> Unit
        }
    }

    /**
     * Kinds 1 and 9: the follow-up types of the lead form options become the category choices.
     * Each type is kept under its trimmed label with its id as a Long, which is what the save
     * listeners read back; types without an id or a label are skipped. The field stays disabled
     * while loading and afterwards when there is nothing to choose.
     */
    private suspend fun loadFollowUpTypes(
        context: Context,
        repository: LeadRepository,
        field: AutoCompleteTextView,
        target: MutableMap<Any?, Any?>,
        stillShown: () -> Boolean,
    ) {
        field.isEnabled = false
        val result = try {
            withContext(Dispatchers.IO) { repository.getLeadFormOptions() }
        } catch (e: Exception) {
            Log.w(TAG, "Follow-up categories failed to load", e)
            null
        }
        if (!stillShown()) return
        val options = (result as? Result.Success<*>)?.data as? LeadFormOptionsResponse
        if (options == null) {
            Log.w(TAG, "Follow-up categories not loaded: ${result?.message}")
            return
        }
        target.clear()
        for (type in options.followUpTypes) {
            val id = type.id ?: continue
            val label = type.displayLabel().trim()
            if (label.isNotEmpty()) target[label] = id
        }
        val names = target.keys.map { it.toString() }
        field.setAdapter(ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, names))
        field.isEnabled = names.isNotEmpty()
    }

    /** Kind 2: the key is (type, id) as AlertItemActionHandler builds it for the delete dialog. */
    private suspend fun deleteAlertFollowUp(activity: AlertActivity, key: Pair) {
        val result = activity.agentFeaturesRepository.deleteFollowUp(key.first as String, key.second as Long)
        if (result is ApiResult.Success<*>) {
            Toast.makeText(activity, activity.getString(R.string.follow_up_removed), Toast.LENGTH_SHORT).show()
            activity.viewModel.loadAlerts()
        } else {
            Toast.makeText(activity, result.message ?: activity.getString(R.string.error), Toast.LENGTH_LONG).show()
        }
    }

    /** Kind 18: as kind 2, on the reminders screen. */
    private suspend fun deleteReminderFollowUp(activity: RemindersActivity, key: Pair) {
        val result = activity.agentFeaturesRepository.deleteFollowUp(key.first as String, key.second as Long)
        if (result is ApiResult.Success<*>) {
            Toast.makeText(activity, activity.getString(R.string.follow_up_removed), Toast.LENGTH_SHORT).show()
            activity.viewModel.loadReminders()
        } else {
            Toast.makeText(activity, result.message ?: activity.getString(R.string.error), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Kind 3, for a call-activity callback with an id: the server is told the callback call has
     * started (activities/{id}/callback-call-initiated) and the number is then dialled. A failed
     * report is only logged, so the agent can still place the call.
     */
    private suspend fun callBackActivity(activity: CallBacksActivity, callback: CallbackResponse) {
        val activityId = callback.callActivityId
        if (activityId != null) {
            val result = try {
                activity.followUpRepository.logCallbackCall(activityId)
            } catch (e: Exception) {
                Log.w(TAG, "Callback call report failed", e)
                null
            }
            if (result != null && result !is ApiResult.Success<*>) {
                Log.w(TAG, "Callback call not recorded for activity $activityId: ${result.message}")
            }
        }
        activity.callAgain(callback)
    }

    /**
     * Kind 5: the confirmed selection is removed on the server. On success the selection is
     * emptied and the rows reload; either way refreshUi redraws the screen and gives the remove
     * button back the state the selection calls for (it was disabled before launching).
     */
    private suspend fun removeMissingRecordings(activity: MissingRecordingActionsActivity, selected: List<*>) {
        val rows = selected.filterIsInstance<ZalraNorWebRow>()
        val result = try {
            activity.viewModel.removeMissingRecordingRows(rows)
        } catch (e: Exception) {
            Log.w(TAG, "Removing missing recordings failed", e)
            null
        }
        if (activity.isFinishing || activity.isDestroyed) return
        if (result is TaggedObjectPayload) {
            activity.selectedKeys.clear()
            Toast.makeText(activity, activity.getString(R.string.recording_queue_action_remove_done, rows.size), Toast.LENGTH_SHORT).show()
            activity.viewModel.loadWebMissingRecordingCount(true, false)
        } else {
            val message = (result as? Result<*>)?.message ?: activity.getString(R.string.error)
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
        }
        activity.refreshUi()
    }

    /**
     * Kind 6: the incoming call is logged (calls/log, source app_dialer, the number first shown
     * kept as the original when it differs) and the new row id is cached for this number, so the
     * caller-ID overlay and the call-state receiver reuse it instead of creating another row.
     */
    private suspend fun logIncomingCall(activity: IncomingCallActivity, phone: String) {
        if (phone.isBlank()) return
        val result = try {
            withContext(Dispatchers.IO) {
                activity.contentBinding.logCall(phone, "incoming", "app_dialer", null, null)
            }
        } catch (e: Exception) {
            Log.w(TAG, "Incoming call log failed", e)
            return
        }
        val rowId = ((result as? TaggedObjectPayload)?.value as? CallLogIdResponse)?.id
        if (rowId != null && rowId > 0L) {
            // Another path may have logged the same call meanwhile; its id is kept then.
            if (CallerIdUtils.cachedRowIdFor(phone) <= 0L) {
                CallerIdUtils.cachedNumber = phone
                CallerIdUtils.cachedRowId = rowId
            }
        } else {
            Log.w(TAG, "Incoming call not logged: ${(result as? Result<*>)?.message}")
        }
    }

    /**
     * Kind 7: runs after a short pause so fast typing starts one search; the watcher cancels the
     * previous job on every edit. Trimmed text is the filter, blank text means no filter.
     */
    private suspend fun searchContacts(fragment: ContactsFragment, text: CharSequence?) {
        delay(SEARCH_DEBOUNCE_MS)
        val query = text?.toString()?.trim()?.takeIf { it.isNotEmpty() }
        fragment.viewModel.getContacts(query)
    }

    /**
     * Kind 11: as kind 7 for the recent calls; the query is kept lower-cased in searchQuery (as a
     * picked suggestion is) and the history reloads with it.
     */
    private suspend fun filterRecentCalls(fragment: RecentCallsFragment, text: CharSequence?) {
        delay(SEARCH_DEBOUNCE_MS)
        val query = text?.toString()?.trim()?.lowercase(Locale.ROOT)?.takeIf { it.isNotEmpty() }
        if (query == fragment.searchQuery) return
        fragment.searchQuery = query
        fragment.reloadCallHistory(false)
    }

    /**
     * Kind 8: after a short pause the typed number is looked up in the device contacts. A match
     * fills the contact row (name, number, photo) and hides the add-contact button; no match, or
     * no contacts permission, hides the row and offers the add-contact button. A result for a
     * number that has changed meanwhile is dropped.
     */
    private suspend fun lookUpDialedContact(fragment: DialerFragment, number: String) {
        delay(LOOKUP_DEBOUNCE_MS)
        val context = fragment.context ?: return
        val match = if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            withContext(Dispatchers.IO) { findContact(context, number) }
        } else {
            null
        }
        val binding = fragment.binding ?: return
        if (!fragment.isAdded || fragment.getPhoneNumber() != number) return
        if (match != null) {
            binding.contactName.text = match.first
            binding.contactNumberDisplay.text = DialerFragment.formatDisplayNumber(number)
            val photo = match.second
            if (photo != null) {
                binding.contactAvatar.setImageURI(Uri.parse(photo))
            } else {
                binding.contactAvatar.setImageResource(R.drawable.ic_person_24)
            }
            binding.contactRow.visibility = View.VISIBLE
            binding.btnAddContact.visibility = View.GONE
        } else {
            binding.contactRow.visibility = View.GONE
            binding.btnAddContact.visibility = View.VISIBLE
        }
    }

    /** The display name and photo URI of the first contact whose number matches, or null. */
    private fun findContact(context: Context, number: String): kotlin.Pair<String, String?>? {
        val uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number))
        val projection = arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.PHOTO_URI)
        return try {
            context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
                if (!cursor.moveToFirst()) return@use null
                val name = cursor.getString(0)?.takeIf { it.isNotBlank() } ?: return@use null
                kotlin.Pair(name, cursor.getString(1))
            }
        } catch (e: Exception) {
            Log.w(TAG, "Contact lookup failed", e)
            null
        }
    }

    /** Kind 12: loading first, then the repository's result as returned. */
    private suspend fun loadCampaigns(viewModel: CampaignViewModel) {
        viewModel._campaigns.value = LeadsLoadingState()
        viewModel._campaigns.value = viewModel.campaignRepository.getCampaigns()
    }

    /** Kind 13: loading first, then the repository's result as returned. */
    private suspend fun loadSession(viewModel: SessionViewModel) {
        viewModel._session.value = LeadsLoadingState()
        viewModel._session.value = viewModel.sessionRepository.getCurrentSession()
    }

    /**
     * Kind 14: the recording file is deleted off the main thread, its pending metadata entry is
     * dropped and the list reloads. A file that is already gone counts as deleted.
     */
    private suspend fun deleteLocalMeeting(activity: SolleTorListActivity, path: String) {
        val deleted = withContext(Dispatchers.IO) {
            val file = File(path)
            try {
                !file.exists() || file.delete()
            } catch (e: SecurityException) {
                Log.w(TAG, "Meeting file not deleted: $path", e)
                false
            }
        }
        if (activity.isFinishing || activity.isDestroyed) return
        if (deleted) {
            activity.removePendingMeeting(path)
            Toast.makeText(activity, R.string.offline_meeting_deleted, Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show()
        }
        activity.refreshMeetings()
    }

    private companion object {
        const val TAG = "UiActionCoroutine"
        const val SEARCH_DEBOUNCE_MS = 300L
        const val LOOKUP_DEBOUNCE_MS = 250L
    }
}
