/*
 * Gson request body carrying one call id under the key call_id.
 */
package com.quadetec.mobilego.data.remote.models.request

import com.google.gson.annotations.SerializedName

data class RecordingPlayMissingRequest(
    @SerializedName("call_id")
    val callId: Long
)
