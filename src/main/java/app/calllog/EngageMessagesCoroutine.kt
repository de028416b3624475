/*
 * Fetches up to 100 engage messages for one account and returns the data only when the body
 * reports success with data. Otherwise it throws an exception built from the body message and HTTP
 * code.
 */
package app.calllog

private class EngageMessagesCoroutine(
    private val client: SimCallingClient,
    private val accountId: Long,
) {
    suspend fun run(): Any {
        val response = client.api.getEngageMessages(accountId, 100)
        val body = response.body()
        return if (body?.success == true && body.data != null) {
            body.data
        } else {
            throw client.toWhatsAppException(body?.message, response.raw().code)
        }
    }
}
