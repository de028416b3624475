/*
 * One chat message read by Gson; direction and created_at stay raw, unparsed strings.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

data class EngageMessageResponse(
    val id: Long = 0L,
    val direction: String? = null,
    val body: String? = null,
    @SerializedName("created_at") val createdAt: String? = null,
)
