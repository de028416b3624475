/*
 * Wraps typed data with a success flag, optional message and code, and keyed error lists.
 */
package com.quadetec.mobilego.data.remote.models.response

data class ApiResponse<T>(
    val success: Boolean,
    val message: String? = null,
    val code: String? = null,
    val data: T? = null,
    val errors: Map<String, List<String>>? = null
)
