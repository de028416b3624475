/*
 * Turns the campaign API calls into result objects so that callers receive an ErrorResult
 * instead of an exception: the agent's campaigns and the leads of one campaign. A successful
 * non-null body becomes SuccessResult; any other outcome, including a caught exception, becomes
 * ErrorResult with a fixed message or the exception message.
 */
package app.data.remote

import calling.api.CallingAgentApi
import result.ErrorResult
import result.SuccessResult

class CampaignApiService(
    private val api: CallingAgentApi
) {

    suspend fun getCampaigns() =
        try {
            val response = api.getCampaigns()
            if (response.isSuccessful) {
                response.body()?.let { SuccessResult(it) }
                    ?: ErrorResult("Failed to load campaigns")
            } else {
                ErrorResult("Server error while loading campaigns")
            }
        } catch (e: Exception) {
            ErrorResult(
                e.message ?: "Network error"
            )
        }

    suspend fun getCampaignLeads(campaignId: Long) =
        try {
            // The campaign id goes in the path of the request.
            val response = api.getCampaignLeads(campaignId)
            if (response.isSuccessful) {
                response.body()?.let { SuccessResult(it) }
                    ?: ErrorResult("Failed to load campaign leads")
            } else {
                ErrorResult("Server error while loading campaign leads")
            }
        } catch (e: Exception) {
            ErrorResult(
                e.message ?: "Network error"
            )
        }
}
