package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/**
 * Server-backed break category.
 */
data class BreakCategoryResponse(
    val key: String,
    val label: String,
    val minutes: Int = 0,
    @SerializedName("is_builtin") val isBuiltin: Boolean = false,
    @SerializedName("no_approval") val noApproval: Boolean = false,
    @SerializedName("is_official") val isOfficial: Boolean = true,
)
