/*
 * Runs API calls under a timeout, yielding a tagged payload or an error object, and maps failed
 * WhatsApp requests to exceptions with readable messages.
 */
package app.calllog

import com.quadetec.mobilego.data.remote.api.SimCallingApi
import com.quadetec.mobilego.util.MessageWithCauseException
import com.quadetec.mobilego.util.TaggedObjectPayload
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withTimeout
import java.util.Locale

class SimCallingClient(
    val api: SimCallingApi,
) {
    suspend fun <T> executeWithTimeout(
        timeoutMs: Long,
        block: suspend () -> T,
    ): Any = try {
        TaggedObjectPayload(withTimeout(timeoutMs) { block() })
    } catch (e: CancellationException) {
        // Timeouts throw a CancellationException subtype, so they are rethrown here rather than
        // returned as an error object.
        throw e
    } catch (e: Exception) {
        MessageWithCauseException(6, e.message ?: "Engage request failed", null)
    }

    fun toWhatsAppException(message: String?, status: Int): Exception {
        // Null or blank messages fall back to the status, e.g. status 500 gives "Request failed
        // (500)".
        val base = message?.takeIf { it.isNotBlank() } ?: "Request failed (${status})"
        val lower = base.lowercase(Locale.getDefault())
        // Status 442, or text mentioning 442, session, template or the 24-hour window, counts as a
        // closed session.
        val isSessionClosed = status == 442 ||
            lower.contains("442") ||
            lower.contains("session") ||
            lower.contains("template") ||
            lower.contains("24 hour") ||
            lower.contains("24-hour")
        return if (isSessionClosed) {
            Exception("WhatsApp session is closed. Send an approved template first.")
        } else {
            Exception(base)
        }
    }
}
