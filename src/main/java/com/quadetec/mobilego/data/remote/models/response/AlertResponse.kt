/*
 * Alert with required type, title and message; count defaults to 0 and priority to null.
 */
package com.quadetec.mobilego.data.remote.models.response

data class AlertResponse(
  val type: String,
  val title: String,
  val message: String,
  val count: Int = 0,
  val priority: String? = null
)
