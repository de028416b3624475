/*
 * Holds one contact with nullable phone, email, company and status, and isDeviceContact defaults
 * to false.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

data class ContactResponse(
    val id: Long,
    val name: String,
    val phone: String?,
    val email: String?,
    val company: String?,
    @SerializedName("status") val status: String?,
    val isDeviceContact: Boolean = false
)
