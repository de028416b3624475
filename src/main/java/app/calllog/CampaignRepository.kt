/*
 * Wraps the campaign endpoints of SimCallingApi and turns each HTTP response into a Result for
 * callers. Each method calls the API and counts the reply as a success only when the HTTP status
 * is successful and the body's success flag is true. On success it maps the body's data into
 * app-level items; otherwise it returns a Failure with the server message or a fixed fallback
 * text. Any exception thrown while calling or mapping becomes a Failure with the exception message
 * or "Network error". No state is kept between calls, so the methods can be called in any order.
 */
package app.calllog

import app.dashboard.AgentQueueLeadItem
import app.dashboard.CampaignItem
import app.dashboard.CampaignLeadItem
import com.quadetec.mobilego.data.remote.api.SimCallingApi
import com.quadetec.mobilego.data.remote.models.request.ScheduleFollowUpCampaignRequest
import com.quadetec.mobilego.data.remote.models.response.CampaignLeadResponse
import com.quadetec.mobilego.data.remote.models.response.RepostingConfigResponse
import com.quadetec.mobilego.util.Result

/**
 * Holds only the api reference and caches nothing, so every result reflects the server at the time
 * of the call.
 */
class CampaignRepository(val api: SimCallingApi) {

    /**
     * A successful reply with a null data list yields an empty list, not a Failure, so callers see
     * an absent list and an empty one the same way.
     */
    suspend fun loadCampaigns(): Result<List<CampaignItem>> {
        return try {
            val res = api.getCampaigns()
            val body = res.body()
            if (res.isSuccessful && body?.success == true) {
                val list = body.data?.map {
                    CampaignItem(it.id, it.name, it.status, it.leadsCount, it.pendingCount, it.inProgressCount, it.completedCount)
                } ?: emptyList()
                Result.Success(list)
            } else {
                Result.Failure(body?.message ?: "Failed to load campaigns")
            }
        } catch (e: Exception) {
            Result.Failure(e.message ?: "Network error")
        }
    }

    /**
     * Fetches the whole campaign list and picks the entry with a matching id, keeping only its
     * status and name. If ids repeat, the first match wins. A missing id or a null data list gives
     * "Campaign not found".
     */
    suspend fun loadCampaign(campaignId: Long): Result<CampaignStatusInfo> {
        return try {
            val res = api.getCampaigns()
            val body = res.body()
            if (res.isSuccessful && body?.success == true) {
                val c = body.data?.find { it.id == campaignId }
                if (c != null) {
                    Result.Success(CampaignStatusInfo(c.status, c.name))
                } else {
                    Result.Failure("Campaign not found")
                }
            } else {
                Result.Failure(body?.message ?: "Failed to load campaigns")
            }
        } catch (e: Exception) {
            Result.Failure(e.message ?: "Network error")
        }
    }

    suspend fun loadAgentCampaignQueue(): Result<List<AgentQueueLeadItem>> {
        return try {
            val res = api.getAgentCampaignQueue()
            val body = res.body()
            if (res.isSuccessful && body?.success == true) {
                val list = body.data?.map {
                    agentQueueLeadItem(
                        campaignLeadId = it.campaignLeadId,
                        campaignId = it.campaignId,
                        campaignName = it.campaignName ?: "",
                        leadName = it.leadName,
                        leadPhone = it.leadPhone,
                        status = it.status,
                        assignedAt = it.assignedAt,
                        callCount = it.callCount,
                        phoneDisplay = it.phoneDisplay,
                        numberMasked = it.numberMasked
                    )
                } ?: emptyList()
                Result.Success(list)
            } else {
                Result.Failure(body?.message ?: "Failed to load queue")
            }
        } catch (e: Exception) {
            Result.Failure(e.message ?: "Network error")
        }
    }

    suspend fun loadCampaignLeads(campaignId: Long): Result<List<CampaignLeadItem>> {
        return try {
            val res = api.getCampaignLeads(campaignId)
            val body = res.body()
            // This method returns early here, so the code below can read body.success and the lead
            // lists without null checks on body.
            if (!res.isSuccessful || body == null || !body.success) {
                return Result.Failure(body?.message ?: "Failed to load campaign leads")
            }
            // With a separate retry queue, retry leads come before the normal leads
            val raw: List<CampaignLeadResponse> = when {
                // Example: with the flag true, retryLeads [R1] and normalLeads null, the result is
                // [R1] and data is ignored. If both lists are null, or the flag is false or null,
                // data is used even when retry lists are present. The two lists are joined as
                // given, with no de-duplication.
                body.retrySeparateQueue == true && (body.retryLeads != null || body.normalLeads != null) ->
                    (body.retryLeads ?: emptyList()) + (body.normalLeads ?: emptyList())
                else -> body.data ?: emptyList()
            }
            // Completed leads are left out
            val list = raw
                .filter { !it.status.equals("completed", ignoreCase = true) }
                .map {
                    campaignLeadItem(
                        leadId = it.leadId,
                        leadName = it.leadName,
                        leadPhone = it.leadPhone,
                        status = it.status,
                        campaignLeadId = it.campaignLeadId,
                        phoneDisplay = it.phoneDisplay,
                        numberMasked = it.numberMasked
                    )
                }
            Result.Success(list)
        } catch (e: Exception) {
            Result.Failure(e.message ?: "Network error")
        }
    }

    suspend fun loadRepostingConfig(): Result<RepostingConfigResponse> {
        return try {
            val res = api.getRepostingConfig()
            val body = res.body()
            if (res.isSuccessful && body?.success == true) {
                // A successful reply without data is read as reposting disabled rather than as an
                // error.
                Result.Success(body.data ?: RepostingConfigResponse(enabled = false))
            } else {
                Result.Failure(body?.message ?: "Failed to load reposting config")
            }
        } catch (e: Exception) {
            Result.Failure(e.message ?: "Network error")
        }
    }

    /**
     * The Pair carries the server's allowed flag and reason as sent, and either may be null. Here
     * success needs only an HTTP success and a non-null body, with no success flag checked. The
     * failure text comes from reason rather than message.
     */
    suspend fun checkRepostAllowed(campaignLeadId: Long): Result<Pair<Boolean?, String?>> {
        return try {
            val res = api.canRepost(campaignLeadId)
            val body = res.body()
            if (res.isSuccessful && body != null) {
                Result.Success(Pair(body.allowed, body.reason))
            } else {
                Result.Failure(body?.reason ?: "Unable to check repost")
            }
        } catch (e: Exception) {
            Result.Failure(e.message ?: "Network error")
        }
    }

    /**
     * Gives Success(Unit) only when the HTTP status and the body's success flag both agree; there
     * is no payload to map.
     */
    suspend fun repostCampaignLead(campaignLeadId: Long): Result<Unit> {
        return try {
            val res = api.repostCampaignLead(campaignLeadId)
            val body = res.body()
            if (res.isSuccessful && body?.success == true) {
                Result.Success(Unit)
            } else {
                Result.Failure(body?.message ?: "Repost failed")
            }
        } catch (e: Exception) {
            Result.Failure(e.message ?: "Network error")
        }
    }

    /**
     * The follow-up time and note go into the request as given. On success the result is the
     * server's nextFollowupAt, which is null when the reply has no data.
     */
    suspend fun scheduleFollowUp(
        campaignLeadId: Long,
        nextFollowupAt: String,
        notes: String?
    ): Result<String?> {
        return try {
            val res = api.scheduleFollowUpForCampaignLead(
                campaignLeadId,
                ScheduleFollowUpCampaignRequest(nextFollowupAt = nextFollowupAt, notes = notes)
            )
            val body = res.body()
            if (res.isSuccessful && body?.success == true) {
                Result.Success(body.data?.nextFollowupAt)
            } else {
                Result.Failure(body?.message ?: "Schedule follow-up failed")
            }
        } catch (e: Exception) {
            Result.Failure(e.message ?: "Network error")
        }
    }
}

/** An agent-queue lead (AgentQueueLeadItem, a Java class) from the queue reply's fields. */
private fun agentQueueLeadItem(
    campaignLeadId: Long,
    campaignId: Long,
    campaignName: String,
    leadName: String,
    leadPhone: String,
    status: String,
    assignedAt: String?,
    callCount: Int,
    phoneDisplay: String?,
    numberMasked: Boolean?,
): AgentQueueLeadItem = AgentQueueLeadItem(
    campaignLeadId, campaignId, campaignName, leadName, leadPhone, status, assignedAt, callCount, phoneDisplay, numberMasked,
)

/** A campaign's lead (CampaignLeadItem, a Java class) from the leads reply's fields. */
private fun campaignLeadItem(
    leadId: Long,
    leadName: String,
    leadPhone: String,
    status: String,
    campaignLeadId: Long?,
    phoneDisplay: String?,
    numberMasked: Boolean?,
): CampaignLeadItem = CampaignLeadItem(leadId, leadName, leadPhone, status, campaignLeadId, phoneDisplay, numberMasked)
