/*
 * Works as a suspend block run inside a coroutine scope, and the constructor used picks one of two
 * jobs. On the call-ended path, it polls on the IO dispatcher at growing intervals and posts call
 * history only when the fingerprint changes. It then merges a seed list through the repository and
 * posts the result. On the settings path, it saves the values through the repository; on success
 * it stores the flags and closes the activity.
 */
package app.dashboard

import android.util.Log
import android.widget.Toast
import com.google.android.material.switchmaterial.SwitchMaterial
import com.quadetec.mobilego.presentation.ui.screens.calls.OutboundRequestConfigActivity
import com.quadetec.mobilego.presentation.viewmodel.CallViewModel
import com.quadetec.mobilego.util.MessageWithCauseException
import com.quadetec.mobilego.util.TaggedObjectPayload
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * Kind 0 refreshes the recent calls of a [CallViewModel] after a call has ended;
 * kind 1 saves the outbound request settings of an [OutboundRequestConfigActivity].
 */
class CallSyncCoroutine : suspend (CoroutineScope) -> Unit {
    /**
     * Set only by the constructors and fixed for the object's life; 0 takes the view-model branch
     * and any other value takes the activity branch.
     */
    private val kind: Int
    private var viewModel: CallViewModel? = null
    private var activity: OutboundRequestConfigActivity? = null
    private var primarySwitch: SwitchMaterial? = null
    private var primaryValue: Int = 0
    private var secondaryValue: Int = 0
    private var secondarySwitch: SwitchMaterial? = null
    private var tertiarySwitch: SwitchMaterial? = null

    /**
     * Sets only the activity-branch fields, so the view model stays null and the `!!` in branch 0
     * would throw if the kind ever pointed there.
     */
    constructor(
        activity: OutboundRequestConfigActivity,
        primarySwitch: SwitchMaterial,
        primaryValue: Int,
        secondaryValue: Int,
        secondarySwitch: SwitchMaterial,
        tertiarySwitch: SwitchMaterial
    ) {
        kind = 1
        this.activity = activity
        this.primarySwitch = primarySwitch
        this.primaryValue = primaryValue
        this.secondaryValue = secondaryValue
        this.secondarySwitch = secondarySwitch
        this.tertiarySwitch = tertiarySwitch
    }

    /**
     * Leaves every activity-branch field null; the else branch relies on kind never being 1 for
     * this object.
     */
    constructor(viewModel: CallViewModel) {
        kind = 0
        this.viewModel = viewModel
    }

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                val viewModel = viewModel!!

                // Local copy only: it tracks what this loop posted, so the same rows are not
                // posted twice.
                var lastPosted = viewModel.lastPostedCallHistoryFingerprint
                // Waits add up to 350, 1250, 3050, 6250 and 11250 ms after start.
                listOf(350L, 900L, 1_800L, 3_200L, 5_000L).forEach { delayMs ->
                    kotlinx.coroutines.delay(delayMs)
                    // Returns from invoke itself, not just this iteration, because forEach is
                    // inline.
                    if (!scope.isActive) return
                    val latestRows = withContext(Dispatchers.IO, CampaignLeadAdapter(vm = viewModel, kind = 7))
                    // An empty poll is skipped, so it never clears rows that were already shown.
                    if (latestRows.isNotEmpty()) {
                        val fp = viewModel.callHistoryFingerprint(latestRows)
                        if (fp != lastPosted) {
                            viewModel.postCallHistorySuccess(latestRows, force = true)
                            lastPosted = fp
                        }
                    }
                }
                if (!scope.isActive) return

                // Skips the merge while another call-history job is still running.
                if (viewModel.callHistoryJob?.isActive == true) return
                delay(400L)
                val seed = withContext(Dispatchers.IO, CampaignLeadAdapter(vm = viewModel, kind = 8))
                val result = try {
                    // An empty seed is passed as null.
                    viewModel.callRepository.mergeRecentCalls(list = seed.takeIf { it.isNotEmpty() })
                } catch (e: Exception) {
                    // A failure is logged and treated like a non-payload result, so the seed can
                    // still be posted.
                    Log.w("CallViewModel", "refreshRecentCallsAfterCallEnd merge failed", e)
                    null
                }
                when {
                    // A null payload value posts an empty list.
                    result is TaggedObjectPayload -> {
                        @Suppress("UNCHECKED_CAST")
                        val merged = result.value as List<Nothing>?
                        viewModel.postCallHistorySuccess(merged ?: emptyList(), force = true)
                    }
                    // Reached when the merge failed or gave no payload; if the seed is also empty,
                    // nothing is posted.
                    seed.isNotEmpty() -> {
                        viewModel.postCallHistorySuccess(seed, force = true)
                    }
                }
            }
            else -> {
                val activity = activity!!
                val primarySwitch = primarySwitch!!
                val secondarySwitch = secondarySwitch!!
                val tertiarySwitch = tertiarySwitch!!

                // The switch states are read at run time, but the two Int values are the ones
                // captured at construction.
                val result = activity.callRepository.updateOutboundRequestConfig(
                    primarySwitch.isChecked,
                    primaryValue,
                    secondaryValue,
                    secondarySwitch.isChecked,
                    tertiarySwitch.isChecked
                )
                // The preferences change only after the save succeeds, and finish runs after the
                // toast has been shown.
                if (result is TaggedObjectPayload || result is com.quadetec.mobilego.util.Success) {
                    activity.appPreferences.setOutboundPrimaryFlag(primarySwitch.isChecked)
                    activity.appPreferences.setOutboundSecondaryFlag(secondarySwitch.isChecked)
                    activity.appPreferences.setOutboundTertiaryFlag(tertiarySwitch.isChecked)
                    Toast.makeText(activity, "Saved", Toast.LENGTH_SHORT).show()
                    activity.finish()
                } else if (result is MessageWithCauseException) {
                    val message = result.message
                    Toast.makeText(activity, message ?: "Failed to save", Toast.LENGTH_SHORT).show()
                } else if (result is com.quadetec.mobilego.util.Failure) {
                    Toast.makeText(activity, result.message ?: "Failed to save", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
