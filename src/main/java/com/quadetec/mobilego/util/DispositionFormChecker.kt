/*
 * Reads a disposition form response from the server and answers the questions the disposition
 * screen and the realtime prefetch ask of it: whether the form is meant to be shown on the phone
 * at all (display_on names the mobile or both sides, or is left out), whether a response carries
 * a usable form, and whether the form has no fields to fill. skipMessages lists the phrases the
 * server puts in its message when no disposition is needed for a call; a form-less response whose
 * message contains one of them closes the screen like a skip.
 */
package com.quadetec.mobilego.util

import com.quadetec.mobilego.data.remote.models.response.DispositionFormApiResponse
import java.util.Locale

object DispositionFormChecker {
    /** Server messages (matched ignoring case) that mean no disposition is needed for the call. */
    val skipMessages: List<String> = listOf(
        "not required",
        "not connected",
        "disposition disabled",
        "no disposition",
        "skipped",
    )

    /** display_on values that put the form on the phone. */
    private val mobileTargets = setOf("mobile", "mobile_only", "both", "all")

    /**
     * False for a missing response or one whose display_on names another side only (such as
     * "web_only"); a blank display_on counts as the default, which shows the form.
     */
    fun shouldShowDispositionForm(response: DispositionFormApiResponse?): Boolean {
        if (response == null) return false
        val displayOn = response.displayOn?.trim()?.lowercase(Locale.ROOT)
        if (displayOn.isNullOrEmpty()) return true
        return displayOn in mobileTargets
    }

    /** A response is valid when it reports success and carries a form definition. */
    fun isValid(response: DispositionFormApiResponse?): Boolean =
        response != null && response.success && response.form != null

    /** True when there is no form or the form has no fields to fill. */
    fun isEmptyForm(response: DispositionFormApiResponse?): Boolean {
        val form = response?.form ?: return true
        return form.fields.isEmpty()
    }
}
