/*
 * Sends an engage message and returns its data, throwing toWhatsAppException with the server
 * message and HTTP code on failure.
 */
package app.calllog

import android.util.Log

suspend fun SimCallingClient.sendEngageMessage(
    conversationId: Long,
    payload: Map<String, Any?>
): MessageDTO? {
    val result = api.sendEngageMessage(conversationId, payload.filterValues { it != null }.mapValues { it.value.toString() })
    val body = result.body()
    val data = body?.data
    // A missing body, a false success flag or null data all count as failure.
    if (body == null || !body.success || data == null) {
        throw toWhatsAppException(body?.message, result.raw().code)
    }
    Log.i("EngageRepository", "sendMessage ok conversationId=$conversationId")
    return data
}

/** The reply of the engage send endpoint (the stored message), as the sender above returns it. */
typealias MessageDTO = com.quadetec.mobilego.data.remote.models.response.EngageSendMessageResponse
