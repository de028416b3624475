/*
 * Request body that carries only the email for a forgot-password request.
 */
package com.quadetec.mobilego.data.remote.models.request

data class ForgotPasswordRequest(
    val email: String
)
