/*
 * One object serves as the callback for several interfaces, and the pair of `kind` and the untyped
 * `payload` decides which screen, database or task each call acts on. Every method casts `payload`
 * to the type it expects, so a `kind`/`payload` mismatch throws ClassCastException. The UI methods
 * reload lists, label tabs and return the owner. onPhotoPicked turns a picked image into a
 * size-bounded JPEG in the cache directory and hands it to the profile screen. execute runs one
 * log-database job per `kind`, mostly inside a single transaction.
 */
package app.pca.ui

import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.quadetec.mobilego.R
import com.quadetec.mobilego.presentation.ui.screens.pca.PcaDetailActivity
import com.quadetec.mobilego.presentation.ui.screens.pca.PcaHubActivity
import com.quadetec.mobilego.presentation.ui.screens.profile.AgentProfileActivity
import com.quadetec.mobilego.presentation.ui.screens.reminders.RemindersActivity
import com.quadetec.mobilego.presentation.viewmodel.PcaViewModel
import com.quadetec.mobilego.util.ImageHeaderDecodedListener
import com.quadetec.mobilego.util.PickAndPrepareProfilePhotoResult
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore as LogDatabase
import logging.LogFlushTask
import java.io.File
import java.io.FileOutputStream
import kotlin.math.roundToInt

// Shared callback holder; `kind` picks which behaviour runs where an interface serves several uses.
class TaskAdapter(val kind: Int, val payload: Any?) : TabLayoutMediator.TabConfigurationStrategy, SwipeRefreshLayout.OnRefreshListener, ComponentFactory<Any?>, ActivityResultCallback<Uri?>, SynchronizationGuard.CriticalSection<Any?> {
    /**
     * The container argument is ignored, and every call returns the same payload.
     */
    override fun create(container: ComponentContainer): Any? = payload

    override fun onRefresh() {
        // Only kind 1 reloads the PCA hub list; every other kind is treated as the reminders
        // screen.
        when (kind) {
            1 -> {
                val activity = payload as PcaHubActivity
                val pcaVM = activity.viewModelLazy.value as PcaViewModel
                pcaVM.loadList()
            }
            else -> {
                val activity = payload as RemindersActivity
                val vm = activity.viewModel
                vm.loadReminders()
            }
        }
    }

    override fun onActivityResult(result: Uri?) = onPhotoPicked(result)

    fun onPhotoPicked(result: Any?) {
        val activity = payload as AgentProfileActivity
        // A cancelled pick gives a null Uri, and the method then returns without any toast.
        val uri = result as Uri?
        if (uri == null) return

        // The size comes from the file descriptor's statSize. A negative size (unknown) or any
        // exception gives null, and a null size does not block decoding.
        fun estimateSourceBytes(): Long? = try {
            activity.contentResolver.openFileDescriptor(uri, "r")?.use { pfd ->
                pfd.statSize.takeIf { it >= 0L }
            }
        } catch (e: Exception) {
            Log.w("ProfilePhotoUpload", "estimateSourceBytes failed uri=$uri", e)
            null
        }

        val picked = run {
            val srcBytes = estimateSourceBytes()
            // The 20,000,000-byte limit is checked before decoding, so a huge source is never
            // loaded into memory.
            if (srcBytes != null && srcBytes > 20_000_000L) {
                Log.w("ProfilePhotoUpload", "prepareUploadFile: source too large bytes=$srcBytes")
                PickAndPrepareProfilePhotoResult.OversizedResult
            } else {
                try {
                    val src = ImageDecoder.createSource(activity.contentResolver, uri)
                    val bitmap: Bitmap? = ImageDecoder.decodeBitmap(src, ImageHeaderDecodedListener())
                    if (bitmap == null) {
                        PickAndPrepareProfilePhotoResult.FailedResult
                    } else {
                        val decoded = bitmap

                        val maxSide = 1024
                        val w = decoded.width
                        val h = decoded.height
                        val largest = maxOf(w, h)
                        // The longest side is capped at 1024 px while keeping the aspect ratio.
                        // For example, 4000×3000 gives ratio 0.256 and a result of 1024×768.
                        // coerceAtLeast(1) stops a very thin image from rounding to zero width or
                        // height.
                        val scaled = if (largest <= maxSide) {
                            decoded
                        } else {
                            val ratio = maxSide.toFloat() / largest.toFloat()
                            Bitmap.createScaledBitmap(
                                decoded,
                                (w * ratio).roundToInt().coerceAtLeast(1),
                                (h * ratio).roundToInt().coerceAtLeast(1),
                                true
                            )
                        }
                        // The decoded bitmap is recycled only when a scaled copy replaced it. If
                        // no scaling happened, both names refer to the same bitmap, which is still
                        // needed for compression.
                        if (scaled !== decoded) decoded.recycle()

                        // The timestamp in the name gives each pick its own file, so an earlier
                        // pending file is not overwritten.
                        val outFile = File(
                            activity.cacheDir,
                            "profile_upload_${System.currentTimeMillis()}.jpg"
                        )
                        // Lower the JPEG quality step by step until the file is small enough or quality hits 40.
                        var quality = 88
                        // Each pass rewrites the whole file. Quality runs 88, 80, 72, 64, 56, 48,
                        // 40, so there are at most seven writes, and the loop stops early once the
                        // file is at most 1,900,000 bytes.
                        while (true) {
                            FileOutputStream(outFile).use { fos ->
                                scaled.compress(Bitmap.CompressFormat.JPEG, quality, fos)
                            }
                            if (outFile.length() <= 1_900_000L || quality <= 40) break
                            quality -= 8
                        }
                        // The bitmap is freed only after the last compression pass, because every
                        // retry rereads it.
                        scaled.recycle()

                        // A missing or empty output counts as a failed pick, and any leftover file
                        // is removed.
                        if (!outFile.exists() || outFile.length() == 0L) {
                            outFile.delete()
                            PickAndPrepareProfilePhotoResult.FailedResult
                        } else if (outFile.length() > 2 * 1024 * 1024) {
                            outFile.delete()
                            Log.w(
                                "ProfilePhotoUpload",
                                "prepareUploadFile: compressed still too large bytes=${outFile.length()}"
                            )
                            PickAndPrepareProfilePhotoResult.OversizedResult
                        } else {
                            Log.d(
                                "ProfilePhotoUpload",
                                "prepareUploadFile: sourceBytes=$srcBytes outBytes=${outFile.length()} quality=$quality"
                            )
                        PickAndPrepareProfilePhotoResult.ReadyState(
                            outFile,
                            outFile.length()
                        )
                        }
                    }
                } catch (e: Exception) {
                    Log.e("ProfilePhotoUpload", "prepareUploadFile failed uri=$uri", e)
                    PickAndPrepareProfilePhotoResult.FailedResult
                }
            }
        }
        // Only a ready result changes the activity's state. Setting the pending file also clears
        // any earlier remove-photo choice before the views refresh. The other two results only
        // show a toast.
        when (picked) {
            is PickAndPrepareProfilePhotoResult.ReadyState -> {
                activity.pendingPhotoFile = picked.file
                activity.removePhoto = false
                activity.updatePhotoViews()
            }
            PickAndPrepareProfilePhotoResult.OversizedResult -> {
                Toast.makeText(
                    activity,
                    R.string.profile_photo_too_large,
                    Toast.LENGTH_LONG
                ).show()
            }
            PickAndPrepareProfilePhotoResult.FailedResult -> {
                Toast.makeText(
                    activity,
                    R.string.profile_photo_pick_failed,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val activity = payload as PcaDetailActivity
        // Position 0 is overview and 1 is transcript; any other position gets the coaching label.
        val label = when (position) {
            0 -> activity.getString(R.string.pca_tab_overview)
            1 -> activity.getString(R.string.pca_tab_transcript)
            else -> activity.getString(R.string.pca_tab_coaching)
        }
        tab.text = label
    }

    override fun execute(): Any? {
        return when (kind) {
            // Rows of log_event_dropped are read in one transaction into the ClientMetrics that
            // is returned (the store's public loadClientMetrics runs that transaction).
            4 -> {
                val db = payload as LogDatabase
                db.loadClientMetrics()
            }
            5 -> {
                val db = payload as LogDatabase
                // Events older than now minus retention are purged. For example, with now =
                // 1,000,000 ms and retentionMs = 600,000, the cutoff is 400,000, and only rows
                // with timestamp_ms < 400,000 go.
                // Before deleting, the soon-to-be-deleted events are counted per transport and
                // recorded as MESSAGE_TOO_OLD drops, in the same transaction as the delete (the
                // store's public cleanUp runs both).
                // The result is the number of deleted event rows.
                db.cleanUp()
            }
            // In one transaction, all dropped-event counters are cleared and
            // last_metrics_upload_ms is set to the current time. Either both changes commit or
            // neither does.
            6 -> {
                val db     = payload as LogDatabase
                db.resetClientMetrics()
                null
            }
            else -> {
                // Every active transport context of the task's store (reader) is scheduled one at
                // a time through its scheduler (sender). Nothing is returned, and a throw from
                // schedule stops the remaining contexts.
                val task = payload as LogFlushTask
                task.reader.loadActiveContexts().forEach { event ->
                    task.sender.schedule(event, 1, false)
                }
                null
            }
        }
    }
}
