/*
 * The template send of EngageChatViewModel's send path: posts [params] (send_type, template name
 * and language, and an optional message) to the conversation through sendEngageMessage. A
 * successful reply returns the stored message (null when the server sends none); a failed reply
 * throws the client's WhatsApp exception, which executeWithTimeout turns into a failure payload.
 */
package repository

import app.calllog.SimCallingClient
import kotlin.coroutines.Continuation

class EngageSendTemplateCall(
    private val repository: SimCallingClient,
    private val conversationId: Long,
    private val params: Map<String, String>,
    cont: Continuation<*>?
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        val response = repository.api.sendEngageMessage(conversationId, params)
        val body = response.body()
        if (response.isSuccessful && body != null && body.success) {
            return body.data?.message
        }
        throw repository.toWhatsAppException(body?.message ?: response.errorBody()?.string(), response.code())
    }
}
