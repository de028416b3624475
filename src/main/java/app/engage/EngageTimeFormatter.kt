/*
 * Short time labels for the Engage lists: how long ago a conversation, contact or group last
 * changed. Server timestamps are parsed by CallerIdUtils.parseEpochMillis; an empty or unreadable
 * one gives an empty label.
 */
package app.engage

import com.quadetec.mobilego.util.CallerIdUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object EngageTimeFormatter {

    /**
     * "Just now" under a minute, then "5m", "3h" within the same day, "Yesterday", the weekday
     * within a week, and "Mar 4" (or "Mar 4, 2023" in another year) beyond that.
     */
    @JvmStatic
    fun relative(timestamp: String?): String {
        if (timestamp.isNullOrBlank()) return ""
        val millis = CallerIdUtils.parseEpochMillis(timestamp) ?: return ""
        val now = System.currentTimeMillis()
        val diff = now - millis
        if (diff < 60_000L) return "Just now"
        val then = Calendar.getInstance().apply { timeInMillis = millis }
        val today = Calendar.getInstance().apply { timeInMillis = now }
        val sameDay = then.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
            then.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)
        if (sameDay) {
            val minutes = diff / 60_000L
            return if (minutes < 60) "${minutes}m" else "${minutes / 60}h"
        }
        val yesterday = (today.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, -1) }
        if (then.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR) &&
            then.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)
        ) {
            return "Yesterday"
        }
        val date = Date(millis)
        if (diff < 7L * 86_400_000L) return SimpleDateFormat("EEE", Locale.getDefault()).format(date)
        val pattern = if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) "MMM d" else "MMM d, yyyy"
        return SimpleDateFormat(pattern, Locale.getDefault()).format(date)
    }
}
