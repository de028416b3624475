/*
 * Sends three outbound toggles, ring seconds and retry minutes to updateOutboundRequestConfig. The
 * enabled value goes in the slot that stateIndex picks, and the other two toggles are read from
 * the switches as they stand. On Success with data, the response is applied to the screen. On
 * Failure, a short toast is shown. Other outcomes leave the screen as it is.
 */
package app.recording.ui

import android.widget.Toast
import com.quadetec.mobilego.data.remote.models.response.OutboundRequestConfigResponse
import com.quadetec.mobilego.presentation.ui.screens.settings.SettingsActivity
import com.quadetec.mobilego.util.Failure
import com.quadetec.mobilego.util.Success
import kotlinx.coroutines.CoroutineScope

/**
 * Saves the outbound request config; [stateIndex] picks which toggle [enabled] stands for,
 * the other toggles are read from the screen.
 */
class SaveSettingsTask(private val activity: SettingsActivity, private val enabled: Boolean, private val stateIndex: Int) :
    suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (stateIndex) {
            0 -> {
                // Index 0 puts enabled first. For example, enabled=false with tenthToggle checked
                // and ninthToggle unchecked sends (false, ringSeconds, retryMinutes, true, false).
                val result = activity.callRepository.updateOutboundRequestConfig(
                    enabled,
                    activity.ringSeconds,
                    activity.retryMinutes,
                    activity.binding.tenthToggle.isChecked,
                    activity.binding.ninthToggle.isChecked,
                )
                // Success with null data applies nothing, so the switches keep whatever state the
                // user left them in.
                if (result is Success) {
                    val config: OutboundRequestConfigResponse? = result.data as? OutboundRequestConfigResponse
                    if (config != null) {
                        SettingsActivity.applyOutboundConfig(activity, config)
                    }
                } else if (result is Failure) {
                    // A Failure with a null message shows the fixed "Failed to save" text.
                    Toast.makeText(activity, result.message ?: "Failed to save", Toast.LENGTH_SHORT).show()
                }
                return Unit
            }

            1 -> {
                // Index 1 puts enabled fourth, in the slot where index 0 sends tenthToggle.
                val result = activity.callRepository.updateOutboundRequestConfig(
                    activity.binding.seventhToggle.isChecked,
                    activity.ringSeconds,
                    activity.retryMinutes,
                    enabled,
                    activity.binding.ninthToggle.isChecked,
                )
                if (result is Success) {
                    val config: OutboundRequestConfigResponse? = result.data as? OutboundRequestConfigResponse
                    if (config != null) {
                        SettingsActivity.applyOutboundConfig(activity, config)
                    }
                } else if (result is Failure) {
                    Toast.makeText(activity, result.message ?: "Failed to save", Toast.LENGTH_SHORT).show()
                }
                return Unit
            }

            else -> {
                // Every other index, including 2 or a negative value, puts enabled fifth, in place
                // of ninthToggle.
                val result = activity.callRepository.updateOutboundRequestConfig(
                    activity.binding.seventhToggle.isChecked,
                    activity.ringSeconds,
                    activity.retryMinutes,
                    activity.binding.tenthToggle.isChecked,
                    enabled,
                )
                if (result is Success) {
                    val config: OutboundRequestConfigResponse? = result.data as? OutboundRequestConfigResponse
                    if (config != null) {
                        SettingsActivity.applyOutboundConfig(activity, config)
                    }
                } else if (result is Failure) {
                    Toast.makeText(activity, result.message ?: "Failed to save", Toast.LENGTH_SHORT).show()
                }
                return Unit
            }
        }
    }
}
