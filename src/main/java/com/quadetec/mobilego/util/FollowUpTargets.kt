/*
 * Kotlin callers build FollowUpTarget with the server mappers' argument names: id is the dedupe
 * key, number the phone, name the lead name and dueAt the due time in epoch milliseconds.
 */
package com.quadetec.mobilego.util

/** The class alone, so the body below calls the Java constructor and not this function. */
private typealias FollowUpTargetClass = FollowUpTarget

fun FollowUpTarget(
    id: String,
    // CharSequence, not String, so this signature differs from the Java constructor's (equal
    // types are a conflicting overload); callers pass a String.
    number: CharSequence,
    leadId: Long?,
    name: String?,
    dueAt: Long,
    campaignId: Long,
    campaignLeadId: Long,
    callActivityId: Long?,
    dialMode: String?,
    channelKey: String?,
    channelLabel: String?,
): FollowUpTarget = FollowUpTargetClass(id, number.toString(), leadId, name, dueAt, campaignId, campaignLeadId, callActivityId, dialMode, channelKey, channelLabel)
