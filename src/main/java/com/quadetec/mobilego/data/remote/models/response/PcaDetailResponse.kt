/*
 * Holds one call-analysis detail record parsed from a JSON response. Annotated properties take
 * their values from snake_case keys, and the rest from keys that match their own names.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. A key missing
 * from the JSON therefore keeps its default: id stays 0, hasRecording stays false, and every other
 * field stays null. Values inside params are left untyped, so callers must check or cast each
 * entry.
 */
data class PcaDetailResponse(
    val id: Long = 0,
    @SerializedName("mobile_call_log_id") val mobileCallLogId: Long? = null,
    @SerializedName("agent_name") val agentName: String? = null,
    @SerializedName("customer_name") val customerName: String? = null,
    @SerializedName("customer_phone_display") val customerPhoneDisplay: String? = null,
    @SerializedName("date_label") val dateLabel: String? = null,
    @SerializedName("duration_label") val durationLabel: String? = null,
    @SerializedName("source_label") val sourceLabel: String? = null,
    val status: String? = null,
    val sentiment: String? = null,
    @SerializedName("qa_score") val qaScore: Int? = null,
    val summary: String? = null,
    val transcript: String? = null,
    @SerializedName("transcript_original") val transcriptOriginal: String? = null,
    @SerializedName("talk_block_reason") val talkBlockReason: String? = null,
    val coaching: List<String>? = null,
    @SerializedName("next_best_action") val nextBestAction: String? = null,
    @SerializedName("improve_tips") val improveTips: List<String>? = null,
    @SerializedName("skill_gaps") val skillGaps: List<String>? = null,
    val intent: String? = null,
    val risk: String? = null,
    @SerializedName("recording_play_url") val recordingPlayUrl: String? = null,
    @SerializedName("has_recording") val hasRecording: Boolean = false,
    val params: Map<String, Any>? = null
)
