package com.quadetec.mobilego.domain.models

/**
 * Call
 * Represents a call record
 */
data class Call(
    val id: Long,
    val phoneNumber: String,
    val callerId: String?,
    val leadId: Long?,
    val leadName: String?,
    val campaignId: Long?,
    val campaignLeadId: Long?,
    val status: CallStatus,
    val duration: Int?,
    val startedAt: String?,
    val answeredAt: String?,
    val endedAt: String?,
    val lead: LeadInfo?,
    val callLogId: Long?
)
