/*
 * Serves as one function-type callback for the SIM registration screen, where the action value
 * picks its role: two back-press toasts, or observers that receive ResourceLoading,
 * ResourceSuccess or ResourceError values. The observers enable and disable the matching button or
 * form, show toasts, write preferences, and switch cards in the activity's binding. They share the
 * activity's flags simChangePending, forceIxveZo and registeredSimAbsent, so state set by
 * one branch changes a later one: action 6 setting simChangePending sends later action 5 results
 * to the new-SIM layout. Every call returns Unit, whichever branch ran.
 */
package ixvezo

import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import com.quadetec.mobilego.R
import com.quadetec.mobilego.presentation.ui.screens.sim.IxveZoActivity
import com.quadetec.mobilego.util.ResourceError
import com.quadetec.mobilego.util.ResourceLoading
import com.quadetec.mobilego.util.ResourceSuccess

/**
 * Callbacks of the SIM registration screen; [action] selects which back-press handler or
 * result observer this instance acts as.
 */
class IxveZoCallback(
    val activity: IxveZoActivity,
    val action: Int,
) : (Any?) -> Any {

    /**
     * Actions 0 and 1 ignore value; the other branches type-check it against the resource
     * wrappers, and any action above 6 lands in the final branch.
     */
    override fun invoke(value: Any?): Any {
        when (action) {
            // Back-press message shown while SIM registration is still required before the
            // dashboard.
            0 -> {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.sim_registration_required_before_dashboard),
                    Toast.LENGTH_LONG,
                ).show()
            }
            // Back-press message shown when the registered SIM is absent.
            1 -> {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.registered_sim_absent_before_dashboard),
                    Toast.LENGTH_LONG,
                ).show()
            }

            // The QR verification observer disables the form only during loading. Every other
            // value, including null or an unknown type, re-enables it, so the form is not left
            // locked after any result.
            2 -> when (value) {
                is ResourceLoading -> {
                    // Loading
                    activity.binding.formContainer.isEnabled = false
                }
                is ResourceSuccess<*> -> {
                    // Success
                    activity.binding.formContainer.isEnabled = true
                    Toast.makeText( activity, activity.getString(R.string.sim_qr_verified), Toast.LENGTH_LONG ).show()
                    activity.updateAgentName()
                    activity.launchDataLoad()
                }
                is ResourceError -> {
                    // Error
                    activity.binding.formContainer.isEnabled = true
                    // A null error message falls back to the generic invalid-QR text.
                    activity.showToast(value.message ?: activity.getString(R.string.sim_qr_invalid))
                }
                else -> {
                    activity.binding.formContainer.isEnabled = true
                }
            }

            // This is the registration observer. A null value does nothing, but a non-null value
            // of any other type throws NoWhenBranchMatchedException.
            3 -> if (value != null) {
                when (value) {
                    is ResourceLoading -> {
                        activity.binding.cancelButton.isEnabled = false
                        // While saving, the button shows the saving label and stays disabled until
                        // a success or error result restores the register label.
                        activity.binding.cancelButton.text = activity.getString(R.string.saving)
                    }
                    is ResourceSuccess<*> -> {
                        activity.binding.cancelButton.isEnabled = true
                        activity.binding.cancelButton.text = activity.getString(R.string.sim_register_action)
                        // The email is trimmed. An empty or blank entry skips saving the email and
                        // selected slot, but the rest of the success path still runs.
                        val email = (activity.binding.emailInput as TextInputEditText).text.toString().trim()
                        if (email.isNotEmpty()) {
                            activity.appPreferences.saveIxveZo(email, activity.selectedSlot)
                        }
                        // Success: Navigate to dashboard
                        Toast.makeText( activity, activity.getString(R.string.sim_registration_success), Toast.LENGTH_LONG ).show()
                        activity.appPreferences.setSimRegistered(true)
                        // Besides setSimRegistered, the requires_sim_registration key is written
                        // directly to the shared preferences with apply, which writes to disk
                        // asynchronously.
                        activity.appPreferences.sharedPreferences()
                                    .edit()
                            .putBoolean("requires_sim_registration", false)
                            .apply()
                        // Clear SIM change state
                        activity.appPreferences.clearSimChangeState()
                        activity.appPreferences.clearSimChangePending()
                        // A fresh dashboard is started only when registration was forced or the
                        // registered SIM was absent, with NEW_TASK and CLEAR_TASK clearing the
                        // existing task. Otherwise finish only closes this screen.
                        if (activity.forceIxveZo || activity.registeredSimAbsent) {
                            val intent = android.content.Intent( activity, com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity::class.java )
                            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK or android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            activity.startActivity(intent)
                        }
                        activity.finish()
                    }
                    is ResourceError -> {
                        activity.binding.cancelButton.isEnabled = true
                        activity.binding.cancelButton.text = activity.getString(R.string.sim_register_action)
                        activity.showToast("${activity.getString(R.string.sim_registration_failed)}: ${value.message}")
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }

            // The verification observer follows the same rules as action 3: null is ignored and an
            // unknown type throws. It toggles the submit button instead.
            4 -> if (value != null) {
                when (value) {
                    is ResourceLoading -> {
                        activity.binding.submitButton.isEnabled = false
                    }
                    is ResourceSuccess<*> -> {
                        activity.binding.submitButton.isEnabled = true
                        Toast.makeText( activity, activity.getString(R.string.sim_verification_success), Toast.LENGTH_LONG ).show()
                    }
                    is ResourceError -> {
                        activity.binding.submitButton.isEnabled = true
                        activity.showToast("${activity.getString(R.string.sim_verification_failed)}: ${value.message}")
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }

            // This is the registration-status observer. Loading, null and other values match no
            // branch and change nothing.
            5 -> when (value) {
                is ResourceSuccess<*> -> {
                    // If user wants to change SIM, don't auto-show second card
                    if (activity.simChangePending) {
                        // User wants to change SIM, show new SIM registration
                        activity.showNewSimForm()
                    } else {
                        // A null response leaves the cards as they were, but the panel visibility
                        // below is still set. The panel is hidden only when registration is forced
                        // and the registered SIM is present.
                        val response = value.data as com.quadetec.mobilego.data.remote.models.response.IxveZoResponse?
                        if (response != null) {
                            // The status is trimmed and lowercased in the root locale, so " ACTIVE
                            // " counts as active. Any other status, for example pending, shows the
                            // new-SIM layout.
                            val status = response.status.trim()
                            // Check if SIM change is pending
                            if (status.lowercase(java.util.Locale.ROOT) != "active" || activity.simChangePending) {
                                // Show SIM re-registration card
                                activity.showNewSimForm()
                            } else {
                                activity.pendingSimNumber = response.simNumber
                                // For an active SIM, the registered card is shown and the bottom
                                // panel hidden. The status label uppercases only its first
                                // character, so active reads Active, and a null or blank carrier
                                // name shows a dash.
                                activity.binding.secondCard.visibility = View.VISIBLE
                                // The cards' own layouts (the SIM's details with Verify and Request change, the reason field) start hidden.
                                activity.binding.layoutCurrentSim.visibility = View.VISIBLE
                                activity.binding.layoutSimChange.visibility = View.VISIBLE
                                (activity.binding.bottomPanel as MaterialCardView).visibility = View.GONE
                                activity.binding.dropdownThree.text = response.simNumber
                                (activity.binding.divider as TextView).text = response.status.replaceFirstChar { ch -> ch.uppercase(java.util.Locale.ROOT) }
                                activity.binding.dropdownTwo.text = response.carrierName?.takeIf { it.isNotBlank() } ?: "—"
                                // A null lastVerifiedAt is printed as Never on the next line.
                                activity.binding.dropdownFour.text = "Registered: ${response.registeredAt}"
                                (activity.binding.phoneInput as TextView).text = "Last verified: ${response.lastVerifiedAt ?: "Never"}"
                            }
                        }
                        (activity.binding.panel as MaterialCardView).visibility = if (activity.forceIxveZo && !activity.registeredSimAbsent) View.GONE else View.VISIBLE
                    }
                }
                is ResourceError -> {
                    // On error, the registered card is hidden and the bottom panel shown. The
                    // panel is hidden while a SIM change is pending, or when registration is
                    // forced and the registered SIM is present.
                    activity.binding.secondCard.visibility = View.GONE
                    (activity.binding.bottomPanel as MaterialCardView).visibility = View.VISIBLE
                    (activity.binding.panel as MaterialCardView).visibility = if (activity.simChangePending || (activity.forceIxveZo && !activity.registeredSimAbsent)) View.GONE else View.VISIBLE
                }
            }

            // Only success is handled here, and only when the response allows registration or its
            // status equals approved ignoring case. A null response fails both checks and does
            // nothing.
            6 -> when (value) {
                is ResourceSuccess<*> -> {
                    // If SIM change is approved, switch to the re-registration flow
                    val response = value.data as com.quadetec.mobilego.data.remote.models.response.SimChangeRequestResponse?
                    if (response?.canRegisterSim == true || "approved".equals(response?.status, ignoreCase = true)) {
                        // Setting simChangePending here makes later action 5 successes go straight
                        // to the new-SIM layout instead of the registered card.
                        activity.simChangePending = true
                        // The pill, title, subtitle and banner text are swapped to the
                        // re-registration wording before the new-SIM layout is shown.
                        activity.binding.cityInput.text = activity.getString(R.string.sim_flow_pill_reregister)
                        activity.binding.zipInput.text = activity.getString(R.string.sim_reregister_title)
                        activity.binding.stateInput.text = activity.getString(R.string.sim_reregister_subtitle)
                        (activity.binding.addressInput as TextView).visibility = View.VISIBLE
                        (activity.binding.addressInput as TextView).text = activity.getString(R.string.sim_reregister_banner)
                        activity.showNewSimForm()
                    }
                }
            }

            else -> when (value) {
                is ResourceLoading -> {
                    // This last observer serves every action above 6. It has no null guard, so a
                    // null value also reaches the throwing else branch.
                    activity.binding.deleteButton.isEnabled = false
                }
                is ResourceSuccess<*> -> {
                    activity.binding.deleteButton.isEnabled = true
                    // On success, the button is re-enabled, a toast confirms the submission, and
                    // the name input is cleared.
                    Toast.makeText( activity, activity.getString(R.string.sim_change_request_submitted), Toast.LENGTH_LONG ).show()
                    (activity.binding.nameInput as TextInputEditText).text?.clear()
                }
                is ResourceError -> {
                    activity.binding.deleteButton.isEnabled = true
                    activity.showToast("${activity.getString(R.string.sim_change_request_failed)}: ${value.message}")
                }
                else -> throw NoWhenBranchMatchedException()
            }
        }
        // Unit is returned for every action because the function type's result is a non-null Any.
        return Unit
    }
}
