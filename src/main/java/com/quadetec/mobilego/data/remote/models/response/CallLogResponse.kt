/*
 * Holds one call-log record parsed from a JSON response with Gson. Each @SerializedName binds a
 * snake_case key to a camelCase property. Properties without it, such as id, status, duration,
 * deviceCallLogId and callLogCachedName, are read from keys spelled exactly like the property
 * names.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/**
 * Gson sets the fields directly instead of running this constructor. So a key missing from the
 * JSON leaves its property null or false rather than taking the default written here, even for
 * non-null types such as phoneNumber.
 */
data class CallLogResponse(
    val id: Long,
    @SerializedName("phone_number")
    val phoneNumber: String,
    @SerializedName("phone_display") val phoneDisplay: String? = null,
    @SerializedName("number_masked") val numberMasked: Boolean? = null,
    @SerializedName("did_number") val didNumber: String? = null,
    @SerializedName("call_type")
    val callType: String,
    @SerializedName("source")
    val source: String,
    val status: String,
    val duration: Int?,
    @SerializedName("started_at")
    val startedAt: String?,
    @SerializedName("ended_at")
    val endedAt: String?,
    // Phone Contact Name (For API)
    @SerializedName("contact_name")
    val contactName: String?,
    @SerializedName("sim_slot")
    val simSlot: Int?,
    @SerializedName("sim_iccid")
    val simIccid: String?,
    @SerializedName("sim_imsi")
    val simImsi: String?,
    @SerializedName("is_personal")
    val isPersonal: Boolean,
    @SerializedName("is_official")
    val isOfficial: Boolean,
    @SerializedName("created_at")
    val createdAt: String,
    @SerializedName("recording_url")
    val recordingUrl: String? = null,
    @SerializedName("lead_id")
    val leadId: Long? = null,
    @SerializedName("campaign_lead_id")
    val campaignLeadId: Long? = null,
    @SerializedName("is_blocked")
    val isBlocked: Boolean = false,
    @SerializedName("display_status") val displayStatus: String? = null,
    @SerializedName("recording_upload_status") val recordingUploadStatus: String? = null,
    @SerializedName("recording_upload_progress") val recordingUploadProgress: Int? = null,
    @SerializedName("recording_upload_error") val recordingUploadError: String? = null,
    @SerializedName("initiated_from") val initiatedFrom: String? = null,
    val deviceCallLogId: Long? = null,
    val callLogCachedName: String? = null,
    // The name shown for the row, resolved on the device from the contacts; never sent or read.
    @Transient val displayName: String? = null,
)
{
    /**
     * A row read from the device call log (see app.calllog.CallHistoryLoader): the number,
     * category ("mobile"), outcome, duration and times as the device stores them, with no
     * server-side SIM or recording data.
     */
    constructor(
        id: Long,
        agentNo: String,
        callType: String,
        callCategory: String,
        callStatus: String,
        callDuration: Int?,
        startTime: String?,
        endTime: String?,
        callerName: String?,
        simSlot: Int?,
        recordingUrl: String?,
        recordingUrlAlt: String?,
        recordingAvailable: Boolean,
        hasRecording: Boolean,
        calledAt: String,
        localCallLogId: Long?,
        callLogNumber: String?,
    ) : this(
        id = id,
        phoneNumber = agentNo,
        callType = callType,
        source = callCategory,
        status = callStatus,
        duration = callDuration,
        startedAt = startTime,
        endedAt = endTime,
        contactName = callerName,
        simSlot = simSlot,
        simIccid = null,
        simImsi = null,
        isPersonal = false,
        isOfficial = true,
        createdAt = calledAt,
        recordingUrl = if (recordingAvailable || hasRecording) recordingUrl ?: recordingUrlAlt else null,
        deviceCallLogId = localCallLogId,
        callLogCachedName = callLogNumber,
    )

    /**
     * A call the server still reports as in progress (status "live", the status the location
     * screen gives an agent's ongoing call) rather than a finished call-history entry.
     */
    fun isExpertLiveCall(): Boolean = status == "live"
}
