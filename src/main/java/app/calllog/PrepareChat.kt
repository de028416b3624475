/*
 * Asks the server to prepare a chat for a phone number, logs the HTTP code and main reply fields,
 * and returns the prepared data. Any unusable reply is turned into an exception.
 */
package app.calllog

import android.util.Log
import com.quadetec.mobilego.data.remote.models.response.EngagePrepareChatResponse

suspend fun prepareChat(
    repository: SimCallingClient,
    phone: String,
    contactName: String?
): EngagePrepareChatResponse {
    // A null or blank contact name is sent as an empty string.
    val name = contactName?.takeIf { !it.isBlank() } ?: ""
    val response = repository.api.prepareEngageChat(mapOf(
        "phone" to phone,
        "contact_name" to name
    ))
    val apiBody = response.body()
    val httpCode = response.code()
    val successFlag = apiBody?.success
    val prepareData = apiBody?.data
    val hasWhatsapp = prepareData?.hasWhatsapp
    val convId = prepareData?.conversationId
    Log.i("EngageRepository", "prepareChat http=$httpCode success=$successFlag hasWhatsapp=$hasWhatsapp convId=$convId")
    // A missing body, a false success flag or null data all throw the exception built by
    // toWhatsAppException from the message and HTTP code.
    if (apiBody == null || !apiBody.success || apiBody.data == null) {
        throw repository.toWhatsAppException(apiBody?.message, response.code())
    }
    return apiBody.data!!
}
