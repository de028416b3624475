/*
 * Carries a caller ID lookup result parsed by Gson; every field is optional, and the blocked and
 * spam flags default to false.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

data class CallerIdLookupResponse(
    @SerializedName("phone_last10")
    val phoneLast10: String? = null,
    val name: String? = null,
    val source: String? = null,
    @SerializedName("lead_id")
    val leadId: Long? = null,
    val blocked: Boolean = false,
    val spam: Boolean = false,
)
