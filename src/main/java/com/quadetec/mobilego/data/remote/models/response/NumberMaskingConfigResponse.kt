/*
 * Holds the number-masking settings read from a JSON response through Gson, with snake_case keys
 * mapped by SerializedName; the mask style, visible digit counts and mask character sit beside
 * several enable flags and an optional per-surface breakdown.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

data class NumberMaskingConfigResponse(
    val enabled: Boolean = false,
    @SerializedName("plan_enabled") val planEnabled: Boolean = false,
    @SerializedName("settings_enabled") val settingsEnabled: Boolean = false,
    @SerializedName("viewer_unmasked") val viewerUnmasked: Boolean = false,
    @SerializedName("mask_style") val maskStyle: String? = "suffix",
    @SerializedName("visible_suffix_digits") val visibleSuffixDigits: Int = 4,
    @SerializedName("visible_prefix_digits") val visiblePrefixDigits: Int = 0,
    @SerializedName("mask_char") val maskChar: String? = "X",
    val surfaces: NumberMaskingSurfacesResponse? = null
)
