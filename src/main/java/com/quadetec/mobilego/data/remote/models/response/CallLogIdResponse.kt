/*
 * Gson response data of a call log POST: the id the server gave the new log entry, which the
 * status, delete, follow-up and recording routes then put in their path.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

data class CallLogIdResponse(
    @SerializedName("id")
    val id: Long
)
