/*
 * Holds a forgot-password response's optional login-return, cooldown and lockdown fields, read by
 * Gson. Each field is nullable and stays null when its key is absent.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

data class ForgotPasswordData(
    @SerializedName("return_to_login")   val returnToLogin: Boolean? = null,
    @SerializedName("cooldown_minutes")  val cooldownMinutes: Int?   = null,
    @SerializedName("lockdown_until")    val lockdownUntil: Long?    = null,
    @SerializedName("lockdown_minutes")  val lockdownMinutes: Int?   = null,
)
