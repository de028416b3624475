/*
 * Carries a parsed previous-dispositions reply: a success flag, the phone display text, a total
 * count, the disposition items, optional lsq metadata and an optional message.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

data class PreviousDispositionApiResponse(
    val success: Boolean = true,
    @SerializedName("phone_display") val phoneDisplay: String? = null,
    val total: Int = 0,
    val dispositions: List<PreviousDispositionItem> = emptyList(),
    val lsq: PreviousDispositionLsqMeta? = null,

    val message: String? = null
)
