package dates

import com.quadetec.mobilego.util.CallerIdUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Formats a server timestamp (ISO date-time or epoch text) for list rows as "MMM d, h:mm a" in the
 * device's time zone. A null, blank or unparseable value gives "", so callers can drop the part.
 */
object DateFormatHelper {
    fun format(raw: String?): String {
        if (raw.isNullOrBlank()) return ""
        val millis = CallerIdUtils.parseEpochMillis(raw) ?: return ""
        return SimpleDateFormat("MMM d, h:mm a", Locale.getDefault()).format(Date(millis))
    }
}
