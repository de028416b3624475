/*
 * Carries reposting settings: a required on/off flag, whether a disposition must be given
 * (defaults to true), and the allowed primary disposition ids.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

data class RepostingConfigResponse(
    @SerializedName("reposting_enabled") val repostingEnabled: Boolean,
    @SerializedName("reposting_require_disposition") val repostingRequireDisposition: Boolean = true,
    @SerializedName("reposting_allowed_primary_dispositions") val allowedPrimaryDispositions: List<Int>? = null,
)
{
    /** Reposting switched on or off, with the other settings at their defaults. */
    constructor(enabled: Boolean) : this(repostingEnabled = enabled)

    /** No-argument form used by deserialisation, so absent keys keep their defaults. */
    constructor() : this(repostingEnabled = false)
}
