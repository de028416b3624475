/*
 * Turns the recent-calls screen's permission result, pull-to-refresh and filter-chip events into
 * fragment state changes and view-model requests. Pull-to-refresh passes three time gates kept on
 * the fragment: a 1200 ms debounce, a 10 s window for clearing the recording service's cache, and
 * a 12 s cooldown for recording sync and upload. A chip change sets selectedFilter and then posts
 * a RecentCallsRunnable of kind 1 to the chip group.
 */
package app.calllog2

import android.util.Log
import androidx.activity.result.ActivityResultCallback
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.chip.ChipGroup
import com.quadetec.mobilego.R

class RecentCallsListener(val fragment: RecentCallsFragment) :
    ActivityResultCallback<Map<String, Boolean>>,
    SwipeRefreshLayout.OnRefreshListener,
    ChipGroup.OnCheckedStateChangeListener {

    override fun onActivityResult(result: Map<String, Boolean>) {
        // The granted map is ignored, and the empty state is simply re-evaluated.
        fragment.showEmptyStateIfNeeded()
    }

    override fun onRefresh() {
        // isLoadingMore stays set until a load result arrives, so a second pull during that time
        // only hides the spinner.
        if (fragment.isLoadingMore) {
            Log.i(TAG, "Pull-to-refresh ignored: previous refresh still in progress")
            fragment.binding!!.swipeRefresh.isRefreshing = false
            return
        }
        Log.d(TAG, "Pull-to-refresh triggered, reloading call history...")
        val now = System.currentTimeMillis()
        val debounceMs = now - fragment.lastRefreshTime
        // For example, a pull 800 ms after the last accepted one is dropped, while one after 1500
        // ms goes through.
        if (debounceMs < 1200L) {
            Log.i(TAG, "refreshCallHistory skipped: debounce ${debounceMs}ms")
            fragment.binding!!.swipeRefresh.isRefreshing = false
            return
        }
        fragment.lastRefreshTime = now
        Log.d(TAG, "refreshCallHistory: Reloading call history and triggering recording sync/upload...")
        // The recording cache is cleared at most once every 10 s, however often refreshes are
        // accepted.
        if (now - fragment.lastEventTime >= 10000L) {
            val service = fragment.getCallRecordingService()
            service.cachedRecordings = null
            service.lastEventTime = 0L
            fragment.lastEventTime = now
        }
        // Clearing hasSearchFilter lets the next successful result fetch whitelist contacts again.
        fragment.hasSearchFilter = false
        fragment.isLoadingMore = true
        fragment.binding!!.swipeRefresh.isRefreshing = true
        val savedQuery = fragment.searchQuery
        if (savedQuery != null && !savedQuery.isBlank()) {
            fragment.getCallViewModel().getCallHistory(savedQuery)
        } else {
            fragment.getCallViewModel().getCallHistory()
        }
        fragment.getCallViewModel().loadWebMissingRecordingCount()
        val throttleMs = now - fragment.lastLoadTime
        // Sync and upload run at most every 12 s. For example, a refresh 5 s after the last sync
        // still reloads history but skips this step.
        if (throttleMs >= 12000L) {
            fragment.lastLoadTime = now
            fragment.getCallViewModel().triggerSyncAndUploadMissingRecordings()
            return
        }
        Log.i(TAG, "refreshCallHistory: skip triggerSyncAndUploadMissingRecordings (cooldown ${throttleMs}ms)")
    }

    override fun onCheckedChanged(group: ChipGroup, checkedIds: List<Int>) {
        // Falls back to the group's checked chip, then to chip_all when nothing is checked (-1),
        // so no selection and unknown ids both mean no filter.
        val id = checkedIds.firstOrNull() ?: group.checkedChipId.let { if (it == -1) null else it } ?: R.id.chip_all
        fragment.selectedFilter = when (id) {
            R.id.chip_all -> null
            R.id.chip_incoming -> "incoming"
            R.id.chip_outgoing -> "outgoing"
            R.id.chip_missed -> "missed"
            R.id.chip_personal -> "personal"
            R.id.chip_official -> "official"
            else -> null
        }
        fragment.binding!!.chipGroup.post(RecentCallsRunnable(fragment, 1))
    }

    companion object {
        private const val TAG = "RecentCallsFragment"
    }
}
