/*
 * The number-masking helpers under the names the list screens, the dialer, the caller-ID card and
 * the outbound-request flow call them by. The masking itself (config, masked-key store, format
 * rules) is ConfigStore's; this object forwards to it, and gives the Kotlin callers the default
 * arguments and the Java callers the trailing default-mask int they pass.
 */
package com.quadetec.mobilego.util

import android.content.Context
import org.json.JSONObject

object NumberMaskingUtils {

    /** Call sources whose numbers are always treated as masked. */
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val CRM_SOURCE_KEYS: Set<String> = ConfigStore.CRM_SOURCE_KEYS as Set<String>

    /** The same set under the name the call-queue list reads it by. */
    @JvmField
    val NUMBER_SET: Set<String> = CRM_SOURCE_KEYS

    @JvmStatic
    fun isClickToCallSource(source: String?): Boolean = ConfigStore.isClickToCallSource(source)

    @JvmStatic
    fun isNumberMasked(context: Context, number: String?): Boolean = ConfigStore.isNumberMasked(context, number)

    @JvmStatic
    fun isPartiallyMasked(value: String?): Boolean = ConfigStore.isPartiallyMasked(value)

    /** The number as it may be shown: plain, the server's masked text, or a local mask. */
    @JvmStatic
    @JvmOverloads
    fun formatDisplayNumber(
        context: Context,
        number: String?,
        maskedFromServer: String? = null,
        isMaskedFromServer: Boolean? = null,
        isCallerIdDisplay: Boolean = false,
        source: String? = null,
        callDurationSeconds: Long? = null
    ): String = ConfigStore.formatDisplayNumber(
        context, number, maskedFromServer, isMaskedFromServer, isCallerIdDisplay, source, callDurationSeconds
    )

    /** formatDisplayNumber with no source; flags bits 4, 8, 16 and 64 drop the later arguments. */
    @JvmStatic
    @JvmOverloads
    fun formatDisplayNumberWithDefaults(
        context: Context,
        number: String?,
        maskedFromServer: String? = null,
        isMaskedFromServer: Boolean? = null,
        isCallerIdDisplay: Boolean = false,
        callDurationSeconds: Long? = null,
        flags: Int = 0
    ): String = ConfigStore.formatDisplayNumberWithDefaults(
        context, number, maskedFromServer, isMaskedFromServer, isCallerIdDisplay, callDurationSeconds, flags
    )

    /** The call-queue row's phone text: formatDisplayNumberWithDefaults under that screen's name. */
    @JvmStatic
    fun formatPhone(
        context: Context,
        number: String?,
        maskedFromServer: String?,
        isMaskedFromServer: Boolean?,
        isCallerIdDisplay: Boolean,
        callDurationSeconds: Long?,
        flags: Int
    ): String = ConfigStore.formatDisplayNumberWithDefaults(
        context, number, maskedFromServer, isMaskedFromServer, isCallerIdDisplay, callDurationSeconds, flags
    )

    /** A shown name or number, replaced by the masked number when it is that same number. */
    @JvmStatic
    @JvmOverloads
    fun resolveMaskedNumberWithDefaults(
        context: Context,
        currentDisplay: String?,
        originalNumber: String?,
        maskedFromServer: String? = null,
        isMaskedFromServer: Boolean? = null,
        flags: Int = 0
    ): String = ConfigStore.resolveMaskedNumberWithDefaults(
        context, currentDisplay, originalNumber, maskedFromServer, isMaskedFromServer, flags
    )

    /** The call-queue row's lead-name text: resolveMaskedNumberWithDefaults under that screen's name. */
    @JvmStatic
    fun formatLeadName(
        context: Context,
        leadName: String?,
        originalNumber: String?,
        maskedFromServer: String?,
        isMaskedFromServer: Boolean?,
        flags: Int
    ): String = ConfigStore.resolveMaskedNumberWithDefaults(
        context, leadName, originalNumber, maskedFromServer, isMaskedFromServer, flags
    )

    @JvmStatic
    fun storeMaskedKey(context: Context, number: String?) = ConfigStore.storeMaskedKey(context, number)

    /** Remembers the number as masked when the server masks it, or when its shown form differs. */
    @JvmStatic
    fun storeMaskedKeyIfChanged(
        context: Context,
        number: String?,
        numberMasked: Boolean?,
        phoneDisplay: String?,
        isIncoming: Boolean
    ) = ConfigStore.storeMaskedKeyIfChanged(context, number, numberMasked, phoneDisplay, isIncoming)

    /** storeMaskedKeyIfChanged under the name the call-queue list calls it by. */
    @JvmStatic
    fun resolveDisplayNumber(
        context: Context,
        number: String?,
        numberMasked: Boolean?,
        phoneDisplay: String?,
        isIncoming: Boolean
    ) = ConfigStore.storeMaskedKeyIfChanged(context, number, numberMasked, phoneDisplay, isIncoming)

    @JvmStatic
    fun storeKeyIfNeeded(context: Context, number: String?, source: String?) =
        ConfigStore.storeKeyIfNeeded(context, number, source)

    @JvmStatic
    fun storeKeyForCall(context: Context, number: String?, connected: Boolean, source: String?, callDurationSeconds: Long?) =
        ConfigStore.storeKeyForCall(context, number, connected, source, callDurationSeconds)

    /** storeKeyForCall; flags bits 8 and 16 drop the source and the duration. */
    @JvmStatic
    @JvmOverloads
    fun storeKeyForCallWithDefaults(
        context: Context,
        number: String?,
        connected: Boolean,
        source: String? = null,
        callDurationSeconds: Long? = null,
        flags: Int = 0
    ) = ConfigStore.storeKeyForCallWithDefaults(context, number, connected, source, callDurationSeconds, flags)

    /** Saves the server's masking settings; true when masking was switched on or off by them. */
    @JvmStatic
    fun saveMaskingConfig(context: Context, json: JSONObject): Boolean = ConfigStore.saveMaskingConfig(context, json)
}
