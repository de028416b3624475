/*
 * Wraps the remote follow-up, reminder, activity, team and location endpoints and turns each HTTP
 * response into an ApiResult. Nearly every call follows one pattern: a 2xx response whose body has
 * success == true is a Success, null lists become empty ones, and a thrown exception becomes an
 * Error carrying its message or "Network error". Scheduling a follow-up is the one multi-step
 * path. It picks a campaign-lead update, a call-log post or an activity callback, depending on
 * which id it can resolve through CallRepository and findActivityIdForCall. No state is kept
 * between calls, so the methods can be invoked in any order.
 */
package app.calllog

import com.quadetec.mobilego.data.remote.models.response.FollowUpDueItem
import android.util.Log
import com.quadetec.mobilego.data.remote.api.SimCallingApi
import com.quadetec.mobilego.data.remote.models.request.RejectFollowUpRequest
import com.quadetec.mobilego.data.remote.models.request.ReminderCompleteRequest
import com.quadetec.mobilego.data.remote.models.request.ScheduleFollowupRequest
import com.quadetec.mobilego.data.remote.models.request.UpdateFollowUpRequest
import com.quadetec.mobilego.data.remote.models.response.ReminderResponse as ActivityReminderWire
import com.quadetec.mobilego.data.remote.models.response.ActivityResponse
import com.quadetec.mobilego.data.remote.models.response.AlertsResult
import com.quadetec.mobilego.data.remote.models.response.CallbackResponse as CallbackItemResponse
import com.quadetec.mobilego.data.remote.models.response.LocationEventResponse
import com.quadetec.mobilego.data.remote.models.response.LocationLiveAgentResponse
import com.quadetec.mobilego.data.remote.models.response.LocationTrailData
import com.quadetec.mobilego.data.remote.models.response.TeamListResult
import com.quadetec.mobilego.util.ApiResult
import com.quadetec.mobilego.util.CallerIdUtils
import com.quadetec.mobilego.util.FollowUpItems
import org.json.JSONObject
import kotlin.math.abs

/**
 * Holds only the API client and the call repository. The call repository is used only to resolve
 * or sync call-log ids when scheduling a follow-up.
 */
class FollowUpRepository(
    private val api: SimCallingApi,
    private val callRepository: CallRepository,
) {

    /**
     * Unlike the other getters, this one reshapes the body into an AlertsResult instead of
     * returning its data list as it stands.
     */
    suspend fun getAlerts(): ApiResult<AlertsResult> {
        return try {
            val apiResult = api.getAlerts()
            val body = apiResult.body()
            // A null body and a body with success == false are handled alike, so the server's
            // message is shown when there is one and the fixed text otherwise.
            if (!apiResult.isSuccessful || body == null || !body.success) {
                return ApiResult.Error(body?.message ?: "Failed to load alerts")
            }
            // Prefer actionable items; fall back to the due follow-ups when there are none.
            val openItems = body.actionableItems?.takeIf { it.isNotEmpty() }
                ?: body.followUpsDueItems
                ?: emptyList()
            // Every list field in the result is non-null. The follow-up list is openItems after
            // FollowUpItems.dedupe and FollowUpItems.withoutItem against nextFollowUp.
            // nextFollowUp itself is also passed through unchanged, so callers get both the single
            // item and the list.
            ApiResult.Success(
                AlertsResult(
                    alerts = body.data ?: emptyList(),
                    upcomingRetries = body.upcomingRetries ?: emptyList(),
                    followUpsDueItems = FollowUpItems.withoutItem(
                        FollowUpItems.dedupe(openItems),
                        body.nextFollowUp,
                    ) as List<FollowUpDueItem>,
                    nextFollowUp = body.nextFollowUp,
                    salesTasksItems = body.salesTasksItems ?: emptyList(),
                    nextSalesTask = body.nextSalesTask,
                )
            )
        } catch (e: Exception) {
            // Any exception from the call or from building the result ends here, and an exception
            // without a message reports "Network error".
            ApiResult.Error(e.message ?: "Network error")
        }
    }

    suspend fun getCallbacks(limit: Int? = null, status: String? = null): ApiResult<List<CallbackItemResponse>> {
        return try {
            val apiResult = api.getCallbacks(limit, status)
            if (apiResult.isSuccessful && apiResult.body()?.success == true) {
                // The non-null assertion cannot fail, because the condition above already required
                // a body with success == true. A null data list becomes an empty Success, not an
                // Error.
                ApiResult.Success(apiResult.body()!!.data ?: emptyList())
            } else {
                ApiResult.Error(apiResult.body()?.message ?: "Failed to load follow-ups")
            }
        } catch (e: Exception) {
            ApiResult.Error(e.message ?: "Network error")
        }
    }

    suspend fun getLocationTrail(
        agentId: Long,
        from: String? = null,
        to: String? = null,
    ): ApiResult<LocationTrailData> {
        return try {
            val apiResult = api.getLocationTrail(agentId, dayBound(from, false), dayBound(to, true))
            if (apiResult.isSuccessful && apiResult.body()?.success == true) {
                // A missing data object yields a default-constructed LocationTrailData, so a
                // successful call always returns a value even when the server sends no trail.
                ApiResult.Success(apiResult.body()?.data ?: LocationTrailData())
            } else {
                ApiResult.Error(apiResult.body()?.message ?: "Failed to load trail")
            }
        } catch (e: Exception) {
            ApiResult.Error(e.message ?: "Network error")
        }
    }

    suspend fun getLocationEvents(
        agentId: Long,
        from: String? = null,
        to: String? = null,
    ): ApiResult<List<LocationEventResponse>> {
        return try {
            val apiResult = api.getLocationEvents(agentId, dayBound(from, false), dayBound(to, true))
            if (apiResult.isSuccessful && apiResult.body()?.success == true) {
                ApiResult.Success(apiResult.body()?.data ?: emptyList())
            } else {
                ApiResult.Error(apiResult.body()?.message ?: "Failed to load events")
            }
        } catch (e: Exception) {
            ApiResult.Error(e.message ?: "Network error")
        }
    }

    suspend fun getLocationLive(): ApiResult<List<LocationLiveAgentResponse>> {
        return try {
            val apiResult = api.getLocationLive()
            if (apiResult.isSuccessful && apiResult.body()?.success == true) {
                // Only the agents list inside data is returned, and a null data or a null agents
                // list both give an empty list.
                ApiResult.Success(apiResult.body()?.data?.agents ?: emptyList())
            } else {
                ApiResult.Error(apiResult.body()?.message ?: "Failed to load location")
            }
        } catch (e: Exception) {
            ApiResult.Error(e.message ?: "Network error")
        }
    }

    suspend fun getTeams(): ApiResult<TeamListResult> {
        return try {
            val apiResult = api.getTeams()
            val body = apiResult.body()
            if (apiResult.isSuccessful && body != null && body.success) {
                // canViewAgentDetails is copied as the body gives it, next to the team list, which
                // falls back to empty when null.
                ApiResult.Success(
                    TeamListResult(
                        teams = body.data ?: emptyList(),
                        canViewAgentDetails = body.canViewAgentDetails,
                    ),
                )
            } else {
                ApiResult.Error(body?.message ?: "Failed to load teams")
            }
        } catch (e: Exception) {
            ApiResult.Error(e.message ?: "Network error")
        }
    }

    /**
     * Records that a call was started for the given follow-up; the response carries nothing beyond
     * success, so the result is Unit.
     */
    suspend fun logCallbackCall(followUpId: Long): ApiResult<Unit> {
        return try {
            val apiResult = api.logCallbackCallInitiated(followUpId)
            if (apiResult.isSuccessful && apiResult.body()?.success == true) {
                ApiResult.Success(Unit)
            } else {
                ApiResult.Error(apiResult.body()?.message ?: "Failed to record")
            }
        } catch (e: Exception) {
            ApiResult.Error(e.message ?: "Network error")
        }
    }

    /**
     * The response is not inspected and every exception is swallowed, so callers get no signal
     * about whether the load was recorded.
     */
    suspend fun recordLocationMapLoad() {
        try {
            api.recordLocationMapLoad()
        } catch (_: Exception) {
        }
    }

    suspend fun getReminders(limit: Int? = null): ApiResult<List<ActivityReminderWire>> {
        return try {
            val apiResult = api.getReminders(limit)
            if (apiResult.isSuccessful && apiResult.body()?.success == true) {
                ApiResult.Success(apiResult.body()!!.data ?: emptyList())
            } else {
                ApiResult.Error(apiResult.body()?.message ?: "Failed to load reminders")
            }
        } catch (e: Exception) {
            ApiResult.Error(e.message ?: "Network error")
        }
    }

    /**
     * Completion is keyed by the call-log id as a string, wrapped in a ReminderCompleteRequest.
     */
    suspend fun markReminderDone(callLogId: String): ApiResult<Unit> {
        return try {
            val apiResult = api.completeReminder(ReminderCompleteRequest(reminderId = callLogId))
            if (apiResult.isSuccessful && apiResult.body()?.success == true) {
                ApiResult.Success(Unit)
            } else {
                ApiResult.Error(apiResult.body()?.message ?: "Could not mark reminder done")
            }
        } catch (e: Exception) {
            ApiResult.Error(e.message ?: "Network error")
        }
    }

    /**
     * All three filters are forwarded as given, nulls included, so a call with no arguments
     * requests activities with no type, status or limit set.
     */
    suspend fun getActivities(
        type: String? = null,
        status: String? = null,
        limit: Int? = null,
    ): ApiResult<List<ActivityResponse>> {
        return try {
            val apiResult = api.getActivities(type, status, limit)
            if (apiResult.isSuccessful && apiResult.body()?.success == true) {
                ApiResult.Success(apiResult.body()!!.data ?: emptyList())
            } else {
                ApiResult.Error(apiResult.body()?.message ?: "Failed to load activities")
            }
        } catch (e: Exception) {
            ApiResult.Error(e.message ?: "Network error")
        }
    }

    /**
     * Looks up an activity id among recent activities: first by [callLogId], then by the last
     * ten digits of [phone] with a creation time within two minutes of [timeText], and, when no
     * time is known, the latest activity for that phone number.
     */
    suspend fun findActivityIdForCall(
        callLogId: Long,
        phone: String?,
        timeText: String?,
    ): Long? {
        // With neither a positive call-log id nor a phone there is nothing to match on, so the
        // network is not touched.
        if (callLogId <= 0L && phone.isNullOrBlank()) return null
        return try {
            // Only the rows in this one response, at most 150, are searched; an activity not among
            // them is never found.
            val apiResult = api.getActivities(null, null, 150)
            if (!apiResult.isSuccessful || apiResult.body()?.success != true) return null
            val rows = apiResult.body()?.data ?: emptyList()
            if (callLogId > 0L) {
                // An exact call-log id match wins at once over any phone or time match. When
                // scheduleFollowUpForCallLog calls this method the id is already ≤ 0, so this step
                // is skipped there.
                rows.firstOrNull { it.mobileCallLogId == callLogId }?.let { return it.id }
            }
            // Keeping the last ten digits drops country codes and formatting. For example, "+1
            // (555) 123-4567" becomes "15551234567" and then "5551234567", which equals the digits
            // of "555-123-4567".
            val digits = phone.orEmpty().filter { it.isDigit() }.takeLast(10)
            // A null or unparseable timeText gives null here, which sends the search to the
            // latest-activity branch below.
            val targetMs = timeText?.let { CallerIdUtils.parseEpochMillis(it) }
            // Numbers with fewer than seven digits never match in either branch, so a short or
            // empty phone returns null unless the call-log id matched.
            if (digits.length >= 7 && targetMs != null) {
                // The first row in response order that passes is taken, not the one nearest in
                // time. Rows with a different number, no createdAt or an unparseable createdAt are
                // skipped.
                val best = rows.firstOrNull { a ->
                    val ad = a.leadPhone.orEmpty().filter { it.isDigit() }.takeLast(10)
                    if (ad.length < 7 || ad != digits) return@firstOrNull false
                    val createdAt = a.createdAt ?: return@firstOrNull false
                    val aMs = CallerIdUtils.parseEpochMillis(createdAt) ?: return@firstOrNull false
                    // The window is inclusive. A target of 10:01:30 matches an activity created at
                    // 10:00:00, because 90,000 ms ≤ 120,000 ms, but not one created at 09:59:00
                    // (150,000 ms).
                    abs(aMs - targetMs) <= 2 * 60_000L
                }
                // When a time is known and no row falls inside the window, the result is null;
                // there is no fallback to the latest activity for the number.
                return best?.id
            }
            if (digits.length >= 7) {
                // Rows whose createdAt is missing or unparseable rank as 0, so they win only when
                // no matching row has a parseable time. On ties, maxByOrNull keeps the first such
                // row.
                return rows.filter { a ->
                    a.leadPhone.orEmpty().filter { it.isDigit() }.takeLast(10) == digits
                }.maxByOrNull { it.createdAt?.let { createdAt -> CallerIdUtils.parseEpochMillis(createdAt) } ?: 0L }?.id
            }
            null
        } catch (_: Exception) {
            // Any failure while fetching or matching is reported as "no activity found", not as an
            // error.
            null
        }
    }

    /**
     * Schedules a callback against an activity id; on failure it digs into the error body for a
     * more specific message than the simpler calls give.
     */
    suspend fun scheduleCallback(callId: Long, scheduledAt: String, notes: String): ApiResult<Unit> {
        return try {
            val apiResult = api.scheduleCallback(callId, ScheduleFollowupRequest(scheduledAt, notes))
            if (apiResult.isSuccessful && apiResult.body()?.success == true) {
                ApiResult.Success(Unit)
            } else {
                // Message priority is the parsed body's message, then text taken from the raw
                // error body, then the fixed fallback. errorBody().string() consumes the stream,
                // so it is read once into raw.
                val message = apiResult.body()?.message
                    ?: apiResult.errorBody()?.string()?.let { raw ->
                        try {
                            // A non-blank top-level "message" comes first. Otherwise the first
                            // entry of the array under the first key of "errors" is used, so
                            // {"errors":{"scheduled_at":["must be a date"]}} yields "must be a
                            // date". Failing both, the raw text cut to 200 characters is used.
                            JSONObject(raw).optString("message").takeIf { it.isNotBlank() }
                                ?: JSONObject(raw).optJSONObject("errors")?.let { err ->
                                    err.keys().asSequence().firstOrNull()?.let { key -> err.getJSONArray(key)?.optString(0) }
                                }
                                ?: raw.take(200)
                        } catch (_: Exception) {
                            // Bodies that are not JSON, or an "errors" value that is not an array,
                            // land here and are shown as their first 200 characters.
                            raw.take(200)
                        }
                    }
                    ?: "Failed to schedule callback"
                ApiResult.Error(message)
            }
        } catch (e: Exception) {
            ApiResult.Error(e.message ?: "Network error")
        }
    }

    /**
     * Schedules the callback of activity [activityId], or moves it when [reschedule] is set, with
     * an optional follow-up type id; a failure carries the body's message or a fixed text.
     */
    suspend fun scheduleActivityCallback(
        activityId: Long,
        scheduledAt: String,
        notes: String?,
        followUpTypeId: Long?,
        reschedule: Boolean,
    ): ApiResult<Unit> {
        return try {
            val request = ScheduleFollowupRequest(followupDate = scheduledAt, notes = notes, followUpTypeId = followUpTypeId)
            val apiResult = if (reschedule) api.rescheduleCallback(activityId, request) else api.scheduleCallback(activityId, request)
            if (apiResult.isSuccessful && apiResult.body()?.success == true) {
                ApiResult.Success(Unit)
            } else {
                ApiResult.Error(apiResult.body()?.message ?: "Failed to schedule callback")
            }
        } catch (e: Exception) {
            ApiResult.Error(e.message ?: "Network error")
        }
    }

    /**
     * Schedules a follow-up for a call-log row.
     *
     * Resolution order:
     *  1. [campaignLeadId] > 0 → [updateFollowUp] with type `campaign_lead`.
     *  2. [callLogId] > 0 → the id is resolved again through [CallRepository]; otherwise the call
     *     is synced through [CallRepository] to obtain an id.
     *  3. A resolved id > 0 → [SimCallingApi.scheduleFollowUpForMobileCallLog]; else the activity
     *     is looked up by phone and time and [scheduleCallback] is used.
     */
    suspend fun scheduleFollowUpForCallLog(
        callLogId: Long,
        phone: String?,
        name: String?,
        timeText: String?,
        campaignLeadId: Long? = null,
        scheduledAt: String,
        deviceDurationSec: Long?,
        followUpNote: String,
        simSlot: Int?,
    ): ApiResult<Unit> {
        val cid = campaignLeadId
        // A positive campaign lead id bypasses call-log resolution entirely, and phone, name,
        // timeText and simSlot go unused on that path. Zero or null falls through.
        if (cid != null && cid > 0L) {
            return updateFollowUp(
                type = "campaign_lead",
                id = cid,
                scheduledAt = scheduledAt,
                notes = followUpNote,
                deviceDurationSec = deviceDurationSec,
            )
        }

        var resolvedCallLogId = callLogId
        if (resolvedCallLogId > 0L) {
            // A null result keeps the caller's id; a non-null result replaces it, whatever its
            // value.
            callRepository.resolveCallLogId(phone, timeText, resolvedCallLogId, simSlot)?.let {
                resolvedCallLogId = it
            }
        } else {
            // A null phone is sent as an empty string. A sync error returns at once with the
            // repository's message, without trying the activity lookup.
            val synced = callRepository.syncAndGetCallLogId(phone ?: "", name)
            // A Success with null data and a Loading both map to 0, which routes to the activity
            // lookup below instead of failing here.
            resolvedCallLogId = when (synced) {
                is ApiResult.Success -> synced.data ?: 0L
                is ApiResult.Error -> return ApiResult.Error(
                    synced.message ?: "Call log id missing — sync calls and try again.",
                )
                else -> 0L
            }
        }

        // This point is reached only without a usable call-log id, so the lookup relies on phone
        // and timeText alone. A found activity gets scheduleCallback with the same time and note.
        if (resolvedCallLogId <= 0L) {
            val activityId = findActivityIdForCall(resolvedCallLogId, phone, timeText)
            return if (activityId != null && activityId > 0L) {
                scheduleCallback(activityId, scheduledAt, followUpNote)
            } else {
                ApiResult.Error("Call log id missing — sync calls and try again.")
            }
        }

        Log.i(
            "CallerIdFollowUp",
            "scheduleFollowUp: posting callLogId=$resolvedCallLogId phone=$phone at=$scheduledAt",
        )

        return try {
            // A blank phone or name is sent as null, and deviceDurationSec is sent only when above
            // zero, so a 0 or negative duration is left out of the request.
            val apiResult = api.scheduleFollowUpForMobileCallLog(
                resolvedCallLogId,
                scheduleFollowupRequest(
                    scheduledAt = scheduledAt,
                    notes = followUpNote,
                    phoneNumber = phone?.takeIf { it.isNotBlank() },
                    leadName = name?.takeIf { it.isNotBlank() },
                    deviceDurationSec = deviceDurationSec?.takeIf { it > 0L },
                ),
            )
            if (apiResult.isSuccessful && apiResult.body()?.success == true) {
                ApiResult.Success(Unit)
            } else {
                // Uses the same error-body extraction as scheduleCallback, ending in the follow-up
                // fallback text.
                val message = apiResult.body()?.message
                    ?: apiResult.errorBody()?.string()?.let { raw ->
                        try {
                            JSONObject(raw).optString("message").takeIf { it.isNotBlank() }
                                ?: JSONObject(raw).optJSONObject("errors")?.let { err ->
                                    err.keys().asSequence().firstOrNull()?.let { key -> err.getJSONArray(key)?.optString(0) }
                                }
                                ?: raw.take(200)
                        } catch (_: Exception) {
                            raw.take(200)
                        }
                    }
                    ?: "Failed to schedule follow-up"
                ApiResult.Error(message)
            }
        } catch (e: Exception) {
            ApiResult.Error(e.message ?: "Network error")
        }
    }

    /** Updates the time and notes of a follow-up. */
    suspend fun updateFollowUp(
        type: String,
        id: Long,
        scheduledAt: String,
        notes: String?,
        deviceDurationSec: Long?,
    ): ApiResult<Unit> {
        // type selects the follow-up kind, for example "campaign_lead" as sent by
        // scheduleFollowUpForCallLog. A non-positive duration is dropped to null, as in the
        // call-log post.
        return try {
            val apiResult = api.updateFollowUp(
                type,
                id,
                UpdateFollowUpRequest(scheduledAt, notes, deviceDurationSec?.takeIf { it > 0L }),
            )
            if (apiResult.isSuccessful && apiResult.body()?.success == true) {
                ApiResult.Success(Unit)
            } else {
                // Error text comes from the raw error body in the same order as in
                // scheduleCallback, with "Failed to update follow-up" as the last resort.
                val message = apiResult.body()?.message
                    ?: apiResult.errorBody()?.string()?.let { raw ->
                        try {
                            JSONObject(raw).optString("message").takeIf { it.isNotBlank() }
                                ?: JSONObject(raw).optJSONObject("errors")?.let { err ->
                                    err.keys().asSequence().firstOrNull()?.let { key -> err.getJSONArray(key)?.optString(0) }
                                }
                                ?: raw.take(200)
                        } catch (_: Exception) {
                            raw.take(200)
                        }
                    }
                    ?: "Failed to update follow-up"
                ApiResult.Error(message)
            }
        } catch (e: Exception) {
            ApiResult.Error(e.message ?: "Network error")
        }
    }

    /**
     * Unlike the update path, a failure here reports only the parsed body's message and never
     * reads the raw error body.
     */
    suspend fun deleteFollowUp(type: String, id: Long): ApiResult<Unit> {
        return try {
            val apiResult = api.deleteFollowUp(type, id)
            if (apiResult.isSuccessful && apiResult.body()?.success == true) {
                ApiResult.Success(Unit)
            } else {
                ApiResult.Error(apiResult.body()?.message ?: "Failed to delete follow-up")
            }
        } catch (e: Exception) {
            ApiResult.Error(e.message ?: "Network error")
        }
    }

    /**
     * Removes a follow-up from an agent's list: the server takes this as a rejection, with the
     * notes as the reason (empty when there are none).
     */
    suspend fun removeFollowUp(type: String, id: Long, notes: String?): ApiResult<Unit> =
        rejectFollowUp(type, id, notes.orEmpty())

    /** Rejects a follow-up with a reason. */
    suspend fun rejectFollowUp(
        type: String,
        id: Long,
        reason: String,
    ): ApiResult<Unit> {
        // The reason travels in a RejectFollowUpRequest. As with delete, only the parsed body's
        // message is used on failure.
        return try {
            val apiResult = api.rejectFollowUp(type, id, RejectFollowUpRequest(reason))
            if (apiResult.isSuccessful && apiResult.body()?.success == true) {
                ApiResult.Success(Unit)
            } else {
                ApiResult.Error(apiResult.body()?.message ?: "Failed to reject follow-up")
            }
        } catch (e: Exception) {
            ApiResult.Error(e.message ?: "Network error")
        }
    }

}

/**
 * The start ([end] false) or last second ([end] true) of the day [date] ("yyyy-MM-dd"; a time
 * after it is ignored) in the device's zone, as the ISO-8601 instant the location endpoints take
 * for from/to. Null when [date] is null or unreadable, which leaves the bound out of the request.
 */
private fun dayBound(date: String?, end: Boolean): String? {
    val day = date?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    val zone = java.util.TimeZone.getDefault()
    val parser = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).apply {
        isLenient = false
        timeZone = zone
    }
    val start = try {
        parser.parse(day)
    } catch (e: java.text.ParseException) {
        null
    } ?: return null
    val millis = if (end) start.time + 24L * 60 * 60 * 1000 - 1000 else start.time
    return java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", java.util.Locale.US).apply { timeZone = zone }.format(java.util.Date(millis))
}

/**
 * The follow-up request for a call-log row: the time goes in as followup_date, the phone and name
 * as the contact's, and the device's call length rides along.
 */
private fun scheduleFollowupRequest(
    scheduledAt: String,
    notes: String?,
    phoneNumber: String?,
    leadName: String?,
    deviceDurationSec: Long?,
): ScheduleFollowupRequest = ScheduleFollowupRequest(
    followupDate = scheduledAt,
    notes = notes,
    contactPhone = phoneNumber,
    contactName = leadName,
).also { it.deviceDurationSec = deviceDurationSec }
