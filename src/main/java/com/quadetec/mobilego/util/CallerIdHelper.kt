/*
 * Resolves which SIM a call or business number belongs to, reads and writes device contacts, picks
 * caller display names, opens the disposition and outbound-request screens, and acts as the OkHttp
 * DNS resolver. SIM questions go through getActiveSimProfiles or the subscription list. The
 * registered SIM is kept in shared preferences and also in an in-memory snapshot that is guarded
 * by a lock and expires by age. Caller names are chosen from several sources in order: saved
 * contacts (by phone lookup and a full scan), call-log cached names, the remote name cache, and
 * CRM labels. Each label passes isUsableNameLabel and the recording-label check before it is used.
 * The two screen launchers keep their own last-key and timestamp fields so that a repeated request
 * within a couple of seconds does nothing.
 */
package com.quadetec.mobilego.util

import android.accounts.AccountManager
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.provider.CallLog
import android.provider.ContactsContract
import android.provider.Settings
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.quadetec.mobilego.R
import com.quadetec.mobilego.data.remote.models.response.AgentDashboardStatsResponse
import com.quadetec.mobilego.data.remote.models.response.CallLogResponse
import com.quadetec.mobilego.data.remote.models.response.PendingCall
import com.quadetec.mobilego.data.remote.models.response.PendingDispositionInfo
import com.quadetec.mobilego.presentation.ui.screens.calls.DispositionActivity
import com.quadetec.mobilego.presentation.ui.screens.calls.OutboundRequestActivity
import java.io.ByteArrayOutputStream
import java.io.File
import java.lang.ref.WeakReference
import java.net.InetAddress
import java.net.UnknownHostException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import okhttp3.Dns
import app.calllog.CallLogRepository
import app.calllog.LeadRepository
import androidx.appcompat.app.AppCompatActivity

/**
 * Caller-ID, SIM, device-contact and disposition helpers; also resolves hosts for OkHttp with short retries.
 */
object CallerIdHelper : Dns {

    /**
     * Monitor for the three registered-SIM cache fields, so a reader never sees a number from one
     * resolution paired with a snapshot or time from another.
     */
    private val lock = Any()

    var callQueueChannelReady: Boolean by PhoneUtils::callQueueChannelReady

    @Volatile
    var refreshJob: Job? = null

    @Volatile
    var refreshPending: Boolean = false

    /**
     * Business number whose snapshot is held in cachedRegisteredSim; a lookup for any other number
     * misses the cache.
     */
    @Volatile
    private var cachedRegisteredSimNumber: String? = null

    /**
     * Last snapshot from resolveRegisteredSimGate, or the empty snapshot when resolution failed.
     */
    @Volatile
    private var cachedRegisteredSim: RegisteredSimGateSnapshot? = null

    /**
     * Wall-clock time, taken before resolution started, that getCachedRegisteredSim compares
     * against maxAgeMs.
     */
    @Volatile
    private var registeredSimCachedAtMs: Long = 0L

    /**
     * Preferences file that holds the persisted registered SIM; both keys below live in it.
     */
    private const val PREFS_NAME = "alsatra_prefs"
    /**
     * Stored subscription ID; a missing key means none, read back through the Int.MIN_VALUE
     * sentinel in loadRegisteredSim.
     */
    private const val KEY_REGISTERED_SUB_ID = "registered_sim_sub_id"
    /**
     * Stored physical slot index, with the same missing-key rule as the subscription ID.
     */
    private const val KEY_REGISTERED_SLOT = "registered_sim_slot_index"

    /**
     * Here slotIndex is a position in the active subscription list, not
     * SubscriptionInfo.simSlotIndex. On a device whose only active SIM sits in physical slot 1,
     * position 0 is that SIM and position 1 is out of range.
     */
    fun getPhoneAccountForSlot(context: Context, slotIndex: Int): android.telecom.PhoneAccountHandle? {
        return try {
            val telecomManager =
                context.getSystemService(Context.TELECOM_SERVICE) as android.telecom.TelecomManager
            val subscriptionManager =
                context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as android.telephony.SubscriptionManager

            // Reading active subscriptions needs READ_PHONE_STATE, so without it there is nothing
            // to match and null comes back at once.
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                return null
            }

            val subs = subscriptionManager.activeSubscriptionInfoList
            // A null list or a position past the end gives null. A negative position reaches
            // subs[slotIndex], throws, and the catch below also returns null.
            if (subs == null || slotIndex >= subs.size) {
                return null
            }

            val targetSub = subs[slotIndex]
            val targetSubId = targetSub.subscriptionId

            // Telecom account IDs are compared as text: a handle whose ID equals the decimal
            // subscription ID or the SIM's ICC ID counts as a match, and the first such handle wins.
            val handles = telecomManager.callCapablePhoneAccounts
            // Match SIM by subscription ID in account ID
            val match = handles.find { handle ->
                handle.id == targetSubId.toString() || handle.id == targetSub.iccId
            }
            
            // Fall back to the same index when no account ID matches
            match ?: handles.getOrNull(slotIndex)
        } catch (e: Exception) {
            // Any telephony or cast failure ends here and the caller receives null instead of an
            // exception.
            Log.e("PhoneUtils", "Error getting PhoneAccountHandle for SIM slot $slotIndex", e)
            null
        }
    }

    // SIM slot whose subscription ID appears in the account handle ID
    fun getSimSlotForPhoneAccountHandle(context: ContextWrapper, phoneAccountHandle: PhoneAccountHandle?): Int? {
        return try {
            // A missing handle, a missing permission, or a null subscription list all give null
            // rather than a default slot.
            if (phoneAccountHandle == null) return null
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) != android.content.pm.PackageManager.PERMISSION_GRANTED) null else {
                val id = phoneAccountHandle.id
                val subscriptionManager = context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as android.telephony.SubscriptionManager
                val subs = subscriptionManager.activeSubscriptionInfoList ?: return null

                // The first active subscription whose ID or ICC ID equals the handle ID decides
                // the slot, using the same rule as getPhoneAccountForSlot.
                val matched = subs.find { sub ->
                    id == sub.subscriptionId.toString() || id == sub.iccId
                }
                
                // Returns the physical simSlotIndex, not a list position, so it can be passed to
                // getSubscriptionIdForSlot but not back to getPhoneAccountForSlot.
                matched?.simSlotIndex
            }

        } catch (e: Exception) {
            Log.w("PhoneUtils", "getSimSlotForPhoneAccountHandle failed", e)
            null
        }
    }

    /**
     * Never returns null. Missing permission, a null line number, or any exception all produce an
     * empty string, so callers must treat empty as unknown.
     */
    fun getLine1Number(activity: AppCompatActivity): String {
        return try {
            val tm = activity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.READ_PHONE_STATE) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                tm.line1Number ?: ""
            } else {
                ""
            }
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Android ID of the device, or a time-based fallback when it is unavailable.
     */
    fun getDeviceId(context: Context): String {
        return try {
            // When ANDROID_ID is null, the fallback embeds the current time, so every call returns
            // a different value and it cannot be used as a stable key.
            val deviceID = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                ?: ("unknown_device_" + System.currentTimeMillis())
            deviceID
        } catch (e: Exception) {
            "device_" + System.currentTimeMillis()
        }
    }

    /** Call-capable account for the SIM whose number matches [simPhoneNumber]. */
    fun findPhoneAccountForSim(activity: AppCompatActivity, simPhoneNumber: String): android.telecom.PhoneAccountHandle? {
        try {
            // An empty number must be rejected here, because takeLast(10) of an empty string is
            // empty and every SIM number ends with it, so the first SIM would always match.
            if (simPhoneNumber.isEmpty()) return null
            val telecomManager = activity.getSystemService(Context.TELECOM_SERVICE) as android.telecom.TelecomManager
            val subscriptionManager = activity.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as android.telephony.SubscriptionManager
            if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.READ_PHONE_STATE) != android.content.pm.PackageManager.PERMISSION_GRANTED) return null
            val subs = subscriptionManager.activeSubscriptionInfoList ?: return null
            // A SIM matches when its number equals the request exactly, or after removing spaces
            // and hyphens, or when either one ends with the other's last ten characters. For
            // example, SIM "+919876543210" matches the request "9876543210".
            val targetSub = subs.find { info ->
                val number = if (Build.VERSION.SDK_INT >= 33) info.number else info.number
                !number.isNullOrEmpty() && (number == simPhoneNumber ||
                    number.replace(" ", "").replace("-", "") ==
                    simPhoneNumber.replace(" ", "").replace("-", "") ||
                    number.endsWith(simPhoneNumber.takeLast(10)) ||
                    simPhoneNumber.endsWith(number.takeLast(10)))
            } ?: return null
            // Only the matched subscription's ID is used from here on, to pick a call-capable
            // Telecom handle.
            val targetSubId = targetSub.subscriptionId
            val handles = telecomManager.callCapablePhoneAccounts
            val match = handles.find { handle -> handle.id == targetSubId.toString() || handle.id == targetSub.iccId }
            // The fallback index is the matched subscription's position in the active list,
            // mirroring the positional fallback in getPhoneAccountForSlot.
            return match ?: handles.getOrNull(subs.indexOf(targetSub))
        } catch (e: Exception) {
            Log.e("PhoneUtils", "Error getting PhoneAccountHandle for SIM number", e)
            return null
        }
    }

    /** Subscription ID of the active SIM in [simSlotIndex], or null. */
    fun getSubscriptionIdForSlot(context: Context, simSlotIndex: Int): Int? {
        // A negative slot or a missing permission skips the lookup entirely, and the method
        // returns null.
        if (simSlotIndex >= 0 && ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            try {
                val sm = context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as android.telephony.SubscriptionManager
                val list = sm.activeSubscriptionInfoList
                if (list != null) {
                    // Matches on the physical simSlotIndex; when no subscription is active in that
                    // slot, the result is null.
                    return list.find { it.simSlotIndex == simSlotIndex }?.subscriptionId
                }
            } catch (e: Exception) {
            }
        }
        return null
    }

    /** First positive value of the two, or 0. */
    fun firstPositiveOrZero(first: Int?, second: Int?): Int {
        // Null, zero and negative values are all skipped. For example, (0, 7) gives 7 and (-1,
        // null) gives 0.
        if (first != null && first > 0) return first
        if (second != null && second > 0) return second
        return 0
    }

    /**
     * Maps a subscription ID to its physical slot; a negative ID, a missing permission, an
     * inactive subscription or an exception all give null.
     */
    fun getSimSlotInfo(context: Context, subscriptionId: Int): Int? {
        if (subscriptionId < 0) return null
        return try {
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) != android.content.pm.PackageManager.PERMISSION_GRANTED) null else {
                val sm = context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
                val info = sm.getActiveSubscriptionInfo(subscriptionId)
                info?.simSlotIndex
            }
        } catch (e: Exception) {
            null
        }
    }

    /** (slotIndex, phoneNumber) for each active SIM; blank numbers become null. */
    fun getSimSlotInfos(context: Context): List<Pair<Int?, String?>> {
        // Slot and number come from the deduplicated, slot-sorted profiles, so the list is ordered
        // by slot; an empty or whitespace number becomes null.
        val list = getActiveSimProfiles(context)
        return list.map { it.slotIndex to it.phoneNumber.ifBlank { null } }
    }

    /**
     * Returns the trimmed ICC ID of an active subscription, or null when it is empty, the ID is
     * negative, permission is missing, or the read throws.
     */
    fun getIccIdForSubscription(context: Context, subscriptionId: Int): String? {
        if (subscriptionId < 0) return null
        return try {
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) != android.content.pm.PackageManager.PERMISSION_GRANTED) null else {
                val sm = context.getSystemService(SubscriptionManager::class.java)
                sm?.getActiveSubscriptionInfo(subscriptionId)?.iccId?.trim()?.takeIf { it.isNotEmpty() }
            }
        } catch (e: Exception) {
            Log.w("PhoneUtils", "getSimIccidForSubscriptionId", e)
            null
        }
    }

    /** SIM slot to dial from: the only active SIM, else the SIM matching [phoneNumber], else the registered slot. */
    fun resolveSlotForNumber(context: Context, phoneNumber: String?): Int? {
        // A device with exactly one active SIM always dials from that SIM, whatever the number.
        val resolved = getSingleActiveSimSlot(context)
        if (resolved != null) {
            val gate = loadRegisteredSim(context)
            // Persists the single SIM's slot as the registered slot when it differs from the
            // stored one, keeping the stored subscription ID, so later multi-SIM lookups start
            // from a current slot.
            if (gate.regSlot == null || gate.regSlot != resolved) {
                saveRegisteredSim(
                    context,
                    RegisteredSimGateSnapshot(gate.line, resolved)
                )
            }
            return resolved
        }
        // With two or more SIMs and no number there is nothing to match on, so no slot is chosen.
        if (phoneNumber.isNullOrBlank()) return null
        // Tries to match the number against each SIM's own number by the last ten digits.
        val slotByPhone = findSimSlotByPhone(context, phoneNumber)
        if (slotByPhone != null) return slotByPhone
        if (phoneNumber.isBlank()) return null
        // A stored non-negative slot wins over a fresh resolution, which avoids touching the cache
        // or telephony again.
        val stored = loadRegisteredSim(context)
        if (stored.regSlot != null && stored.regSlot!! >= 0) return stored.regSlot
        // A cache entry up to a minute old is used; on a miss this calls resolveRegisteredSimGate,
        // which may also persist a new registration.
        val cached = getCachedRegisteredSim(60_000L, context, phoneNumber)
        if (cached.regSlot != null) return cached.regSlot
        // Reached only when the stored slot is null or negative, so this passes that stored value
        // through unchanged.
        return stored.regSlot
    }

    /** Whether a call on [simphoneAccountId] came from the SIM registered for [phoneNumber]. */
    fun isCallFromRegisteredSim(
        context: Context,
        simphoneAccountId: Int,
        phoneNumber: String?
    ): Boolean {
        val bizPhone = phoneNumber
        // With no business number there is nothing to check against, so every call is accepted.
        if (bizPhone == null || bizPhone.isBlank()) return true

        // Uses a short five-second cache, so a SIM change is noticed soon after it happens while
        // still sparing repeated telephony reads during one call.
        val registered = getCachedRegisteredSim(5_000L, context, bizPhone)
        val expectedSubId = registered.line.expectedSubscriptionId
        val activeCount = registered.line.activeSubscriptionCount
        // With no expected subscription, a call is accepted when its subscription is known, or
        // when the device has at most one active SIM.
        if (expectedSubId == null) {
            return simphoneAccountId >= 0 || activeCount <= 1
        }
        // A negative subscription means the call's SIM is unknown; it is accepted only when there
        // is no second SIM it could have used.
        if (simphoneAccountId < 0) return activeCount <= 1
        // The common case: the call used exactly the registered subscription.
        if (simphoneAccountId == expectedSubId) return true
        val regSlot = registered.regSlot
        val activeSlot = getSimSlotInfo(context, simphoneAccountId)
        // A different subscription ID is still accepted when it occupies the registered physical
        // slot, or when no slot was ever registered.
        return (regSlot != null && activeSlot != null && regSlot == activeSlot) ||
            regSlot == null
    }

    fun getSingleActiveSimSlot(context: Context): Int? {
        val active = getActiveSimProfiles(context)
        // Null for both zero and two or more active SIMs; a non-null result means the SIM choice
        // is unambiguous.
        return if (active.size == 1) active.first().slotIndex else null
    }

    fun buildSimSummary(context: Context): Pair<Int?, Int?> {
        // Pairs the active SIM count with the single slot, for example (2, null) on a dual-SIM
        // device or (1, 0) with one SIM in slot 0.
        val activeCount = countActiveSims(context)
        val singleSlot = getSingleActiveSimSlot(context)
        return activeCount to singleSlot
    }

    fun resolveSimSlot(context: Context, fallbackSlotIndex: Int): Int {
        // The single active SIM wins; otherwise a non-negative fallback is used, and a negative
        // fallback becomes slot 0. For example, two SIMs with fallback -1 gives 0.
        return getSingleActiveSimSlot(context) ?: fallbackSlotIndex.takeIf { it >= 0 } ?: 0
    }

    /** 1-based SIM number for display; always 1 on single-SIM devices. */
    fun toDisplaySimNumber(context: Context, slotIndex: Int?): Int? {
        if (slotIndex != null && slotIndex >= 0) {
            // With two SIMs, slot 1 shows as SIM 2; if that same SIM is the only active one it
            // shows as SIM 1, so the label follows what the user sees.
            if (countActiveSims(context) <= 1) return 1
            return slotIndex + 1
        }
        // A null or negative slot has no display number.
        return null
    }

    /**
     * Counts after deduplication by slot, so two subscriptions reporting the same slot count as
     * one SIM.
     */
    fun countActiveSims(context: Context): Int = getActiveSimProfiles(context).size

    fun getActiveSimProfiles(context: Context): List<SimSlotProfile> {
        // Without READ_PHONE_STATE every SIM query in this object that goes through profiles sees
        // no SIMs, so counts are zero and single-slot checks give null.
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            return emptyList()
        }
        return try {
            val sm = context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
            val active = sm.activeSubscriptionInfoList ?: return emptyList()
            // Keeps only the first subscription per slot after a stable sort, so the subscription
            // that came first in the system list wins for that slot.
            val seen = HashSet<Int>()
            active
                .sortedBy { it.simSlotIndex }
                .filter { seen.add(it.simSlotIndex) }
                .map { info ->
                    val number = (info.number?.trim().orEmpty()).ifEmpty {
                        try {
                            val tm = (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
                                .createForSubscriptionId(info.subscriptionId)
                            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_NUMBERS) ==
                                android.content.pm.PackageManager.PERMISSION_GRANTED
                            ) {
                                tm.line1Number?.trim().orEmpty().ifEmpty { tm.line1Number?.trim().orEmpty() }
                            } else {
                                tm.line1Number?.trim().orEmpty()
                            }
                        } catch (e: Exception) {
                            ""
                        }
                    }
                    // Carrier label: carrier name, then display name, then the literal "Unknown",
                    // each trimmed and with empty values skipped.
                    val carrier = info.carrierName?.toString()?.trim()?.ifEmpty { null }
                        ?: info.displayName?.toString()?.trim()?.ifEmpty { null }
                        ?: "Unknown"
                    // The ICC ID from the list entry is preferred; when it is blank a second,
                    // per-subscription read is tried.
                    val iccId = info.iccId?.trim()?.takeIf { it.isNotBlank() }
                        ?: getIccIdForSubscription(context, info.subscriptionId)
                    SimSlotProfile(
                        info.simSlotIndex,
                        info.subscriptionId,
                        number,
                        carrier,
                        iccId
                    )
                }
        } catch (e: Exception) {
            // Any failure while building profiles yields an empty list, which callers treat the
            // same as having no SIMs.
            Log.e("PhoneUtils", "getActiveSimSlotProfiles", e)
            emptyList()
        }
    }

    /**
     * A SIM number shorter than ten digits is never compared, so SIMs that report short or missing
     * numbers cannot match.
     */
    fun getSubscriptionIdForPhoneNumber(context: Context, phoneNumber: String?): Int? {
        if (phoneNumber.isNullOrBlank()) return null
        return try {
            getActiveSimProfiles(context)
                .firstOrNull { isPhoneNumberLongEnough(it.phoneNumber) && phoneNumbersEqual(it.phoneNumber, phoneNumber) }
                ?.subscriptionId
        } catch (e: Exception) {
            Log.e("PhoneUtils", "getSubscriptionIdForPhoneNumber", e)
            null
        }
    }

    /**
     * Same matching rule as getSubscriptionIdForPhoneNumber, but returns the physical slot of the
     * first matching SIM in slot order.
     */
    fun findSimSlotByPhone(context: Context, phoneNumber: String?): Int? {
        if (phoneNumber.isNullOrBlank()) return null
        return getActiveSimProfiles(context)
            .firstOrNull { isPhoneNumberLongEnough(it.phoneNumber) && phoneNumbersEqual(it.phoneNumber, phoneNumber) }
            ?.slotIndex
    }

    /**
     * Both slots must be non-null; a null throws. Equal slots match. On a single-SIM device any
     * pair inside 0..1 also matches, so slot 0 and slot 1 count as the same SIM there.
     */
    fun isSameSim(context: Context, dialedSlot: Int?, callLogSlot: Int?): Boolean {
        return dialedSlot!! >= 0 && callLogSlot!! >= 0 &&
            (dialedSlot == callLogSlot ||
                countActiveSims(context) <= 1 && dialedSlot in 0..1 && callLogSlot in 0..1)
    }

    /** Registered SIM for the business [phoneNumber]: matched by SIM number, else the stored registration. */
    fun resolveRegisteredSimGate(context: Context, phoneNumber: String?): RegisteredSimGateSnapshot? {
        // Blank or null numbers and a missing permission return the empty snapshot (zero SIMs, no
        // subscription, no slot) without reading or writing preferences.
        if (phoneNumber == null || phoneNumber.isBlank()) {
            return RegisteredSimGateSnapshot(RegisteredLineResolution(0, null), null)
        }
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            return RegisteredSimGateSnapshot(RegisteredLineResolution(0, null), null)
        }
        return try {
            val sm = context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
            // A null subscription list becomes empty, so the count is 0 and the stored
            // registration decides.
            val subs = sm.activeSubscriptionInfoList ?: emptyList()
            val activeCount = subs.size
            // Digits of the business number and their last ten, both used below for the per-SIM
            // comparison.
            val wantedDigits = digitsOnly(phoneNumber)
            val wantedLast10 = wantedDigits.takeLast(10)
            var matchedSubId: Int? = null
            var matchedSlot: Int? = null
            for (info in subs) {
                val number = info.number?.trim().orEmpty()
                if (number.isEmpty()) continue
                val digits = digitsOnly(number)
                // A SIM is skipped unless both numbers have at least ten digits with equal last
                // ten, or the full digit strings are equal. For example, SIM "+91 98765 43210" has
                // digits "919876543210", whose last ten equal the wanted "9876543210".
                if (digits.isEmpty() ||
                    (wantedLast10.length < 10 || digits.length < 10 || digits.takeLast(10) != wantedLast10) &&
                    digits != wantedDigits
                ) continue
                // The first matching subscription and slot win; later matches never overwrite
                // them.
                if (matchedSubId == null) matchedSubId = info.subscriptionId
                if (matchedSlot == null) matchedSlot = info.simSlotIndex
            }
            // No SIM reports the business number, so the result is built from the stored
            // registration without writing anything back.
            if (matchedSubId == null && matchedSlot == null) {
                val stored = loadRegisteredSim(context)
                val storedSlot = stored.regSlot
                val storedSubId = stored.line.expectedSubscriptionId
                // Nothing stored either: expected subscription stays null, and only a single
                // active SIM provides a slot.
                if (storedSubId == null && storedSlot == null) {
                    val line = RegisteredLineResolution(activeCount, null)
                    val singleSlot = if (activeCount == 1) subs.firstOrNull()?.simSlotIndex else null
                    return RegisteredSimGateSnapshot(line, singleSlot)
                }
                // A single active SIM's slot takes priority over the stored slot, while the stored
                // subscription ID is kept as the expected one.
                val singleSlot = if (activeCount == 1) subs.firstOrNull()?.simSlotIndex else null
                val line = RegisteredLineResolution(activeCount, storedSubId)
                return RegisteredSimGateSnapshot(line, singleSlot ?: storedSlot)
            }
            val stored = loadRegisteredSim(context)
            // With one SIM its slot is used, even if the match loop found another; with several
            // SIMs a stored non-negative slot is used only when the matched slot is unknown.
            if (activeCount == 1) {
                matchedSlot = subs.firstOrNull()?.simSlotIndex
            } else {
                val storedSlot = stored.regSlot
                if ((matchedSlot ?: -1) < 0 && storedSlot != null && storedSlot >= 0) {
                    matchedSlot = storedSlot
                }
            }
            val snapshot = RegisteredSimGateSnapshot(RegisteredLineResolution(activeCount, matchedSubId), matchedSlot)
            // Only a successful number match is persisted, so the stored registration follows the
            // SIM that reports the business number.
            saveRegisteredSim(context, snapshot)
            snapshot
        } catch (e: Exception) {
            Log.w("PhoneUtils", "resolveRegisteredSimGateSingleRead", e)
            // A failure returns null; getCachedRegisteredSim turns that into the empty snapshot
            // and caches it.
            null
        }
    }

    /** [resolveRegisteredSimGate] cached per number for [maxAgeMs]. */
    fun getCachedRegisteredSim(maxAgeMs: Long, context: Context, phoneNumber: String?): RegisteredSimGateSnapshot {
        // Blank numbers bypass the cache and return the empty snapshot without touching the shared
        // fields.
        if (phoneNumber == null || phoneNumber.isBlank()) {
            return RegisteredSimGateSnapshot(RegisteredLineResolution(0, null), null)
        }
        val now = System.currentTimeMillis()
        synchronized(lock) {
            val cached = cachedRegisteredSim
            // A hit needs the same number string, not merely the same digits, and an entry younger
            // than maxAgeMs. For example, an entry written 3 s ago passes a 5 s check but not a 2
            // s one.
            if (cached != null && cachedRegisteredSimNumber == phoneNumber && now - registeredSimCachedAtMs < maxAgeMs) {
                return cached
            }
        }
        // Resolution runs outside the lock so slow telephony reads do not block other callers; two
        // threads may both resolve, and the last one to write wins.
        val snapshot = resolveRegisteredSimGate(context, phoneNumber)
            ?: RegisteredSimGateSnapshot(RegisteredLineResolution(0, null), null)
        synchronized(lock) {
            cachedRegisteredSimNumber = phoneNumber
            cachedRegisteredSim = snapshot
            // Stores the time taken before resolution, so slow lookups make the entry look
            // slightly older, never younger.
            registeredSimCachedAtMs = now
        }
        return snapshot
    }

    fun loadRegisteredSim(context: Context): RegisteredSimGateSnapshot {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // Int.MIN_VALUE marks a missing key, so any real stored value, including -1, reads back as
        // itself.
        val subId = prefs.getInt(KEY_REGISTERED_SUB_ID, Int.MIN_VALUE).takeIf { it != Int.MIN_VALUE }
        val slot = prefs.getInt(KEY_REGISTERED_SLOT, Int.MIN_VALUE).takeIf { it != Int.MIN_VALUE }
        // The active SIM count is not persisted, so a loaded snapshot always reports 0 active
        // SIMs.
        return RegisteredSimGateSnapshot(RegisteredLineResolution(0, subId), slot)
    }

    fun saveRegisteredSim(context: Context, snapshot: RegisteredSimGateSnapshot) {
        val editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
        val subId = snapshot.line.expectedSubscriptionId
        val slot = snapshot.regSlot
        // Null fields remove their key instead of storing a sentinel, keeping the missing-key
        // meaning that loadRegisteredSim relies on.
        if (subId != null) {
            editor.putInt(KEY_REGISTERED_SUB_ID, subId)
        } else {
            editor.remove(KEY_REGISTERED_SUB_ID)
        }
        if (slot != null) {
            editor.putInt(KEY_REGISTERED_SLOT, slot)
        } else {
            editor.remove(KEY_REGISTERED_SLOT)
        }
        // apply writes asynchronously; a loadRegisteredSim in the same process still sees the new
        // values right away through the preferences object.
        editor.apply()
    }

    fun saveRegisteredSlot(context: Context, slotIndex: Int) {
        // Negative slots are ignored, so an unknown slot never overwrites a stored one.
        if (slotIndex < 0) return
        // Rewrites the stored subscription ID as read, so only the slot changes.
        val line = loadRegisteredSim(context).line
        val editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
        val subId = line.expectedSubscriptionId
        if (subId != null) {
            editor.putInt(KEY_REGISTERED_SUB_ID, subId)
        } else {
            editor.remove(KEY_REGISTERED_SUB_ID)
        }
        editor.putInt(KEY_REGISTERED_SLOT, slotIndex)
        editor.apply()
    }

    fun getDeviceContactAccounts(context: Context): List<DeviceContactAccount> {
        // Keyed by DeviceContactAccount.key() in insertion order; putIfAbsent keeps the first
        // label seen for a key, so the built-in phone entries keep their labels over later scans.
        val found = LinkedHashMap<String, DeviceContactAccount>()

        fun addAccount(name: String?, type: String?, label: String) {
            found.putIfAbsent(DeviceContactAccount(name, type, label).key(),
                DeviceContactAccount(name, type, label))
        }

        // On Android 12 and newer the local phone account is listed with an explicit name and
        // type; below that the same label is given to null name and type.
        addAccount(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) "Phone" else null,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) "com.android.localcontacts" else null,
            context.getString(R.string.contact_account_phone)
        )

        // Always offer the vendor phone account type as well
        addAccount("Phone", "vnd.sec.contact.phone", context.getString(R.string.contact_account_phone))

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // Older Android versions also list a null-account device entry, added only if no entry
            // with the same key exists.
            addAccount(null, null, context.getString(R.string.contact_account_device))
        }

        try {
            // Contact sync adapters that support uploading list the account types that can receive
            // new contacts; any failure here is ignored and the list simply has fewer entries.
            val adapters = ContentResolver.getSyncAdapterTypes()
                .filter { it.authority == ContactsContract.AUTHORITY && it.supportsUploading() }
                .map { it.accountType }
                .toSet()
            if (adapters.isNotEmpty()) {
                // Only device accounts whose type is in that writable set are added, labelled by
                // accountDisplayName.
                for (account in AccountManager.get(context).accounts) {
                    if (account.type in adapters) {
                        addAccount(
                            account.name,
                            account.type,
                            accountDisplayName(context, account.name, account.type)
                        )
                    }
                }
            }
        } catch (e: Exception) {
        }

        try {
            // Every account that already owns a non-deleted raw contact is added too, so accounts
            // without a sync adapter still appear; failures are ignored.
            context.contentResolver.query(
                ContactsContract.RawContacts.CONTENT_URI,
                arrayOf(
                    ContactsContract.RawContacts.ACCOUNT_NAME,
                    ContactsContract.RawContacts.ACCOUNT_TYPE
                ),
                "${ContactsContract.RawContacts.DELETED} = 0",
                null,
                null
            )?.use { c ->
                val nameIdx = c.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_NAME)
                val typeIdx = c.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_TYPE)
                while (c.moveToNext()) {
                    val name = c.getString(nameIdx)
                    val type = c.getString(typeIdx)
                    addAccount(name, type, accountDisplayName(context, name, type))
                }
            }
        } catch (e: Exception) {
        }

        // The order is: built-in entries, writable synced accounts, then accounts found on
        // existing contacts.
        return found.values.toList()
    }

    private fun accountDisplayName(context: Context, name: String?, type: String?): String {
        val t = type.orEmpty().lowercase()
        val accountName = name.orEmpty()
        return when {
            t.contains("google") -> accountName.takeIf { !it.isBlank() } ?: "Google"
            // Local and phone-storage types all show the localized phone label, whatever their
            // account name.
            t.contains("local") || t.contains("sec.contact") || t.contains("localphone") ->
                context.getString(R.string.contact_account_phone)
            // A blank name with a blank type shows the device label; a blank name with a type
            // shows the raw type; any other name shows as is.
            accountName.isBlank() -> if (t.isBlank()) {
                context.getString(R.string.contact_account_device)
            } else {
                type.orEmpty()
            }
            else -> accountName
        }
    }

    /** Loads a saved device contact with its first raw contact, primary phone and account. */
    fun loadDeviceContact(context: Context, contactId: Long): ContactEditModel? {
        // Non-positive IDs and a missing READ_CONTACTS permission return null before any query.
        if (contactId <= 0L) return null
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_CONTACTS) !=
            android.content.pm.PackageManager.PERMISSION_GRANTED) {
            return null
        }
        return try {
            val resolver = context.contentResolver
            var name = ""
            var photoUri: Uri? = null
            // The lambda returns false for no row and true after filling name and photo; a null
            // cursor returns from the method.
            val found = resolver.query(
                ContactsContract.Contacts.CONTENT_URI,
                arrayOf(ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.PHOTO_URI),
                "_id = ?",
                arrayOf(contactId.toString()),
                null
            )?.use { c ->
                if (!c.moveToFirst()) return@use false
                name = c.getString(0) ?: ""
                photoUri = c.getString(1)?.let { Uri.parse(it) }
                true
            } ?: return null
            if (!found) return null

            var rawContactId = 0L
            var accountName: String? = null
            var accountType: String? = null
            // The lowest non-deleted raw contact ID is used, and its account becomes the contact's
            // account.
            resolver.query(
                ContactsContract.RawContacts.CONTENT_URI,
                arrayOf(
                    ContactsContract.RawContacts._ID,
                    ContactsContract.RawContacts.ACCOUNT_NAME,
                    ContactsContract.RawContacts.ACCOUNT_TYPE
                ),
                "contact_id = ? AND deleted = 0",
                arrayOf(contactId.toString()),
                "_id ASC"
            )?.use { c ->
                if (c.moveToFirst()) {
                    rawContactId = c.getLong(0)
                    accountName = c.getString(1)
                    accountType = c.getString(2)
                }
            }
            // A contact whose raw contacts are all deleted has no editable row, so null is
            // returned rather than a half-filled result.
            if (rawContactId <= 0L) return null

            var phone = ""
            // Sorting primary numbers first, then by row ID, makes the chosen number stable; with
            // no phone row the phone stays empty.
            resolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER),
                "contact_id = ?",
                arrayOf(contactId.toString()),
                "is_primary DESC, _id ASC"
            )?.use { c ->
                if (c.moveToFirst()) {
                    val number = c.getString(0)
                    if (number != null) phone = number
                }
            }
            ContactEditModel(
                contactId,
                rawContactId,
                name,
                phone,
                photoUri,
                DeviceContactAccount(accountName, accountType, accountDisplayName(context, accountName, accountType))
            )
        } catch (e: Exception) {
            // Any provider failure returns null, the same as a missing contact.
            null
        }
    }

    fun phoneNumbersEqual(first: String, second: String): Boolean {
        // Formatting and country prefixes are ignored. For example, "+91-98765 43210" and
        // "09876543210" both reduce to "9876543210" and are equal.
        val digA = digitsOnly(first).takeLast(10)
        val digB = digitsOnly(second).takeLast(10)
        // Numbers with fewer than ten digits never compare equal, even to themselves.
        return digA.length >= 10 && digB.length >= 10 && digA == digB
    }

    fun isPhoneNumberLongEnough(phoneNumber: String): Boolean =
        !phoneNumber.isBlank() && digitsOnly(phoneNumber).takeLast(10).length >= 10

    /** True when [label] is just the digits of [phoneNumber] (or a suffix of it). */
    fun looksLikePhoneMatch(label: String, phoneNumber: String): Boolean {
        val labelDigits = digitsOnly(label)
        val phoneDigits = digitsOnly(phoneNumber)
        // Either side's last ten digits must end the other. For example, label "43210" against
        // "9876543210" is true; a label with no digits is always false.
        return !labelDigits.isBlank() && !phoneDigits.isBlank() &&
            (labelDigits == phoneDigits ||
                phoneDigits.endsWith(labelDigits.takeLast(10)) ||
                labelDigits.endsWith(phoneDigits.takeLast(10)))
    }

    /** True for http(s) URLs and absolute paths; false for content, file and /storage/ paths. */
    fun isRemotePath(value: String?): Boolean {
        val trimmed = value?.trim().orEmpty()
        // Blank values, content and file URIs, and /storage/ paths are treated as local, whatever
        // follows the prefix.
        if (trimmed.isBlank() ||
            trimmed.startsWith("content://", ignoreCase = true) ||
            trimmed.startsWith("file://", ignoreCase = true) ||
            trimmed.startsWith("/storage/", ignoreCase = true)
        ) {
            return false
        }
        if (!trimmed.startsWith("http://", ignoreCase = true) && !trimmed.startsWith("https://", ignoreCase = true)) {
            // Other strings count as remote only when they begin with "/", so relative paths and
            // other schemes are false.
            return trimmed.startsWith("/")
        }
        return true
    }

    /**
     * True for attempts 1 to 4 of an unfinished task; attempt 0 and attempt 5 onward are false.
     */
    fun isWithinRetryLimit(attempt: Int, completed: Boolean): Boolean = !completed && attempt > 0 && attempt < 5

    /**
     * Insert a saved device contact using the user-selected account (Phone / Google / etc.).
     * Returns contact_id.
     */
    fun insertDeviceContact(
        context: Context,
        displayName: String,
        phoneNumber: String,
        account: DeviceContactAccount,
        photoBytes: ByteArray?
    ): Long {
        val ops = ArrayList<ContentProviderOperation>()
        // Index 0 of the batch; the data rows refer back to it so they attach to the raw contact
        // created in the same batch.
        val rawContactInsertIndex = ops.size
        ops.add(
            ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, account.accountName)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, account.accountType)
                .build()
        )
        // A blank name falls back to the phone number, so the contact always has a display name.
        val name = displayName.ifBlank { phoneNumber }
        ops.add(
            ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex)
                .withValue(
                    ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE
                )
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name)
                .build()
        )
        // No phone row is written for a blank number, and no photo row when bytes are null.
        if (phoneNumber.isNotBlank()) {
            ops.add(
                ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex)
                    .withValue(
                        ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
                    )
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneNumber)
                    .withValue(
                        ContactsContract.CommonDataKinds.Phone.TYPE,
                        ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE
                    )
                    .build()
            )
        }
        if (photoBytes != null) {
            ops.add(
                ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex)
                    .withValue(
                        ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE
                    )
                    .withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, photoBytes)
                    .build()
            )
        }
        // The whole batch is applied together; a provider failure throws and saveDeviceContact
        // moves on to the next account.
        val results = context.contentResolver.applyBatch(ContactsContract.AUTHORITY, ops)
        // The first result is the raw contact insert; a missing URI is turned into an exception.
        val rawUri = results.firstOrNull()?.uri ?: error("Insert failed")
        val rawId = ContentUris.parseId(rawUri)
        // Translates the new raw contact ID into its aggregate contact ID; if that row cannot be
        // read, the raw ID is returned instead.
        context.contentResolver.query(
            ContactsContract.RawContacts.CONTENT_URI,
            arrayOf(ContactsContract.RawContacts.CONTACT_ID),
            "${ContactsContract.RawContacts._ID} = ?",
            arrayOf(rawId.toString()),
            null
        )?.use { c ->
            if (c.moveToFirst()) return c.getLong(0)
        }
        return rawId
    }

    /**
     * Updates an existing device contact in place, or inserts a new one trying [account] first
     * and then every other known contact account. Returns contact_id.
     */
    fun saveDeviceContact(
        context: Context,
        contactId: Long,
        rawContactId: Long,
        displayName: String,
        phoneNumber: String,
        account: DeviceContactAccount,
        photoBytes: ByteArray?
    ): Long {
        // Fails fast with SecurityException instead of letting the provider reject the batch.
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_CONTACTS) !=
            android.content.pm.PackageManager.PERMISSION_GRANTED) {
            throw SecurityException("WRITE_CONTACTS missing")
        }
        var name = displayName.trim()
        val phone = phoneNumber.trim()
        // At least one of name or phone must be non-blank after trimming; otherwise
        // IllegalArgumentException.
        if (name.isBlank() && phone.isBlank()) {
            throw IllegalArgumentException("Name or phone required")
        }
        // The update path needs both IDs positive; any other pair creates a new contact.
        if (contactId > 0L && rawContactId > 0L) {
            val ops = ArrayList<ContentProviderOperation>()
            // Existing data row IDs are read before building the batch, so each field is either
            // updated in place or inserted once.
            val nameRowId = findDataRowId(rawContactId, context, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
            val phoneRowId = findDataRowId(rawContactId, context, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
            val photoRowId = findDataRowId(rawContactId, context, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
            // A blank name takes the phone number so the structured-name row is never left empty.
            if (name.isBlank()) {
                name = phone
            }
            if (nameRowId != null) {
                ops.add(
                    ContentProviderOperation.newUpdate(ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, nameRowId))
                        .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name)
                        .build()
                )
            } else {
                ops.add(
                    ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
                        .withValue(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE
                        )
                        .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name)
                        .build()
                )
            }
            // A blank phone leaves any existing phone row untouched.
            if (!phone.isBlank()) {
                if (phoneRowId != null) {
                    ops.add(
                        ContentProviderOperation.newUpdate(ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, phoneRowId))
                            .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone)
                            .withValue(
                                ContactsContract.CommonDataKinds.Phone.TYPE,
                                ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE
                            )
                            .build()
                    )
                } else {
                    ops.add(
                        ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
                            .withValue(
                                ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
                            )
                            .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone)
                            .withValue(
                                ContactsContract.CommonDataKinds.Phone.TYPE,
                                ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE
                            )
                            .build()
                    )
                }
            }
            // New photo bytes replace or add a photo row; null bytes delete an existing photo, so
            // callers must pass the current photo to keep it.
            if (photoBytes != null && photoRowId != null) {
                ops.add(
                    ContentProviderOperation.newUpdate(ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, photoRowId))
                        .withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, photoBytes)
                        .build()
                )
            } else if (photoBytes != null) {
                ops.add(
                    ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
                        .withValue(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE
                        )
                        .withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, photoBytes)
                        .build()
                )
            } else if (photoRowId != null) {
                ops.add(
                    ContentProviderOperation.newDelete(ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, photoRowId))
                        .build()
                )
            }
            if (ops.isNotEmpty()) {
                context.contentResolver.applyBatch(ContactsContract.AUTHORITY, ops)
            }
            // The aggregate contact row's display name is also written directly after the batch.
            if (!name.isBlank()) {
                val values = ContentValues()
                values.put(ContactsContract.Contacts.DISPLAY_NAME, name)
                context.contentResolver.update(
                    ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId),
                    values,
                    null,
                    null
                )
            }
            return contactId
        }
        // The requested account is tried first, then every other known account in listing order,
        // with duplicates removed by key.
        val accounts = LinkedHashMap<String, DeviceContactAccount>()
        accounts.putIfAbsent(account.key(), account)
        for (candidate in getDeviceContactAccounts(context)) {
            accounts.putIfAbsent(candidate.key(), candidate)
        }
        var lastError: Exception? = null
        for (candidate in accounts.values) {
            try {
                // The first account that accepts the insert wins and its contact ID is returned.
                return insertDeviceContact(context, name, phone, candidate, photoBytes)
            } catch (e: Exception) {
                lastError = e
                Log.w("DeviceContactEditor", "insert failed account=${candidate.label} type=${candidate.accountType}", e)
            }
        }
        // When every account fails, the last failure is rethrown.
        throw lastError ?: IllegalStateException("Insert failed")
    }

    /** ID of the first data row of [mimeType] for a raw contact. */
    fun findDataRowId(rawContactId: Long, context: Context, mimeType: String): Long? {
        // Lowest row ID first, so the same row is chosen each time when a raw contact has several
        // rows of one type.
        context.contentResolver.query(
            ContactsContract.Data.CONTENT_URI,
            arrayOf(ContactsContract.Data._ID),
            "raw_contact_id = ? AND mimetype = ?",
            arrayOf(rawContactId.toString(), mimeType),
            "_id ASC"
        )?.use { c ->
            if (c.moveToFirst()) return c.getLong(0)
        }
        return null
    }

    /** Reads an image and returns it as JPEG bytes scaled to at most 512 px on the longer side. */
    fun readContactPhotoBytes(context: Context, uri: Uri): ByteArray? {
        return try {
            // A null stream or an undecodable image returns null; any other failure is also caught
            // and returns null.
            val stream = context.contentResolver.openInputStream(uri) ?: return null
            stream.use { input ->
                val decoded = BitmapFactory.decodeStream(input) ?: return null
                val width = decoded.width
                val height = decoded.height
                val scaled = if (width <= 512 && height <= 512) {
                    decoded
                } else {
                    // Scales the longer side to 512 px. For example, 2000x1000 gives a scale of
                    // 0.256 and a 512x256 bitmap; each side is at least 1 px.
                    val scale = 512f / maxOf(width, height)
                    Bitmap.createScaledBitmap(
                        decoded,
                        (width * scale).toInt().coerceAtLeast(1),
                        (height * scale).toInt().coerceAtLeast(1),
                        true
                    )
                }
                // The original is recycled only when a new scaled bitmap exists; otherwise it is
                // still needed for compression.
                if (scaled !== decoded) {
                    decoded.recycle()
                }
                // JPEG at quality 88; the bitmap is recycled after compressing and before the
                // bytes are returned.
                ByteArrayOutputStream().use { out ->
                    scaled.compress(Bitmap.CompressFormat.JPEG, 88, out)
                    scaled.recycle()
                    out.toByteArray()
                }
            }
        } catch (e: Exception) {
            null
        }
    }

    /** True when a recording file is empty or smaller than expected for its duration. */
    fun isRecordingFileTooSmall(file: File, durationSeconds: Int): Boolean {
        // An empty or missing file always counts as too small.
        val length = file.length()
        if (length > 0L) {
            // Compressed voice formats get a lower floor and byte rate. For example, a 10 s .amr
            // needs max(2500, 3000) = 3000 bytes, while a 10 s .m4a needs max(6000, 3500) = 6000
            // bytes.
            val compressed = setOf("3gp", "3gpp", "amr", "awb").contains(file.extension.lowercase(Locale.ROOT))
            val minBytes = if (compressed) 2500L else 6000L
            val bytesPerSecond = if (compressed) 300L else 350L
            // A negative or zero duration uses the fixed minimum size alone.
            val seconds = if (durationSeconds < 0) 0 else durationSeconds
            val bigEnough = if (seconds <= 0) {
                length >= minBytes
            } else {
                length >= maxOf(minBytes, seconds * bytesPerSecond)
            }
            if (bigEnough) return false
        }
        return true
    }

    fun loadDashboardStats(cache: MobileStatsLocalCache, callRepository: CallLogRepository): DashboardSnapshot {
        // Today's date uses the device's default time zone, in the same yyyy-MM-dd format as the
        // cached stats keys.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        val agentStats = cache.readAgentStats() ?: AgentDashboardStatsResponse()
        // When no stats are cached for today, they are rebuilt from the cached call logs.
        val callStats = cache.readCallStatsForDate(today) ?: buildCallStatsForDate(callRepository, today)
        val taskAnalytics = cache.readTaskAnalytics()
        return DashboardSnapshot(agentStats, callStats, taskAnalytics)
    }

    /** Call statistics for [date] (yyyy-MM-dd) from cached call logs started on that day. */
    fun buildCallStatsForDate(callRepository: CallLogRepository, date: String): DashboardCallStatsHelper.CallDayStats {
        var calls: List<CallLogResponse> = callRepository.getCachedCallLogs()
        try {
            val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            // The day bounds are computed in the default time zone, from 00:00:00.000 to
            // 23:59:59.999 inclusive.
            format.timeZone = TimeZone.getDefault()
            val day = format.parse(date)
            if (day != null) {
                val start = Calendar.getInstance().apply {
                    time = day
                    set(Calendar.HOUR_OF_DAY, 0)
                    set(Calendar.MINUTE, 0)
                    set(Calendar.SECOND, 0)
                    set(Calendar.MILLISECOND, 0)
                }
                val end = Calendar.getInstance().apply {
                    time = day
                    set(Calendar.HOUR_OF_DAY, 23)
                    set(Calendar.MINUTE, 59)
                    set(Calendar.SECOND, 59)
                    set(Calendar.MILLISECOND, 999)
                }
                val startMs = start.timeInMillis
                val endMs = end.timeInMillis
                // Calls are kept when their start time, or their creation time if no start time is
                // set, parses inside the bounds; unparseable times are dropped.
                calls = calls.filter { call ->
                    val at = CallUtils.parseTimestamp(call.startedAt ?: call.createdAt)
                    at != null && startMs <= at && at <= endMs
                }
            }
        } catch (e: Exception) {
        }
        return CallUtils.buildCallDayStats(date, calls)
    }

    /** Up to 50 distinct numbers from the device call log, newest first. */
    fun recentCallPhones(context: Context): List<String> {
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_CALL_LOG) !=
            android.content.pm.PackageManager.PERMISSION_GRANTED) {
            return emptyList()
        }
        // Insertion order keeps the newest-first sort; only identical strings are merged, so one
        // number in two formats takes two places.
        val phones = LinkedHashSet<String>()
        return try {
            val cursor = context.contentResolver.query(
                CallLog.Calls.CONTENT_URI,
                arrayOf(CallLog.Calls.NUMBER),
                null,
                null,
                "${CallLog.Calls.DATE} DESC"
            ) ?: return emptyList()
            cursor.use { c ->
                val numIdx = c.getColumnIndex(CallLog.Calls.NUMBER)
                // Stops after 50 distinct numbers, or at the end of the log.
                while (c.moveToNext() && phones.size < 50) {
                    if (numIdx >= 0) {
                        val phone = c.getString(numIdx)?.trim().orEmpty()
                        if (phone.isNotEmpty()) {
                            phones.add(phone)
                        }
                    }
                }
                phones.toList()
            }
        } catch (e: Exception) {
            // A query failure returns an empty list instead of throwing.
            Log.w("CallerIdCacheRefresher", "recentCallPhones failed", e)
            emptyList()
        }
    }

    /**
     * Looks up the caller remotely, caches a usable name and refreshes the overlay on the main thread
     * while the same call is still current.
     */
    suspend fun refreshCallerIdCache(
        context: Context,
        callRepository: CallLogRepository,
        rawNumber: String?,
        preferRemoteFallback: Boolean
    ) {
        try {
            val result = callRepository.lookupCallerId(rawNumber)
            // Errors and other non-success results are logged at most and end the refresh, with no
            // cache or overlay change.
            if (result !is ApiSuccess) {
                if (result is ApiError) {
                    Log.w("CallerIdCacheRefresher", "lookup error: ${result.message}")
                }
                return
            }
            val response = result.data as com.quadetec.mobilego.data.remote.models.response.CallerIdLookupResponse?
            // Blocked numbers and empty names are never cached.
            if (response != null && !response.blocked) {
                val name = response.name?.trim().orEmpty()
                if (name.isNotEmpty()) {
                    // The name is stored under the server's last-ten key when present, and also
                    // under the raw number, so lookups by either form hit.
                    val key = response.phoneLast10?.takeIf { !it.isBlank() } ?: rawNumber
                    if (key != null) {
                        PhoneNameCache.put(key, name)
                        if (rawNumber != null) {
                            PhoneNameCache.put(rawNumber, name)
                        }
                    }
                }
            }
            // If the overlay now shows a different call, the result is kept in the cache but the
            // overlay is left alone.
            val currentPhone = CallerIdOverlay.currentPhoneNumber()
            if (!CallUtils.phonesMatch(rawNumber, currentPhone ?: CallUtils.defaultPhoneNumber)) {
                Log.d("CallerIdCacheRefresher", "drop overlay refresh for $rawNumber \u2014 current call moved on")
                return
            }
            val cachedName = if (preferRemoteFallback) PhoneNameCache.getCachedName(rawNumber) else null
            // The overlay is refreshed only when preferRemoteFallback is set and the cache now
            // holds a non-blank name for this number.
            if (!preferRemoteFallback || cachedName == null || cachedName.isBlank()) {
                if (preferRemoteFallback) {
                    Log.w(
                        "CallerIdCacheRefresher",
                        "lookup returned no cacheable name for $rawNumber source=${response?.source}"
                    )
                }
                return
            }
            // Overlay changes are posted on the main dispatcher because they touch UI.
            withContext(Dispatchers.Main) {
                CallerIdOverlay.refresh(context, rawNumber)
            }
        } catch (e: Exception) {
            Log.w("CallerIdCacheRefresher", "lookup failed", e)
        }
    }

    /** Warms the caller-ID cache for recent call-log numbers off the main thread. */
    suspend fun prefetchCallerIds(context: Context, callRepository: CallLogRepository, leadRepository: LeadRepository) {
        // Lookups run one after another on the IO dispatcher, newest number first.
        withContext(Dispatchers.IO) {
            for (phone in recentCallPhones(context)) {
                // Passes false so a prefetch only fills the name cache and never refreshes the
                // overlay.
                refreshCallerIdCache(context, callRepository, phone, false)
            }
        }
    }

    fun digitsOnly(phoneNumber: String): String =
        phoneNumber.replace(Regex("[^0-9]"), "")

    fun isUsableNameLabel(value: String?): Boolean {
        val raw = value?.trim().orEmpty()
        // Labels shorter than two characters after trimming, and recording labels, are never
        // usable.
        if (raw.length < 2) return false
        if (RecordingMatcher.isRecordingLabel(raw)) return false
        val letters = raw.filter { !it.isWhitespace() }
        val digitCount = letters.count { it.isDigit() }
        // Labels that are mostly a number are rejected. For example, "98765 43210" has 10 digits
        // out of 10 non-space characters and fails, while "Office 2" passes.
        if (digitCount >= 7 && digitCount.toFloat() / letters.length.coerceAtLeast(1) >= 0.75f) {
            return false
        }
        return true
    }

    fun buildCallerIdResult(
        context: Context,
        phoneNumber: String,
        crmName: CharSequence? = null,
        callLogTime: Long? = null,
        hasSavedContact: Boolean = false,
        spamDatabaseMatch: Boolean = false
    ): CallerIdResult {
        val phone = phoneNumber.trim()
        // A CRM name is ignored when the number is a saved contact, so the contact name always
        // wins.
        var crmLabel = if (hasSavedContact) null else crmName?.toString()?.trim()?.takeIf { it.isNotEmpty() }
        
        // Blocked numbers return at once with the phone as display name; no contact or call-log
        // lookups are made.
        if (PhoneNumberFilter.isBlocked(phone)) {
            return CallerIdResult(
                phone,
                phone,
                CallSource.BLOCKED,
                true,
                false,
                false,
                false,
                isUsableNameLabel(crmLabel),
                crmLabel
            )
        }

        var savedName = lookupSavedDeviceContactName(context, phone)
        if (savedName.isNullOrBlank()) {
            savedName = null
        }

        val notSaved = savedName == null || savedName.isBlank()
        val isSaved = !notSaved
        var callLogName = lookupCallLogName(context, phone, callLogTime)
        // A usable CRM name rules out spam; otherwise a spam word in the CRM label or the call-log
        // name marks the call as spam.
        val isSpam = !isUsableNameLabel(crmLabel) && (isSpamLabel(crmLabel) || isSpamLabel(callLogName))

        // Strip the country or trunk prefix before checking the telemarketer series
        var digits = Regex("[^0-9]").replace(phone, "")
        // For example, "+91 1401234567" gives "911401234567" (12 digits), which becomes
        // "1401234567" and matches the 140 series; an 11-digit number with a leading 0 loses only
        // the 0.
        if (digits.length >= 12 && digits.startsWith("91")) {
            digits = digits.drop(2)
        } else if (digits.length == 11 && digits.startsWith("0")) {
            digits = digits.drop(1)
        }
        val isTelemarketerPrefix = digits.startsWith("140")
        val isScam = isTelemarketerPrefix || isSpam

        // From here on, the CRM label is either usable or null.
        if (crmLabel == null || !isUsableNameLabel(crmLabel)) {
            crmLabel = null
        }
        val hasCrmLabel = crmLabel != null
        val cachedName = PhoneNameCache.getCachedName(phone)
        // A call-log name is used only when spamDatabaseMatch is set and the name is usable.
        if (!spamDatabaseMatch || callLogName == null || !isUsableNameLabel(callLogName)) {
            callLogName = null
        }

        // Name priority: saved contact, remote name cache, CRM label, then call-log name.
        val candidate = when {
            !notSaved -> savedName
            cachedName != null && !cachedName.isBlank() -> cachedName
            hasCrmLabel -> crmLabel
            callLogName != null && !callLogName.isBlank() -> callLogName
            else -> null
        }

        val displayName = if (candidate == null || candidate.isBlank()) {
            // With no name, 140-series numbers show "Telemarketer" and everything else shows the
            // number.
            if (isScam && isTelemarketerPrefix) "Telemarketer" else phone
        } else {
            candidate
        }

        // The source follows the name actually shown, compared without case; CRM and call-log
        // names both map to TRAI, and a name-less scam maps to SPAM.
        val source = when {
            !notSaved -> CallSource.PHONE
            cachedName != null && !cachedName.isBlank() && displayName.equals(cachedName, ignoreCase = true) -> CallSource.LEAD
            hasCrmLabel && displayName.equals(crmLabel, ignoreCase = true) -> CallSource.TRAI
            callLogName != null && !callLogName.isBlank() && displayName.equals(callLogName, ignoreCase = true) -> CallSource.TRAI
            isScam -> CallSource.SPAM
            else -> CallSource.NONE
        }

        // Reads as hasCrmLabel OR (a call-log name is present AND the source is TRAI), because &&
        // binds tighter than ||.
        val hasNameFromDb = hasCrmLabel || callLogName != null && !callLogName.isBlank() && source == CallSource.TRAI
        if (crmLabel == null) {
            // Without a CRM label, the call-log name fills it only when that name decided the
            // source.
            crmLabel = if (callLogName != null && source == CallSource.TRAI) callLogName else null
        }

        return CallerIdResult(
            phone,
            displayName,
            source,
            false,
            isSpam,
            isTelemarketerPrefix,
            isSaved,
            hasNameFromDb,
            crmLabel
        )
    }

    /** Title for the caller-ID overlay, falling back to the "unknown" label. */
    fun overlayDisplayName(context: Context, result: CallerIdResult): String {
        val rawPhone = result.phoneNumber
        val unknown = context.getString(R.string.caller_id_overlay_unknown)
        // For saved contacts the name is looked up again and used only when it is not just the
        // number and not a recording label.
        if (result.hasSavedContact) {
            val saved = lookupSavedDeviceContactName(context, rawPhone)?.trim()
            if (saved != null && !saved.isBlank() && !looksLikePhoneMatch(saved, rawPhone) &&
                !RecordingMatcher.isRecordingLabel(saved)
            ) {
                return saved
            }
        }
        val display = result.displayName.trim()
        val cached = PhoneNameCache.getCachedName(rawPhone)?.trim()
        val source = result.source
        // Names from trusted sources skip the usability check; others must pass it.
        val trusted = source == CallSource.LEAD || source == CallSource.PHONE || source == CallSource.TRAI
        if (!display.isBlank() && !looksLikePhoneMatch(display, rawPhone) &&
            !RecordingMatcher.isRecordingLabel(display) && (trusted || isUsableNameLabel(display))
        ) {
            return display
        }
        // The name cache is tried last; failing that, the localized "unknown" string is returned.
        if (cached != null && !cached.isBlank() && !RecordingMatcher.isRecordingLabel(cached)) {
            return cached
        }
        return unknown
    }

    fun isSpamLabel(label: String?): Boolean {
        // Case-insensitive. For example, "Likely Spam Caller" matches the phrase "likely spam",
        // while "spammy" matches neither an exact word nor a phrase.
        val value = label?.trim()?.lowercase(Locale.US).orEmpty()
        if (value.isEmpty()) return false
        return setOf("spam", "harassment", "fraud", "scam", "telemarketer", "robocall").contains(value) ||
            listOf(
                "suspected spam",
                "likely spam",
                "spam call",
                "spam alert",
                "potential fraud",
                "potential spam",
                "spam risk",
                "identified as spam",
                "reported as spam",
                "nuisance call",
                "harassment call",
                "fraud call",
                "scam call",
                "suspected scam",
                "suspected fraud",
                "verified spam",
                "risk call",
                "suspicious call"
            ).any { value.contains(it) }
    }

    /**
     * Display name from the call log, saved contacts or [crmLabel]; the second value is the
     * call-log name, or [crmLabel] when the call log has none.
     */
    fun resolveDisplayName(
        context: Context,
        phoneNumber: String,
        crmLabel: String?,
        callLogTime: Long?
    ): CallerNameFields {
        // Without callTime this is the newest named call-log row; with callTime it is the closest
        // row within a minute.
        var callLogName = lookupCallLogName(context, phoneNumber, callLogTime)
        val displayName = resolveBestCallerName(context, phoneNumber, callLogName, crmLabel, null)
            ?: crmLabel?.trim()?.takeIf { !it.isBlank() }
        if (callLogName == null) {
            // The second value falls back to the trimmed CRM label only when the call log gave
            // nothing at all.
            callLogName = crmLabel?.trim()?.takeIf { !it.isBlank() }
        }
        return CallerNameFields(displayName, callLogName)
    }

    /**
     * Best caller name: a usable call-log name, then a saved contact, then a usable [fallbackName].
     */
    fun resolveBestCallerName(
        context: Context,
        phoneNumber: String,
        callLogName: String?,
        fallbackName: String?,
        contactNameMap: Map<String, String>?
    ): String? {
        // A usable call-log name wins immediately, before any contacts query.
        val usableCallLogName = callLogName?.trim()?.takeIf { isUsableNameLabel(it) }
        if (usableCallLogName != null) return usableCallLogName

        // Phone lookup in contacts first, then the supplied map or a full contacts scan keyed by
        // the last ten digits.
        val contactName = lookupSavedDeviceContactName(context, phoneNumber)?.takeIf { !it.isBlank() }
            ?: findContactNameByPhone(context, digitsOnly(phoneNumber), contactNameMap)
        if (contactName != null && !contactName.isBlank()) return contactName

        if (fallbackName != null) {
            val trimmed = fallbackName.trim()
            // The fallback must pass both the usability and recording checks, or null is returned.
            if (!trimmed.isBlank() && isUsableNameLabel(trimmed) && !RecordingMatcher.isRecordingLabel(trimmed)) {
                return trimmed
            }
        }
        return null
    }

    fun findContactNameByPhone(
        context: Context,
        digits: String,
        cachedMap: Map<String, String>?
    ): String? {
        // Numbers under ten digits are never looked up.
        if (digits.length < 10) return null
        val key = digits.takeLast(10)
        // When a map is supplied it is the only source; a miss returns null without querying the
        // provider.
        if (cachedMap != null) return cachedMap[key]?.takeIf { it.isNotBlank() }
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_CONTACTS) !=
            android.content.pm.PackageManager.PERMISSION_GRANTED) {
            return null
        }
        return try {
            context.contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                arrayOf(
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER
                ),
                null,
                null,
                null
            )?.use { c ->
                val nameIdx = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
                val numIdx = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                if (nameIdx >= 0 && numIdx >= 0) {
                    while (c.moveToNext()) {
                        val number = c.getString(numIdx) ?: continue
                        if (digitsOnly(number).takeLast(10) != key) continue
                        val name = c.getString(nameIdx)?.trim().orEmpty()
                        // Scans every phone row and returns the first non-blank name whose number
                        // has the same last ten digits.
                        if (!name.isBlank()) return name
                    }
                }
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Last-ten-digit to name map shared by all callers; both fields are volatile and written
     * without a lock.
     */
    @Volatile
    private var contactNameMapCache: Map<String, String>? = null
    @Volatile
    private var contactNameMapCachedAtMs: Long = 0L

    fun loadContactNameMap(context: Context): Map<String, String> {
        val now = System.currentTimeMillis()
        val cached = contactNameMapCache
        // Reused for 60 s. For example, a map built at t=0 is served until t=59 999 ms.
        if (cached != null && now - contactNameMapCachedAtMs < 60_000L) {
            return cached
        }
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_CONTACTS) !=
            android.content.pm.PackageManager.PERMISSION_GRANTED) {
            // Without permission an empty map is cached too, so a newly granted permission takes
            // effect only after the 60 s window.
            contactNameMapCache = emptyMap()
            contactNameMapCachedAtMs = now
            return emptyMap()
        }
        var result: Map<String, String> = emptyMap()
        val map = mutableMapOf<String, String>()
        try {
            context.contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                arrayOf(
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER
                ),
                null,
                null,
                null
            )?.use { c ->
                val nameIdx = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
                val numIdx = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                // If the provider lacks the expected columns, the map stays empty.
                if (nameIdx < 0 || numIdx < 0) return@use
                while (c.moveToNext()) {
                    val name = c.getString(nameIdx)?.trim().orEmpty()
                    if (name.isBlank()) continue
                    val digits = digitsOnly(c.getString(numIdx).orEmpty())
                    if (digits.length < 10) continue
                    // The first name seen for each last-ten-digit key is kept; numbers under ten
                    // digits are skipped.
                    map.putIfAbsent(digits.takeLast(10), name)
                }
            }
            // On a failure result stays empty, and that empty map is cached for the full window.
            result = map
        } catch (e: Exception) {
        }
        contactNameMapCache = result
        contactNameMapCachedAtMs = now
        return result
    }

    /**
     * Caller name from the incoming intent extras, else from a call-log row for this number
     * logged within 8 seconds of now.
     */
    fun resolveIncomingCallerName(
        context: Context,
        intent: Intent,
        phoneNumber: String
    ): String? {
        // Extras are tried in this fixed order, and the first non-blank one is taken even if a
        // later key would be usable.
        val extrasName = listOf(
            "display_name",
            "caller_display_name",
            "caller_id_name",
            "cnapsubscriber",
            "CNAPName",
            "name"
        ).firstNotNullOfOrNull { key -> intent.getStringExtra(key)?.trim()?.takeIf { !it.isBlank() } }
        if (isUsableNameLabel(extrasName)) return extrasName

        val callTime = System.currentTimeMillis()
        // The row-by-row scan below runs only when lookupCallLogName found a non-recording name
        // within a minute and call-log permission is granted.
        val callLogName = lookupCallLogName(context, phoneNumber, callTime)
        var found: String? = null
        if (callLogName != null && !RecordingMatcher.isRecordingLabel(callLogName) &&
            ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_CALL_LOG) ==
            android.content.pm.PackageManager.PERMISSION_GRANTED
        ) {
            val wanted = digitsOnly(phoneNumber).takeLast(10)
            // At least seven digits are needed to compare rows by their last ten digits.
            if (wanted.length >= 7) {
                val cursor = try {
                    context.contentResolver.query(
                        CallLog.Calls.CONTENT_URI,
                        arrayOf(
                            CallLog.Calls.NUMBER,
                            CallLog.Calls.CACHED_NAME,
                            CallLog.Calls.DATE
                        ),
                        null,
                        null,
                        "${CallLog.Calls.DATE} DESC"
                    )
                } catch (e: Exception) {
                    null
                }
                cursor?.use { c ->
                    val numIdx = c.getColumnIndex(CallLog.Calls.NUMBER)
                    val nameIdx = c.getColumnIndex(CallLog.Calls.CACHED_NAME)
                    val dateIdx = c.getColumnIndex(CallLog.Calls.DATE)
                    if (numIdx >= 0 && nameIdx >= 0 && dateIdx >= 0) {
                        var scanned = 0
                        // Looks at the 40 newest rows at most and accepts only one dated within 8
                        // s of now with a usable, non-recording name.
                        while (c.moveToNext() && scanned < 40) {
                            scanned++
                            val rowDigits = digitsOnly(c.getString(numIdx) ?: "").takeLast(10)
                            if (rowDigits == wanted && Math.abs(c.getLong(dateIdx) - callTime) <= 8_000L) {
                                val label = c.getString(nameIdx)?.trim().orEmpty()
                                if (!label.isBlank() && !RecordingMatcher.isRecordingLabel(label) && isUsableNameLabel(label)) {
                                    found = label
                                    break
                                }
                            }
                        }
                    }
                }
            }
        }

        // Returns null unless the scan found a usable name.
        if (isUsableNameLabel(found)) return found
        return null
    }

    /**
     * Cached call-log name for the number; without [callTime] the newest named row, otherwise the
     * row closest to [callTime] within one minute. Scans at most 80 rows.
     */
    fun lookupCallLogName(context: Context, phoneNumber: String, callTime: Long?): String? {
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_CALL_LOG) !=
            android.content.pm.PackageManager.PERMISSION_GRANTED) {
            return null
        }
        val wanted = digitsOnly(phoneNumber).takeLast(10)
        // Numbers under seven digits are not matched, which avoids false hits on short codes.
        if (wanted.length < 7) return null
        val cursor = try {
            context.contentResolver.query(
                CallLog.Calls.CONTENT_URI,
                arrayOf(CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.DATE),
                null,
                null,
                "${CallLog.Calls.DATE} DESC"
            )
        } catch (e: Exception) {
            null
        }
        if (cursor == null) return null
        var bestDelta = Long.MAX_VALUE
        // A minute around callTime; with no callTime there is no limit.
        val tolerance = if (callTime != null) 60_000L else Long.MAX_VALUE
        return cursor.use { c ->
            val numIdx = c.getColumnIndex(CallLog.Calls.NUMBER)
            val nameIdx = c.getColumnIndex(CallLog.Calls.CACHED_NAME)
            val dateIdx = c.getColumnIndex(CallLog.Calls.DATE)
            if (numIdx < 0 || nameIdx < 0 || dateIdx < 0) return null
            var scanned = 0
            var best: String? = null
            // Only the 80 newest rows are scanned, so older calls are never found.
            while (c.moveToNext() && scanned < 80) {
                scanned++
                val rowDigits = digitsOnly(c.getString(numIdx) ?: "").takeLast(10)
                if (rowDigits == wanted) {
                    val label = c.getString(nameIdx)?.trim() ?: ""
                    if (!label.isBlank()) {
                        // Without callTime the newest matching named row wins at once.
                        if (callTime == null) return label
                        val delta = Math.abs(c.getLong(dateIdx) - callTime)
                        // With callTime the row closest in time within the tolerance wins; on a
                        // tie the newer row stays.
                        if (delta <= tolerance && delta < bestDelta) {
                            best = label
                            bestDelta = delta
                        }
                    }
                }
            }
            best
        }
    }

    /** Saved device contact name, trying common number formats before a full contacts scan. */
    fun lookupSavedDeviceContactName(context: Context, phoneNumber: String): String? {
        if (phoneNumber.isBlank()) return null
        val digits = digitsOnly(phoneNumber)
        // A number with no digits, such as a text sender, is looked up as given.
        if (digits.isEmpty()) return lookupContactName(context, phoneNumber)
        val candidates = ArrayList<String>()
        candidates.add(phoneNumber)
        candidates.add(digits)
        // For "09876543210" the tries are the input, "09876543210" as digits, "9876543210", the
        // same with a leading 0 (a duplicate), and the 91 and +91 forms with and without a space.
        if (digits.length >= 10) {
            val last10 = digits.takeLast(10)
            if (last10 != digits) {
                candidates.add(last10)
            }
            candidates.add("0$last10")
            candidates.add("91$last10")
            candidates.add("+91$last10")
            candidates.add("91 $last10")
            candidates.add("+91 $last10")
        }
        // Duplicates are removed in order, so each form is queried once.
        for (candidate in candidates.distinct()) {
            if (!candidate.isBlank()) {
                val name = lookupContactName(context, candidate)
                if (name != null && !name.isBlank()) return name
            }
        }
        // When no format matches, falls back to a full scan on the last ten digits.
        return findContactNameByPhone(context, digits, null)
    }

    fun lookupContactPhotoUri(context: Context, phoneNumber: String): Uri? {
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_CONTACTS) !=
            android.content.pm.PackageManager.PERMISSION_GRANTED) {
            return null
        }
        // The number is URL-encoded so symbols such as + and spaces survive the URI path.
        val uri = Uri.withAppendedPath(
            ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
            Uri.encode(phoneNumber)
        )
        return try {
            context.contentResolver.query(
                uri,
                arrayOf(ContactsContract.PhoneLookup.PHOTO_URI),
                null,
                null,
                null
            )?.use { c ->
                if (!c.moveToFirst()) return null
                // The first matching contact's photo is used; a blank value gives null.
                val idx = c.getColumnIndexOrThrow(ContactsContract.PhoneLookup.PHOTO_URI)
                val value = c.getString(idx)
                if (value.isNullOrBlank()) null else Uri.parse(value)
            }
        } catch (e: Exception) {
            null
        }
    }

    /** Display name from a phone lookup on device contacts. */
    fun lookupContactName(context: Context, phoneNumber: String): String? {
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_CONTACTS) !=
            android.content.pm.PackageManager.PERMISSION_GRANTED) {
            return null
        }
        val uri = Uri.withAppendedPath(
            ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
            Uri.encode(phoneNumber)
        )
        return try {
            context.contentResolver.query(
                uri,
                arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME),
                null,
                null,
                null
            )?.use { c ->
                if (c.moveToFirst()) {
                    // The first phone-lookup row decides the name; a missing permission, no row,
                    // or a failure gives null.
                    c.getString(c.getColumnIndexOrThrow(ContactsContract.PhoneLookup.DISPLAY_NAME))
                } else {
                    null
                }
            }
        } catch (e: Exception) {
            null
        }
    }

    /** Subscription ID of the call-log row for this number closest to [callStartTime] within [toleranceMs]. */
    fun getSubscriptionIdFromCallLog(
        context: Context,
        phoneNumber: String,
        callStartTime: Long,
        toleranceMs: Long
    ): Int? {
        // Reads the column name constant by reflection, and uses the literal column name when the
        // field is absent or the read fails.
        val subIdCol = try {
            val f = android.provider.CallLog.Calls::class.java.getField("SUBSCRIPTION_ID")
            (f.get(null) as? String) ?: "subscription_id"
        } catch (e: Exception) {
            "subscription_id"
        }
        val contentResolver = context.contentResolver
        val phoneNorm = digitsOnly(phoneNumber).takeLast(10)
        // Numbers under seven digits give null.
        if (phoneNorm.length < 7) return null
        val cursor = try {
            contentResolver.query(
                android.provider.CallLog.Calls.CONTENT_URI,
                arrayOf(
                    android.provider.CallLog.Calls.NUMBER,
                    android.provider.CallLog.Calls.DATE,
                    subIdCol
                ),
                "${android.provider.CallLog.Calls.DATE} >= ? AND ${android.provider.CallLog.Calls.DATE} <= ?",
                arrayOf(
                    (callStartTime - toleranceMs).toString(),
                    (callStartTime + toleranceMs).toString()
                ),
                "${android.provider.CallLog.Calls.DATE} DESC"
            )
        } catch (e: Exception) {
            null
        }
        if (cursor == null) return null
        return cursor.use { c ->
            val numberCol = c.getColumnIndex(android.provider.CallLog.Calls.NUMBER)
            val dateCol = c.getColumnIndex(android.provider.CallLog.Calls.DATE)
            val subCol = c.getColumnIndex(subIdCol)
            if (numberCol < 0 || dateCol < 0 || subCol < 0) return null
            var bestSub: Int? = null
            var bestDelta = Long.MAX_VALUE
            while (c.moveToNext()) {
                val rowNumber = c.getString(numberCol) ?: continue
                val rowNumberNorm = digitsOnly(rowNumber).takeLast(10)
                if (rowNumberNorm != phoneNorm) continue
                val rowCallTime = c.getLong(dateCol)
                val delta = Math.abs(rowCallTime - callStartTime)
                // The closest row wins; rows come newest first and a tie needs a strictly smaller
                // delta, so the newer of two equal rows is kept.
                if (delta < bestDelta) {
                    bestSub = c.getInt(subCol)
                    bestDelta = delta
                }
            }
            bestSub
        }
    }

    /**
     * Key and elapsed-realtime time of the last disposition launch, used only for the 2 s
     * duplicate check.
     */
    @Volatile private var lastDispositionKey: String = ""
    @Volatile private var lastDispositionAtMs: Long = 0L

    /**
     * Opens the disposition screen for a call the server says needs one (realtime or push). Unless
     * [bypassDispositionPrefetch] is set, a call whose form was prefetched in the last 10 minutes is
     * left alone, since the prefetch path already has it. A call that ended a follow-up is opened
     * with the follow_up source. The launch comes from a service, so it falls back to a full-screen
     * notification when the system refuses the background start.
     */
    fun openDisposition(
        context: Context,
        mobileCallLogId: Long,
        simCallId: Long,
        label: String?,
        phoneNumber: String? = null,
        followUpEndedCall: Boolean = false,
        bypassDispositionPrefetch: Boolean = false
    ) {
        if (!bypassDispositionPrefetch && DispositionCache.isPrefetched(mobileCallLogId, simCallId)) {
            Log.d(LOG_TAG, "disposition already prefetched sim=$simCallId mobile=$mobileCallLogId")
            return
        }
        Log.d(LOG_TAG, "open disposition sim=$simCallId mobile=$mobileCallLogId label=${label ?: "-"}")
        launchDisposition(
            context,
            simCallId = simCallId,
            mobileCallLogId = mobileCallLogId,
            callSource = if (followUpEndedCall) "follow_up" else null,
            phoneNumber = phoneNumber,
            useFullScreenNotification = true
        )
    }

    /**
     * Opens the disposition screen once per call (duplicates within 2 s are skipped). When the launch
     * fails and [useFullScreenNotification] is set, a full-screen notification is posted instead.
     */
    fun launchDisposition(
        context: Context,
        simCallId: Long = -1,
        mobileCallLogId: Long = -1,
        callSource: String? = null,
        campaignId: Long? = null,
        campaignLeadId: Long? = null,
        phoneNumber: String?,
        endedAtMs: Long = 0L,
        startedAtMs: Long = 0L,
        allowSubmit: Boolean = true,
        forceStayOpen: Boolean = false,
        useFullScreenNotification: Boolean = false
    ) {
        // At least one positive ID is needed to identify the call.
        if (simCallId <= 0L && mobileCallLogId <= 0L) return
        DispositionCache.migrateLegacyKeys(context)
        // Calls whose disposition was recently completed or skipped are not opened again.
        if (DispositionCache.isSkippedRecently(simCallId, mobileCallLogId)) {
            Log.d(
                LOG_TAG,
                "skip already-completed disposition sim=$simCallId mobile=$mobileCallLogId phone=$phoneNumber"
            )
            return
        }
        // The key combines both IDs, so the same call reported with different ID pairs is not
        // treated as a duplicate.
        val key = "$simCallId:$mobileCallLogId"
        // Elapsed realtime is monotonic, so wall-clock changes cannot shorten or lengthen the 2 s
        // window.
        val now = SystemClock.elapsedRealtime()
        if (key == lastDispositionKey && now - lastDispositionAtMs < 2_000) {
            Log.d(LOG_TAG, "skip duplicate disposition $key")
            return
        }
        // The key and time are recorded before the launch, so a failed launch still blocks a
        // repeat within 2 s.
        lastDispositionKey = key
        lastDispositionAtMs = now

        val intent = Intent(context, DispositionActivity::class.java).apply {
            // Reuses an existing disposition screen on top and brings an existing instance to the
            // front instead of stacking copies.
            addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP or
                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            )
            if (simCallId > 0) putExtra("extra_sim_call_id", simCallId)
            if (mobileCallLogId > 0) putExtra("extra_mobile_call_log_id", mobileCallLogId)
            callSource?.takeIf { it.isNotBlank() }?.let { putExtra("extra_call_source", it) }
            campaignId?.takeIf { it > 0 }?.let { putExtra("extra_campaign_id", it) }
            campaignLeadId?.takeIf { it > 0 }?.let { putExtra("extra_campaign_lead_id", it) }
            phoneNumber?.takeIf { it.isNotBlank() }?.let { putExtra("extra_phone_number", it) }
            if (endedAtMs > 0L) putExtra("extra_ended_at_ms", endedAtMs)
            if (startedAtMs > 0L) putExtra("extra_started_at_ms", startedAtMs)
            putExtra("extra_allow_submit", allowSubmit)
            // Always marks the call as ended, whatever the caller's state.
            putExtra("extra_call_active", false)
            putExtra("extra_force_stay_open", forceStayOpen)
        }
        // True when startActivity throws, for example when a background start is refused; the
        // notification path depends on it.
        val directLaunchFailed = try {
            context.startActivity(intent)
            Log.d(LOG_TAG, "Disposition opened sim=$simCallId mobile=$mobileCallLogId active=false")
            false
        } catch (e: Exception) {
            Log.w(LOG_TAG, "startActivity failed; using full-screen notification", e)
            true
        }

        if (directLaunchFailed && useFullScreenNotification) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channel = NotificationChannel(
                DISPOSITION_NOTIFICATION_CHANNEL_ID,
                context.getString(R.string.disposition_notification_channel),
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = "Disposition form required"
                setBypassDnd(true)
            }
            // The channel is created or updated on every fallback, with high importance and Do Not
            // Disturb bypass.
            manager.createNotificationChannel(channel)
            // The request code is the notification ID and FLAG_UPDATE_CURRENT is set, so a later
            // fallback replaces the earlier intent's extras.
            val pendingIntent = PendingIntent.getActivity(
                context,
                DISPOSITION_NOTIFICATION_ID,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            val title = context.getString(R.string.disposition_fill_during_call)
            // Shows the phone number as the body when known, otherwise a prompt to submit after
            // the call.
            val content = phoneNumber?.takeIf { it.isNotBlank() }
                ?: context.getString(R.string.disposition_submit_after_call)
            val notification = NotificationCompat.Builder(context, DISPOSITION_NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(content)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setFullScreenIntent(pendingIntent, true)
                .build()
            // A fixed ID means only one disposition notification is shown, and a new one replaces
            // the old.
            manager.notify(DISPOSITION_NOTIFICATION_ID, notification)
        }
    }

    private const val LOG_TAG = "DispositionLauncher"
    private const val DISPOSITION_NOTIFICATION_CHANNEL_ID = "disposition_required"
    /**
     * Also used as the PendingIntent request code for this notification.
     */
    private const val DISPOSITION_NOTIFICATION_ID = 48_200

    /** Reopens the disposition screen for a pending call unless it was already completed. */
    fun onPendingDisposition(context: Context, pending: PendingDispositionInfo, active: Boolean) {
        val simCallId = pending.simCallId ?: -1L
        val mobileCallLogId = pending.mobileCallLogId ?: -1L
        // Pending entries without any positive ID are ignored.
        if (simCallId <= 0L && mobileCallLogId <= 0L) return
        if (DispositionCache.isSkippedRecently(simCallId, mobileCallLogId)) {
            Log.d(LOG_TAG, "skip completed pending disposition sim=$simCallId mobile=$mobileCallLogId")
            return
        }
        // Pending forms always stay open until submitted; a full-screen notification is allowed
        // only when active is true.
        launchDisposition(
            context = context,
            simCallId = simCallId,
            mobileCallLogId = mobileCallLogId,
            callSource = pending.callSource,
            campaignId = pending.campaignId,
            campaignLeadId = pending.campaignLeadId,
            phoneNumber = pending.phoneNumber,
            allowSubmit = true,
            forceStayOpen = true,
            useFullScreenNotification = active
        )
    }

    fun normalizeE164Number(phoneNumber: String): String {
        val trimmed = phoneNumber.trim()
        // An empty or whitespace string comes back as its trimmed form, empty.
        if (trimmed.isEmpty()) return trimmed
        val digits = digitsOnly(trimmed)
        // Ten digits get +91. For example, "98765 43210" becomes "+919876543210", and
        // "919876543210" becomes "+919876543210".
        if (digits.length == 10) return "+91$digits"
        if (digits.length == 11 && digits.startsWith("0")) return "+91${digits.drop(1)}"
        if (digits.length == 12 && digits.startsWith("91")) return "+$digits"
        // Any other input already starting with + is returned trimmed as is; otherwise + is put
        // before the digits.
        return if (trimmed.startsWith("+")) trimmed else if (digits.isNotEmpty()) "+$digits" else trimmed
    }

    // ── Outbound call request presenter ──
    private var lastOutboundCallId: Long by PhoneUtils::lastOutboundCallId

    private var lastOutboundAtMs: Long by PhoneUtils::lastOutboundAtMs

    /**
     * Set after the first check, so the channel lookup happens at most once per process.
     */
    @Volatile
    private var queueChannelCreated = false

    /**
     * Weak so that holding it does not keep a finished activity in memory; a collected or null
     * reference sends requests down the notification path.
     */
    var foregroundActivityRef: WeakReference<Activity>? by PhoneUtils::foregroundActivityRef

    fun presentOutboundRequest(
        context: Context,
        call: PendingCall,
        ringSeconds: Int,
        autoAcceptEnabled: Boolean,
        fromServiceStream: Boolean,
        title: String?,
        body: String
    ) {
        val now = System.currentTimeMillis()
        // The same positive call ID within 2.5 s is ignored; IDs of zero or below are never
        // deduplicated.
        if (call.id > 0 && call.id == lastOutboundCallId && now - lastOutboundAtMs < 2_500L) return

        val intent = Intent(context, OutboundRequestActivity::class.java).apply {
            putExtra("extra_call_id", call.id)
            putExtra("extra_phone_number", call.phoneNumber)
            putExtra("extra_phone_display", call.phoneDisplay)
            putExtra("extra_number_masked", call.numberMasked == true)
            putExtra("extra_caller_id", call.callerId)
            call.leadId?.let { putExtra("extra_lead_id", it.toLong()) }
            putExtra("extra_lead_name", call.leadName)
            putExtra("extra_source", call.source)
            call.dialMode?.takeIf { it.isNotBlank() }?.let {
                putExtra("extra_dial_mode", it)
            }
            call.channelKey?.takeIf { it.isNotBlank() }?.let {
                putExtra("extra_channel_key", it)
            }
            call.channelLabel?.takeIf { it.isNotBlank() }?.let {
                putExtra("extra_channel_label", it)
            }
            call.outboundProvider?.takeIf { it.isNotBlank() }?.let {
                putExtra("extra_outbound_provider", it)
            }
            call.didNumber?.takeIf { it.isNotBlank() }?.let {
                putExtra("extra_did_number", it)
            }
            putExtra("extra_ring_seconds", ringSeconds)
            // Always true, whatever fromServiceStream is.
            putExtra("extra_from_service", true)
            putExtra("extra_auto_accept", autoAcceptEnabled)
            addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP or
                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED or
                    Intent.FLAG_ACTIVITY_NO_USER_ACTION or
                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            )
            // Each request opens as its own document, and the no-user-action flag suppresses the
            // user-leaving callbacks of the current activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_NO_USER_ACTION)
        }

        // Launch from the foreground activity when one is available; otherwise fall back to a notification.
        val foreground = foregroundActivityRef?.get()
        var presentedInApp = false
        // Starting from a live foreground activity is preferred, unless that activity is already
        // an outbound request screen or is finishing.
        if (
            foreground != null &&
            foreground !is OutboundRequestActivity &&
            !foreground.isFinishing
        ) {
            try {
                foreground.startActivity(intent)
                presentedInApp = true
            } catch (e: Exception) {
                Log.w("OutboundRequestPresenter", "present from foreground activity failed callId=${call.id}", e)
            }
        }

        // After an in-app launch the dedupe fields are updated and no notification is posted.
        if (presentedInApp) {
            if (call.id > 0) {
                lastOutboundCallId = call.id
                lastOutboundAtMs = now
            }
            return
        }

        // Stream requests and the listed click-to-call sources get a full-screen intent.
        val highPriority = fromServiceStream || run {
            val src = call.source?.lowercase().orEmpty()
            src == "lsq_click2call" || src == "connector_click2call" || src == "connector" || src == "web_dialer"
        }

        if (!queueChannelCreated) {
            val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (nm.getNotificationChannel(CALL_QUEUE_CHANNEL_ID) == null) {
                val channel = NotificationChannel(
                    CALL_QUEUE_CHANNEL_ID,
                    context.getString(R.string.outbound_call_alert_channel),
                    NotificationManager.IMPORTANCE_HIGH
                ).apply {
                    description = context.getString(R.string.outbound_call_alert_channel_desc)
                    // The channel is silent; alerting relies on the high importance and the
                    // full-screen intent.
                    setSound(null, null)
                }
                nm.createNotificationChannel(channel)
            }
            queueChannelCreated = true
        }

        // FLAG_IMMUTABLE is added only on Android 12 and newer.
        val pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT or
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0
        // Different request codes keep the full-screen and content PendingIntents separate, so one
        // does not overwrite the other.
        val fullScreenPi = PendingIntent.getActivity(context, 4, intent, pendingFlags)
        val contentPi = PendingIntent.getActivity(context, 5, intent, pendingFlags)

        val builder = NotificationCompat.Builder(context, CALL_QUEUE_CHANNEL_ID)
            .setContentTitle(title)
            .setContentText(body)
            .setSmallIcon(R.drawable.ic_launcher)
            .setContentIntent(contentPi)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setOnlyAlertOnce(true)
            .setAutoCancel(true)
            .setTimeoutAfter((ringSeconds * 1_000).toLong())
        if (highPriority) {
            builder.setFullScreenIntent(fullScreenPi, true)
        }
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A fixed notification ID, so a newer request replaces the previous one.
        manager.notify(CALL_QUEUE_NOTIFICATION_ID, builder.build())

        try {
            // A direct start is also attempted; if the system blocks background starts, the
            // notification remains as the way in.
            context.applicationContext.startActivity(intent)
        } catch (e: Exception) {
            Log.w("OutboundRequestPresenter", "background startActivity blocked callId=${call.id}", e)
        }

        // Recorded after both paths, so the 2.5 s window starts from this attempt.
        if (call.id > 0) {
            lastOutboundCallId = call.id
            lastOutboundAtMs = now
        }
    }

    private const val CALL_QUEUE_CHANNEL_ID = "call_queue_incoming_channel"
    private const val CALL_QUEUE_NOTIFICATION_ID = 4

    /** System DNS with up to four attempts, an InetAddress fallback and a short back-off between tries. */
    override fun lookup(hostname: String): List<InetAddress> {
        // Surrounding whitespace and trailing dots are removed. For example, "api.example.com."
        // resolves as "api.example.com"; a blank result throws at once.
        val host = hostname.trim().trimEnd('.')
        if (host.isBlank()) {
            throw UnknownHostException(hostname)
        }
        var lastError: UnknownHostException? = null
        var attempt = 0
        while (attempt < 4) {
            try {
                // The system resolver is tried first on each of up to four attempts.
                return Dns.SYSTEM.lookup(host)
            } catch (e: UnknownHostException) {
                lastError = e
                try {
                    // On failure the platform resolver is asked directly; a non-empty answer is
                    // returned, and its own errors are ignored.
                    val addresses = InetAddress.getAllByName(host)
                    if (addresses != null && addresses.isNotEmpty()) {
                        return addresses.toList()
                    }
                } catch (ignored: Exception) {
                }
                if (attempt < 3) {
                    // Back-off of 150, 300 then 450 ms after the first three failures, with no
                    // wait after the fourth.
                    val delayMs = ((attempt + 1) * 150L).coerceAtMost(600L)
                    try {
                        Thread.sleep(delayMs)
                    } catch (interrupted: InterruptedException) {
                        Thread.currentThread().interrupt()
                        throw e
                    }
                }
                attempt++
            }
        }
        // After four failed attempts the last system-resolver error is thrown.
        throw lastError ?: UnknownHostException(host)
    }

}
