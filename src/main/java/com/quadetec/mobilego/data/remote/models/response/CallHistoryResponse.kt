/*
 * One call history entry as mapped by Gson, renaming snake_case keys; callDate stays an unparsed
 * string and only leadName is declared nullable.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

data class CallHistoryResponse(
    val id: Long,
    @SerializedName("phone_number")
    val phoneNumber: String,
    @SerializedName("lead_name")
    val leadName: String?,
    @SerializedName("call_date")
    val callDate: String,
    val duration: Int,
    val status: String,
    val direction: String
)
