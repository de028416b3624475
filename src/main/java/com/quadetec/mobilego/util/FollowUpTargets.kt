/*
 * Kotlin callers build FollowUpTarget with the server mappers' argument names: id is the dedupe
 * key, number the phone, name the lead name and dueAt the due time in epoch milliseconds.
 */
package com.quadetec.mobilego.util

/** The class alone, so the body below calls the Java constructor and not this function. */
private typealias FollowUpTargetClass = FollowUpTarget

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
): FollowUpTarget = FollowUpTargetClass(id, number, leadId, name, dueAt, campaignId, campaignLeadId, callActivityId, dialMode, channelKey, channelLabel)
