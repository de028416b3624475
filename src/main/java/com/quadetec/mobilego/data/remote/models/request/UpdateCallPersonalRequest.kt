/*
 * Gson request body with two independent flags whose defaults mark a call official rather than
 * personal.
 */
package com.quadetec.mobilego.data.remote.models.request

import com.google.gson.annotations.SerializedName

data class UpdateCallPersonalRequest(
    @SerializedName("is_personal") val is_personal: Boolean = false,
    @SerializedName("is_official") val is_official: Boolean = true
)
