/*
 * Runs API calls under a timeout, yielding a tagged payload or an error object, and maps failed
 * WhatsApp requests to exceptions with readable messages. It is also the Engage (WhatsApp)
 * client of the Engage screens: conversations, groups, contacts, stats, a conversation's
 * messages, the approved templates, and sending a text or a template. Those calls answer with a
 * Result: Success with the data, or Error with the WhatsApp exception built from the reply.
 */
package app.calllog

import com.quadetec.mobilego.data.remote.api.SimCallingApi
import com.quadetec.mobilego.data.remote.models.response.ApiResponse
import com.quadetec.mobilego.data.remote.models.response.EngageContactItem
import com.quadetec.mobilego.data.remote.models.response.EngageConversationListItem
import com.quadetec.mobilego.data.remote.models.response.EngageGroupItem
import com.quadetec.mobilego.data.remote.models.response.EngageMessageResponse
import com.quadetec.mobilego.data.remote.models.response.EngageMessagesResponse
import com.quadetec.mobilego.data.remote.models.response.EngageStatsResponse
import com.quadetec.mobilego.data.remote.models.response.EngageTemplateResponse
import com.quadetec.mobilego.util.Result
import retrofit2.Response
import com.quadetec.mobilego.util.MessageWithCauseException
import com.quadetec.mobilego.util.TaggedObjectPayload
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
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
    } catch (e: TimeoutCancellationException) {
        MessageWithCauseException(6, e.message ?: "Engage request failed", null)
    } catch (e: CancellationException) {
        // Timeouts are returned as an error object above; other cancellations are rethrown here
        // rather than returned as an error object.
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

    /**
     * Runs one Engage request: Success with the mapped data when the reply is a success with
     * data, else Error with the WhatsApp exception for its message and HTTP status.
     */
    private suspend fun <T, R> engageCall(tag: String, request: suspend () -> Response<ApiResponse<T>>, map: (T) -> R): Result<R> =
        try {
            val response = request()
            val body = response.body()
            val data = body?.data
            if (response.isSuccessful && body != null && body.success && data != null) {
                Result.Success(map(data))
            } else {
                Result.Error(toWhatsAppException(body?.message ?: response.errorBody()?.string(), response.code()))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            android.util.Log.w("EngageRepository", "$tag failed", e)
            Result.Error(e)
        }

    suspend fun getEngageConversations(limit: Int = 50): Result<List<EngageConversationListItem>> =
        engageCall("conversations", { api.getEngageConversations(limit) }) { it.conversations.orEmpty() }

    suspend fun getEngageGroups(): Result<List<EngageGroupItem>> =
        engageCall("groups", { api.getEngageGroups() }) { it.groups.orEmpty() }

    /** Contacts whose name or number matches [q]; all when it is blank. */
    suspend fun getEngageContacts(q: String? = null): Result<List<EngageContactItem>> =
        engageCall("contacts", { api.getEngageContacts(q?.trim()?.takeIf { it.isNotEmpty() }) }) { it.contacts.orEmpty() }

    suspend fun getEngageStats(): Result<EngageStatsResponse> =
        engageCall("stats", { api.getEngageStats() }) { it }

    /** The newest [limit] messages of a conversation, with the conversation and its session state. */
    suspend fun getEngageMessages(conversationId: Long, limit: Int = 100): Result<EngageMessagesResponse> =
        engageCall("messages $conversationId", { api.getEngageMessages(conversationId, limit) }) { it }

    /** The approved templates that may open a conversation whose 24-hour window is closed. */
    suspend fun getEngageTemplates(conversationId: Long): Result<List<EngageTemplateResponse>> =
        engageCall("templates $conversationId", { api.getEngageCatalog() }) { it.templates.orEmpty() }

    /** Sends a text message; Success carries the stored message (null when the server sends none). */
    suspend fun sendEngageMessage(conversationId: Long, text: String): Result<EngageMessageResponse?> =
        engageCall("send $conversationId", { api.sendEngageMessage(conversationId, mapOf("type" to "text", "message" to text)) }) { it.message }

    /** Sends the approved template [templateName]; [outcome] is the agent's note on why, if any. */
    suspend fun sendEngageTemplate(conversationId: Long, templateName: String, outcome: String? = null): Result<EngageMessageResponse?> {
        val payload = linkedMapOf("type" to "template", "template_name" to templateName)
        if (!outcome.isNullOrBlank()) payload["outcome"] = outcome
        return engageCall("template $conversationId", { api.sendEngageMessage(conversationId, payload) }) { it.message }
    }

    companion object {
        /** The WhatsApp exception of [client] for a failed reply, for callers holding the client. */
        @JvmStatic
        fun toWhatsAppException(client: SimCallingClient, message: String?, status: Int): Exception =
            client.toWhatsAppException(message, status)
    }
}
