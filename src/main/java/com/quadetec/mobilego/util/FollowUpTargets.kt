/*
 * Kotlin callers build FollowUpTarget with the server mappers' argument names: id is the dedupe
 * key, number the phone, name the lead name and dueAt the due time in epoch milliseconds.
 */
package com.quadetec.mobilego.util

fun FollowUpTarget(
    id: String,
    number: String,
    leadId: Long?,
    name: String?,
    dueAt: Long,
    campaignId: Long,
    campaignLeadId: Long,
    callActivityId: Long?,
    dialMode: String?,
    channelKey: String?,
    channelLabel: String?,
): FollowUpTarget = FollowUpTarget(id, number, leadId, name, dueAt, campaignId, campaignLeadId, callActivityId, dialMode, channelKey, channelLabel)
