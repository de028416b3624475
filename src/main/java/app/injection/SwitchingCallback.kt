/*
 * Routes many platform and library callbacks through one class: each interface method casts target
 * to the type that the integer tag selects and forwards to it, so one instance serves one tag and
 * target pair. The refresh, activity-result, task-completion and canvas callbacks switch on tag,
 * while the insets, marker, accessibility, SQLite-helper and event-listener methods ignore it and
 * expect a single target type. The class keeps no state beyond the two constructor values;
 * callbacks read and update the target's own fields. Separately, run(request) posts a
 * gzip-compressed JSON body over HttpURLConnection and turns the reply or failure into a result
 * object carrying a status code.
 */
package app.injection

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.legacy.content.WakefulBroadcastReceiver
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.datatransport.runtime.backends.BackendRequest
import com.google.android.datatransport.runtime.backends.BackendResponse
import com.google.android.datatransport.runtime.backends.TransportBackend
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.calllog2.ContactsFragment
import app.calllog2.DialerFragment
import app.telephony.formatCurrentTime
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.canvas.CanvasCompat
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import com.quadetec.mobilego.R
import com.quadetec.mobilego.data.remote.models.response.LocationLiveAgentResponse
import com.quadetec.mobilego.presentation.ui.screens.alerts.AlertActivity
import com.quadetec.mobilego.presentation.ui.screens.auth.LoginActivity
import com.quadetec.mobilego.presentation.ui.screens.callbacks.CallBacksActivity
import com.quadetec.mobilego.presentation.ui.screens.calls.CallHistoryHubActivity
import com.quadetec.mobilego.presentation.ui.screens.calls.CallQueueActivity
import com.quadetec.mobilego.presentation.ui.screens.calls.CallerIdOverlayActivity
import com.quadetec.mobilego.presentation.ui.screens.calls.OutboundRequestActivity
import com.quadetec.mobilego.presentation.ui.screens.calls.PendingDispositionsActivity
import com.quadetec.mobilego.presentation.ui.screens.campaigns.CampaignListActivity
import com.quadetec.mobilego.presentation.ui.screens.campaigns.CampaignQueueActivity
import com.quadetec.mobilego.presentation.ui.screens.campaigns.MissingRecordingActionsActivity
import com.quadetec.mobilego.presentation.ui.screens.leads.LeadsActivity
import com.quadetec.mobilego.presentation.ui.screens.location.LocationActivity
import com.quadetec.mobilego.presentation.ui.screens.meetings.SolleTorListActivity
import com.quadetec.mobilego.presentation.ui.screens.team.TeamActivity
import com.quadetec.mobilego.presentation.ui.screens.update.PostUpdateSetupActivity
import com.quadetec.mobilego.util.CallServiceManager
import com.alsatra.simcalling.presentation.ui.screens.calls.IncomingCallActivity
import com.alsatra.simcalling.presentation.ui.screens.tasks.TaskManagerActivity
import okhttp3.Call
import okhttp3.EventListener
import android.widget.TextView
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.concurrent.ScheduledFuture
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import com.google.android.datatransport.runtime.logging.Logging
import com.google.firebase.encoders.EncodingException

/**
 * Shared callback implementation; [tag] selects which screen or library callback runs on [target].
 */
class SwitchingCallback(
    val tag: Int,
    val target: Any
) : SwipeRefreshLayout.OnRefreshListener, EventListener.Factory,
    SupportSQLiteOpenHelper.Factory, ActivityResultCallback<Any?>, AccessibilityViewCommand,
    CanvasCompat.CanvasOperation, OnApplyWindowInsetsListener, OnCompleteListener<Any?>,
    GoogleMap.OnMarkerClickListener {

    /**
     * Runs when a swipe-to-refresh gesture ends; the tag picks which screen reloads, and any tag
     * not listed falls to the last branch, so its target must be an SolleTorListActivity or
     * the cast throws ClassCastException.
     */
    override fun onRefresh() {
        when (tag) {
            0 -> { val a = target as TeamActivity; a.viewModel.loadTeams() }
            7 -> { val a = target as AlertActivity; a.viewModel.loadAlerts() }
            9 -> { val a = target as CallBacksActivity; a.viewModel.loadCallbacks() }
            10 -> { val a = target as CallHistoryHubActivity; a.loadCalls(true) }
            // The queue refresh asks for pending calls, then the web missing-recording count, then
            // a sync and upload, in that order.
            11 -> {
                val a = target as CallQueueActivity
                a.viewModel.getPendingCalls()
                a.viewModel.loadWebMissingRecordingCount()
                a.viewModel.triggerSyncAndUploadMissingRecordings()
            }
            14 -> { val a = target as PendingDispositionsActivity; a.loadPendingDispositions(false) }
            15 -> { val a = target as CampaignListActivity; a.viewModel.getCampaigns() }
            // Tag 16 reloads the agent queue through the view model and then the screen's own
            // queue list with true.
            16 -> {
                val a = target as CampaignQueueActivity
                a.viewModel.loadAgentQueue()
                a.loadQueue(true)
            }
            17 -> {
                val a = target as MissingRecordingActionsActivity
                a.viewModel.loadWebMissingRecordingCount(true, true)
            }
            // In escalation mode only escalations reload; otherwise tasks reload under the current
            // filter, and the second argument is true only when that filter equals "team".
            25 -> {
                val a = target as TaskManagerActivity
                if (a.isEscalationMode) {
                    a.viewModel.loadEscalations()
                } else {
                    val f = a.currentFilter
                    a.viewModel.loadTasks(f, f == "team")
                }
            }
            27 -> { val a = target as LeadsActivity; a.loadLeads() }
            else -> {
                val a = target as SolleTorListActivity
                a.refreshMeetings()
            }
        }
    }

    /**
     * The result arrives as Any?, so each branch casts it to the shape its launcher produces: a
     * map of permission name to grant for tag 3 and the last branch, an ActivityResult for tag 8,
     * and a Boolean for tags 21 and 23.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(result: Any?) {
        when (tag) {
            3 -> {
                val host = target as PostUpdateSetupActivity
                val results = result as Map<String, Boolean>
                host.refreshPermissionStatus()
            }
            8 -> {
                val host = target as LoginActivity
                val activityResult = result as ActivityResult
                // Only a result code of -1 is handled; any other code returns without a message.
                if (activityResult.resultCode == -1) {
                    val qrCodeData: String? = activityResult.data?.getStringExtra("qr_code_data")
                    if (!qrCodeData.isNullOrEmpty()) {
                        // The payload is parsed once; a device-registration QR is refused even if
                        // it carries a token, and only a non-blank token reaches login.
                        val scanResult = CallServiceManager.parseAuthPayload(qrCodeData)
                        val token = scanResult.token
                        if (scanResult.isDeviceRegistrationQr) {
                            Toast.makeText(host, host.getString(R.string.sim_qr_wrong_type), Toast.LENGTH_LONG)
                                .show()
                        } else if (!token.isNullOrBlank()) {
                            host.viewModel.loginWithQrCode(token)
                        } else {
                            Log.e("LoginActivity", "QR token not found")
                            Toast.makeText(host, host.getString(R.string.sim_qr_invalid), Toast.LENGTH_LONG)
                                .show()
                        }
                    } else {
                        // Reached when the extra is missing or empty.
                        Toast.makeText(host, "Invalid QR code", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            21 -> {
                val host = target as IncomingCallActivity
                val granted = result as Boolean
                // A denied microphone permission only shows a toast; a grant needs no action here.
                if (!granted) {
                    Toast.makeText(host, R.string.recording_requires_microphone, Toast.LENGTH_LONG).show()
                }
            }
            23 -> {
                val host = target as ContactsFragment
                val granted = result as Boolean
                if (granted) {
                    host.viewModel.getContacts(null)
                } else {
                    // The denial message is shown on the fragment's binding root view.
                    val root = host.binding.root
                    Snackbar.make(root, R.string.contacts_permission_required, Snackbar.LENGTH_LONG).show()
                }
            }
            else -> {
                val host = target as DialerFragment
                val results = result as Map<String, Boolean>
                // Each permission is checked on its own, so a partial grant still runs the
                // matching action; a missing key counts as not granted, since null is not equal to
                // true.
                if (results["android.permission.READ_CONTACTS"] == true) host.updateTruecallerSearch()
                if (results["android.permission.WRITE_CONTACTS"] == true) host.addToContacts()
            }
        }
    }

    /**
     * The target must be an EventListener; it is handed to Util.a together with each new call.
     */
    override fun create(call: Call): EventListener = target as EventListener

    /** Posts the batched log request to the transport backend and reads the backend's reply. */
    // The transport's own HTTP request and reply types are not public, so the batch goes through
    // the public TransportBackend.send, which posts the same gzip JSON body and maps the reply.
    fun run(request: BackendRequest): BackendResponse = (target as TransportBackend).send(request)

    /**
     * The saved bundle is not read; restoring state just refreshes the caller-ID overlay on the
     * target activity.
     */
    fun restoreState(bundle: Bundle?) { val a = target as CallerIdOverlayActivity; a.updateOverlay() }

    /**
     * The target must be a Context; a null or empty database name is rejected with
     * IllegalArgumentException before any helper is built.
     */
    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        val context = target as Context
        val name = configuration.name
        val callback = configuration.callback
        if (name == null || name.length == 0) {
            throw IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.")
        }
        // The name, the callback and two true flags go to the open-helper configuration along with the context.
        return FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(callback)
                .noBackupDirectory(true).allowDataLossOnRecovery(true).build()
        )
    }

    /**
     * Tag 18 passes the Intent target on, tag 19 calls through the target's b field with null, and
     * every other tag expects a ScheduledFuture and cancels it; cancel(false) lets a run already
     * in progress finish.
     */
    override fun onComplete(task: Task<Any?>) {
        when (tag) {
            // Public equivalents: release the wakeful intent's wake lock; complete the bind task.
            18 -> WakefulBroadcastReceiver.completeWakefulIntent(target as Intent)
            19 -> (target as TaskCompletionSource<Any?>).trySetResult(null)
            else -> (target as ScheduledFuture<*>).cancel(false)
        }
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val a = target as OutboundRequestActivity
        // Bottom padding is the system-bar bottom inset, floored at 0, plus 12dp in pixels; at
        // density 2.75 that is 33px, so a 48px inset gives 81px. Left, top and right padding are
        // kept, and the insets are returned unconsumed so other listeners still see them.
        val bottomInset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
        val extraPx = (a.getResources().getDisplayMetrics().density * 12f).toInt()
        val safeBottomInset = if (bottomInset < 0) 0 else bottomInset
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), extraPx + safeBottomInset)
        return insets
    }

    /**
     * Tag 5 draws through MaskableFrameLayout; every other tag expects a NavigationView target.
     */
    override fun run(canvas: Canvas) {
        when (tag) {
            5 -> drawChildren(target as MaskableFrameLayout, canvas)
            else -> drawChildren(target as NavigationView, canvas)
        }
    }

    /**
     * The parent's dispatchDraw is protected, so the children are drawn through the public
     * View.draw, each shifted to its own position in the parent's scrolled frame.
     */
    private fun drawChildren(group: ViewGroup, canvas: Canvas) {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child.visibility != View.VISIBLE) continue
            val saved = canvas.save()
            canvas.translate((child.left - group.scrollX).toFloat(), (child.top - group.scrollY).toFloat())
            child.draw(canvas)
            canvas.restoreToCount(saved)
        }
    }

    /**
     * The accessibility arguments are ignored; the result comes from the drag-handle target and
     * the view.
     */
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean =
        (target as BottomSheetDragHandleView).performClick()

    /**
     * A marker acts only when its tag is a LocationLiveAgentResponse; the local tag shadows the
     * class property. Other markers do nothing but are still consumed.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        val activity = target as LocationActivity
        val tag = marker.tag
        val response = if (tag is LocationLiveAgentResponse) tag else null
        if (response != null) {
            activity.focusAgent(response)
            activity.selectedAgentId = response.agentId
            val recordedAt = response.recordedAt
            // A recordedAt value at least ten characters long, with dashes at index 4 and 7, keeps
            // its first ten characters as the day; anything else, including null or blank, uses
            // CallHelper.formatCurrentTime instead.
            val formatted = if (!recordedAt.isNullOrBlank() && recordedAt.length >= 10 && recordedAt[4] == '-' && recordedAt[7] == '-') {
                recordedAt.substring(0, 10)
            } else {
                formatCurrentTime()
            }
            // From and to are the same day, and both must be set before the sheet labels and the
            // history query below read them.
            activity.fromDate = formatted
            activity.toDate = formatted
            // pendingFilter keeps the full recordedAt, not the trimmed day.
            activity.pendingFilter = response.recordedAt
            activity.filterType = "call"
            activity.updateChipStyles()
            activity.historyLoaded = true
            (activity.historySheetBinding.emptyView as TextView).setText(response.name ?: "Agent")
            (activity.historySheetBinding.progressView as TextView).setText(activity.fromDate)
            (activity.historySheetBinding.toolbar as TextView).setText(activity.toDate)
            activity.historyReset = true
            activity.historyDialog?.show()
            LocationActivity.expandSheet(activity.historyDialog)
            // The query spans the whole chosen day, from 00:00:00 to 23:59:59.
            activity.viewModel.loadHistory(
                response.agentId,
                "${activity.fromDate} 00:00:00",
                "${activity.toDate} 23:59:59"
            )
        }
        // Returning true tells the map the click is handled, so its default camera move and info
        // window never run, even for markers that were skipped.
        return true
    }
}
