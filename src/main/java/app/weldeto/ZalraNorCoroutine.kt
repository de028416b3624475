/*
 * Runs the coroutine work for the recording-queue detail screen, chosen by the kind passed at
 * construction. Kind 0 collects the pending-upload flow into a CallListCollector, which suspends
 * for as long as the flow keeps emitting. Kind 1 runs that same collection inside repeatOnLifecycle with the
 * activity. Any other kind runs the USB recovery export on the IO dispatcher and reports its
 * counts in a toast.
 */
package app.weldeto

import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.calllog.BackgroundTask
import app.callqueue.CallListCollector
import com.quadetec.mobilego.R
import com.quadetec.mobilego.presentation.ui.screens.campaigns.ZalraNorDetailActivity
import com.quadetec.mobilego.util.ExportResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ZalraNorCoroutine(
    private val kind: Int,
    private val activity: ZalraNorDetailActivity
) {
    suspend fun execute() {
        when (kind) {
            0 -> {
                activity.viewModel().pendingRecordingUploads.collect(
                    CallListCollector(
                        2,
                        activity
                    )
                )
            }

            1 -> {
                activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    ZalraNorCoroutine(0, activity).execute()
                }
            }

            else -> {
                // BackgroundTask runs as the IO-dispatcher block, and its result is cast to
                // ExportResult, where null means preparation failed.
                val r = withContext(
                    Dispatchers.IO,
                    BackgroundTask<ExportResult?>(activity.usbRecoveryExporter, null, 6)
                ) as ExportResult?
                activity.binding.secondButton.isEnabled = true

                // The button is re-enabled above whatever the outcome. On success, the exported,
                // not-on-this-phone and failed counts fill the message in that order.
                val msg = if (r == null) {
                    activity.getString(R.string.recording_queue_usb_prepare_failed)
                } else {
                    activity.getString(
                        R.string.recording_queue_usb_prepare_done,
                        r.exported,
                        r.notOnThisPhone,
                        r.failed
                    )
                }
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show()
            }
        }
    }
}
