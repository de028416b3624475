/*
 * Client id and name, plus an optional binNumber read from the bin_number key.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

data class ClientInfo(
    val id: Long,
    val name: String,
    @SerializedName("bin_number") val binNumber: String? = null
)
