/*
 * Routes one callback object to many different UI reactions. The integer kind picks a branch,
 * target is cast to the screen or data that branch needs, and arg is cast to the event payload.
 * Kinds 0 and 1 write data into a supplied OutputStream. Kinds 2, 3, 7, 8 and the fallback open
 * screens or dialogs, and kinds 4, 5 and 6 render a Result state on a screen. Every branch casts
 * without checks, so a mismatched target or arg throws ClassCastException.
 */
package com.quadetec.mobilego.util

import app.activities.ContactActivityGroup
import app.activities.FollowUpDialogFragment
import app.activities.MergedCallItem
import app.activities.UnitCallback
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.quadetec.mobilego.R
import com.quadetec.mobilego.data.remote.models.response.ActivityItem
import com.quadetec.mobilego.data.remote.models.response.EngageContactItem
import com.quadetec.mobilego.data.remote.models.response.EngageConversationListItem
import com.quadetec.mobilego.presentation.ui.screens.activities.ActivitiesActivity
import com.quadetec.mobilego.presentation.ui.screens.activities.ActivityDetailActivity
import com.quadetec.mobilego.presentation.ui.screens.auth.ForgotPasswordActivity
import com.quadetec.mobilego.presentation.ui.screens.auth.RegisterDeviceActivity
import com.quadetec.mobilego.presentation.ui.screens.calls.DispositionActivity
import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity
import com.quadetec.mobilego.presentation.ui.screens.onboarding.OnboardingPermissionsActivity
import com.quadetec.mobilego.presentation.ui.screens.settings.RecordingsListActivity
import app.engage.EngageConversationsFragment
import app.engage.EngageHubFragment
import app.util.DispositionUtils
import app.ui.dialogs.RecordingPlayerDialog
import app.recording.model.RecordingItem
import java.io.File
import java.io.FileInputStream
import java.io.OutputStream
import org.json.JSONObject
import com.quadetec.mobilego.data.remote.models.response.ActivityResponse
import com.quadetec.mobilego.util.CallerIdUtils.hideView
import com.quadetec.mobilego.util.CallerIdUtils.showView

/**
 * Callback that handles one of several UI events on [target]; [kind] selects which one.
 */
class UiActionHandler(val kind: Int, val target: Any?) : (Any?) -> Any? {
	/**
	 * Any kind outside 0 to 9 falls to the last branch, which expects a RecordingsListActivity
	 * target and a RecordingItem arg.
	 */
	override fun invoke(arg: Any?): Any? {
		when (kind) {
			0 -> {
				val dst = arg as OutputStream
				// The JSON is indented two spaces per level and encoded as UTF-8. The stream is
				// written to but neither flushed nor closed here, so the caller owns it.
				dst.write((target as JSONObject).toString(2).toByteArray(java.nio.charset.StandardCharsets.UTF_8))
			}
			// Only the input stream is closed by use; the output stream stays open for the caller.
			1 -> FileInputStream(target as File).use { it.copyTo(arg as OutputStream) }
			2 -> (target as ActivitiesActivity).let { activity ->
				val group = arg as ContactActivityGroup
				// Each item is converted and stripped of rawPayload before the list goes into the
				// Intent extras.
				val items = group.activities.map { ActivityItem.from(it as ActivityResponse) }
				val intent = Intent(activity, ActivityDetailActivity::class.java)
				intent.putExtra("contact_label", group.displayLabel)
				intent.putExtra("activities", ArrayList(items))
				activity.startActivity(intent)
			}
			3 -> (target as ActivityDetailActivity).let { activity ->
				val call = arg as MergedCallItem
				val dialog = FollowUpDialogFragment()
				val args = Bundle()
				// The dialog is keyed by the call's id and flagged as a new callback for a call
				// activity, not a reschedule.
				args.putLong("activity_id", call.id)
				args.putBoolean("reschedule", false)
				args.putString("kind", "call_activity")
				dialog.arguments = args
				dialog.pendingJob = UnitCallback()
				dialog.show(activity.supportFragmentManager, "SetCallbackDialog")
			}

			4 -> {
				val activity = target as ForgotPasswordActivity
				val result = arg as Result<*>
				val b = activity.binding
				// The error branch shows the result's message or a fallback. Any other Result
				// state just restores the idle form.
				when {
					result is Result.Loading -> {
						showView(b.progress)
						b.submitButton.isEnabled = false
						hideView(b.tvError)
					}
					result is Result.Success -> {
						hideView(b.progress)
						b.submitButton.isEnabled = true
						// A null or blank message falls back to the fixed text; for example, a
						// Success carrying "  " shows the default message.
						val message = (result.value as String?)?.takeIf { !it.isBlank() }
							?: "Email has been sent. Check your mail to reset the password, then come back to the mobile app to log in."
						// The form is swapped for the success panel, so the submit button is no
						// longer shown after success.
						b.formLayout.visibility = android.view.View.GONE
						b.successLayout.visibility = android.view.View.VISIBLE
						b.tvSuccess.text = message
						Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
					}
					result is Result.MessageWithCauseException -> {
						hideView(b.progress)
						b.submitButton.isEnabled = true
						val error = result.message ?: "Could not send reset email."
						b.tvError.text = error
						showView(b.tvError)
						Toast.makeText(activity, error, Toast.LENGTH_LONG).show()
					}
					else -> {
						hideView(b.progress)
						b.submitButton.isEnabled = true
					}
				}
			}

			5 -> {
				val activity = target as RegisterDeviceActivity
				val result = arg as Result<*>
				val b = activity.binding
				when (result) {
					is Result.Loading -> {
						b.submitButton.isEnabled = false
						showView(b.progress)
					}

					is Result.Success -> {
						b.submitButton.isEnabled = true
						hideView(b.progress)
						// The typed name is trimmed. If it is then empty, for example "   ", the
						// SIM preference is not updated, but the toast and navigation still
						// happen.
						val deviceName = b.deviceNameInput.text.toString().trim()
						if (deviceName.isNotEmpty()) {
							activity.appPreferences.applyRegisteredSimFromServer(
								deviceName,
								activity.simSlotIndex
							)
						}
						// The reply's device id and token are kept where getDeviceId and getApiToken read them.
						((result.data as? com.quadetec.mobilego.data.remote.models.response.ApiResponse<*>)?.data as? com.quadetec.mobilego.data.remote.models.response.DeviceRegistrationResponse)?.let {
							activity.appPreferences.setDeviceId(it.deviceId)
							activity.appPreferences.saveApiToken(it.apiToken)
						}
						Toast.makeText(activity, "Device registered successfully", Toast.LENGTH_SHORT).show()
						activity.startActivity(Intent(activity, DashboardActivity::class.java))
						// Finishing removes this screen, so Back from the dashboard does not
						// return to registration.
						activity.finish()
					}

					is Result.MessageWithCauseException -> {
						b.submitButton.isEnabled = true
						hideView(b.progress)
						Toast.makeText(activity, result.message ?: "Registration failed", Toast.LENGTH_LONG).show()
					}
					else -> throw NoWhenBranchMatchedException()
				}
			}

			6 -> (target as DispositionActivity).let { activity ->
				val result = arg as Result<*>
				when (result) {
					is Result.Success -> {
						Toast.makeText(activity, "Follow-up scheduled", Toast.LENGTH_SHORT).show()
						// Both final states clear the stored result after their toast, while
						// Loading leaves it untouched.
						activity.viewModel.clearScheduleFollowUpResult()
					}
					is Result.MessageWithCauseException -> {
						Toast.makeText(activity, result.message ?: "Failed to schedule follow-up", Toast.LENGTH_LONG).show()
						activity.viewModel.clearScheduleFollowUpResult()
					}
					is Result.Loading -> Unit
				}
			}

			7 -> (target as EngageConversationsFragment).let { fragment ->
				val item = arg as EngageConversationListItem
				// Ids of zero or below open nothing.
				if (item.id > 0L) {
					val context = fragment.requireContext()
					fragment.startActivity(DispositionUtils.chatIntent(item.id, context, item.title))
				}
			}
			8 -> (target as EngageHubFragment).let { fragment ->
				val item = arg as EngageContactItem
				// The contact is routed by its conversationId, and zero or negative means there is
				// no chat to open.
				if (item.conversationId > 0L) {
					val context = fragment.requireContext()
					fragment.startActivity(DispositionUtils.chatIntent(item.conversationId, context, item.title))
				}
			}

			9 -> (target as OnboardingPermissionsActivity).let { activity ->
				val hint = arg as String
				// The folder status is refreshed on every call. Only the toast depends on the
				// hint, and it is skipped when the hint is the literal "auto".
				activity.refreshRecordingFolderStatus()
				if (hint != "auto") {
					val device = RecordingFolderDetector.detectDevice(activity.appPreferences.recordingFolderPath)
					// When a device is detected from the stored folder path, its label is
					// formatted in before the hint; otherwise only the hint is used.
					val message = if (device != null) {
						activity.getString(R.string.recording_folder_format_detected_with_device, device.label, hint)
					} else {
						activity.getString(R.string.recording_folder_format_detected, hint)
					}
					Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
				}
			}

			else -> (target as RecordingsListActivity).let { activity ->
				val item = arg as RecordingItem
				RecordingPlayerDialog.newInstance(item.path, item.name)
					.show(activity.supportFragmentManager, "RecordingPlayerDialog")
			}
		}
		// Every branch ends here, so callers always receive Unit regardless of kind.
		return Unit
	}
}
