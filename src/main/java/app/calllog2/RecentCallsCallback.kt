/*
 * Bundles the recent-calls screen's row actions, playback checks and load-result handling into one
 * function object whose behaviour is fixed by callbackKind when it is constructed. Every branch
 * reads or changes state kept on the fragment, such as pendingSearch, expandedCallKey, allCalls,
 * isLoadingMore and callsLoaded, so the fragment is the shared store and this class only steers
 * it. Row branches cast the argument to CallLogResponse or String. Result branches cast it to
 * TaggedPayload and split on its success, failure and waiting subtypes. Most branches return Unit,
 * while the recording check and the predicate branches return Booleans.
 */
package app.calllog2

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import telecom.calls.CallRegistry
import com.google.android.material.snackbar.Snackbar
import com.quadetec.mobilego.R
import com.quadetec.mobilego.data.remote.models.response.CallLogResponse
import com.quadetec.mobilego.presentation.ui.screens.dialer.DialerActivity
import com.quadetec.mobilego.util.CallLogClassifier
import com.quadetec.mobilego.util.CallerIdUtils
import com.quadetec.mobilego.util.DefaultTaggedPayload
import com.quadetec.mobilego.util.MessageWithCauseException
import com.quadetec.mobilego.util.TaggedObjectPayload
import com.quadetec.mobilego.util.TaggedPayload

/**
 * The argument type must match the chosen callbackKind, because every branch casts it without a
 * check and a mismatch throws ClassCastException.
 */
class RecentCallsCallback(val fragment: RecentCallsFragment, val callbackKind: Int) : (Any?) -> Any?, CallLogCallbacks {

    override fun invoke(o: Any?): Any? {
        when (callbackKind) {
            0 -> {
                val item = o as CallLogResponse
                fragment.saveContact(item)
                return Unit
            }
            1 -> {
                val uri = o as String
                val cs = fragment.getCallRecordingService()
                // Returns false unless the service is actively recording with a live recorder. A
                // blank path can never match the current output.
                if (!cs.isRecording || uri.isBlank() || cs.mediaRecorder == null) {
                    return false
                }
                // Only the recording currently being written is of interest here
                val path = uri.trim()
                val currentPath = cs.outputFile2?.absolutePath
                if (currentPath == null || (path != currentPath && path != "file://$currentPath")) {
                    val currentUri = cs.outputUri ?: return false
                    if (path != currentUri.toString()) {
                        return false
                    }
                }
                // While CallRegistry reports a call still needing the overlay, the recorder is
                // left running and true is returned.
                if (CallRegistry.hasCallNeedingOverlay()) {
                    return true
                }
                // With no such call the matching recorder is treated as leftover, so it is stopped
                // and false is returned.
                Log.w("CallRecordingService", "Playback: leftover recorder after hangup — stopping")
                cs.stopRecording()
                return false
            }
            2 -> {
                // The adapter may not have been created yet
                try {
                    fragment.recentCallsAdapter.notifyDataSetChanged()
                } catch (e: UninitializedPropertyAccessException) {
                }
                return Unit
            }
            3 -> {
                val item = o as CallLogResponse
                (fragment.activity as? DialerActivity)?.let {
                    // Does nothing when the fragment is hosted by any activity other than
                    // DialerActivity.
                    DialerActivity.startDialer(it, item.phoneNumber, 2)
                }
                return Unit
            }
            4 -> {
                // Sets the expanded flag, then rebinds every row so each one picks it up.
                fragment.recentCallsAdapter.expanded = true
                fragment.recentCallsAdapter.notifyDataSetChanged()
                return Unit
            }
            5 -> {
                val item = o as CallLogResponse
                // Rows are keyed by id plus start time, so entries that share an id but started at
                // different times stay distinct. For example, id 42 started at 5000 ms gives
                // "42_5000".
                val key = item.id.toString() + "_" + CallerIdUtils.startedAtMillis(item)
                val hasId = key == fragment.expandedCallKey || key in fragment.downloadedCallKeys
                // True when the call lasted more than zero seconds, has a recording, or its key is
                // the current player target or already downloaded.
                return CallLogClassifier.getCallDurationSeconds(item) > 0 ||
                    CallLogClassifier.hasRecording(item) ||
                    hasId
            }
            6 -> {
                val item = o as CallLogResponse
                val key = item.id.toString() + "_" + CallerIdUtils.startedAtMillis(item)
                val previousKey = fragment.pendingSearch
                // Tapping the already expanded row collapses it, and tapping another row moves the
                // expansion there. Playback stops in both cases, and both the old and new keys are
                // reported so each affected row can redraw.
                if (previousKey == key) {
                    fragment.stopPlayback()
                    fragment.pendingSearch = null
                } else {
                    fragment.stopPlayback()
                    fragment.pendingSearch = key
                }
                fragment.notifyExpandedChanged(previousKey, fragment.pendingSearch)
                return Unit
            }
            7 -> {
                val item = o as CallLogResponse
                val key = item.id.toString() + "_" + CallerIdUtils.startedAtMillis(item)
                // Makes sure the row is expanded first, reporting both the previous and the new
                // key.
                if (fragment.pendingSearch != key) {
                    val previousKey = fragment.pendingSearch
                    fragment.pendingSearch = key
                    fragment.notifyExpandedChanged(previousKey, key)
                }
                // When the row is already the player target, playback is stopped and only that row
                // is refreshed, with nothing reloaded.
                if (fragment.expandedCallKey == key) {
                    fragment.stopPlayback()
                    fragment.notifyPlayerChanged(key)
                } else {
                    fragment.stopPlayback()
                    // The row becomes the player target, and playbackPending is set before any
                    // player setup starts.
                    fragment.expandedCallKey = key
                    fragment.playbackPending = true
                    // With a stored playback state the row is refreshed and a CallLogRowUpdater is
                    // posted to the list. Without one, ensurePlayerAndConfigure runs in the
                    // fragment's lifecycleScope, so it is cancelled when the fragment is
                    // destroyed.
                    if (fragment.playbackStates.containsKey(key)) {
                        fragment.notifyPlayerChanged(key)
                        if (fragment.isAdded) {
                            fragment.binding?.recyclerView?.post(CallLogRowUpdater(fragment, item, 0, 0))
                        }
                    } else {
                        fragment.notifyPlayerChanged(key)
                        fragment.lifecycleScope.launch {
                            fragment.ensurePlayerAndConfigure(item, key, true)
                        }
                    }
                }
                return Unit
            }
            8 -> {
                val msg = o as String
                // requireContext would throw on a detached fragment, so the message is dropped
                // instead.
                if (fragment.isAdded) {
                    Toast.makeText(fragment.requireContext(), msg, Toast.LENGTH_SHORT).show()
                }
                return Unit
            }
            9 -> {
                fragment.inlinePlayer.reset()
                return Unit
            }
            10 -> {
                // TaggedObjectPayload carries the loaded list, MessageWithCauseException carries a
                // failure, and DefaultTaggedPayload arrives while the result is still pending.
                val result = o as TaggedPayload
                when (result) {
                    is TaggedObjectPayload -> {
                        try {
                            // permissionMissing is set to true whenever a result has arrived and
                            // back to false in the pending branch.
                            fragment.permissionMissing = true
                            fragment.binding!!.swipeRefresh.isRefreshing = false
                            fragment.binding!!.progressIndicator.visibility = View.GONE
                            // Pull-to-refresh sets isLoadingMore, so a result arriving during a
                            // manual refresh ends it and confirms with a snackbar.
                            if (fragment.isLoadingMore) {
                                fragment.isLoadingMore = false
                                Snackbar.make(fragment.binding!!.root, fragment.getString(R.string.recent_calls_refreshed), Snackbar.LENGTH_SHORT).show()
                            }
                            // A null list is treated as empty.
                            val calls = result.value as List<CallLogResponse>? ?: emptyList()
                            val sortedCalls = if (calls.isNotEmpty()) {
                                // sortedWith is stable, so calls with equal start times keep their
                                // incoming order.
                                calls.sortedWith(CallerIdUtils.defaultBackoffPolicy())
                            } else emptyList()
                            Log.d(TAG, "observeViewModel: Loaded ${sortedCalls.size} calls, stable sort (started_at desc)")
                            // An empty result clears allCalls and calls reloadCallHistory(true),
                            // the same path as the failure branch.
                            if (sortedCalls.isEmpty()) {
                                fragment.allCalls = emptyList()
                                fragment.reloadCallHistory(true)
                            } else {
                                fragment.allCalls = sortedCalls
                                // The list is shown directly until callsLoaded is set. After that,
                                // every result goes through reloadCallHistory(false).
                                if (!fragment.callsLoaded) {
                                    fragment.showCalls(sortedCalls)
                                } else {
                                    fragment.reloadCallHistory(false)
                                }
                                // Any earlier metadata job is cancelled first, so only the newest
                                // list is precomputed off the main thread. The job is tied to the
                                // view lifecycle.
                                fragment.refreshJob?.cancel()
                                fragment.refreshJob = fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                                    fragment.precomputeCallMetadata(sortedCalls)
                                }
                            }
                            // onRefresh clears hasSearchFilter, so whitelist contacts are fetched
                            // at most once per refresh cycle.
                            if (!fragment.hasSearchFilter) {
                                fragment.hasSearchFilter = true
                                fragment.viewLifecycleOwner.lifecycleScope.launch {
                                    fragment.getContactSyncManager().getAllWhitelistContacts()
                                }
                            }
                        } catch (e: Exception) {
                            // If rendering throws, the unsorted list is shown directly, or
                            // reloadCallHistory(true) runs when the list is empty.
                            Log.e(TAG, "Failed to render call history", e)
                            fragment.permissionMissing = true
                            fragment.binding!!.swipeRefresh.isRefreshing = false
                            fragment.binding!!.progressIndicator.visibility = View.GONE
                            val fallbackCalls = result.value as List<CallLogResponse>? ?: emptyList()
                            if (fallbackCalls.isNotEmpty()) {
                                fragment.allCalls = fallbackCalls
                                fragment.showCalls(fallbackCalls)
                            } else {
                                fragment.reloadCallHistory(true)
                            }
                        }
                    }
                    is MessageWithCauseException -> {
                        fragment.permissionMissing = true
                        fragment.binding!!.swipeRefresh.isRefreshing = false
                        fragment.binding!!.progressIndicator.visibility = View.GONE
                        fragment.isLoadingMore = false
                        fragment.allCalls = emptyList()
                        fragment.reloadCallHistory(true)
                        // A null failure message falls back to a generic text.
                        val message = result.message.let {
                            it ?: "An error occurred"
                        }
                        Snackbar.make(fragment.binding!!.root, message, Snackbar.LENGTH_LONG).show()
                    }
                    is DefaultTaggedPayload -> {
                        fragment.permissionMissing = false
                        fragment.binding!!.emptyState.visibility = View.GONE
                        // The progress indicator only appears on a first load with nothing shown
                        // and no swipe spinner already visible.
                        if (!fragment.binding!!.swipeRefresh.isRefreshing && fragment.allCalls.isEmpty() && !fragment.callsLoaded) {
                            fragment.binding!!.progressIndicator.visibility = View.VISIBLE
                        }
                    }
                }
                return Unit
            }
            11 -> {
                val result = o as TaggedPayload
                when (result) {
                    is TaggedObjectPayload -> {
                        Snackbar.make(fragment.binding!!.root, "Calls updated successfully", Snackbar.LENGTH_SHORT).show()
                        // On success, expanded mode and the selection are cleared and the history
                        // is requested again so the updated calls appear.
                        fragment.recentCallsAdapter.expanded = false
                        fragment.recentCallsAdapter.selectedIds.clear()
                        fragment.recentCallsAdapter.notifyDataSetChanged()
                        fragment.getCallViewModel().getCallHistory()
                    }
                    is MessageWithCauseException -> {
                        Snackbar.make(fragment.binding!!.root, result.message.let {
                            it ?: "Failed to update calls"
                        }, Snackbar.LENGTH_LONG).show()
                    }
                    is DefaultTaggedPayload -> {
                        // The pending state shows nothing.
                        return Unit
                    }
                }
                return Unit
            }
            12 -> {
                val result = o as TaggedPayload
                when (result) {
                    is TaggedObjectPayload -> {
                        Snackbar.make(fragment.binding!!.root, fragment.getString(R.string.call_log_deleted), Snackbar.LENGTH_SHORT).show()
                        // Requests the history again so the deleted entry disappears.
                        fragment.getCallViewModel().getCallHistory()
                    }
                    is MessageWithCauseException -> {
                        Snackbar.make(fragment.binding!!.root, result.message.let {
                            it ?: "Failed to delete"
                        }, Snackbar.LENGTH_SHORT).show()
                    }
                    is DefaultTaggedPayload -> {
                        return Unit
                    }
                }
                return Unit
            }
            13 -> {
                val result = o as TaggedPayload
                when (result) {
                    is TaggedObjectPayload -> {
                        val string = fragment.getString(R.string.number_unblocked)
                        Snackbar.make(fragment.binding!!.root, string, Snackbar.LENGTH_SHORT).show()
                    }
                    is MessageWithCauseException -> {
                        Snackbar.make(fragment.binding!!.root, result.message.let {
                            it ?: "Failed to unblock"
                        }, Snackbar.LENGTH_SHORT).show()
                    }
                    is DefaultTaggedPayload -> {
                        return Unit
                    }
                }
                return Unit
            }
            14 -> {
                val item = o as CallLogResponse
                // Every non-digit is removed except a leading plus. For example, "+1 (555)
                // 010-9999" becomes "+15550109999".
                val intent = Intent("android.intent.action.SENDTO", Uri.parse("smsto:" + Regex("(?!^\\+)[^0-9]").replace(item.phoneNumber.trim(), "")))
                fragment.startActivity(intent)
                return Unit
            }
            15 -> {
                val item = o as CallLogResponse
                val context = fragment.requireContext()
                val normalizePhoneNumber = CallerIdUtils.normalizePhoneNumber(item.phoneNumber)
                if (normalizePhoneNumber != null) {
                    val uri = Uri.parse("https://wa.me/$normalizePhoneNumber")
                    // Packages are tried in order. getPackageInfo throws for an app that is not
                    // installed, which skips to the next package.
                    for (packageName in listOf("com.whatsapp", "com.whatsapp.w4b")) {
                        try {
                            context.packageManager.getPackageInfo(packageName, 0)
                        } catch (e: PackageManager.NameNotFoundException) {
                            continue
                        }
                        try {
                            val intent = Intent("android.intent.action.VIEW", uri)
                            intent.setPackage(packageName)
                            // An intent is only started when it resolves, so a package that cannot
                            // handle the link moves on to the next one.
                            if (intent.resolveActivity(context.packageManager) != null) {
                                context.startActivity(intent)
                                return Unit
                            }
                        } catch (e: Exception) {
                            // try the next package
                        }
                    }
                    // No WhatsApp app handled it; let the system open the link
                    try {
                        context.startActivity(Intent("android.intent.action.VIEW", uri))
                        return Unit
                    } catch (e: Exception) {
                    }
                }
                // Reached when the number does not normalise or when neither the WhatsApp packages
                // nor the system could open the link.
                Toast.makeText(fragment.requireContext(), R.string.whatsapp_not_installed, Toast.LENGTH_SHORT).show()
                return Unit
            }
            16 -> {
                val item = o as CallLogResponse
                RecentCallsFragment.launchLatestCallFragment(fragment, item)
                return Unit
            }
            17 -> {
                val item = o as CallLogResponse
                // Logged-out users only get a snackbar, and no dialog is shown.
                if (!fragment.getAppPreferences().isLoggedIn()) {
                    Snackbar.make(fragment.binding!!.root, fragment.getString(R.string.login_required_full_features), Snackbar.LENGTH_LONG).show()
                    return Unit
                }
                val builder = Bundle()
                builder.putLong("mobile_call_log_id", item.id)
                builder.putString("phone_number", item.phoneNumber)
                // A null contact name is passed as an empty string.
                builder.putString("contact_name", item.contactName.let {
                    it ?: ""
                })
                // started_at falls back to createdAt when the call has no start time.
                builder.putString("started_at", item.startedAt ?: item.createdAt)
                // The campaign lead id is only added when it is positive, so null and 0 are both
                // omitted.
                val valueOf = item.campaignLeadId.let {
                    it?.takeIf { it > 0 }
                }
                valueOf?.let { builder.putLong("campaign_lead_id", it) }
                val duration = item.duration
                if (duration != null) {
                    // The duration is narrowed with toInt and is left out entirely when null.
                    builder.putInt("duration_sec", duration.toInt())
                }
                // The dialog is shown on the parent fragment manager under a fixed tag.
                FollowUpDialog().let {
                    it.arguments = builder
                    fragment.parentFragmentManager.let { parentFragmentManager ->
                        it.show(parentFragmentManager, "RecentCallFollowUpDialog")
                    }
                }
                return Unit
            }
            else -> {
                val item = o as CallLogResponse
                // Fails when the fragment is not attached, like the WhatsApp action
                fragment.requireContext()
                // Any callbackKind above 17 lands here and reports whether the number normalises.
                return CallerIdUtils.normalizePhoneNumber(item.phoneNumber) != null
            }
        }
    }

    companion object {
        private const val TAG = "RecentCallsFragment"
    }
}
