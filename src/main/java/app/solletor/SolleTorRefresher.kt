/*
 * Supports the offline meetings list screen. refresh loads local meetings on the IO dispatcher,
 * hands them to the adapter and updates the counters, the empty state and the swipe-refresh
 * spinner. purgeOld deletes recordings in the offline_meetings files directory that are older than
 * the given number of days, then rebuilds the pending preferences array so it only references
 * recordings that are still present and newer than the cutoff.
 */
package app.solletor

import android.content.Context
import androidx.core.view.isVisible
import com.quadetec.mobilego.presentation.ui.screens.meetings.SolleTorListActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import java.io.File
import java.util.concurrent.TimeUnit

object SolleTorRefresher {

    suspend fun refresh(activity: SolleTorListActivity) {
        val items = withContext(Dispatchers.IO) { SolleTorListActivity.loadLocalMeetings(activity) }
        activity.adapter.items = items
        activity.adapter.notifyDataSetChanged()

        var localCount = 0
        for (item in items) {
            if (item.isLocal) localCount++
        }

        val binding = activity.binding
        binding.tvMeetingsCount.text = items.size.toString()
        binding.tvLocalCount.text = localCount.toString()
        // Items that are not local count as pending; for example, 5 items with 3 local show totals
        // of 5, 3 and 2.
        binding.tvWebCount.text = (items.size - localCount).toString()
        binding.tvSolleTorEmpty.isVisible = items.isEmpty()
        binding.swipeSolleTor.isRefreshing = false
    }

    suspend fun purgeOld(activity: SolleTorListActivity, days: Int): Int {
        // The cutoff is now minus the given days: 30 makes files last modified over 30 days ago
        // eligible, and 0 makes any file older than this instant eligible.
        val cutoff = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days.toLong())

        var removed = 0
        val meetingsDir = File(activity.filesDir, "offline_meetings")
        // listFiles returns null when the directory is missing or unreadable, which skips the
        // deletion pass.
        val files = meetingsDir.listFiles()
        if (files != null) {
            for (file in files) {
                if (file.isFile && file.lastModified() < cutoff) {
                    // Only files that were actually deleted are counted and passed by absolute
                    // path to removePendingMeeting.
                    if (file.delete()) {
                        SolleTorListActivity.removePendingMeeting(activity, file.absolutePath)
                        removed++
                    }
                }
            }
        }

        // Keep only pending entries whose recording still exists and is newer than the cutoff
        val pending = activity.getPendingMeetings()
        val kept = JSONArray()
        for (i in 0 until pending.length()) {
            // Non-object entries and blank paths fail the keep test and are dropped.
            val merged = pending.optJSONObject(i) ?: continue
            val path = merged.optString("path")
            val file = if (path.isBlank()) null else File(path)
            if (file != null && file.exists() && file.lastModified() >= cutoff) {
                kept.put(merged)
            }
        }

        activity.getSharedPreferences("offline_meetings", Context.MODE_PRIVATE)
            .edit().putString("pending", kept.toString()).apply()

        // The count covers deleted files only, not pending entries dropped in the second pass.
        return removed
    }
}
