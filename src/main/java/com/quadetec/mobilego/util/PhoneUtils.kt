/*
 * The phone, SIM, contact and caller-name helpers under the names most of the app calls them by.
 * The work is CallerIdHelper's: every function here forwards to the CallerIdHelper function that
 * does the same thing (several callers know one helper under different names, so some appear
 * twice). PhoneUtils keeps the process-wide flags and caches that Java callers read and write as
 * static fields (the foreground-activity reference, the last outbound request, the call-queue
 * channel flag, the cached caller name), and CallerIdHelper's own properties of the same meaning
 * are delegated to these fields, so both names see one value. lock, LOCK and stateLock are this
 * object's monitor.
 */
package com.quadetec.mobilego.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.telecom.PhoneAccountHandle
import app.calllog.CallLogRepository
import app.calllog.CallRepository
import app.calllog.LeadRepository
import java.io.File
import java.lang.ref.WeakReference

object PhoneUtils {

    // ── Shared state ──────────────────────────────────────────────────────────

    /** This object's monitor, under the names its callers lock it by. */
    @JvmField
    val lock: Any = this

    @JvmField
    val LOCK: Any = this

    /** Guards cachedContactName, cachedCallerName and cachedTimestampMs. */
    @JvmField
    val stateLock: Any = this

    /** Opens the disposition screen for a pending disposition (onPendingDisposition). */
    @JvmField
    val DISPOSITION_LAUNCHER: CallerIdHelper = CallerIdHelper

    /** Monitor for one-time set-up around the call-queue channel and the caller-ID cache refresh. */
    @JvmField
    val CALLER_ID_REFRESHER: Any = CallerIdHelper

    /** Set once the outbound-request lifecycle callbacks are registered and the queue channel exists. */
    @Volatile
    @JvmField
    var callQueueChannelReady: Boolean = false

    /** The resumed activity, kept by ActivityTracker; null when none is in front. */
    @Volatile
    @JvmField
    var foregroundActivityRef: WeakReference<Activity>? = null

    /** Server call id of the last outbound request shown, or -1. */
    @Volatile
    @JvmField
    var lastOutboundCallId: Long = -1L

    /** Wall-clock time that request was shown; 0 with no request. */
    @Volatile
    @JvmField
    var lastOutboundAtMs: Long = 0L

    /** True while a disposition is waiting to be opened after the call list refreshes. */
    @Volatile
    @JvmField
    var dispositionQueued: Boolean = false

    /** True while a recording plays through the in-app player. */
    @Volatile
    @JvmField
    var audioInUse: Boolean = false

    /** Last resolved contact and caller name, and when; cleared when the registered SIM changes. */
    @Volatile
    @JvmField
    var cachedContactName: String? = null

    @Volatile
    @JvmField
    var cachedCallerName: String? = null

    @Volatile
    @JvmField
    var cachedTimestampMs: Long = 0L

    // ── SIMs and phone accounts ───────────────────────────────────────────────

    @JvmStatic
    fun getActiveSimProfiles(context: Context): List<SimSlotProfile> = CallerIdHelper.getActiveSimProfiles(context)

    @JvmStatic
    fun getActiveSimCount(context: Context): Int = CallerIdHelper.countActiveSims(context)

    @JvmStatic
    fun getSimCount(context: Context): Int = CallerIdHelper.countActiveSims(context)

    /** (active SIM count, the only active slot when there is exactly one). */
    @JvmStatic
    fun buildSimSummary(context: Context): Pair<Int?, Int?> = CallerIdHelper.buildSimSummary(context)

    @JvmStatic
    fun getActiveSimInfo(context: Context): Pair<Int?, Int?> = CallerIdHelper.buildSimSummary(context)

    @JvmStatic
    fun getSingleSimSlot(context: Context): Int? = CallerIdHelper.getSingleActiveSimSlot(context)

    @JvmStatic
    fun getSimSlotInfos(context: Context): List<Pair<Int?, String?>> = CallerIdHelper.getSimSlotInfos(context)

    /** Slot index of an active subscription id. */
    @JvmStatic
    fun getSimSlotInfo(context: Context, subscriptionId: Int): Int? = CallerIdHelper.getSimSlotInfo(context, subscriptionId)

    @JvmStatic
    fun getSimSlotForAccount(context: ContextWrapper, handle: PhoneAccountHandle?): Int? =
        CallerIdHelper.getSimSlotForPhoneAccountHandle(context, handle)

    @JvmStatic
    fun getPhoneAccountForSlot(context: Context, slotIndex: Int): PhoneAccountHandle? =
        CallerIdHelper.getPhoneAccountForSlot(context, slotIndex)

    @JvmStatic
    fun getPhoneAccountHandle(context: Context, slotIndex: Int): PhoneAccountHandle? =
        CallerIdHelper.getPhoneAccountForSlot(context, slotIndex)

    /** The number shown for a slot (1-based) when the device has several SIMs. */
    @JvmStatic
    fun getDisplaySlot(context: Context, slotIndex: Int?): Int? = CallerIdHelper.toDisplaySimNumber(context, slotIndex)

    @JvmStatic
    fun getSimDisplayNumber(context: Context, slotIndex: Int?): Int? = CallerIdHelper.toDisplaySimNumber(context, slotIndex)

    @JvmStatic
    fun resolveSimSlot(context: Context, fallbackSlotIndex: Int): Int = CallerIdHelper.resolveSimSlot(context, fallbackSlotIndex)

    /** The contact photo of a number (the incoming screen calls it by this name). */
    @JvmStatic
    fun resolveSimSlot(context: Context, phoneNumber: String): Uri? = CallerIdHelper.lookupContactPhotoUri(context, phoneNumber)

    @JvmStatic
    fun resolveSlotForNumber(context: Context, phoneNumber: String?): Int? = CallerIdHelper.resolveSlotForNumber(context, phoneNumber)

    @JvmStatic
    fun findSlotForNumber(context: Context, phoneNumber: String?): Int? = CallerIdHelper.findSimSlotByPhone(context, phoneNumber)

    @JvmStatic
    fun findSlotIndexForPhoneNumber(context: Context, phoneNumber: String?): Int? = CallerIdHelper.findSimSlotByPhone(context, phoneNumber)

    @JvmStatic
    fun isSameSim(context: Context, dialedSlot: Int?, callLogSlot: Int?): Boolean = CallerIdHelper.isSameSim(context, dialedSlot, callLogSlot)

    /** True when a call-log row's subscription is the registered SIM of the business number. */
    @JvmStatic
    fun isSelectedSubscription(context: Context, subscriptionId: Int, phoneNumber: String?): Boolean =
        CallerIdHelper.isCallFromRegisteredSim(context, subscriptionId, phoneNumber)

    /** Remembers the registered SIM's slot. */
    @JvmStatic
    fun saveSimSlot(context: Context, slotIndex: Int) = CallerIdHelper.saveRegisteredSlot(context, slotIndex)

    @JvmStatic
    fun setPreferredSim(context: Context, slotIndex: Int) = CallerIdHelper.saveRegisteredSlot(context, slotIndex)

    @JvmStatic
    fun resolveRegisteredSim(context: Context, phoneNumber: String?): RegisteredSimGateSnapshot? =
        CallerIdHelper.resolveRegisteredSimGate(context, phoneNumber)

    @JvmStatic
    fun saveRegisteredSim(context: Context, snapshot: RegisteredSimGateSnapshot) = CallerIdHelper.saveRegisteredSim(context, snapshot)

    @JvmStatic
    fun getCachedRegisteredSim(maxAgeMs: Long, context: Context, phoneNumber: String?): RegisteredSimGateSnapshot =
        CallerIdHelper.getCachedRegisteredSim(maxAgeMs, context, phoneNumber)

    /** Subscription id of the call-log row for this number nearest callStartTime, within windowMs. */
    @JvmStatic
    fun getSubscriptionIdFromCallLog(context: Context, phoneNumber: String, callStartTime: Long, windowMs: Long): Int? =
        CallerIdHelper.getSubscriptionIdFromCallLog(context, phoneNumber, callStartTime, windowMs)

    @JvmStatic
    fun getDeviceIdentifier(context: Context): String = CallerIdHelper.getDeviceId(context)

    // ── Numbers ───────────────────────────────────────────────────────────────

    @JvmStatic
    fun digitsOnly(phoneNumber: String): String = CallerIdHelper.digitsOnly(phoneNumber)

    @JvmStatic
    fun phoneNumbersEqual(first: String, second: String): Boolean = CallerIdHelper.phoneNumbersEqual(first, second)

    @JvmStatic
    fun isPhoneNumberLongEnough(phoneNumber: String): Boolean = CallerIdHelper.isPhoneNumberLongEnough(phoneNumber)

    @JvmStatic
    fun isValidPhoneNumber(phoneNumber: String): Boolean = CallerIdHelper.isPhoneNumberLongEnough(phoneNumber)

    /** The number in +country form for dialling. */
    @JvmStatic
    fun toDialNumber(phoneNumber: String): String = CallerIdHelper.normalizeE164Number(phoneNumber)

    @JvmStatic
    fun formatForDial(phoneNumber: String): String = CallerIdHelper.normalizeE164Number(phoneNumber)

    @JvmStatic
    fun isWebUrl(value: String?): Boolean = CallerIdHelper.isRemotePath(value)

    @JvmStatic
    fun firstPositiveSlot(first: Int?, second: Int?): Int = CallerIdHelper.firstPositiveOrZero(first, second)

    /** True for a 1 to 4 second call without a remote recording (the row is still "ringing"). */
    @JvmStatic
    fun isRingingPhase(seconds: Int, hasRemoteRecording: Boolean): Boolean =
        CallerIdHelper.isWithinRetryLimit(seconds, hasRemoteRecording)

    @JvmStatic
    fun isStubRecording(file: File, durationSeconds: Int): Boolean = CallerIdHelper.isRecordingFileTooSmall(file, durationSeconds)

    // ── Names, contacts and photos ────────────────────────────────────────────

    @JvmStatic
    fun isUsableNameLabel(value: String?): Boolean = CallerIdHelper.isUsableNameLabel(value)

    @JvmStatic
    fun isUsableInfo(value: String?): Boolean = CallerIdHelper.isUsableNameLabel(value)

    /** Best name for a number from the call-log name, a fallback name and the contact map. */
    @JvmStatic
    fun resolveDisplayName(
        context: Context,
        phoneNumber: String,
        callLogName: String?,
        fallbackName: String?,
        contactNameMap: Map<String, String>?
    ): String? = CallerIdHelper.resolveBestCallerName(context, phoneNumber, callLogName, fallbackName, contactNameMap)

    /** The title the caller-ID card shows for a result. */
    @JvmStatic
    fun resolveDisplayName(context: Context, result: CallerIdResult): String = CallerIdHelper.overlayDisplayName(context, result)

    @JvmStatic
    fun resolveCallerInfo(
        context: Context,
        phoneNumber: String,
        callLogName: String?,
        fallbackName: String?,
        contactNameMap: Map<String, String>?
    ): String? = CallerIdHelper.resolveBestCallerName(context, phoneNumber, callLogName, fallbackName, contactNameMap)

    @JvmStatic
    fun resolveIncomingCallerName(context: Context, intent: Intent, phoneNumber: String): String? =
        CallerIdHelper.resolveIncomingCallerName(context, intent, phoneNumber)

    /** Cached name of the call-log row for this number (nearest callTime when given). */
    @JvmStatic
    fun findCallLogName(context: Context, phoneNumber: String, callTime: Long?): String? =
        CallerIdHelper.lookupCallLogName(context, phoneNumber, callTime)

    @JvmStatic
    fun lookupNumberInfo(context: Context, phoneNumber: String, callTime: Long?): String? =
        CallerIdHelper.lookupCallLogName(context, phoneNumber, callTime)

    /** Name of a saved device contact with this number. */
    @JvmStatic
    fun lookupCallerName(context: Context, phoneNumber: String): String? =
        CallerIdHelper.lookupSavedDeviceContactName(context, phoneNumber)

    @JvmStatic
    fun lookupContactName(context: Context, phoneNumber: String): String? = CallerIdHelper.lookupContactName(context, phoneNumber)

    @JvmStatic
    fun lookupContactPhotoUri(context: Context, phoneNumber: String): Uri? = CallerIdHelper.lookupContactPhotoUri(context, phoneNumber)

    @JvmStatic
    fun resolvePhotoUri(context: Context, phoneNumber: String): Uri? = CallerIdHelper.lookupContactPhotoUri(context, phoneNumber)

    /** Saved contacts as last-10-digits to name; cached for a short while. */
    @JvmStatic
    fun loadContactNames(context: Context): Map<String, String> = CallerIdHelper.loadContactNameMap(context)

    /** Fills the contact-name cache ahead of the first lookup. */
    @JvmStatic
    fun warmUpContacts(context: Context) {
        CallerIdHelper.loadContactNameMap(context)
    }

    @JvmStatic
    fun recentCallerNumbers(context: Context): List<String> = CallerIdHelper.recentCallPhones(context)

    @JvmStatic
    fun getContactAccounts(context: Context): List<DeviceContactAccount> = CallerIdHelper.getDeviceContactAccounts(context)

    @JvmStatic
    fun loadContactForEdit(context: Context, contactId: Long): ContactEditModel? = CallerIdHelper.loadDeviceContact(context, contactId)

    @JvmStatic
    fun readContactById(context: Context, contactId: Long): ContactEditModel? = CallerIdHelper.loadDeviceContact(context, contactId)

    @JvmStatic
    fun loadContactPhoto(context: Context, uri: Uri): ByteArray? = CallerIdHelper.readContactPhotoBytes(context, uri)

    /** Updates (or creates, with contactId 0) a device contact; returns its contact id. */
    @JvmStatic
    fun saveContact(
        context: Context,
        contactId: Long,
        rawContactId: Long,
        displayName: String,
        phoneNumber: String,
        account: DeviceContactAccount,
        photoBytes: ByteArray?
    ): Long = CallerIdHelper.saveDeviceContact(context, contactId, rawContactId, displayName, phoneNumber, account, photoBytes)

    /** buildCallerIdResult with no call-log time (Java callers pass the default mask last). */
    @JvmStatic
    fun buildCallerIdResultDefaults(
        context: Context,
        phoneNumber: String,
        crmName: CharSequence?,
        hasSavedContact: Boolean,
        @Suppress("UNUSED_PARAMETER") defaultsMask: Int
    ): CallerIdResult = CallerIdHelper.buildCallerIdResult(context, phoneNumber, crmName, null, hasSavedContact)

    // ── Caller-ID cache, stats, screens ───────────────────────────────────────

    // The graph builds the call repository as CallLogRepository and hands it out under both
    // names, so the CallRepository these take is that object.
    @JvmStatic
    suspend fun prefetchCallerIds(context: Context, callRepository: CallRepository, leadRepository: LeadRepository) =
        CallerIdHelper.prefetchCallerIds(context, callRepository as CallLogRepository, leadRepository)

    /** Refreshes the remote caller-name cache for one number (refreshCallerIdCache). */
    @JvmStatic
    suspend fun asyncAd(context: Context?, callRepository: CallRepository?, rawNumber: String?, preferRemoteFallback: Boolean) {
        if (context == null || callRepository !is CallLogRepository) return
        CallerIdHelper.refreshCallerIdCache(context, callRepository, rawNumber, preferRemoteFallback)
    }

    @JvmStatic
    fun buildDashboardStats(cache: MobileStatsLocalCache, callRepository: CallRepository): DashboardSnapshot =
        CallerIdHelper.loadDashboardStats(cache, callRepository as CallLogRepository)

    @JvmStatic
    fun buildDayCallStats(callRepository: CallRepository, date: String): DashboardCallStatsHelper.CallDayStats =
        CallerIdHelper.buildCallStatsForDate(callRepository as CallLogRepository, date)

    @JvmStatic
    fun launchDisposition(
        context: Context,
        simCallId: Long = -1,
        mobileCallLogId: Long = -1,
        callSource: String? = null,
        campaignId: Long? = null,
        leadId: Long? = null,
        phoneNumber: String?,
        endedAtMs: Long = 0L,
        startedAtMs: Long = 0L,
        allowSubmit: Boolean = true,
        forceStayOpen: Boolean = false,
        useFullScreenNotification: Boolean = false
    ) = CallerIdHelper.launchDisposition(
        context, simCallId, mobileCallLogId, callSource, campaignId, leadId, phoneNumber,
        endedAtMs, startedAtMs, allowSubmit, forceStayOpen, useFullScreenNotification
    )

    @JvmStatic
    fun presentOutboundRequest(
        context: Context,
        call: com.quadetec.mobilego.data.remote.models.response.PendingCall,
        requestTimeoutSeconds: Int,
        autoAccept: Boolean,
        autoPopup: Boolean,
        resolvedTitle: String?,
        resolvedDisplayNumber: String
    ) = CallerIdHelper.presentOutboundRequest(context, call, requestTimeoutSeconds, autoAccept, autoPopup, resolvedTitle, resolvedDisplayNumber)
}
