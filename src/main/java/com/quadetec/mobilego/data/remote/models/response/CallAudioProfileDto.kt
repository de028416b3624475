/*
 * Gson-mapped single call audio profile; every field has a default, so missing keys give id 0,
 * null text and active true.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

data class CallAudioProfileDto(
    val id: Long = 0L,
    val name: String? = null,
    val type: String? = null,
    @SerializedName("is_active") val isActive: Boolean = true,
    @SerializedName("download_url") val downloadUrl: String? = null
)
